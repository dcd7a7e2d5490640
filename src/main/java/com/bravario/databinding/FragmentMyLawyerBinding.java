package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;

/**
 * Binding for fragment_my_lawyer, which exposes one RecyclerView.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentMyLawyerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The recyclerView comes from the inflated layout and is never reassigned.
   */
  protected FragmentMyLawyerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentMyLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the global default component, which is null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_lawyer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout params, and the new view is not added to it.
    return ViewDataBinding.<FragmentMyLawyerBinding>inflateInternal(inflater, R.layout.fragment_my_lawyer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyLawyerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_my_lawyer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentMyLawyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyLawyerBinding>inflateInternal(inflater, R.layout.fragment_my_lawyer, null, false, component);
  }

  public static FragmentMyLawyerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentMyLawyerBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view that is the root of fragment_my_lawyer can be bound. The layout id maps it to
    // this type.
    return (FragmentMyLawyerBinding)bind(component, view, R.layout.fragment_my_lawyer);
  }
}
