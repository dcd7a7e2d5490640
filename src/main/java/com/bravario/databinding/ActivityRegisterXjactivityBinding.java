/*
 * Base binding for activity_register_xjactivity. It holds fifteen views, including the avatar,
 * text inputs, two Spinners and the save Button, as final public fields, and offers inflate and
 * bind entry points fixed to that layout id. Entry points without a component fill in
 * DataBindingUtil's default and forward to the overloads that take it as Object.
 */
package com.bravario.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

public abstract class ActivityRegisterXjactivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout avatarView;

  /**
   * code is a TextView, while vCode below it is an EditText, so of the two only vCode takes typed
   * input.
   */
  @NonNull
  public final TextView code;

  @NonNull
  public final TextView danwei;

  @NonNull
  public final TextView diqu;

  @NonNull
  public final LinearLayout main;

  /**
   * rankId and userSex are Spinners, so their values are selections rather than typed text.
   */
  @NonNull
  public final Spinner rankId;

  @NonNull
  public final Button save;

  @NonNull
  public final EditText userIdCard;

  @NonNull
  public final EditText userName;

  @NonNull
  public final EditText userPassword;

  @NonNull
  public final EditText userPassword1;

  @NonNull
  public final EditText userPhone;

  @NonNull
  public final Spinner userSex;

  @NonNull
  public final EditText vCode;

  /**
   * Parameters follow the field names in alphabetical order, from avatar to vCode.
   * ActivityRegisterXjactivityBindingImpl therefore passes its slots out of numeric order.
   */
  protected ActivityRegisterXjactivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LinearLayout avatarView, TextView code, TextView danwei, TextView diqu, LinearLayout main, Spinner rankId, Button save, EditText userIdCard, EditText userName, EditText userPassword, EditText userPassword1, EditText userPhone, Spinner userSex, EditText vCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.avatarView = avatarView;
    this.code = code;
    this.danwei = danwei;
    this.diqu = diqu;
    this.main = main;
    this.rankId = rankId;
    this.save = save;
    this.userIdCard = userIdCard;
    this.userName = userName;
    this.userPassword = userPassword;
    this.userPassword1 = userPassword1;
    this.userPhone = userPhone;
    this.userSex = userSex;
    this.vCode = vCode;
  }

  @NonNull
  public static ActivityRegisterXjactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the inflated layout is added to
    // root or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_register_xjactivity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityRegisterXjactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates R.layout.activity_register_xjactivity, whatever the caller expects.
    return ViewDataBinding.<ActivityRegisterXjactivityBinding>inflateInternal(inflater, R.layout.activity_register_xjactivity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterXjactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_register_xjactivity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityRegisterXjactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root means the view is created detached, without parent layout parameters.
    return ViewDataBinding.<ActivityRegisterXjactivityBinding>inflateInternal(inflater, R.layout.activity_register_xjactivity, null, false, component);
  }

  public static ActivityRegisterXjactivityBinding bind(@NonNull View view) {
    // For a view already inflated from activity_register_xjactivity. The default component is
    // filled in here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityRegisterXjactivityBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns the general binding type, so the result is cast to this
    // class.
    return (ActivityRegisterXjactivityBinding)bind(component, view, R.layout.activity_register_xjactivity);
  }
}
