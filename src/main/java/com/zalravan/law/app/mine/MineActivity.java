/*
 * Shows the personal center screen: a header with avatar, name, sign-in button and four counters,
 * a four-cell order grid and a list of shortcut entries, each leading to its own screen or to
 * login when no user is logged in. Refreshing runs through updateView, which redraws the header
 * from the cached user in updateView2 and then starts the network calls in updateData; each call's
 * callback writes only its own views. An RxBus User event, onResume (guarded by isUpdateView) and
 * the message screen's result all trigger refreshes, while PointsEvent and ConversatoinSizeEvent
 * update the points and counters. Changing the avatar goes through a permission check, a
 * capture/gallery popup, TakePhoto crop and compression, then an upload that stores the new URL in
 * the cached user and in RongIM. A sticky event with data "0" removes the first list entry, and
 * baseRxBusBeanData records this for the list click handler.
 */
package com.zalravan.law.app.mine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.mine.account.AccountActivity;
import com.zalravan.law.app.mine.attention.MyAttentionListActivity;
import com.zalravan.law.app.mine.consult.consults.ConsultListActivity;
import com.zalravan.law.app.mine.download.DownloadActivity;
import com.zalravan.law.app.mine.viewd.ViewedActivity;
import com.zalravan.law.app.mine.income.IncomeActivity;
import com.zalravan.law.app.mine.invitefriend.InviteFriendActivity;
import com.zalravan.law.app.mine.lawyer.Lawyer1Activity;
import com.zalravan.law.app.mine.lawyer.Lawyer4Activity;
import com.zalravan.law.app.mine.message.MessageListActivity;
import com.zalravan.law.app.mine.node.NodeManagerActivity;
import com.zalravan.law.app.mine.order.MyOrderActivity;
import com.zalravan.law.app.mine.order.MyServerActivity;
import com.zalravan.law.app.mine.point.MyPointActivity;
import com.zalravan.law.app.mine.setting.SettingActivity;
import com.zalravan.law.app.mine.setting.advice.AdviceActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.MineListItemMode;
import com.zalravan.law.model.MineOrderMode;
import com.zalravan.law.model.UnreadOrderInfo;
import com.zalravan.law.model.UserDataMode;
import com.zalravan.law.model.UserScoreInfo;
import com.zalravan.law.model.eventbus.ConversatoinSizeEvent;
import com.zalravan.law.model.eventbus.PointsEvent;
import com.zalravan.law.model.eventbus.UpdateMontmorillonitelayerInfo;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.rongcloud.RCUtil;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SizeUtils;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.takephoto.CropOptions;
import com.zalravan.law.utils.takephoto.TakePhoto;
import com.zalravan.law.utils.takephoto.TakePhotoImpl;
import com.zalravan.law.utils.takephoto.compress.CompressConfig;
import com.zalravan.law.utils.takephoto.mode.TImage;
import com.zalravan.law.utils.takephoto.uitl.TFileUtils;
import com.zalravan.law.widget.CustomNestedScrollView;
import com.zalravan.law.widget.popwindow.PopWindow;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements TakePhoto.TakeResultListener so the TakePhotoImpl built in initData reports crop
 * results back to takeSuccess, takeFail and takeCancel.
 */
