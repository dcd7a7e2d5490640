/*
 * Exposes the six named views of the activity_search layout as final fields and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in the ViewDataBinding inflateInternal or bind helpers with
 * R.layout.activity_search, and those helpers build the concrete subclass, which passes the views
 * in through the protected constructor. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so every path uses one shared default unless a caller
 * supplies its own.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.wangkai.view.MultipleTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract because only the concrete subclass knows where each view sits in the inflated tree and
 * so can fill the constructor arguments.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView searchHistory;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MultipleTextView total;

  /**
   * Each view argument is stored as given, so all of them must come from the same inflated root;
   * the fields are final and never change afterward.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headView, RecyclerView recyclerView, SmartRefreshLayout refresh, RecyclerView searchHistory, SearchView searchView, MultipleTextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headView = headView;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.searchHistory = searchHistory;
    this.searchView = searchView;
    this.total = total;
  }

  /**
   * Same as the four-argument form with the default component; with attachToRoot true the new view
   * is added to root, otherwise root only supplies layout params.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_search, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a container and it gets
   * no layout params until then.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_search, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  /**
   * Only works on a view that was inflated from activity_search; the default component is used.
   */
  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the helper creates the binding registered for
    // R.layout.activity_search, which is this type's subclass.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
