/*
 * Binding for the first home list-item layout, exposing three image views and three text views:
 * completeTitle, title and updateTime. The static factories either inflate R.layout.home_item_1
 * through ViewDataBinding.inflateInternal or wrap an already inflated view through bind. When the
 * caller gives no component, the factories use DataBindingUtil.getDefaultComponent(). The returned
 * instance is a subclass whose constructor fills every view field once.
 */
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

@SuppressWarnings("unchecked")
public abstract class HomeItem1Binding extends ViewDataBinding {
  /**
   * Each of the six view fields is final and set only in the constructor, so it stays tied to one
   * child view.
   */
  @NonNull
  public final TextView completeTitle;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView updateTime;

  /**
   * Subclasses pass the six views in this parameter order, and the constructor stores them in the
   * matching fields.
   */
  protected HomeItem1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTitle, ImageView image1, ImageView image2, ImageView image3, TextView title,
      TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeTitle = completeTitle;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.title = title;
    this.updateTime = updateTime;
  }

  /**
   * The parent view group only supplies layout parameters unless attachToRoot is true, in which
   * case the item is also added to it.
   */
  @NonNull
  public static HomeItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_1, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every inflate path yields a binding for home_item_1.
    return ViewDataBinding.<HomeItem1Binding>inflateInternal(inflater, R.layout.home_item_1, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given on this path, so the item gets no parent layout parameters until it is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.home_item_1, null, false, component)
   */
  @NonNull
  @Deprecated
  public static HomeItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeItem1Binding>inflateInternal(inflater, R.layout.home_item_1, null, false, component);
  }

  /**
   * bind reuses an existing view tree instead of inflating a new one.
   */
  public static HomeItem1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static HomeItem1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from home_item_1.
    return (HomeItem1Binding)bind(component, view, R.layout.home_item_1);
  }
}
