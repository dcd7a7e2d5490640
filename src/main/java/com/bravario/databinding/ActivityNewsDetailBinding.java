/*
 * Base binding for activity_news_detail. It holds the five views as final public fields and offers
 * the inflate and bind entry points. Each shorter entry point fills in DataBindingUtil's default
 * component and calls the overload that takes the component as Object. That overload creates or
 * attaches a binding for this one layout id, and ActivityNewsDetailBindingImpl performs the actual
 * lookup of views.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

public abstract class ActivityNewsDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView completeTitle;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout headView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Subclasses pass in views that are already found. _localFieldCount tells the parent how many
   * observable fields to track, and ActivityNewsDetailBindingImpl passes 0.
   */
  protected ActivityNewsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTitle, TextView content, RelativeLayout headView, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeTitle = completeTitle;
    this.content = content;
    this.headView = headView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new layout is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_news_detail, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so this only ever builds a binding for activity_news_detail.
    return ViewDataBinding.<ActivityNewsDetailBinding>inflateInternal(inflater, R.layout.activity_news_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_news_detail, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent gives a detached view with no parent layout parameters.
    return ViewDataBinding.<ActivityNewsDetailBinding>inflateInternal(inflater, R.layout.activity_news_detail, null, false, component);
  }

  /**
   * For a view that was already inflated from activity_news_detail, such as an activity's content
   * root.
   */
  public static ActivityNewsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityNewsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind(component, view, layoutId) returns the general binding type,
    // hence the cast to this class.
    return (ActivityNewsDetailBinding)bind(component, view, R.layout.activity_news_detail);
  }
}
