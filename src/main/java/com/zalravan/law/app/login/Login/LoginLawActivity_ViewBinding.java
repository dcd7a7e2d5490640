/*
 * Connects the @BindView fields of LoginLawActivity to views in a view tree and clears them again.
 * Each required lookup finds the view by id and casts it to the field's type; the quoted field
 * name goes into the error raised when the view is missing or of another type. checkBox is not
 * among these fields, so initView looks it up itself.
 */
package com.zalravan.law.app.login.Login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravan.law.R;
import com.zalravan.law.widget.ClearEditText;
import com.zalravan.law.widget.PasswordEditText;

public class LoginLawActivity_ViewBinding implements Unbinder {
  private LoginLawActivity target;

  public LoginLawActivity_ViewBinding(LoginLawActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public LoginLawActivity_ViewBinding(LoginLawActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_login, "field 'mRoot'", LinearLayout.class);
    target.containerBack = Utils.findRequiredViewAsType(source, R.id.container_back, "field 'containerBack'", LinearLayout.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mRegister'", TextView.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLoginBtn'", Button.class);
    target.mForgetPwdTv = Utils.findRequiredViewAsType(source, R.id.tv_login_find_pwd, "field 'mForgetPwdTv'", TextView.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.et_login_user_name, "field 'mUserNameEt'", ClearEditText.class);
    target.mPassWordEt = Utils.findRequiredViewAsType(source, R.id.et_login_user_pwd, "field 'mPassWordEt'", PasswordEditText.class);
    target.containerThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.container_third_party_login, "field 'containerThirdPartyLogin'", LinearLayout.class);
    target.mRecyclerThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.recycler_third_party_login, "field 'mRecyclerThirdPartyLogin'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LoginLawActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again;
    // afterwards all nine bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.containerBack = null;
    target.mRegister = null;
    target.mLoginBtn = null;
    target.mForgetPwdTv = null;
    target.mUserNameEt = null;
    target.mPassWordEt = null;
    target.containerThirdPartyLogin = null;
    target.mRecyclerThirdPartyLogin = null;
  }
}
