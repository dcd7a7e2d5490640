/*
 * Runs the app's main screen, which switches tab fragments in one container, keeps the video-call
 * connection for the logged-in user, and runs the in-app update flow. Tab changes go through the
 * radio-group listener, which hides every fragment found by tag and then shows or adds only the
 * chosen one. The call connection is made in initView and made again whenever the "mainrefresh"
 * broadcast arrives. The call listener saves MyCallSession state through SpUtil so that a later
 * connect can offer to resume an interrupted video call. An update check starts when
 * onShowDialog(true) is called, then goes through a network and permission check, a download, a
 * signature check and an install prompt, and hands control back to the attached IListener
 * fragment.
 */
package com.zalravan.law.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.discovery2.Discovery2Fragment;
import com.zalravan.law.app.home.HomeFragment;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.home.search.SearshActivity;
import com.zalravan.law.app.lawyer.LawyerFragment;
import com.zalravan.law.app.mine.MineActivity;
import com.zalravan.law.app.mine.consult.consults.ConsultListActivity;
import com.zalravan.law.app.scan.ScanActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.UpdateInfo;
import com.zalravan.law.model.eventbus.UpdateMontmorillonitelayerInfo;
import com.zalravan.law.old.rxpermisssions.RxPermissions;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.rongcloud.MyCallSession;
import com.zalravan.law.rongcloud.RCUtil;
import com.zalravan.law.rongcloud.RongCallKit;
import com.zalravan.law.rongcloud.listener.MyIRongCallListener;
import com.zalravan.law.rongcloud.push.NotificationUtils;
import com.zalravan.law.utils.LogCollection;
import com.zalravan.law.utils.MMKVUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.dialog.ProgressDialog;
import com.zalravan.law.utils.storage.StorageUtil;
import com.zalravan.law.utils.takephoto.uitl.TUriParse;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import zlc.season.rxdownload2.RxDownload;

/**
 * 主界面
 */
@SuppressLint("CheckResult")
public class MainActivity extends BaseActivity implements IListener {

    /**
     * Holds the running activity: initView stores itself here and getInstance returns it.
     */
    private static MainActivity instance;

    /**
     * 获取单例对象
     */
    public static MainActivity getInstance() {
        // Returns the activity stored by initView; only when nothing has been stored yet does the
        // synchronized block build an instance itself.
        if (instance == null) {
            synchronized (MainActivity.class) {
                if (instance == null) {
                    instance = new MainActivity();
                }
            }
        }
        return instance;
    }

    /**
     * The log tag is the fully qualified class name.
     */
    private final String TAG = MainActivity.class.getName();

    private RadioGroup mRgBottomNavigation;
    private RadioButton mRbHome, mRbLawyer, mRbMine, ivScan;

