/*
 * Holds typed references to the views of the activity_channel layout and offers static ways to
 * create them: inflate builds a new view tree from that layout, and bind wraps a tree that already
 * exists. The shorter overloads pass DataBindingUtil's default component to the longer ones, which
 * hand R.layout.activity_channel to ViewDataBinding. The library then creates the concrete
 * binding, which passes each view into the constructor, so every field is set once and never
 * changes afterwards.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;

public abstract class ActivityChannelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout headView;

  @NonNull
  public final RecyclerView moreRecyclerView;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Receives views the library has already found in the tree; _localFieldCount sizes the base
   * class's table of observed fields and is passed straight on to it.
   */
  protected ActivityChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ConstraintLayout headView, RecyclerView moreRecyclerView, TextView moreText,
      RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.headView = headView;
    this.moreRecyclerView = moreRecyclerView;
    this.moreText = moreText;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new tree is added to root; when false, root only supplies
    // layout parameters for the tree's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChannelBinding>inflateInternal(inflater, R.layout.activity_channel, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the result is a detached tree whose top
    // view gets no layout parameters from a parent.
    return ViewDataBinding.<ActivityChannelBinding>inflateInternal(inflater, R.layout.activity_channel, null, false, component);
  }

  public static ActivityChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a tree inflated from activity_channel, because the cast
    // assumes the library returns a binding for that layout.
    return (ActivityChannelBinding)bind(component, view, R.layout.activity_channel);
  }
}
