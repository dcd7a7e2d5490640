package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

/**
 * Holds the views of home_item_3. Its fields match home_item_2, but it is bound to its own layout.
 */
@SuppressWarnings("unchecked")
public abstract class HomeItem3Binding extends ViewDataBinding {
  @NonNull
  public final TextView completeTitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView updateTime;

  /**
   * The three TextViews share a type, so their order must match what the subclass passes.
   */
  protected HomeItem3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTitle, ImageView coverImage, TextView title, TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeTitle = completeTitle;
    this.coverImage = coverImage;
    this.title = title;
    this.updateTime = updateTime;
  }

  @NonNull
  public static HomeItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the global default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_3, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root lends layout params but does not receive the view.
    return ViewDataBinding.<HomeItem3Binding>inflateInternal(inflater, R.layout.home_item_3, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItem3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_3, null, false, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeItem3Binding>inflateInternal(inflater, R.layout.home_item_3, null, false, component);
  }

  public static HomeItem3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static HomeItem3Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated home_item_3. A home_item_2 view will not bind here,
    // even though its views look the same.
    return (HomeItem3Binding)bind(component, view, R.layout.home_item_3);
  }
}