    private long exittime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After fragments are restored, each radio button's tag finds its restored fragment, and
        // every fragment whose button is not checked is hidden so restored tabs do not overlap.
        // One transaction is committed per child. Any exception, such as a child that is not a
        // RadioButton, is printed and ends the loop early.
        super.onRestoreInstanceState(savedInstanceState);
        try {
            for (int i = 0; i < mRgBottomNavigation.getChildCount(); i++) {
                RadioButton rb = (RadioButton) mRgBottomNavigation.getChildAt(i);
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag((String) rb.getTag());
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (fragment != null && !rb.isChecked()) {
                    ft.hide(fragment);
                }
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部导航fragment的tag
     */
    public static final String TAG_HOME = "home";
    /**
     * These tags are set on the buttons in initView and passed to findFragmentByTag, so a button's
     * tag always names its fragment.
     */
    public static final String TAG_LAWYER = "lawyer";
    public static final String TAG_MINE = "mine";
    public static final String TAG_DISCOVERY2 = "discovery2";

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // Set first so getInstance returns this activity once the view is initialised.
            instance = this;

            // 下载弹窗
            dialog = new ProgressDialog(this);
            // 初始化fm
            fm = getSupportFragmentManager();

            // The tags set here are read back in onRestoreInstanceState to pair buttons with
            // restored fragments.
            mRbHome = findViewById(R.id.rb_home);
            mRbHome.setTag(TAG_HOME);
            mRbLawyer = findViewById(R.id.rb_lawyer);
            mRbLawyer.setTag(TAG_LAWYER);
            RadioButton dis = findViewById(R.id.rb_discovery2);
            dis.setTag(TAG_DISCOVERY2);
            mRbMine = findViewById(R.id.rb_mine);
            mRbMine.setTag(TAG_MINE);
            mRgBottomNavigation = findViewById(R.id.rg_bottom_navigation);
            ivScan = findViewById(R.id.iv_scan);

            // Returns at once when nobody is logged in.
            rongCloudConnect();

            // 注册广播
            dataReceiver = new DataReceiver();
            // Only the "mainrefresh" action is accepted; the receiver is unregistered in
            // onDestroy.
            IntentFilter filter = new IntentFilter();
            filter.addAction("mainrefresh");
            registerReceiver(dataReceiver, filter);

            // When notifications are off, confirming opens the settings through
            // NotificationUtils.gotoSet; cancel has no action.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                DialogUtils.doubleBtnConfirm(this, getString(R.string.push_permission), getString(R.string.confirm)
                        , getString(R.string.cancel), new Runnable() {
                            @Override
                            public void run() {
                                NotificationUtils.gotoSet();
                            }
                        }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a lock or status change made elsewhere is seen each time the
        // screen returns.
        getUserDetail();
    }

    @SuppressLint("CheckResult")
    private void getUserDetail() {
        // Needs both a login flag and a stored user. A 200 reply with status 1 shows the lock
        // dialog, and its button posts an empty User on RxBus. Replies 502 and 301 show the server
        // message and pass the code to the dialog. Errors are only printed.
        if (!SpUtil.isLogin()) {
            return;
        }
        User localUser = SpUtil.getUser();
        if (localUser == null) {
            return;
        }
        ApiFactory.getUserDetail(localUser.getUserAccount(), localUser.getSid())
                .subscribe(userInfoBean -> {
                    if (userInfoBean.getCode() == 200) {
                        if (userInfoBean.getData().getStatus() == 1) {
                            DialogUtils.showAcountLock(getActivity(), null
                                    , getString(R.string.the_account_is_locked), "确定"
                                    , () -> RxBus.getIntanceBus().post(new User()));

                        }
                    } else if (userInfoBean.getCode() == 502 || userInfoBean.getCode() == 301) {
                        DialogUtils.singleBtnDialog(getActivity(), userInfoBean.getMsg()
                                , getString(R.string.confirm), userInfoBean.getCode());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Created in initView, shown by downloadApk, and dismissed on download error, on completion
     * and in onDestroy.
     */
    private ProgressDialog dialog; //下载进度框

    /**
     * Assigned in initView and used by the tab listener for every transaction.
     */
    private FragmentManager fm;

    DataReceiver dataReceiver;

    /**
     * 融云链接
     */
    private void rongCloudConnect() {
        // Steps run in order: tag crash reports with the account, connect with the stored token,
        // clear the connection-status listener, then install the call listener. After that the
        // code branches on role.
        if (!SpUtil.isLogin())
            return;

        User user = SpUtil.getUser();
        CrashReport.setUserId(user.getUserAccount());
        RCUtil.getInstance().connect(user.getToken());
        RCUtil.getInstance().setConnectionStatusListener(null);
        // 设置来电监听
        setMyVoIPCallListener();
        // A lawyer gets this activity as the incoming-call listener. Every other role checks
        // instead for an interrupted call to resume.
        if (GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
            // 律师角色设置接听电话监听
            RCUtil.getInstance().setIRongReceivedCallListener(this);
        } else {
            // 登陆后判断是否有上次视频异常关闭的情况
            MyCallSession myCallSession = SpUtil.getCallSession();
            if (myCallSession != null) {
                // A resume is offered only when a session is saved, has an order code, was placed
                // by this account, is flagged as an error, and has a duration from 0 up to but not
                // including 30 * 60 = 1800. For example, 1799 offers a resume, while 1800 or -1
                // does not.
                if (!TextUtils.isEmpty(myCallSession.getOrderCode())) {
                    // 表示有上次视频异常关闭的情况
                    if (user.getUserAccount().equals(myCallSession.getCallerAccount()) && myCallSession.isCallError()) {
                        // 通话时间大于等于0且小于半小时的发起"继续拨打"，其余不做处理
                        if (myCallSession.getDuration() >= 0L && myCallSession.getDuration() < 30 * 60) {
                            DialogUtils.doubleBtnConfirm(this
                                    , getString(R.string.video_service_abnormal_shutdown_whether_to_continue)
                                    , getString(R.string.continue_to_communicate)
                                    , getString(R.string.donot_need), () -> {
                                        // Redials the saved target as a video call under the saved
                                        // order code, using the current user's identity.
                                        RCUtil.getInstance().prepareToStartSingleCall(this
                                                , user.getUserAccount()
                                                , user.getNickName()
                                                , user.getImageUrl()
                                                , user.getSid()
                                                , myCallSession.getTargetId()
                                                , myCallSession.getTargetName()
                                                , myCallSession.getTargetIconUrl()
                                                , RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                                                , myCallSession.getOrderCode()
                                                , 0);
                                    }, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {

        // Log collection is given the application context so it does not keep a reference to this
        // activity.
        LogCollection.getInstance().init(getApplicationContext());
        initRxBus();
    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        // Only event code 1 is handled: its data is a String, and "0" hides the lawyer tab. Other
        // codes and values change nothing.
        switch (event.getCode()) {
            case 1:
                String type = (String) event.getData();
                if ("0".equals(type)) {
                    // 个人版
                    mRbLawyer.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * RxBus事件监听
     */
    private RxBus rxBus;
    private RxDownload rxDownload;

    private void initRxBus() {
        // Configures the shared RxDownload instance: default save path, 3 retries and at most 10
        // downloads at once. downloadApk passes its own target directory.
        rxDownload = RxDownload.getInstance(MainActivity.this);
        rxDownload.defaultSavePath(GlobalConstant.IMAGE_SAVA_PATH)//设置默认保存路径
                .maxRetryCount(3)//设置最大重试次数
                .maxDownloadNumber(10);//设置同时最大下载数量

        rxBus = RxBus.getIntanceBus();

        // On this event the guide image is shown and "is_hide_guide" is stored as true. Errors
        // from the stream are ignored.
        Disposable s1 = rxBus.doSubscribe(UpdateMontmorillonitelayerInfo.class, new Consumer<UpdateMontmorillonitelayerInfo>() {
            @Override
            public void accept(UpdateMontmorillonitelayerInfo updateMontmorillonitelayerInfo) throws Exception {
                image_guide.setVisibility(View.VISIBLE);
                SpUtil.setData("is_hide_guide", true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        // Registered under this activity so that rxBus.unSubscribe(this) in onDestroy disposes it.
        rxBus.addSubscription(this, s1);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        // The scan button acts as an action, not a tab: it is unchecked again at once and opens
        // the scanner only once the camera permission is held.
        mRgBottomNavigation.setOnCheckedChangeListener((group, checkedId) -> {
            if (R.id.iv_scan == checkedId) {
                ivScan.setChecked(false);
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    startActivity(new Intent(getActivity(), ScanActivity.class));
                } else {
                    // The interceptor explains the request first, and the scanner opens only when
                    // every requested permission is granted.
                    XXPermissions.with(this)
                            // 申请单个权限
                            .permission(Manifest.permission.CAMERA)
                            .interceptor(new PermissionInterceptor("相机权限使用说明",
                                    "在下方弹窗中选择允许后，你可以使用 [ 扫一扫 ] 识别书中的漫画。" +
                                            "你还可以其他场景中访问摄像头进行拍摄照片和视频。"))
                            .request((permissions, all) -> {
                                if (!all) {
                                    return;
                                }
                                startActivity(new Intent(getActivity(), ScanActivity.class));
                            });
                }
                return;
            }
            // The mine tab opens MineActivity, an activity; home is checked again behind it.
            if (R.id.rb_mine == checkedId) {
                startActivity(new Intent(getActivity(), MineActivity.class));
                // Checking home fires this listener again with rb_home, so the home fragment is
                // shown behind MineActivity.
                mRbHome.setChecked(true);
                return;
            }
            // 开启事务，fragment的控制是由事务来实现的
            FragmentTransaction transaction = fm.beginTransaction();
            // Fragments are looked up by tag rather than taken from the fields, because after a
            // restore the manager holds fragments the fields may not yet point to.
            homeFragment = (HomeFragment) fm.findFragmentByTag(TAG_HOME);
            lawyerFragment = (LawyerFragment) fm.findFragmentByTag(TAG_LAWYER);
            Fragment discoveryFragment = fm.findFragmentByTag(TAG_DISCOVERY2);
            Fragment mineFragment = fm.findFragmentByTag(TAG_MINE);

            //避免重叠
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (lawyerFragment != null) {
                transaction.hide(lawyerFragment);
            }
            if (discoveryFragment != null) {
                transaction.hide(discoveryFragment);
            }
            if (mineFragment != null) {
                transaction.hide(mineFragment);
            }
            // A fragment that already exists is shown again, keeping its state. A new one is added
            // with its tag, so later lookups find it.
            switch (checkedId) {
                case R.id.rb_home:
                    //判断frgment是否已存在
                    if (homeFragment == null) {
                        //创建fragment的实例
                        homeFragment = new HomeFragment();
                        //使用add（）方法来添加Fragmnet
                        transaction.add(R.id.frame_container, homeFragment, TAG_HOME);
                    } else {
                        transaction.show(homeFragment);
                    }
                    break;
                case R.id.rb_lawyer:
                    if (lawyerFragment == null) {
                        lawyerFragment = new LawyerFragment();
                        transaction.add(R.id.frame_container, lawyerFragment, TAG_LAWYER);
                    } else {
                        transaction.show(lawyerFragment);
                    }
                    break;
                // The discovery fragment is kept in no field and is found by tag each time.
                case R.id.rb_discovery2:
                    if (discoveryFragment == null) {
                        Discovery2Fragment discovery2Fragment = new Discovery2Fragment();
                        transaction.add(R.id.frame_container, discovery2Fragment, TAG_DISCOVERY2);
                    } else {
                        transaction.show(discoveryFragment);
                    }
                    break;
                case R.id.rb_mine:
                    if (mineFragment == null) {
                        transaction.add(R.id.frame_container, mineFragment, TAG_MINE);
                    } else {
                        transaction.show(mineFragment);
                    }
                    break;
                default:
                    break;
            }
            //使用commitAllowingStateLoss（）提交，防止报错：java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
            transaction.commitAllowingStateLoss();
        });
        // Checking home on setup fires the listener, which creates the home fragment on first
        // launch.
        mRbHome.setChecked(true);


        //点击隐藏引导图
        RxView.clicks(image_guide).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    image_guide.setVisibility(View.GONE);
                }
        );
    }

    /**
     * Also read by onWindowFocusChanged and dispatchTouchEvent, so it must be set before those
     * run.
     */
    HomeFragment homeFragment;
    LawyerFragment lawyerFragment;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        // Each time the window gains focus while "first_position" is false, the home popup is
        // shown over the decor view. This method never writes the flag itself.
        boolean first_position = MMKVUtils.getInstance().decodeBool("first_position");
        if (first_position) {
            return;
        }
        // Depends on homeFragment having been set by the tab listener when home was checked in
        // addListener.
        homeFragment.showPopup().show(getWindow().getDecorView());
    }

    /**
     * Bound through ButterKnife; used by the RxBus subscription and the tap-to-hide handler.
     */
    @BindView(R.id.image_guide)
    ImageView image_guide;


    /**
     * 搜索
     */
    public void turn2Search(View view) {
        // The View argument is not used.
        startActivity(new Intent(this, SearshActivity.class));
    }

    /**
     * 跳转到 我的 fragment
     */
    public void turn2Mine() {
        // Checking mine runs the listener's mine branch, which opens MineActivity and checks home
        // again.
        mRbMine.setChecked(true);
    }

    /**
     * 跳转到 律师
     */
    public void turn2Lawyer() {
        // Checking lawyer runs the listener, which shows or adds the lawyer fragment.
        mRbLawyer.setChecked(true);
    }

    /**
     * The last attached fragment that implements IListener; it is told when the update step is
     * over.
     */
    private IListener mIListener;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each newly attached IListener fragment replaces the previous one.
        if (fragment instanceof IListener) {
            mIListener = (IListener) fragment;
        }
    }

    @Override
    public void onShowDialog(boolean bool) {
        // Only true starts the update check; false is ignored.
        if (bool) {
            checkUpdate();
        }
    }

    /**
     * 检查最新版本
     */
    private void checkUpdate() {
        // A 200 reply saves the update info and offers update now or later. Later, a non-200 reply
        // (which clears saved info) and a request error all call mIListener.onShowDialog(true).
        // Only choosing update now leaves the listener uncalled.
        ApiFactory.doGetUpdateMessage()
                .subscribe(updateInfo -> {
                    if (updateInfo.getCode() == 200) {
                        UpdateInfo.DataBean dataBean = updateInfo.getData();
                        //保存升级信息
                        SpUtil.setUpdateInfo(dataBean);
                        DialogUtils.showUpdateDialog(this, dataBean.getUploadInfo()
                                , dataBean.getUpdateMethod(), getString(R.string.dialog_update_now)
                                , getString(R.string.dialog_update_lately)
                                , () -> checkNetStatus(dataBean)
                                , () -> {
                                    if (mIListener != null) {
                                        mIListener.onShowDialog(true);
                                    }
                                });
                    } else {
                        SpUtil.setUpdateInfo(null);
                        if (mIListener != null) {
                            mIListener.onShowDialog(true);
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "checkUpdate -> throwable: " + throwable.getMessage());
                    if (mIListener != null) {
                        mIListener.onShowDialog(true);
                    }

                });
    }

    private void checkNetStatus(UpdateInfo.DataBean dataBean) {
        // Off Wi-Fi, a warning comes first, and continuing requests write and read storage. On
        // Wi-Fi only write storage is requested. The download starts only when permission is
        // granted; otherwise a toast is shown.
        if (!NetWorkUtil.isWifiConnected(this)) {
            DialogUtils.PromptDialog(this, getString(R.string.cancel)
                    , getString(R.string.update_under_wifi_less)
                    , "0", getString(R.string.update_continue), getString(R.string.tip), () -> {
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        //下载apk并安装
                                        downloadApk(dataBean);
                                    } else {
                                        showShortToast(R.string.permission_deny);
                                    }
                                });
                    }, () -> {
                    });
        } else {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            //下载apk并安装
                            downloadApk(dataBean);
                        } else {
                            showShortToast(R.string.permission_deny);
                        }

                    });
        }
    }

    private void downloadApk(UpdateInfo.DataBean dataBean) {
        // The server-provided file name is downloaded as "zalravan.apk" into the app directory.
        // Progress updates the dialog text with the percentage. Errors close the dialog with no
        // message, and completion closes it before the install prompt.
        dialog.show();
        //设置监听
        rxDownload
                .download(dataBean.getFileName(), "zalravan.apk", StorageUtil.getAppDirectory(this))
                .subscribeOn(Schedulers.io()) //请求网络在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribe(downloadStatus -> {
                    dialog.setText(getString(R.string.downloading) + downloadStatus.getPercent());
                }, throwable -> {
                    dialog.dismiss();
                }, () -> {
                    dialog.dismiss();
                    //安装apk
                    installApk(dataBean);
                });
    }

    private void installApk(UpdateInfo.DataBean dataBean) {
        DialogUtils.PromptDialog(this, getString(R.string.tip)
                , getString(R.string.download_already)
                , "0", getString(R.string.install_now), getString(R.string.install_lately)
                , () -> {
                    // Looks up the downloaded file by the same name used for the download and
                    // installs only the first match.
                    File[] files = RxDownload.getInstance(getContext()).getRealFiles(dataBean.getFileName());
                    File file = null;
                    Intent intent = null;
                    if (files != null) {
                        file = files[0];
                        // A package that fails the check is dropped without any message.
                        if (!isSignedLikeThisApp(file)) {
                            return;
                        }
                        intent = new Intent(Intent.ACTION_VIEW);
                        // From Android N, file URIs cannot be handed to another app, so a content
                        // URI with a read grant is used; older versions use the file URI directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri contentUri = TUriParse.getUriForFile(MainActivity.this, file);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        startActivity(intent);
                    }
                }, null);
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeThisApp(File file) {
        // Reads the archive's and the installed app's signatures. Returns false when the archive
        // cannot be parsed, either signature array is missing, or the package name differs.
        // Otherwise Arrays.equals compares the arrays element by element in order. A missing
        // installed package also gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down what initView and initRxBus set up. rxBus must already be assigned by
        // initRxBus for unSubscribe to work.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }

        rxBus.unSubscribe(this);

        // 取消注册广播
        unregisterReceiver(dataReceiver);


    }

    /**
     * 将返回键改为home
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the user to the home screen instead of finishing, so this activity and its
        // fragments stay alive. The key is consumed; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Registered in initView; on "mainrefresh" it runs the whole connect sequence again, including
     * the resume check.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive -> " + intent.getAction());
            if ("mainrefresh".equals(intent.getAction())) {
                rongCloudConnect();
            }
        }
    }

    /**
     * 首页定位弹窗显示时拦截触摸事件，不再向下分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the home location popup is showing, returning false keeps every touch from
        // reaching the activity's views. With no fragment or popup, dispatch is normal.
        if (homeFragment == null || homeFragment.locationPopWindow == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (homeFragment.locationPopWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Extra call time not yet confirmed by the server. addCallTimeInterface adds to it and resets
     * it to 0 after a successful report, and onFinish saves it as the call duration.
     */
    private long mAddTime;
    private void setMyVoIPCallListener() {
        // Every callback reads the current user from SpUtil and branches on role and on
        // RongCallKit.getFlagCall(), so the outcome depends on who is logged in when the event
        // fires.
        RongCallKit.setMyVoIPCallListener(new MyIRongCallListener() {
            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo, String orderNo) {
                Log.e(TAG, "onCallConnected -> ");
                User user = SpUtil.getUser();
                // For an outgoing call by a user-role account, the call id is saved into the
                // stored session, then the server is told that video started and which call id
                // belongs to the order.
                if (RongCallKit.getFlagCall() == 0) {
                    // 表示用户呼出视频电话
                    if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                        MyCallSession myCallSession = SpUtil.getCallSession();
                        //保存通话Id
                        if (myCallSession != null) {
                            myCallSession.setCallId(callSession.getCallId());
                            SpUtil.putCallSession(myCallSession);
                        }
                        //视频开始接口
                        startVideoInterface(user, orderNo);
                        // 设置通话Id接口
                        setCallIdInterface(user, callSession.getCallId(), orderNo);
                    }
                }
            }
            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason disconnectedReason
                    , String orderNo, boolean isLaterOpen, boolean isAutoHangup, long timeSum) {
                Log.e(TAG, "onCallDisconnected -> callSession == null: " + (callSession == null) + ", reason: " + disconnectedReason + ", isLater："+ isLaterOpen
                + ", isAutoHangup： " + isAutoHangup + ", mAddTime: "+ timeSum);
                // A lawyer's service status is set to 1 on every disconnect, before the reason is
                // examined.
                User user = SpUtil.getUser();
                if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                    RCUtil.getInstance().updateServiceStatus(user, 1);
                }
                int flagCall = RongCallKit.getFlagCall();
                // A null session with an outgoing user call is saved as an error with timeSum as
                // its duration, which lets the next rongCloudConnect offer a resume.
                if (callSession == null) {
                    // 表示视频关闭前初始化就失败了
                    if (flagCall == 0) {
                        // 表示用户呼出视频电话
                        if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                            MyCallSession myCallSession = SpUtil.getCallSession();
                            myCallSession.setDuration(timeSum);
                            myCallSession.setCallError(true);
                            SpUtil.putCallSession(myCallSession);
                        }
                    }
                }
                // A null reason skips the switch, and reasons not listed here do nothing further.
                if (null != disconnectedReason) {
                    switch (disconnectedReason) {
                        case HANGUP:
                        case REMOTE_HANGUP:{
                            // 挂断时的回调
                            if (flagCall == 0) {
                                // 表示用户呼出视频电话
                                if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                                    // The toast appears only when the call was hung up
                                    // automatically.
                                    if (isAutoHangup) {
                                        showLongToast(R.string.toast_service_completed);
                                    }
                                }
                            } else if (flagCall == 1) {
                                // 表示律师应答视频电话
                                if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                                    startConsultListActivity();
                                }
                            }
                            break;
                        }
                        // The order is closed only for an immediate call that was rejected, not
                        // for one to be opened later.
                        case REJECT:{
                            // 拒绝接听的回调
                            if (flagCall == 0) {
                                if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                                    if (!isLaterOpen) {
                                        // 立即开启才调用关闭订单
                                        closeOrderInterface(user, orderNo);
                                    }
                                }
                            }
                            break;
                        }
                        // For these failures a user's session is flagged as an error with timeSum
                        // as its duration, and a lawyer is sent to the consult list.
                        case NETWORK_ERROR:
                        case REMOTE_NETWORK_ERROR:
                        case INIT_VIDEO_ERROR:
                        case SERVICE_DISCONNECTED:
                            // 网络不给力或意外断开等情况的回调
                            if (flagCall == 0) {
                                // 表示用户呼出视频电话
                                if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                                    MyCallSession myCallSession = SpUtil.getCallSession();
                                    myCallSession.setDuration(timeSum);
                                    myCallSession.setCallError(true);
                                    SpUtil.putCallSession(myCallSession);
                                }
                            } else if (flagCall == 1) {
                                // 表示律师应答视频电话
                                if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                                    startConsultListActivity();
                                }
                            }
                            break;
                    }
                }
            }
            @Override
            public void onAddCallTime(long time, String orderNo, String callId) {
                Log.e(TAG, "onAddCallTime ->");
                if (RongCallKit.getFlagCall() == 0) {
                    // 表示用户呼出视频电话
                    User user = SpUtil.getUser();
                    if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                        addCallTimeInterface(user, orderNo, callId, time);
                    }
                }
            }

