/*
 * Exposes the cover image and title button of the adapter_home_banner layout as final fields and
 * gives static factories to inflate that layout or attach to a view inflated from it. All
 * factories end in the ViewDataBinding inflateInternal or bind helpers with
 * R.layout.adapter_home_banner, which create the concrete subclass that hands the two views to the
 * protected constructor. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Abstract so that only the subclass that maps view ids to slots can create it.
 */
public abstract class AdapterHomeBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final QMUIRoundButton title;

  /**
   * Both views must belong to the same inflated root; they are stored once and the fields are
   * final.
   */
  protected AdapterHomeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, QMUIRoundButton title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.title = title;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false root only supplies
   * layout params.
   */
  @NonNull
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.adapter_home_banner, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterHomeBannerBinding>inflateInternal(inflater, R.layout.adapter_home_banner, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned root must be added to a container by the caller.
   */
  @NonNull
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.adapter_home_banner, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterHomeBannerBinding>inflateInternal(inflater, R.layout.adapter_home_banner, null, false, component);
  }

  /**
   * The view must be the root of an inflated adapter_home_banner layout; the default component is
   * used.
   */
  public static AdapterHomeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AdapterHomeBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the helper creates the binding registered for
    // R.layout.adapter_home_banner.
    return (AdapterHomeBannerBinding)bind(component, view, R.layout.adapter_home_banner);
  }
}
