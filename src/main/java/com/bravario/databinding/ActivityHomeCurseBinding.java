/*
 * Exposes the id-bearing views of the activity_home_curse layout, including a back image, a header
 * ConstraintLayout, a RecyclerView, a title TextView, a loading layout and a refresh button, as
 * final, non-null fields. inflate creates a new tree from R.layout.activity_home_curse, and bind
 * wraps one that already exists. Both go through ViewDataBinding, which builds the concrete
 * binding, and that binding fills every field once through the constructor. The overloads without
 * a component argument delegate with DataBindingUtil's default component.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;

public abstract class ActivityHomeCurseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout examLoadingLayout;

  @NonNull
  public final Button examRefreshButton;

  @NonNull
  public final ConstraintLayout headView;

  @NonNull
  public final ImageView mainTopText;

  @NonNull
  public final LinearLayout mianMy;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the alphabetical order of the field names, and a subclass must keep that
   * order. Several of them are ViewGroups or ImageViews, so a swap could compile yet assign the
   * wrong view.
   */
  protected ActivityHomeCurseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RelativeLayout examLoadingLayout, Button examRefreshButton,
      ConstraintLayout headView, ImageView mainTopText, LinearLayout mianMy,
      RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.examLoadingLayout = examLoadingLayout;
    this.examRefreshButton = examRefreshButton;
    this.headView = headView;
    this.mainTopText = mainTopText;
    this.mianMy = mianMy;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityHomeCurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root or only takes its layout
    // parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeCurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeCurseBinding>inflateInternal(inflater, R.layout.activity_home_curse, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeCurseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeCurseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree with no parent layout
    // parameters.
    return ViewDataBinding.<ActivityHomeCurseBinding>inflateInternal(inflater, R.layout.activity_home_curse, null, false, component);
  }

  public static ActivityHomeCurseBinding bind(@NonNull View view) {
    // The view should be the root of a tree inflated from activity_home_curse.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeCurseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for
    // R.layout.activity_home_curse.
    return (ActivityHomeCurseBinding)bind(component, view, R.layout.activity_home_curse);
  }
}
