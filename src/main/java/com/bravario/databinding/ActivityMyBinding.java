/*
 * Exposes the id-bearing views of the activity_my layout as final, non-null fields, including a
 * ConvenientBanner, QMUI layout and image widgets, several MultipleTextView labels from
 * com.bravario.wangkai.view, and many LinearLayout rows. inflate creates a new tree from
 * R.layout.activity_my, and bind wraps one that already exists. Both paths hand the layout id to
 * ViewDataBinding, which builds the concrete binding, and that binding fills every field once
 * through the protected constructor. The overloads without a component argument supply
 * DataBindingUtil's default component.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bravario.R;
import com.bravario.wangkai.view.MultipleTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class ActivityMyBinding extends ViewDataBinding {
  /**
   * ConvenientBanner comes from the com.bigkoo.convenientbanner library. The layout must declare
   * this exact class, or the cast that fills this field fails.
   */
  @NonNull
  public final ConvenientBanner bannerHome;

  /**
   * QMUILinearLayout is a LinearLayout type from the QMUI library, not the platform LinearLayout
   * used for the rows below.
   */
  @NonNull
  public final QMUILinearLayout contentView;

  @NonNull
  public final ImageView curseNotifyImage;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View curseNotifyRed;

  /**
   * MultipleTextView is an app class from com.bravario.wangkai.view. This field, myNameTv and
   * myUseridTv share that type, so the parameter order must keep them apart.
   */
  @NonNull
  public final MultipleTextView domainName;

  @NonNull
  public final LinearLayout monthlyAttendanceLayout;

  @NonNull
  public final LinearLayout myArchivesLayout;

  @NonNull
  public final LinearLayout myCertificate;

  @NonNull
  public final ImageView myChangeinfoButton;

  @NonNull
  public final LinearLayout myCollectLayout;

  /**
   * The only ScrollView among the fields.
   */
  @NonNull
  public final ScrollView myContentLayout;

  @NonNull
  public final TextView myCurseLayout;

  @NonNull
  public final TextView myExamLayout;

  /**
   * QMUIRadiusImageView2 is an image view from the QMUI library; the layout's view must be of this
   * class.
   */
  @NonNull
  public final QMUIRadiusImageView2 myIconImg;

  @NonNull
  public final MultipleTextView myNameTv;

  @NonNull
  public final LinearLayout myNoteLayout;

  @NonNull
  public final LinearLayout myPointLayout;

  @NonNull
  public final LinearLayout mySafeLayout;

  @NonNull
  public final LinearLayout mySetImg;

  @NonNull
  public final TextView myShiyongLogin;

  @NonNull
  public final TextView myTestLayout;

  @NonNull
  public final MultipleTextView myUseridTv;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvSetContent;

  @NonNull
  public final ImageView viewHold;

  /**
   * Parameters follow the alphabetical order of the field names. A subclass must pass views in
   * exactly this order, because several share a type (for example, eleven LinearLayouts and five
   * TextViews), so a swap would compile but wire the wrong view.
   */
  protected ActivityMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConvenientBanner bannerHome, QMUILinearLayout contentView, ImageView curseNotifyImage,
      View curseNotifyRed, MultipleTextView domainName, LinearLayout monthlyAttendanceLayout,
      LinearLayout myArchivesLayout, LinearLayout myCertificate, ImageView myChangeinfoButton,
      LinearLayout myCollectLayout, ScrollView myContentLayout, TextView myCurseLayout,
      TextView myExamLayout, QMUIRadiusImageView2 myIconImg, MultipleTextView myNameTv,
      LinearLayout myNoteLayout, LinearLayout myPointLayout, LinearLayout mySafeLayout,
      LinearLayout mySetImg, TextView myShiyongLogin, TextView myTestLayout,
      MultipleTextView myUseridTv, ImageView topBg, TextView tvSetContent, ImageView viewHold) {
    // The base class is set up before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerHome = bannerHome;
    this.contentView = contentView;
    this.curseNotifyImage = curseNotifyImage;
    this.curseNotifyRed = curseNotifyRed;
    this.domainName = domainName;
    this.monthlyAttendanceLayout = monthlyAttendanceLayout;
    this.myArchivesLayout = myArchivesLayout;
    this.myCertificate = myCertificate;
    this.myChangeinfoButton = myChangeinfoButton;
    this.myCollectLayout = myCollectLayout;
    this.myContentLayout = myContentLayout;
    this.myCurseLayout = myCurseLayout;
    this.myExamLayout = myExamLayout;
    this.myIconImg = myIconImg;
    this.myNameTv = myNameTv;
    this.myNoteLayout = myNoteLayout;
    this.myPointLayout = myPointLayout;
    this.mySafeLayout = mySafeLayout;
    this.mySetImg = mySetImg;
    this.myShiyongLogin = myShiyongLogin;
    this.myTestLayout = myTestLayout;
    this.myUseridTv = myUseridTv;
    this.topBg = topBg;
    this.tvSetContent = tvSetContent;
    this.viewHold = viewHold;
  }

  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new tree is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyBinding>inflateInternal(inflater, R.layout.activity_my, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached tree whose top view has no parent
    // layout parameters.
    return ViewDataBinding.<ActivityMyBinding>inflateInternal(inflater, R.layout.activity_my, null, false, component);
  }

  public static ActivityMyBinding bind(@NonNull View view) {
    // The view should be the root of a tree inflated from activity_my.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for R.layout.activity_my.
    return (ActivityMyBinding)bind(component, view, R.layout.activity_my);
  }
}
