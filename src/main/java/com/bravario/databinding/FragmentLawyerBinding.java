package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

/**
 * Binding for fragment_lawyer, whose only named view is the flContainer frame.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLawyerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  /**
   * flContainer must be the view found in the inflated layout, not a new one.
   */
  protected FragmentLawyerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  @NonNull
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the global default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_lawyer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root before this returns.
    return ViewDataBinding.<FragmentLawyerBinding>inflateInternal(inflater, R.layout.fragment_lawyer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the root view to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_lawyer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLawyerBinding>inflateInternal(inflater, R.layout.fragment_lawyer, null, false, component);
  }

  public static FragmentLawyerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentLawyerBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated fragment_lawyer.
    return (FragmentLawyerBinding)bind(component, view, R.layout.fragment_lawyer);
  }
}