            @Override
            public void onFinish(boolean isLaterOpen, boolean isAutoHangup) {
                // A user's session is always flagged as an error here, with mAddTime (unconfirmed
                // added time) as its duration rather than a total call time. A lawyer's status is
                // reset and the lawyer is sent to the consult list.
                Log.e(TAG, "onFinish -> isLater: " + isLaterOpen + ", isAutoHangup: " + isAutoHangup);
                User user = SpUtil.getUser();
                if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                    RCUtil.getInstance().updateServiceStatus(user, 1);
                }
                int flagCall = RongCallKit.getFlagCall();
                if (flagCall == 0) {
                    // 表示用户呼出视频电话
                    if (user != null && GlobalConstant.USER_ROLE_ID == user.getRoleId()) {
                        // 视频异常关闭时保存异常标志到Sp中
                        MyCallSession myCallSession = SpUtil.getCallSession();
                        myCallSession.setDuration(mAddTime);
                        myCallSession.setCallError(true);
                        SpUtil.putCallSession(myCallSession);
                    }
                } else if (flagCall == 1) {
                    // 表示律师应答视频电话
                    if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()) {
                        // 跳转到订单界面的服务中页面
                        startConsultListActivity();
                    }
                }

            }
        });
    }

    /**
     * 跳转到咨询记录（服务中）
     */
    private void startConsultListActivity() {

        // Finishes the listed chat and file screens still open in the activity store, matched by
        // getLocalClassName, before opening the consult list with isFromWait false and index 2.
        for (Activity activity : LawInitialize.getInstance().getStore()) {
            String name = activity.getLocalClassName();
            if (name.equals("io.rong.imkit.tools.RongWebviewActivity") || name.equals("io.rong.imkit.activity.FilePreviewActivity")
                    || name.equals("io.rong.imkit.activity.PicturePagerActivity") || name.equals("io.rong.imkit.plugin.image.PictureSelectorActivity")
                    || name.equals("io.rong.imkit.activity.FileListActivity") || name.equals("io.rong.imkit.activity.FileManagerActivity")
                    || name.equals("rongcloud.legalaidservices.ChatActivity")) {
                activity.finish();
            }
        }
        final Intent intent = new Intent(MainActivity.this, ConsultListActivity.class);
        intent.putExtra("isFromWait", false);
        intent.putExtra("index", 2);
        startActivity(intent);
    }

    /**
     * The result is only logged, so a failure does not affect the call.
     */
    private void setCallIdInterface(User user, String callId, String orderNo) {
        // 承接通话Id
        ApiFactory.doSetCallId(user.getUserAccount(), user.getSid(), callId, orderNo)
                .subscribe(baseBean -> {
                    if (baseBean.getCode() == 200) {
                        Log.d(TAG, "setCallIdInterface success");
                    } else {
                        Log.e(TAG, "setCallIdInterface failure, code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                    }
                }, throwable -> {
                    Log.e(TAG, "setCallIdInterface throwable: " + throwable.getMessage());
                });
    }

    /**
     * The try only catches exceptions thrown while building or subscribing to the request;
     * asynchronous errors reach the error consumer.
     */
    private void startVideoInterface(User user, String orderNo) {
        // 开启视频
        try {
            ApiFactory.startVideo(user.getUserAccount(), user.getSid(), orderNo)
                    .subscribe(baseBean -> {
                        if (baseBean.getCode() == 200) {
                            Log.d(TAG, "startVideoInterface success");
                        } else {
                            Log.e(TAG, "startVideoInterface failure, code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                        }
                    }, throwable -> {
                        Log.e(TAG, "startVideoInterface throwable: " + throwable.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome; a failed close is not retried.
     */
    private void closeOrderInterface(User user, String orderNo) {
        // 调用关闭订单
        try {
            ApiFactory.doCloseOrder(user.getUserAccount(), user.getSid(), orderNo)
                    .subscribe(baseBean -> {
                        if (baseBean.getCode() == 200) {
                            Log.d(TAG, "closeOrderInterface success");
                        } else {
                            Log.e(TAG, "closeOrderInterface failure, code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                        }
                    }, throwable -> {
                        Log.e(TAG, "closeOrderInterface throwable: " + throwable.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addCallTimeInterface(User user, String orderNo, String callId, long time) {
        Log.e(TAG, "onAddCallTime -> time："+ time + ", mAddTime: " + mAddTime);
        // Time that was not confirmed is carried forward. For example, with mAddTime 0 and time
        // 300, "300" is sent; if that fails and another 300 arrives, "600" is sent. A success then
        // resets mAddTime to 0.
        mAddTime = time + mAddTime;
        try {
            ApiFactory.doAddCallTime(user.getUserAccount(), user.getSid(), orderNo, String.valueOf(mAddTime), callId)
                    .subscribe(baseBean -> {
                        if (baseBean.getCode() == 200) {
                            Log.d(TAG, "addCallTimeInterface success, time: "+ mAddTime);
                            // The success handler reads and clears the field when it runs, so time
                            // added in the meantime is cleared too.
                            mAddTime = 0;
                        } else {
                            Log.e(TAG, "addCallTimeInterface failure, time: "+ mAddTime + ", code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                        }
                    }, throwable -> {
                        Log.e(TAG, "addCallTimeInterface throwable: " + throwable.getMessage() + ", time: "+ mAddTime);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
