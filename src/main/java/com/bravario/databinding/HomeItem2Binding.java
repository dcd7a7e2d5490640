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
 * Holds the views of home_item_2: one coverImage plus the completeTitle, title and updateTime
 * texts.
 */
@SuppressWarnings("unchecked")
public abstract class HomeItem2Binding extends ViewDataBinding {
  @NonNull
  public final TextView completeTitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView updateTime;

  /**
   * The three TextViews share a type, so passing them in the wrong order compiles but binds the
   * wrong views.
   */
  protected HomeItem2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTitle, ImageView coverImage, TextView title, TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeTitle = completeTitle;
    this.coverImage = coverImage;
    this.title = title;
    this.updateTime = updateTime;
  }

  @NonNull
  public static HomeItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the global default component, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_2, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false keeps the row detached while still using root for layout params.
    return ViewDataBinding.<HomeItem2Binding>inflateInternal(inflater, R.layout.home_item_2, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the view and layout_ attributes go
    // unresolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_2, null, false, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeItem2Binding>inflateInternal(inflater, R.layout.home_item_2, null, false, component);
  }

  public static HomeItem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static HomeItem2Binding bind(@NonNull View view, @Nullable Object component) {
    // Only works on a view that is the root of an inflated home_item_2.
    return (HomeItem2Binding)bind(component, view, R.layout.home_item_2);
  }
}
