/*
 * Fills MineActivity's view fields by looking up each resource id under a root view and checking
 * it against the field's widget type, and later clears those same fields through unbind. The
 * one-argument constructor searches the activity window's decor view, so the activity's layout
 * must already be in that window when it runs. The only state kept is the activity reference;
 * unbind releases it, nulls every field, and may run only once per instance.
 */
package com.zalravan.law.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravan.law.R;
import com.zalravan.law.widget.CustomNestedScrollView;

/**
 * Ties one MineActivity to the views found for it; every field assigned in the constructor has a
 * matching null assignment in unbind.
 */
public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MineActivity target;

  /**
   * Uses the whole window hierarchy as the search root, so every id below must already be present
   * there at construction time.
   */
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches source for the id and checks the view against the given class. A missing
   * or mismatched view stops construction with an exception whose message carries the quoted field
   * description, and fields assigned before it stay set.
   */
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.llContainerMsgSetting = Utils.findRequiredViewAsType(source, R.id.ll_container_msg_setting, "field 'llContainerMsgSetting'", LinearLayout.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_massage, "field 'ivMessage'", ImageView.class);
    target.ivMsgNotify = Utils.findRequiredViewAsType(source, R.id.iv_msg_notify, "field 'ivMsgNotify'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    // The type check requires CustomNestedScrollView, so a plain scroll view under this id would
    // fail.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomNestedScrollView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivUserIcon'", ImageView.class);
    target.ivVtag = Utils.findRequiredViewAsType(source, R.id.v_tag, "field 'ivVtag'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.containerIncome = Utils.findRequiredViewAsType(source, R.id.ll_container_income, "field 'containerIncome'", LinearLayout.class);
    target.containerBtnIncome = Utils.findRequiredViewAsType(source, R.id.ll_incom, "field 'containerBtnIncome'", LinearLayout.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tvMonthIncome'", TextView.class);
    target.tvCaringIndex = Utils.findRequiredViewAsType(source, R.id.tv_caringIndex, "field 'tvCaringIndex'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.tvSignedIn = Utils.findRequiredViewAsType(source, R.id.tv_signed_in, "field 'tvSignedIn'", TextView.class);
    target.containerAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'containerAttention'", LinearLayout.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.containerAsk = Utils.findRequiredViewAsType(source, R.id.ll_ask, "field 'containerAsk'", LinearLayout.class);
    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.tvAskUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_ask_unread_num, "field 'tvAskUnreadNum'", TextView.class);
    target.tvAskName = Utils.findRequiredViewAsType(source, R.id.tv_ask_name, "field 'tvAskName'", TextView.class);
    target.containerDynamic = Utils.findRequiredViewAsType(source, R.id.ll_dynamic, "field 'containerDynamic'", LinearLayout.class);
    target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'tvDynamic'", TextView.class);
    target.containerPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'containerPoints'", LinearLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.all_order, "field 'tvAllOrder'", TextView.class);
    // Both recyclers are bound only as views here; nothing in this class gives them adapters or
    // layout managers.
    target.recyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recyclerOrder'", RecyclerView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
    target.image_guide = Utils.findRequiredViewAsType(source, R.id.image_guide, "field 'image_guide'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the reference into a local and clears the field before nulling views, so a second call
    // hits the null check and throws instead of repeating the work.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound field is null and the activity holds no reference into the view
    // tree; any later use of these fields sees null.
    target.parent = null;
    target.llContainerMsgSetting = null;
    target.ivMessage = null;
    target.ivMsgNotify = null;
    target.ivSetting = null;
    target.scrollView = null;
    target.ivUserIcon = null;
    target.ivVtag = null;
    target.tvUserName = null;
    target.tvLogin = null;
    target.containerIncome = null;
    target.containerBtnIncome = null;
    target.tvMonthIncome = null;
    target.tvCaringIndex = null;
    target.tvSignIn = null;
    target.tvSignedIn = null;
    target.containerAttention = null;
    target.tvAttention = null;
    target.containerAsk = null;
    target.tvAsk = null;
    target.tvAskUnreadNum = null;
    target.tvAskName = null;
    target.containerDynamic = null;
    target.tvDynamic = null;
    target.containerPoints = null;
    target.tvPoints = null;
    target.tvAllOrder = null;
    target.recyclerOrder = null;
    target.recyclerList = null;
    target.image_guide = null;
  }
}
