/*
 * Shows the outcome of a payment and, after a successful consultation purchase, starts the
 * consultation. initView reads the result code plus order and lawyer details from the intent and
 * fills the views for success (0 or 1) or failure (2). For code 1 it either starts a video call or
 * sends a greeting and moves to a waiting screen through mHandler. A receiver registered in
 * initView then waits for the lawyer's answer and leads to the order list, back, or a chat, and
 * finish unregisters that receiver.
 */
package com.zalravan.law.app.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalravan.law.R;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.order.MyOrderActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.db.ChatListDao;
import com.zalravan.law.rongcloud.ConversationActivity;
import com.zalravan.law.rongcloud.RCUtil;
import com.zalravan.law.rongcloud.RongCallKit;
import com.zalravan.law.rongcloud.UserWaitActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class PayResultActivity extends BaseActivity {

  /**
   * Public and static, so it is shared across instances. It is reset to false each time this
   * screen is set up and set to true once DataReceiver handles a lawyer response.
   */
  public static boolean isTrun2Chat = false;
  @BindView(R.id.result)
  TextView resultTx;
  @BindView(R.id.title)
  TextView titleTx;
  @BindView(R.id.order)
  TextView order;
  @BindView(R.id.texttips)
  TextView texttips;
  @BindView(R.id.pay_fault_layout_bottom)
  LinearLayout payFaultLayoutBottom;
  @BindView(R.id.activity_pay_result)
  RelativeLayout activityPayResult;
  @BindView(R.id.imageview)
  ImageView imageview;
  @BindView(R.id.order_ll)
  LinearLayout orderLl;
  /**
   * Codes 0 and 1 both show success and 2 shows failure. The intent default is 0, so a missing
   * extra gives the plain success layout.
   */
  private int result = 0;
  private String title;
  private String serveId;
  private String lawyerAccount;
  private String lawyerName;
  private String lawyerIcon;
  private String orderCode;
  DataReceiver dataReceiver;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_pay_result;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    isTrun2Chat = false;
    ActionBarHelper.setupBar(this, getString(R.string.pay_result), false, null);
    result = getIntent().getIntExtra("result", 0);
    title = getIntent().getStringExtra("title");
    serveId = getIntent().getStringExtra("serveId");
    lawyerAccount = getIntent().getStringExtra("lawyerAccount");
    lawyerName = getIntent().getStringExtra("lawyerName");
    lawyerIcon = getIntent().getStringExtra("lawyerIcon");
    orderCode = getIntent().getStringExtra("orderCode");
    // setFlags replaces every paint flag with underline alone, so antialiasing is switched back on
    // right after.
    order.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    order.getPaint().setAntiAlias(true);


    if (result == 0) {
      titleTx.setText(title + getString(R.string.the_goods_purchased_success));
      texttips.setText(getString(R.string.look_details));
      orderLl.setVisibility(View.VISIBLE);
      ImageUtil.getImage(getContext(), R.mipmap.ok, imageview);
    } else if (result == 1) {
      titleTx.setText(title + getString(R.string.the_goods_purchased_success));
      orderLl.setVisibility(View.GONE);
      User user = SpUtil.getUser();
      if ("2".equals(serveId)) {
        texttips.setText(getString(R.string.look_details));
        orderLl.setVisibility(View.VISIBLE);
        ImageUtil.getImage(getContext(), R.mipmap.ok, imageview);
        RCUtil.getInstance().prepareToStartSingleCall(PayResultActivity.this,
            user.getUserAccount(), user.getNickName(),
            user.getImageUrl(), user.getSid(),
            lawyerAccount, lawyerName, lawyerIcon,
            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO,
            orderCode, 0);
      } else {
        // The greeting goes out under the user's own account, name and avatar. The lawyer's name,
        // icon and account are then stored in the local chat list and refreshed in RongIM's user
        // info cache.
        UserInfo myInfo = new UserInfo(user.getUserAccount(), user.getNickName(), Uri.parse(user.getImageUrl()));
        send(myInfo, getString(R.string.hello));
        new ChatListDao(this).insert(lawyerName, lawyerIcon, lawyerAccount);
        UserInfo userInfo = new UserInfo(lawyerAccount, lawyerName, Uri.parse(lawyerIcon));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
        // Posted to the main-thread queue, so UserWaitActivity opens only after initView has
        // returned.
        mHandler.sendEmptyMessage(0);
      }
    } else if (result == 2) {
      ImageUtil.getImage(getContext(), R.mipmap.fault, imageview);
      resultTx.setText(getString(R.string.sorry_pay_failure));
      titleTx.setText(title + "\n" + getString(R.string.pay_failure));
      texttips.setText(getString(R.string.look_order));
      orderLl.setVisibility(View.VISIBLE);
      payFaultLayoutBottom.setVisibility(View.VISIBLE);
    }


    // The receiver is registered as not exported and listens for the lawyer_option action. It
    // stays registered until finish removes it.
    dataReceiver = new DataReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("lawyer_option");
    ContextCompat.registerReceiver(this, dataReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

  }

  @OnClick(R.id.order)
  public void turn2Order() {
    Intent intent = new Intent(this, MyOrderActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  protected void addListener() {
  }

  @Override
  protected void initData() {
  }

  private class DataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Broadcasts are ignored unless LawInitialize reports this screen as the current activity,
      // compared by class name relative to the app package.
      if (!LawInitialize.getInstance().getCurActivity().getLocalClassName()
          .equals("app.pay.PayResultActivity")) {
        return;
      }

      /**
       * 律师响应了某个请求
       */
      String option = intent.getStringExtra("option");
      String name = intent.getStringExtra("name");

      // Set for every response that gets past the check above, whatever its option.
      isTrun2Chat = true;

      if (option.equals("refuse")) {//拒绝
        /**
         * 当律师拒绝你的时候，回到显示你的订单
         */
        showShortToast(getString(R.string.the_lawyer_reject_your_request_for_advice));
        orderCode = intent.getStringExtra("orderCode");
        String lawyerId = intent.getStringExtra("lawyerId");
        Intent intent1 = new Intent(PayResultActivity.this, MyOrderActivity.class);
        intent1.putExtra("isFromWait", true);
        startActivity(intent1);
        finish();
      } else if (option.equals("wait")) {//忙碌
        /**
         * 告诉你律师很忙
         */
        showShortToast(getString(R.string.the_lawyer_is_busy_please_try_again_in_30_minutes_or_more));
        // The busy case leaves this screen through onBackPressed rather than opening another
        // screen.
        onBackPressed();
      } else {
        // Any option other than refuse or wait counts as acceptance. The lawyer is recorded in the
        // chat list, and the chat opens titled with the name from the broadcast and using the
        // order code it carried.
        orderCode = intent.getStringExtra("orderCode");

        new ChatListDao(PayResultActivity.this).insert(lawyerName, lawyerIcon, lawyerAccount);

        Intent intent1 = new Intent(PayResultActivity.this, ConversationActivity.class);
        intent1.putExtra("targetId", lawyerAccount);
        intent1.putExtra("orderCode", orderCode);
        intent1.putExtra("title", name);
        intent1.putExtra("isChatAble", true);
        startActivity(intent1);
        PayResultActivity.this.finish();
      }
    }
  }


  /**
   * Sends content to lawyerAccount as a private text message. The message carries orderCode in its
   * extra field and the given user info as the sender details, and RCUtil.sendMsg delivers it.
   */
  private void send(UserInfo userInfo1, String content) {
    TextMessage textMessage = TextMessage.obtain(content);
    textMessage.setUserInfo(userInfo1);
    textMessage.setExtra(orderCode);
    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(lawyerAccount, Conversation.ConversationType.PRIVATE, textMessage);
    RCUtil.sendMsg(message);
  }

  @Override
  public void finish() {
    // Any exception from unregistering, such as the receiver no longer being registered, is
    // ignored so the activity still finishes.
    try {
      unregisterReceiver(dataReceiver);
    } catch (Exception e) {

    }
    super.finish();
  }

  /**
   * Every message is handled the same way, whatever its what value: it opens UserWaitActivity with
   * the lawyer and order details.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      Intent intent = new Intent(PayResultActivity.this, UserWaitActivity.class);
      intent.putExtra("lawyerName", lawyerName);
      intent.putExtra("lawyerIcon", lawyerIcon);
      intent.putExtra("lawyerAccount", lawyerAccount);
      intent.putExtra("orderCode", orderCode);
      startActivity(intent);

    }
  };

}
