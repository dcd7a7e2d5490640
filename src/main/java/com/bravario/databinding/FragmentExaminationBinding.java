/*
 * Gives typed access to the address row, the loc text and the list of the fragment_examination
 * layout, and creates instances either by inflating that layout or by attaching to a view inflated
 * from it. Each factory passes R.layout.fragment_examination to the ViewDataBinding
 * inflateInternal or bind helper, which builds the concrete subclass and hands the views to the
 * protected constructor. The component defaults to DataBindingUtil.getDefaultComponent() when the
 * caller gives none.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;

/**
 * Holds the three views of fragment_examination: the address row, the loc text and the list.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentExaminationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout address;

  @NonNull
  public final TextView loc;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The views must come from the same inflated layout. Their order matches the parameter order the
   * concrete subclass passes.
   */
  protected FragmentExaminationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout address, TextView loc, RecyclerView recyclerView) {
    // The parent keeps the root and component; the three view references are then fixed for the
    // life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.loc = loc;
    this.recyclerView = recyclerView;
  }

  /**
   * The view is inflated into root when attachToRoot is true; otherwise root only shapes its
   * layout params.
   */
  @NonNull
  public static FragmentExaminationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component is the global default, which is null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_examination, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentExaminationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root's layout params are still applied to
    // the new view.
    return ViewDataBinding.<FragmentExaminationBinding>inflateInternal(inflater, R.layout.fragment_examination, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExaminationBinding inflate(@NonNull LayoutInflater inflater) {
    // Root is null and attachToRoot is false, so the caller must add the returned view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_examination, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentExaminationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same inflation as the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<FragmentExaminationBinding>inflateInternal(inflater, R.layout.fragment_examination, null, false, component);
  }

  /**
   * Uses the default component; see the two-argument form for what the view must be.
   */
  public static FragmentExaminationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentExaminationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the top of an inflated fragment_examination. Any other view makes the
    // lookup fail instead of returning this type.
    return (FragmentExaminationBinding)bind(component, view, R.layout.fragment_examination);
  }
}
