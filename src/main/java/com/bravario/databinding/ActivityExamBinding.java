/*
 * Exposes each id-bearing view of the activity_exam layout as a final, non-null field, including a
 * search field and button, an XRecyclerView list, a loading layout, a refresh button and several
 * status texts. Callers get an instance from inflate, which creates a new tree, or from bind,
 * which wraps an existing one. Both paths go through ViewDataBinding with R.layout.activity_exam,
 * and the library builds the concrete binding, which fills every field once through the protected
 * constructor. The overloads without a component argument supply DataBindingUtil's default
 * component and delegate to the deprecated overloads.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityExamBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancleView;

  @NonNull
  public final ImageView curseNotifyImage;

  /**
   * Declared as a plain View rather than a widget type, so callers get only View methods from it
   * unless they cast it.
   */
  @NonNull
  public final View curseNotifyRed;

  @NonNull
  public final RelativeLayout examLoadingLayout;

  @NonNull
  public final TextView examNodataTv;

  @NonNull
  public final TextView examNointernetTv;

  @NonNull
  public final TextView examPoint;

  @NonNull
  public final ImageView examPointImg;

  /**
   * This list type comes from the com.jcodecraeer.xrecyclerview library, not AndroidX; the view in
   * the layout must be of this class, or the cast in the concrete binding fails with a
   * ClassCastException.
   */
  @NonNull
  public final XRecyclerView examRecyclerview;

  @NonNull
  public final Button examRefreshButton;

  @NonNull
  public final RelativeLayout headView;

  @NonNull
  public final LinearLayout llNumber;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ImageView mainTopText;

  @NonNull
  public final LinearLayout mianMy;

  @NonNull
  public final RelativeLayout rlExamNiandu;

  @NonNull
  public final RelativeLayout rlExamRenqian;

  @NonNull
  public final RelativeLayout rr;

  @NonNull
  public final ImageView searshButton;

  @NonNull
  public final EditText searshEdittext;

  @NonNull
  public final LinearLayout searshTypeLayout;

  @NonNull
  public final TextView tvExamNiandu;

  @NonNull
  public final TextView tvExamRenqian;

  @NonNull
  public final TextView tvOutcomeNumber;

  /**
   * Parameters follow the alphabetical order of the field names, not their order in the layout. A
   * subclass must pass the views in exactly this order: seven of them are TextViews, so swapping
   * two would still compile but wire the wrong view to a field.
   */
  protected ActivityExamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView cancleView, ImageView curseNotifyImage, View curseNotifyRed,
      RelativeLayout examLoadingLayout, TextView examNodataTv, TextView examNointernetTv,
      TextView examPoint, ImageView examPointImg, XRecyclerView examRecyclerview,
      Button examRefreshButton, RelativeLayout headView, LinearLayout llNumber,
      LinearLayout llSearch, ImageView mainTopText, LinearLayout mianMy,
      RelativeLayout rlExamNiandu, RelativeLayout rlExamRenqian, RelativeLayout rr,
      ImageView searshButton, EditText searshEdittext, LinearLayout searshTypeLayout,
      TextView tvExamNiandu, TextView tvExamRenqian, TextView tvOutcomeNumber) {
    // The base class is set up first, so it is ready before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancleView = cancleView;
    this.curseNotifyImage = curseNotifyImage;
    this.curseNotifyRed = curseNotifyRed;
    this.examLoadingLayout = examLoadingLayout;
    this.examNodataTv = examNodataTv;
    this.examNointernetTv = examNointernetTv;
    this.examPoint = examPoint;
    this.examPointImg = examPointImg;
    this.examRecyclerview = examRecyclerview;
    this.examRefreshButton = examRefreshButton;
    this.headView = headView;
    this.llNumber = llNumber;
    this.llSearch = llSearch;
    this.mainTopText = mainTopText;
    this.mianMy = mianMy;
    this.rlExamNiandu = rlExamNiandu;
    this.rlExamRenqian = rlExamRenqian;
    this.rr = rr;
    this.searshButton = searshButton;
    this.searshEdittext = searshEdittext;
    this.searshTypeLayout = searshTypeLayout;
    this.tvExamNiandu = tvExamNiandu;
    this.tvExamRenqian = tvExamRenqian;
    this.tvOutcomeNumber = tvOutcomeNumber;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The new tree is attached to root only when attachToRoot is true; otherwise root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExamBinding>inflateInternal(inflater, R.layout.activity_exam, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned tree is detached and its top
    // view has no parent layout parameters.
    return ViewDataBinding.<ActivityExamBinding>inflateInternal(inflater, R.layout.activity_exam, null, false, component);
  }

  public static ActivityExamBinding bind(@NonNull View view) {
    // Wraps a tree that already exists; the view passed in should be the root of a tree inflated
    // from activity_exam.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding class registered for
    // R.layout.activity_exam.
    return (ActivityExamBinding)bind(component, view, R.layout.activity_exam);
  }
}