public class MineActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private final String TAG = MineActivity.class.getSimpleName();
    /**
     * Request code for the message list; onActivityResult matches it to re-run initData instead of
     * passing the result to TakePhoto.
     */
    private final int MESSAGE = 1010;
    /**
     * Request code used when opening the points screen; onActivityResult has no branch for it, so
     * its result goes to takePhoto.onActivityResult like any other non-MESSAGE code.
     */
    private final int CODE_POINTS = 100;

    /**
     * Fields below are filled by ButterKnife from ids in activity_mine, so each id must exist in
     * that layout.
     */
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    /**
     * Red dot on the message icon, shown or hidden by getUnreadMsg and hidden when logged out.
     */
    @BindView(R.id.iv_msg_notify)
    ImageView ivMsgNotify;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    @BindView(R.id.scrollView)
    CustomNestedScrollView scrollView;

    @BindView(R.id.parent)
    RelativeLayout parent;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_signed_in)
    TextView tvSignedIn;

    @BindView(R.id.container_income)
    LinearLayout containerIncome;

    @BindView(R.id.tv_CaringIndex)
    TextView tvCaringIndex;

    @BindView(R.id.tv_month_income)
    TextView tvMonthIncome;

    @BindView(R.id.tv_attention)
    TextView tvAttention;

    @BindView(R.id.tv_ask)
    TextView tvAsk;

    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;

    @BindView(R.id.tv_points)
    TextView tvPoints;

    @BindView(R.id.recycler_order)
    RecyclerView recyclerOrder;

    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    @BindView(R.id.container_ask)
    LinearLayout containerAsk;
    @BindView(R.id.container_attention)
    LinearLayout containerAttention;
    @BindView(R.id.container_dynamic)
    LinearLayout containerDynamic;
    @BindView(R.id.container_points)
    LinearLayout containerPoints;

    /**
     * Unread dot for the ask/reply counter, toggled by setAskUnreadNum.
     */
    @BindView(R.id.tv_ask_unread_num)
    TextView tvAskUnreadNum;

    @BindView(R.id.tv_ask_name)
    TextView tvAskName;

    /**
     * Guide image that simply hides itself when tapped.
     */
    @BindView(R.id.image_guide)
    ImageView image_guide;

    @BindView(R.id.container_btn_income)
    LinearLayout containerBtnIncome;

    /**
     * V tag, visible only for non-user roles as set in updateView2.
     */
    @BindView(R.id.v_tag)
    ImageView ivVtag;

    /**
     * Top bar holding the message and setting icons; its background alpha follows the scroll
     * position.
     */
    @BindView(R.id.ll_container_msg_setting)
    LinearLayout llContainerMsgSetting;

    /**
     * Background of the top bar; the scroll callback moves its alpha between 0 (transparent) and
     * 255 (opaque).
     */
    private Drawable drawable;
    /**
     * Not the current scroll offset but the threshold in pixels (12dp, set in initData) after
     * which the bar background is fully opaque.
     */
    private int scrollY;

    private RxBus rxBus;

    /**
     * Capture/gallery popup, kept in a field so itemsOnClick can dismiss it before starting the
     * pick.
     */
    private PopWindow menuWindow;
    private TakePhoto takePhoto;

    /**
     * Order grid adapter; its items are replaced by role in updateView2 and their unread counts
     * are written by getUnreadOrderNum.
     */
    private MineOrderAdapter mineOrderAdapter;
    private MineListAdapter mineListAdapter;

    /**
     * Backing list shared with mineListAdapter; indexes in it are the positions the list click
     * handler receives.
     */
    private List<MineListItemMode> mineListItemModes;

    /**
     * Stays null until a sticky event with code 1 and data "0" sets it to "0"; while it is not
     * "0", index 0 of mineListItemModes is the lawyer identification entry.
     */
    private String baseRxBusBeanData;
    /**
     * True once a User event has refreshed the view since the last onPause, which lets onResume
     * skip its own updateView call; onPause clears it.
     */
    private boolean isUpdateView=false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setViewStatusHeight(this);

        // Start with a fully transparent bar background; the scroll callback in addListener raises
        // the alpha as the content scrolls.
        drawable = llContainerMsgSetting.getBackground();
        drawable.setAlpha(0);

        // If the font asset cannot be loaded the exception is only printed and the four counters
        // keep the default typeface.
        try {
            Typeface typface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINPro-Medium.otf");

            tvAttention.setTypeface(typface);
            tvAsk.setTypeface(typface);
            tvDynamic.setTypeface(typface);
            tvPoints.setTypeface(typface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only while the guide has not been hidden: fetch the interest list and post an
        // UpdateMontmorillonitelayerInfo event when it returns code 200 with at least one item;
        // errors are only logged.
        if (!SpUtil.getBoolean("is_hide_guide")) {
            ApiFactory.doGetInterest().doFinally(() -> {
            }).subscribe(result -> {
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        RxBus.getIntanceBus().post(new UpdateMontmorillonitelayerInfo());
                    }
                }
            }, throwable -> Log.e(TAG, "doGetInterest throwable: " + throwable.getMessage()));
        }


        // Four columns so the four cells from getMineOrderModes fit on one row; the grid starts
        // with the ordinary-user set and updateView2 swaps it by role.
        recyclerOrder.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mineOrderAdapter = new MineOrderAdapter(getMineOrderModes(GlobalConstant.USER_ROLE_ID));
        recyclerOrder.setAdapter(mineOrderAdapter);


        mineListItemModes = new ArrayList<>();
        recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineListAdapter = new MineListAdapter(mineListItemModes);
        recyclerList.setAdapter(mineListAdapter);



        // When baseRxBusBeanData is not "0" (null included) the lawyer identification entry goes
        // first; it is built without a target class, which is why the click handler routes
        // position 0 separately.
        mineListItemModes.clear();
        if (!"0".equals(baseRxBusBeanData)) {
            mineListItemModes.add(new MineListItemMode(R.mipmap.ic_lawyer_identification, getString(R.string.lawyer_identification)));
        }
        mineListItemModes.add(new MineListItemMode(R.mipmap.ic_my_note, getString(R.string.mine_note), NodeManagerActivity.class));
        mineListItemModes.add(new MineListItemMode(R.mipmap.ic_download, getString(R.string.mine_download), DownloadActivity.class));
        mineListItemModes.add(new MineListItemMode(R.mipmap.ic_invite_friend, getString(R.string.invite_friend), InviteFriendActivity.class));
        mineListItemModes.add(new MineListItemMode(R.mipmap.ic_advice, getString(R.string.advice), AdviceActivity.class));
        mineListItemModes.add(new MineListItemMode(R.mipmap.ic_account_manage, getString(R.string.account_manage), AccountActivity.class));


        // The list was filled after the adapter was attached, so the adapter must be told to
        // redraw.
        mineListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Converts 12dp to pixels; at density 3 this gives 36, so the bar becomes opaque after
        // 36px of scroll.
        scrollY = SizeUtils.dip2px(getContext(), 12);

        // The activity is both the host and the result listener, so crop results come back to
        // takeSuccess, takeFail and takeCancel.
        takePhoto = new TakePhotoImpl(this, this);
        initRxBus();
    }

    @Override
    protected void receiveStickyEvent(Event msg) {
        super.receiveStickyEvent(msg);
        // Only code 1 is handled: when its data is "0" and the entry has not already been removed,
        // index 0 (the identification entry) is dropped once and baseRxBusBeanData becomes "0", so
        // later events return early and the list click handler stops treating position 0
        // specially.
        switch (msg.getCode()) {
            case 1:
                if (!"0".equals(msg.getData())) {
                    return;
                }
                if ("0".equals(baseRxBusBeanData)) {
                    return;
                }
                // Guard so an empty list is never indexed.
                if (mineListItemModes.size() != 0) {
                    mineListItemModes.remove(0);
                    mineListAdapter.notifyDataSetChanged();
                }
                baseRxBusBeanData = (String) msg.getData();
                break;
            default:
                break;
        }

    }

    private void initRxBus() {
        rxBus = RxBus.getIntanceBus();
        // A User event marks the view as refreshed for this resume cycle before redrawing, so
        // onResume does not redraw again; an error in the stream resets the flag.
        Disposable userSubscribe = rxBus.doSubscribe(User.class, result -> {
            isUpdateView=true;
            updateView();
        }, throwable -> {
            Log.e(TAG, throwable.toString());
            isUpdateView=false;
        });

        // The long point value is narrowed to int and formatted with handUserData, unlike the
        // score from getUserScore, which uses handUserScore.
        Disposable pointsSubscribe = rxBus.doSubscribe(PointsEvent.class, result -> {
            long points = result.getPoint();
            tvPoints.setText(handUserData((int) points));
        }, throwable -> {

        });

        // The event's num is added to the consult or reply counter by getUserData; if the stream
        // errors, the counters are still reloaded with 0 added.
        Disposable ConversatoinSize = rxBus.doSubscribe(ConversatoinSizeEvent.class, result -> {
            int num = result.getNum();
            if (SpUtil.isLogin()) {
                User user = SpUtil.getUser();
                getUserData(user.getUserAccount(), user.getSid(), user.getRoleId(), num);

            }
        }, throwable -> {
            if (SpUtil.isLogin()) {
                User user = SpUtil.getUser();
                getUserData(user.getUserAccount(), user.getSid(), user.getRoleId(), 0);

            }
        });

        // Each subscription is registered under this activity so onDestroy can dispose them all
        // with unSubscribe(this).
        rxBus.addSubscription(this, userSubscribe);
        rxBus.addSubscription(this, pointsSubscribe);
        rxBus.addSubscription(this, ConversatoinSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network data is refetched on every resume; the header is redrawn from the cache only if
        // no User event did so since the last pause, and in that case updateView runs updateData
        // once more.
        updateData();

        if(!isUpdateView){
            updateView();
        }
    }

    @Override
    public void onPause() {
        // Cleared before pausing so the next onResume redraws the header unless a User event
        // arrives in between.
        isUpdateView=false;
        super.onPause();
    }

    /**
     * Redraws the static part first so the role-specific order grid is in place before
     * getUnreadOrderNum, started by updateData, writes counts into the adapter's items by name.
     */
    private void updateView() {
        updateView2();
        updateData();
    }

    /**
     * Does nothing when logged out; otherwise it starts independent requests whose callbacks each
     * update their own views.
     */
    private void updateData() {
        if (SpUtil.isLogin()) {
            User user = SpUtil.getUser();
            getUserDetail(user);
            getUnreadMsg(user.getUserAccount());
            // getUserData is not called here; it runs from the ConversatoinSizeEvent subscription
            // with the conversation count.
            RCUtil.getInstance().getConversationSize();
            getUserScore(user.getUserAccount(), user.getSid());

            // Ordinary users get their consult count, any other role the lawyer reply count; both
            // only toggle the unread dot through setAskUnreadNum.
            if (GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                getConsultNum(user.getUserAccount(), user.getSid());
            } else {
                getLawyerReplyNum(user.getUserAccount(), user.getSid());

            }
            getUnreadOrderNum(user.getUserAccount(), user.getSid(), user.getUserType(), user.getRoleId());
        }
    }

    /**
     * Redraws only from the cached user in SpUtil, with no network call.
     */
    private void updateView2() {
        if (SpUtil.isLogin()) {
            User user = SpUtil.getUser();
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(user.getUserAccount());
            tvLogin.setVisibility(View.GONE);
            ImageUtil.getCircleImage2(getContext(), user.getImageUrl(), ivUserIcon, user.getSex());
            // Ordinary users see the attention counter, the "my ask" label and the user order
            // grid; other roles see the income block, the V tag, "my reply" and the lawyer order
            // grid.
            if (user.getRoleId() == GlobalConstant.USER_ROLE_ID) {
                ivVtag.setVisibility(View.GONE);
                containerIncome.setVisibility(View.GONE);
                containerAttention.setVisibility(View.VISIBLE);
                tvAskName.setText(getString(R.string.mine_ask));
                mineOrderAdapter.setNewData(getMineOrderModes(GlobalConstant.USER_ROLE_ID));
            } else {
                containerIncome.setVisibility(View.VISIBLE);
                ivVtag.setVisibility(View.VISIBLE);
                containerAttention.setVisibility(View.GONE);
                tvAskName.setText(getString(R.string.my_reply));

                mineOrderAdapter.setNewData(getMineOrderModes(GlobalConstant.LAWYER_ROLE_ID));
            }
        } else {
            // Logged out: placeholders in every counter, the default avatar, the sign-in button
            // and the user order grid.
            ivVtag.setVisibility(View.GONE);
            ivMsgNotify.setVisibility(View.INVISIBLE);
            tvUserName.setVisibility(View.GONE);
            containerIncome.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvSignedIn.setVisibility(View.GONE);
            tvSignIn.setVisibility(View.VISIBLE);
            // Uses the same default picture as the error image, so a failed load still shows it.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_photo2);
            ImageUtil.getImage(getContext(), R.mipmap.ic_photo2, options, ivUserIcon);

            containerAttention.setVisibility(View.VISIBLE);

            tvAttention.setText(getString(R.string.text_none));
            tvAsk.setText(getString(R.string.text_none));
            tvDynamic.setText(getString(R.string.text_none));
            tvPoints.setText(getString(R.string.text_none));
            tvAskName.setText(getString(R.string.mine_ask));
            tvAskUnreadNum.setVisibility(View.INVISIBLE);

            mineOrderAdapter.setNewData(getMineOrderModes(GlobalConstant.USER_ROLE_ID));
        }
    }





    /**
     * Wires every click handler and relies on the adapters created in initView; each RxView stream
     * uses throttleFirst of one second, so taps within a second of an accepted tap are dropped.
     */
    @Override
    protected void addListener() {

        // Alpha grows linearly with the vertical offset t up to scrollY; with scrollY 36 and t 18,
        // alpha = (int)(0.5 * 255) = 127, and any t of 36 or more gives 255.
        scrollView.setCallbacks((l, t, oldl, oldt) -> {
            int alpha;
            if (t >= scrollY) {
                alpha = 255;
            } else {
                alpha = (int) ((t / (scrollY * 1.0F)) * 255);
            }
            drawable.setAlpha(alpha);
        });


        // Opened for result with MESSAGE so that returning from the message list re-runs initData
        // in onActivityResult.
        RxView.clicks(ivMessage).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            if (SpUtil.isLogin()) {
                startActivityForResult(new Intent(getActivity(), MessageListActivity.class), MESSAGE);
            } else {
                startActivity(new Intent(getActivity(), LoginLawActivity.class));
            }
        });

        RxView.clicks(ivSetting).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(obj -> startActivity(new Intent(getActivity(), SettingActivity.class)));

        // Logged-out taps go to login; otherwise the photo popup appears at once if camera and
        // both storage permissions are granted, and if not they are first requested with an
        // explanatory interceptor.
        RxView.clicks(ivUserIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            if (!SpUtil.isLogin()) {
                startActivity(new Intent(getActivity(), LoginLawActivity.class));
            } else {
                if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
                    menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    return;
                }

                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionInterceptor("相机和存储权限使用说明", "在下方弹窗中选择允许后，你可以访问摄像头进行拍摄照片上传图片。你还可以查看和选择相册里的图片作为上传照片。"))
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // When only some of the permissions are granted the popup is not
                                // shown.
                                if (!all) {
                                    return;
                                }
                                menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
                                menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                            }

                        });
            }
        });

        RxView.clicks(tvLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> startActivity(new Intent(getActivity(), LoginLawActivity.class)));

        // doSignIn itself sends logged-out users to the login screen.
        RxView.clicks(tvSignIn).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            doSignIn();
        });

        // The signed-in state only shows a toast and makes no request.
        RxView.clicks(tvSignedIn).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            showShortToast(getString(R.string.already_signed_in2));
        });

        RxView.clicks(containerBtnIncome).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            startActivity(new Intent(getActivity(), IncomeActivity.class));
        });

        // The attention, ask and dynamic counters share one pattern: their target screen when
        // logged in, the login screen otherwise.
        RxView.clicks(containerAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Intent intent = new Intent();
            if (SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), MyAttentionListActivity.class));
            } else {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
            }

            startActivity(intent);
        });

        RxView.clicks(containerAsk).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Intent intent = new Intent();
            if (SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), ConsultListActivity.class));
            } else {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
            }


            startActivity(intent);
        });

        RxView.clicks(containerDynamic).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Intent intent = new Intent();
            if (SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), ViewedActivity.class));
            } else {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
            }

            startActivity(intent);
        });

        // Only the logged-in case is opened for result with CODE_POINTS.
        RxView.clicks(containerPoints).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Intent intent = new Intent();
            if (SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), MyPointActivity.class));
                startActivityForResult(intent, CODE_POINTS);
            } else {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
                startActivity(intent);
            }


        });

        // Index 0 opens the order screen on its first tab; users get MyOrderActivity and other
        // roles MyServerActivity, and the enterOrder flag is stored before leaving.
        RxView.clicks(tvAllOrder).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Intent intent = new Intent();

            if (SpUtil.isLogin()) {
                SpUtil.setData("enterOrder", true);
                if (SpUtil.getUser().getRoleId() == GlobalConstant.USER_ROLE_ID) {
                    intent.setComponent(new ComponentName(getActivity(), MyOrderActivity.class));
                } else {
                    intent.setComponent(new ComponentName(getActivity(), MyServerActivity.class));
                }
                intent.putExtra("index", 0);
            } else {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
            }
            startActivity(intent);
        });

        // Cells open the same screen as All orders, with index position + 1 for the first three;
        // the fourth cell maps to 4 for users and 5 for lawyers, because getMineOrderModes puts a
        // different cell last (waiting for comment versus no bid).
        mineOrderAdapter.setOnItemClickListener((adapter, view, position) -> {
            Log.e(TAG, "onItemClick >>>> " + position);
            Intent intent = new Intent();
            if (!SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
                startActivity(intent);
                return;
            }
            User user = SpUtil.getUser();

            if (user.getRoleId() == GlobalConstant.USER_ROLE_ID) {
                intent.setComponent(new ComponentName(getActivity(), MyOrderActivity.class));
            } else {
                intent.setComponent(new ComponentName(getActivity(), MyServerActivity.class));
            }
            switch (position) {
                case 0:
                    intent.putExtra("index", 1);
                    break;
                case 1:
                    intent.putExtra("index", 2);
                    break;
                case 2:
                    intent.putExtra("index", 3);
                    break;
                case 3:
                    if (user.getRoleId() == GlobalConstant.USER_ROLE_ID) {
                        intent.putExtra("index", 4);
                    } else {
                        intent.putExtra("index", 5);
                    }
                    break;
            }
            startActivity(intent);
        });

        mineListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            if (!SpUtil.isLogin()) {
                intent.setComponent(new ComponentName(getActivity(), LoginLawActivity.class));
                startActivity(intent);
                return;
            }
            // Position 0 is the identification entry only while baseRxBusBeanData is not "0"; its
            // target depends on the cached user's identification status.
            if (!"0".equals(baseRxBusBeanData) && position == 0) {
                User user = SpUtil.getUser();
                int status = user.getIdentificationStatus();
                SpUtil.setData("enterOrder", true);
                switch (status) {
                    // Statuses 0 and 1 open Lawyer4Activity with flag_failure set; 2 and 4 open it
                    // without the flag.
                    case 0:
                    case 1:
                        intent.setComponent(new ComponentName(getActivity(), Lawyer4Activity.class));
                        intent.putExtra("flag_failure", true);
                        break;
                    case 2:
                    case 4:
                        intent.setComponent(new ComponentName(getActivity(), Lawyer4Activity.class));
                        break;
                    // Status 3 clears the eight cached identification image URLs and names, then
                    // starts Lawyer1Activity with initialize and returns before the shared
                    // startActivity.
                    case 3:
                        SpUtil.setData("selfImgUrl", null);
                        SpUtil.setData("id1Url", null);
                        SpUtil.setData("id2Url", null);
                        SpUtil.setData("licenseImgUrl", null);
                        SpUtil.setData("selfImgName", null);
                        SpUtil.setData("id1Name", null);
                        SpUtil.setData("id2Name", null);
                        SpUtil.setData("licenseImgName", null);
                        intent.putExtra("initialize", true);
                        intent.setComponent(new ComponentName(getActivity(), Lawyer1Activity.class));
                        startActivity(intent);
                        return;
                    default:
                        startActivity(intent);
                        return;
                }
            } else {
                // Every other entry opens the class stored with it; once the identification entry
                // is removed, position 0 is the notes entry.
                intent.setComponent(new ComponentName(getActivity(), mineListItemModes.get(position).getCls()));
            }
            startActivity(intent);
        });

        RxView.clicks(image_guide).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            image_guide.setVisibility(View.GONE);
        });

    }


    /**
     * Handles both popup buttons: sets up compression and crop, creates a timestamped jpg under
     * the avatar directory, closes the popup, then starts capture or gallery pick with crop into
     * that file.
     */
    View.OnClickListener itemsOnClick = v -> {
        // Compression limits are a max size of 100 * 1024 = 102400 and a max pixel of 500, without
        // keeping the raw file.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(500)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);

        CropOptions cropOptions = getCropOptions();

        File file = new File(TFileUtils.getAvatarPath(getActivity()), System.currentTimeMillis() + ".jpg");
        // mkdirs also creates any missing ancestor directories of the avatar path.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        menuWindow.dismiss();
        // Any other view id does nothing, though the popup has already been dismissed.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                break;
            case R.id.btn_pick_photo:
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                break;
            default:
                break;
        }

    };

    /**
     * Crop settings handed to TakePhoto with each capture or pick; the output is 500 by 500.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1000).setAspectY(1001);
        builder.setOutputX(500).setOutputY(500);
        return builder.create();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MESSAGE) {
            initData();
        } else {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TImage result) {

        ImageUtil.getCircleImage2(getContext(), result.getCompressPath(), ivUserIcon, SpUtil.getUser().getSex());
        File file = new File(result.getCompressPath());


        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        doUpdateHeadImagel(body);

    }

    /**
     * Failures and cancellations leave the avatar and the cached user unchanged.
     */
    @Override
    public void takeFail(TImage result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Returns a new list of four cells: users get payment, bid, service and comment; lawyers get
     * bid, service, comment and no-bid. Any roleId other than LAWYER_ROLE_ID gets the user set,
     * and the cell names are what getUnreadOrderNum matches on.
     */
    private List<MineOrderMode> getMineOrderModes(int roleId) {
        List<MineOrderMode> mineOrderModes = new ArrayList<>();
        MineOrderMode pay = new MineOrderMode(R.mipmap.ic_waiting_payment, getString(R.string.waiting_for_payment));
        MineOrderMode order = new MineOrderMode(R.mipmap.ic_waiting_bid, getString(R.string.waiting_for_bid));
        MineOrderMode service = new MineOrderMode(R.mipmap.ic_waiting_service, getString(R.string.waiting_for_service));
        MineOrderMode comment = new MineOrderMode(R.mipmap.ic_waiting_comment, getString(R.string.waiting_for_comment));
        MineOrderMode noBid = new MineOrderMode(R.mipmap.ic_no_bid, getString(R.string.no_bid));
        if (roleId == GlobalConstant.LAWYER_ROLE_ID) {
            mineOrderModes.add(order);
            mineOrderModes.add(service);
            mineOrderModes.add(comment);
            mineOrderModes.add(noBid);
        } else {
            mineOrderModes.add(pay);
            mineOrderModes.add(order);
            mineOrderModes.add(service);
            mineOrderModes.add(comment);
        }

        return mineOrderModes;
    }

    private void getUserDetail(User user) {
        ApiFactory.getUserDetail(user.getUserAccount(), user.getSid())
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        User tempUser = result.getData();
                        // Status 1 shows the locked-account dialog; its confirm posts an empty
                        // User on the bus, which the User subscription turns into a full
                        // updateView.
                        if (tempUser.getStatus() == 1) {
                            DialogUtils.showAcountLock(getActivity(), null, getString(R.string.the_account_is_locked), "确定", () -> {
                                RxBus.getIntanceBus().post(new User());
                            });
                        } else {
                            // Otherwise the server fields are copied into the cached user object
                            // instead of replacing it, so fields not listed here, such as the sid,
                            // keep their cached values before setUser saves it.
                            tvUserName.setText(tempUser.getUserAccount());
                            user.setImageUrl(tempUser.getImageUrl());
                            user.setIdentificationStatus(tempUser.getIdentificationStatus());
                            user.setNickName(tempUser.getNickName());
                            user.setUserType(tempUser.getUserType());
                            user.setRoleId(tempUser.getRoleId());
                            user.setUserPhone(tempUser.getUserPhone());
                            user.setUserEmail(tempUser.getUserEmail());
                            user.setSex(tempUser.getSex());
                            user.setBirthday(tempUser.getBirthday());
                            user.setAddress(tempUser.getAddress());
                            user.setAreaCode(tempUser.getAreaCode());
                            user.setIndustryName(tempUser.getIndustryName());
                            user.setIndustryId(tempUser.getIndustryId());
                            user.setInterest(tempUser.getInterest());
                            // Checks the roleId just copied from the server, so a role change
                            // shows or hides the income block on this refresh; income fields are
                            // copied only for lawyers.
                            if (user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
                                user.setCaringIndex(tempUser.getCaringIndex());
                                user.setPayAccount(tempUser.getPayAccount());

                                user.setTotalIncome(tempUser.getTotalIncome());
                                user.setMonthIncome(tempUser.getMonthIncome());
                                containerIncome.setVisibility(View.VISIBLE);
                                tvCaringIndex.setText(StringUtils.num2w(Integer.valueOf(tempUser.getCaringIndex())));
                                tvMonthIncome.setText(String.format("%s元", StringUtils.double2w(tempUser.getMonthIncome())));
                            } else {
                                containerIncome.setVisibility(View.GONE);
                            }
                            SpUtil.setUser(user);
                        }
                    } else if (result.getCode() == 502 || result.getCode() == 301) {
                        // Codes 502 and 301 get a single-button dialog that is also handed the
                        // code; any other code is ignored.
                        DialogUtils.singleBtnDialog(getActivity(), result.getMsg(), getString(R.string.confirm), result.getCode());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void getUnreadMsg(String userAccount) {
        ApiFactory.doGetHasUnreadMsg(userAccount).subscribe(result -> {
            // Toggles the red dot on the message icon; INVISIBLE keeps its layout space so the
            // icon does not shift.
            if (result.getData().isHasUnread()) {
                ivMsgNotify.setVisibility(View.VISIBLE);
            } else {
                ivMsgNotify.setVisibility(View.INVISIBLE);
            }
        }, Throwable::printStackTrace);
    }

    public void doUpdateHeadImagel(RequestBody imageBodyPart) {
        User user = SpUtil.getUser();

        ApiFactory.doUploadImageSingle(user.getUserAccount(), 0, null, SpUtil.getUser().getSid(), imageBodyPart)
                .subscribe(result -> {

                    if (result.getCode() == 200) {
                        // Takes the first returned image's URL, saves it in the cached user, then
                        // refreshes RongIM's cached UserInfo so chats show the new avatar with the
                        // current nickname.
                        user.setImageUrl(result.getData().get(0).getImageUrl());//拿到路径保存到本地
                        SpUtil.setUser(user);
                        UserInfo userInfo = new UserInfo(user.getUserAccount(), user.getNickName(), Uri.parse(user.getImageUrl()));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);//更新昵称和头像
                    } else if (result.getCode() == 502 || result.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), result.getMsg(), getString(R.string.confirm), result.getCode());
                    } else {
                        // Any other code, like a request error below, shows the upload-failed
                        // toast.
                        showShortToast(getString(R.string.upload_failed_check_net));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showShortToast(getString(R.string.upload_failed_check_net));
                });
    }

    private void doSignIn() {
        if (SpUtil.isLogin()) {
            // Without a network connection it only toasts; otherwise a loading dialog covers the
            // request and is dismissed on both success and error.
            if (!NetWorkUtil.isNetConnected(getActivity())) {
                showShortToast(getString(R.string.net_work_err_top));
                return;
            }
            showLoadingdialog();
            User user = SpUtil.getUser();
            ApiFactory.doSignIn(user.getUserAccount(), user.getSid())
                    .subscribe(result -> {
                        dismissLoadingDialog();
                        if (result.getCode() == 200) {
                            // On success the score is reloaded, which also sets the sign-in
                            // buttons from signSatus, and the buttons switch to signed at once as
                            // well.
                            getUserScore(user.getUserAccount(), user.getSid());
                            tvSignedIn.setVisibility(View.VISIBLE);
                            tvSignIn.setVisibility(View.GONE);
                            // The dialog shows the points earned and the count of continuous
                            // sign-in days from the reply.
                            DialogUtils.singleBtnDialogForSignIn(getActivity(), getString(R.string.get_points) + result.getData().getSignScore() + getString(R.string.get_points2), getString(R.string.sign_in_continuous) + result.getData().getSignDays() + getString(R.string.sign_in_continuous2), () -> {
                            });
                        } else if (result.getCode() == 502 || result.getCode() == 301) {
                            DialogUtils.singleBtnDialog(getActivity(), result.getMsg(), getString(R.string.confirm), result.getCode());
                        } else {
                            showShortToast(result.getMsg());
                        }
                    }, throwable -> {
                        dismissLoadingDialog();
                        showShortToast("签到失败");
                        // On error the sign-in button is shown again so the user can retry.
                        tvSignedIn.setVisibility(View.GONE);
                        tvSignIn.setVisibility(View.VISIBLE);
                    });
        } else {
            startActivity(new Intent(getActivity(), LoginLawActivity.class));
        }
    }

    private void getLawyerReplyNum(String userAccount, String sid) {
        ApiFactory.getLawyerReplyNum(userAccount, sid)
                .subscribe(result -> {
                    dismissLoadingDialog();
                    // Only a code 200 reply changes the dot; the total is used as a flag, not
                    // displayed as a number.
                    if (result.getCode() == 200) {
                        setAskUnreadNum(result.getTotal());
                    }
                }, throwable -> Log.e(TAG, "getLawyerReplyNum >>>> throwable: " + throwable.getMessage()));
    }

    private void getConsultNum(String userAccount, String sid) {
        ApiFactory.doGetConsultNum(userAccount, sid)
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        setAskUnreadNum(result.getData());
                    }
                }, throwable -> Log.e(TAG, "doGetConsultNum >>>> throwable: " + throwable.getMessage()));
    }

    /**
     * Any positive count shows the dot; zero or a negative value hides it.
     */
    private void setAskUnreadNum(int num) {
        if (num > 0) {
            tvAskUnreadNum.setVisibility(View.VISIBLE);
        } else {
            tvAskUnreadNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * size is added to the consult count for users and to the reply count for other roles, so 3
     * consults and size 2 shows "5"; attention is written only for users. A non-200 or empty reply
     * shows "0" (the ask counter shows just size), and a request error shows the none placeholder.
     */
    private void getUserData(String userAccount, String sid, int roleId, int size) {

        ApiFactory.doGetUserData(userAccount, sid)
                .subscribe(result -> {
                    if (result.getCode() == 200 && result.getData() != null) {
                        UserDataMode.DataBean dataBean = result.getData();
                        if (roleId == GlobalConstant.USER_ROLE_ID) {
                            tvAttention.setText(handUserData(dataBean.getAttentionNum()));
                            tvAsk.setText(handUserData(dataBean.getConsultNum() + size));
                        } else {
                            tvAsk.setText(handUserData(dataBean.getReplyNum() + size));
                        }
                        tvDynamic.setText(handUserData(dataBean.getDynamicNum()));
                    } else {
                        if (roleId == GlobalConstant.USER_ROLE_ID) {
                            tvAttention.setText("0");
                        }
                        tvAsk.setText(handUserData(size));
                        tvDynamic.setText("0");
                    }
                }, throwable -> {
                    if (roleId == GlobalConstant.USER_ROLE_ID) {
                        tvAttention.setText(getString(R.string.text_none));
                    }
                    tvAsk.setText(getString(R.string.text_none));
                    tvDynamic.setText(getString(R.string.text_none));

                });
    }

    private void getUserScore(String userAccount, String sid) {

        ApiFactory.doGetUserScore(userAccount, sid)
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        if (result.getData() != null) {
                            UserScoreInfo.DataBean data = result.getData();
                            // signSatus 0 shows the sign-in button; any other value shows the
                            // signed state.
                            if (data.getSignSatus() == 0) {
                                tvSignedIn.setVisibility(View.GONE);
                                tvSignIn.setVisibility(View.VISIBLE);
                            } else {
                                tvSignedIn.setVisibility(View.VISIBLE);
                                tvSignIn.setVisibility(View.GONE);
                            }
                            // The long total is narrowed to int and formatted by handUserScore.
                            long scoreTotal = data.getScoreTotal();
                            tvPoints.setText(handUserScore((int) scoreTotal));
                        } else {
                            // Missing data or a non-200 code shows 0 points with the sign-in
                            // button; a request error shows the none placeholder instead.
                            tvSignedIn.setVisibility(View.GONE);
                            tvSignIn.setVisibility(View.VISIBLE);
                            tvPoints.setText("0");
                        }
                    } else {
                        tvSignedIn.setVisibility(View.GONE);
                        tvSignIn.setVisibility(View.VISIBLE);
                        tvPoints.setText("0");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    tvSignedIn.setVisibility(View.GONE);
                    tvSignIn.setVisibility(View.VISIBLE);
                    tvPoints.setText(getString(R.string.text_none));
                });
    }

    /**
     * Caps counters for display: 0 gives "0", up to 999 prints as is, 1000 to 9999 gives "999+",
     * and from 10000 the value is shown in ten-thousands, so 12345 becomes
     * getDoubleRounding2(1.2345) followed by "w +". Negative values pass the second check and
     * print as is.
     */
    private String handUserData(int size) {
        if (size == 0) {
            return "0";
        }
        if (size <= 999) {
            return String.valueOf(size);
        }
        if (size <= 9999) {
            return "999+";
        }
        return StringUtils.getDoubleRounding2(size / 10000.0, false) + "w +";

    }

    /**
     * Unlike handUserData there is no "999+" step: up to 9999 the number prints in full, so 5000
     * gives "5000", and larger totals use the same ten-thousand form.
     */
    private String handUserScore(int size) {
        if (size <= 9999) {
            return String.valueOf(size);
        }
        return StringUtils.getDoubleRounding2(size / 10000.0, false) + "w +";

    }

    /**
     * Writes counts into the adapter's current items by matching each display name, so it depends
     * on updateView2 having set the grid for the same role. Users: payment gets type_0, bid
     * type_1, service type_3, the remaining comment cell type_4. Other roles: bid gets type_1,
     * service type_3, comment type_4, the remaining no-bid cell type_2.
     */
    private void getUnreadOrderNum(String userAccount, String sid, int userType, int roleID) {

        ApiFactory.doGetUnreadOrderNum(userAccount, sid, userType)
                .subscribe(result -> {
                    if (result.getCode() == 200 && result.getData() != null) {
                        UnreadOrderInfo.DataBean data = result.getData();
                        List<MineOrderMode> modes = mineOrderAdapter.getData();
                        if (GlobalConstant.USER_ROLE_ID == roleID) {
                            for (int i = 0; i < modes.size(); i++) {
                                MineOrderMode mode = modes.get(i);
                                if (mode.getName().equals(getString(R.string.waiting_for_payment))) {
                                    mode.setUnReadNum(data.getType_0());
                                } else if (mode.getName().equals(getString(R.string.waiting_for_bid))) {
                                    mode.setUnReadNum(data.getType_1());
                                } else if (mode.getName().equals(getString(R.string.waiting_for_service))) {
                                    mode.setUnReadNum(data.getType_3()); //待服务
                                } else {
                                    mode.setUnReadNum(data.getType_4()); //其他
                                }
                            }
                        } else {
                            for (int i = 0; i < modes.size(); i++) {
                                MineOrderMode mode = modes.get(i);
                                if (mode.getName().equals(getString(R.string.waiting_for_bid))) {
                                    mode.setUnReadNum(data.getType_1());
                                } else if (mode.getName().equals(getString(R.string.waiting_for_service))) {
                                    mode.setUnReadNum(data.getType_3()); //待服务
                                } else if (mode.getName().equals(getString(R.string.waiting_for_comment))) {
                                    mode.setUnReadNum(data.getType_4()); //待评价
                                } else {
                                    mode.setUnReadNum(data.getType_2()); //其他
                                }
                            }
                        }
                        // The same list is set again so the adapter redraws the updated counts.
                        mineOrderAdapter.setNewData(modes);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        // Disposes every subscription registered for this activity in initRxBus before the
        // activity is torn down.
        rxBus.unSubscribe(this);
        super.onDestroy();
    }


}
