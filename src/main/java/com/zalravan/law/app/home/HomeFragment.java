/*
 * Runs the home screen: it settles on an area code and then loads the category grid, top banner,
 * subject banner and top news item for that area. The area code comes from storage, from the
 * first-run popup, from a denied or unavailable location request, or from a one-shot location fix.
 * The SpUtil keys "AdCode" and "District" are the shared state, and loadData is the common reload
 * path called from the location listener, RxBus area events, pull-to-refresh and visibility
 * changes. Alongside this, a lawyer or user child fragment is swapped into home_container by the
 * stored role, and a pushed app message is shown once per account through a stored read flag. The
 * host activity must be attached first, because initView and most callbacks use mCtx.
 */
package com.zalravan.law.app.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.IListener;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.app.discovery2.AroundSthDetailsActivity;
import com.zalravan.law.app.examination.TestPaperActivity;
import com.zalravan.law.app.home.adapter.HomeAdapter;
import com.zalravan.law.app.home.classification.ClassificationListActivity;
import com.bravario.activity.GameActivity;
import com.zalravan.law.app.home.intelcons.IntelConsListActivity;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.home.model.ClassInfo;
import com.zalravan.law.app.home.model.HomeBtnInfo;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.home.newshot.NewsHotActivity;
import com.zalravan.law.app.home.newshot.NewsHotDetailsActivity;
import com.zalravan.law.app.home.pointmall.PointMallActivity;
import com.zalravan.law.app.home.subject.SubjectActivity;
import com.zalravan.law.app.home.subject.SubjectClassDetailActivity;
import com.zalravan.law.app.home.subject.VideoTypeDetailsActivity;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.mine.invitefriend.InviteFriendActivity;
import com.zalravan.law.app.online.OnlineActivity;
import com.zalravan.law.base.CommonFragment;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.AppMsgInfo;
import com.zalravan.law.model.ExamMode2;
import com.zalravan.law.model.GameMode;
import com.zalravan.law.model.NewsHotInfo;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.model.SubjectClassMode;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.model.eventbus.RefreshDiscoveryListEvent;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.ClickProxy;
import com.zalravan.law.utils.DPUtil;
import com.zalravan.law.utils.HTMLUtils;
import com.zalravan.law.utils.MMKVUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.LocationPopWindow;
import com.zalravan.law.widget.ObservableScrollView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.callkit.util.CallKitUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zlc.season.rxdownload2.RxDownload;

/**
 * 首页主界面2
 *
 */

public class HomeFragment extends CommonFragment<HomePresenter> implements HomeContract.View, IListener {
    /**
     * Tags for the two role-specific child fragments. addContent and onHiddenChanged look
     * instances up by these tags so they can hide or show an existing one instead of adding
     * another.
     */
    public static final String TAG_USER = "huser";// fragment的tag
    public static final String TAG_LAWYER = "hlawyer";
    /**
     * Used only as a horizontal scroll indicator for the category grid. showView swallows its
     * touches, so the user cannot drag it.
     */
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    private final String TAG = HomeFragment.class.getSimpleName();
    @BindView(R.id.title_bar)
    RelativeLayout title_bar;
    @BindView(R.id.titleRl)
    RelativeLayout titleRl;
    @BindView(R.id.loc)
    TextView loc;
    @BindView(R.id.recycler_home)
    RecyclerView recyclerHome;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.scroll)
    ObservableScrollView scroll;
    @BindView(R.id.banner_home)
    ConvenientBanner bannerHome;
    @BindView(R.id.banner_subject)
    Banner bannerSubject;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.contentRl)
    LinearLayout contentRl;
    @BindView(R.id.error_unknow)
    TextView errorUnknow;
    @BindView(R.id.loading_container)
    LinearLayout loadingContainer;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.lawhot)
    RelativeLayout lawhot;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.newshot_nodata)
    ImageView newshot_nodata;
    @BindView(R.id.view1)
    LinearLayout view1;
    @BindView(R.id.view2)
    LinearLayout view2;
    @BindView(R.id.view3)
    LinearLayout view3;
    @BindView(R.id.view4)
    LinearLayout view4;
    @BindView(R.id.subject_container)
    LinearLayout subjectContainer;
    @BindView(R.id.indicator_container)
    LinearLayout indicatorContainer;

    /**
     * Image paths for the top banner. showBanner clears and rebuilds this list from every banner
     * response.
     */
    private ArrayList<String> localImages = new ArrayList<>();
    private HomeAdapter mAdapter;
    /**
     * Backs the subject banner. Click handlers index into it by page position, and
     * showSubjcetClass replaces its contents in place, so the adapter keeps the same list object.
     */
    private List<SubjectClassMode> bannerData = new ArrayList<>();
    /**
     * Menu entries from the game-list request. showFourBtnData reads this list to decide whether
     * view1 and view2 appear and where view2 leads.
     */
    private List<GameMode> list;
    /**
     * First news item for the current area. It stays null until a successful load, and clicks on
     * lawhot are ignored while it is null.
     */
    private NewsHotInfo mNewsHotInfo;

    //小圆点
    private ArrayList<ImageView> indicatorImages = new ArrayList<>();
    private int mIndicatorSelectedResId = R.drawable.shape_page_turn_point;//选中的图片
    private int mIndicatorUnselectedResId = R.drawable.shape_page_turn_point_unselect;//非选中图片
    /**
     * Holds -1 until a subject banner is shown. showSubjcetClass sets it to 0 and the page
     * listener updates it, so a container click opens the class on the visible page.
     */
    private int lastPosition = -1;
    /**
     * Accumulators for the two merged responses in getData. Both are cleared before each request,
     * and the completion handler combines them.
     */
    private List<ExamMode2.Data> examModes = new ArrayList<>();
    private List<SubjectClassContentMode.Data> listData = new ArrayList<>();
    /**
     * Guards against a second subject request while one is running. A click sets it false; it is
     * set true again on no network, on a request error, on empty results, when a
     * SubjectBannerEvent allows clicks, or when new subject classes arrive.
     */
    private boolean isCanClick = false;
    /**
     * Snapshot of the stored area code taken when the fragment is hidden. On being shown again,
     * the fragment reloads only if the stored code no longer matches this value.
     */
    private String areaCode = "000000";
    private RxBus rxBus; //事件对象
    /**
     * Window attributes of the host activity. They are dimmed to alpha 0.7 while the location
     * popup is open and restored to 1 by the popup's dismiss listener, which shares this same
     * object.
     */
    private WindowManager.LayoutParams params;
    /**
     * fm is the host activity's support manager, assigned in initView. ft is replaced by a fresh
     * transaction each time child fragments are switched.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    private Fragment LawyerLoginFragment;
    private Fragment UserLoginFragment;
    private List<ClassInfo> classlist;
    public LocationPopWindow locationPopWindow;
    /**
     * Host activity, set through onAttach and cleared in onDetach. Several methods cast it to
     * MainActivity, so the fragment expects to live in that activity.
     */
    private FragmentActivity mCtx;
    private LocationClient mLocationClient;
    private RxDownload rxDownload;
    /**
     * Assigned only when the host implements IListener. getAppMsg notifies it once, after the
     * first message request finishes.
     */
    private IListener mIListener;
    /**
     * Starts true. The first getAppMsg completion, if a listener exists, passes the dialog
     * decision to the host and clears this flag; later completions show the dialog here. initData
     * sets it true again when offline. With no listener, the flag stays true and neither branch
     * runs.
     */
    private boolean isFragmentCreated = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        rxDownload = RxDownload.getInstance(getActivity());
        rxDownload.defaultSavePath(GlobalConstant.IMAGE_SAVA_PATH)
                .maxRetryCount(3)//设置重试次数
                .maxDownloadNumber(10);//设置最大同时下载个数


        // The title bar height becomes 45 dp plus the status bar height, so its background extends
        // under the status bar. For example, at density 3 with a 72 px status bar the height is
        // 135 + 72 = 207 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title_bar.getLayoutParams();
        layoutParams.height = CallKitUtils.dp2px(45, getContext()) + getStatusBarHeight(rootView.getContext());
        title_bar.setLayoutParams(layoutParams);
        // The title row is pushed down by the status bar height, so its text sits below the status
        // bar while the bar's background fills the area behind it.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        layoutParams1.topMargin = getStatusBarHeight(rootView.getContext());
        titleRl.setLayoutParams(layoutParams1);

        // Child fragments for home_container are managed by the host activity's manager, not this
        // fragment's child manager.
        fm = mCtx.getSupportFragmentManager();

        // The adapter starts with no data. showView fills it with updateRes once the category list
        // arrives.
        mAdapter = new HomeAdapter(mCtx, null);
        scroll.setupTitleView(title_bar);
        scroll.setupByWhichView(bannerHome);
        scroll.requestDisallowInterceptTouchEvent(true);
        getActivity().onWindowFocusChanged(true);
        mContainer.setFocusable(true);
        mContainer.setFocusableInTouchMode(true);
        // The inline loading view stays visible until showView, an error path or
        // dismissLoadingDialog hides it.
        showLoadingdialog();

        // initLoc must run before initPermission, because both the granted branch and the
        // already-granted branch call mLocationClient.start().
        initLoc();
        initEvent();
        // showPopup writes true under "first_position" on every exit, so after that first choice
        // each start requests location directly. showPopup itself is not called from this
        // fragment.
        if (MMKVUtils.getInstance().decodeBool("first_position")) {
            //初始化请求位置权限
            initPermission();
        }

    }

    /**
     * Builds the first-run popup and returns it without showing it; the caller shows it. Each of
     * the three exits stores "first_position" as true. A blank tap and "set city" both fall back
     * to the whole-country code "000000" and load it, while "set position" goes to the permission
     * and location path instead.
     */
    public QMUIFullScreenPopup showPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_first_position, null);
        QMUIFullScreenPopup fullScreenPopup = QMUIPopups.fullScreenPopup(getContext())
                .addView(contentView)
                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                .onBlankClick(qmuiFullScreenPopup -> {
                    MMKVUtils.getInstance().encode("first_position", true);
                    SpUtil.setData("AdCode", "000000");
                    SpUtil.setData("District", getString(R.string.whole_country));
                    loc.setText(getString(R.string.whole_country));
                    loadData("000000");
                    qmuiFullScreenPopup.dismiss();
                });
        // The whole-country data is loaded before the area picker opens, so the home screen has
        // content behind it. Request code 0 is not among the codes onActivityResult here acts on.
        contentView.findViewById(R.id.set_city).setOnClickListener(v -> {
            MMKVUtils.getInstance().encode("first_position", true);
            SpUtil.setData("AdCode", "000000");
            SpUtil.setData("District", getString(R.string.whole_country));
            loc.setText(getString(R.string.whole_country));
            loadData("000000");
            Intent intent = new Intent(mCtx, ChooseAreaActivity.class);
            startActivityForResult(intent, 0);
            fullScreenPopup.dismiss();
        });
        contentView.findViewById(R.id.set_position).setOnClickListener(v -> {
            MMKVUtils.getInstance().encode("first_position", true);
            initPermission();
            fullScreenPopup.dismiss();
        });
        return fullScreenPopup;
    }

    /**
     * Entry to the location flow. When offline, it stores the whole-country defaults, shows the
     * network error and stops. When permission is missing, it asks for coarse and fine location
     * through an explanatory interceptor. When permission is already granted, it starts the
     * client, and data loads later in onReceiveLocation.
     */
    private void initPermission() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            SpUtil.setData("AdCode", "000000");
            SpUtil.setData("District", getString(R.string.whole_country));
            loc.setText(getString(R.string.whole_country));
            showNetErr();
            return;
        }
        if (!XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .interceptor(new PermissionInterceptor("位置权限使用说明", "根据您的位置信息为您推荐本地的法治热点和咨询。", true))
                    //权限请求
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant (only one of the two permissions) returns without
                            // starting location and without calling loadData.
                            if (!all) {
                                return;
                            }
                            mLocationClient.start();
                        }

                        // On denial the code runs the library's default handling first, then
                        // stores and loads the whole-country fallback so the page still fills.
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            SpUtil.setData("AdCode", "000000");
                            SpUtil.setData("District", getString(R.string.whole_country));
                            loc.setText(getString(R.string.whole_country));
                            loadData("000000");
                        }
                    });
        } else {
            mLocationClient.start();
        }

    }

    /**
     * Subscribes to three bus events. Each disposable is registered under this fragment, and
     * onDestroy releases them all with unSubscribe(this).
     */
    private void initEvent() {
        rxBus = RxBus.getIntanceBus();
        // Only events flagged as changed reload. The label is updated only when a district is
        // stored, but the reload runs with whatever AdCode is stored.
        registerRxBus(AreaEvent.class, areaEvent -> {
            if (areaEvent.isAreaChanged()) {
                if (!TextUtils.isEmpty(SpUtil.getData("District"))) {
                    loc.setText(SpUtil.getData("District"));
                }

                loadData(SpUtil.getData("AdCode"));
            }

        });
        // The refresh branch asks for subject classes with the same arguments loadData uses, so
        // only the subject banner is rebuilt.
        registerRxBus(SubjectBannerEvent.class, subjectBannerEvent -> {
            //允许点击机构更换
            if (subjectBannerEvent.isCanClick()) {
                isCanClick = true;
            }
            //刷新各个列表
            if (subjectBannerEvent.isRefresh()) {
                mPresenter.getSubjectClassList(SpUtil.getAdCode(), 1, 5, "");
            }
        });
        //监听法治热点刷新
        registerRxBus(RefreshDiscoveryListEvent.class, refreshDiscoveryListEvent -> {
            // Refreshes only the single news item for the stored area; the other sections are left
            // as they are.
            getNewsHotList(SpUtil.getAdCode());

        });

    }

    /**
     * Shared helper for the bus subscriptions: errors are logged under TAG, and each disposable is
     * keyed to this fragment so it can be released as a group.
     */
    private <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action,
                throwable -> Log.e(TAG, throwable.toString()));
        rxBus.addSubscription(this, disposable);
    }

    /**
     * Shows exactly one of the two role fragments and hides the other. A stored user whose roleId
     * equals LAWYER_ROLE_ID gets the lawyer fragment; anyone else, including a logged-out visitor,
     * gets the user fragment. An instance found by its tag is shown; otherwise a new one is added.
     */
    public void addContent() {//判断是登录用户还是律师用户
        ft = fm.beginTransaction();
        User user = SpUtil.getUser();

        if (user != null && user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            if (UserLoginFragment != null) {
                ft.hide(UserLoginFragment);
            }

            if (LawyerLoginFragment == null) {
                LawyerLoginFragment = new HomeLawyerLoginFragment();

                ft.add(R.id.home_container, LawyerLoginFragment, TAG_LAWYER);
            } else {
                ft.show(LawyerLoginFragment);
            }
        } else {
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            if (LawyerLoginFragment != null) {
                ft.hide(LawyerLoginFragment);
            }

            if (UserLoginFragment == null) {
                UserLoginFragment = new HomeUserLoginFragment();
                ft.add(R.id.home_container, UserLoginFragment, TAG_USER);
            } else {
                ft.show(UserLoginFragment);
            }
        }
        // commitAllowingStateLoss lets this run from network callbacks and onResume even after the
        // activity has saved its state, where commit would throw. The trade-off is that such a
        // change is not kept in saved state.
        ft.commitAllowingStateLoss();

    }

    /**
     * When offline, it shows the error, hides the loader and returns before any request. Otherwise
     * it fetches the app message and menu buttons. On Android 10 (Q) and newer it also loads
     * content at once, from the stored code or the whole-country code. Below Q, content waits for
     * the location fix or another reload path.
     */
    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            isFragmentCreated = true;
            showNetErr();
            dismissLoadingDialog();
            return;
        }
        getAppMsg();
        getFourBtnData();
        // Below Q this call is skipped, so the first content load depends on onReceiveLocation,
        // the permission fallback, an area event or pull-to-refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (TextUtils.isEmpty(SpUtil.getData("AdCode"))) {
                loadData("000000");
            } else {
                loadData(SpUtil.getData("AdCode"));
            }
        }


        // The category grid is made visible whether or not loading was started above.
        recyclerHome.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a single location fix and picks one of three cases: first fix, changed area, or
     * unchanged area.
     */
    BDAbstractLocationListener bdAbstractLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping the client right away makes each start() produce one fix.
            mLocationClient.stop();

            // When offline after a fix, nothing is stored or loaded; only the error view is shown.
            if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
                showNetErr();
                dismissLoadingDialog();
                return;
            }

            Log.e("HomeFragment", "run: getAdCode: " + bdLocation.getAdCode());
            Log.e("HomeFragment", "run: getDistrict: " + bdLocation.getDistrict());//区
            Log.e("HomeFragment", "run: getProvince: " + bdLocation.getProvince());//省
            Log.e("HomeFragment", "run: getCity: " + bdLocation.getCity());//市
            // First fix, with nothing stored under AdCode: the fix is adopted without asking. The
            // location string is stored as province, city and district joined by spaces. On Q and
            // newer, the posted AreaEvent also reaches this fragment's own subscriber, which loads
            // from the stored code again.
            if (SpUtil.getData("AdCode").equals("")) {//首次定位
                Log.e("111", "run: 首次定位");
                loc.setText(bdLocation.getDistrict());
                SpUtil.setData("AdCode", bdLocation.getAdCode());
                SpUtil.setData("District", bdLocation.getDistrict());
                SpUtil.setData("location", bdLocation.getProvince() + " " + bdLocation.getCity() + " " + bdLocation.getDistrict());
                loadData(bdLocation.getAdCode());
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    RxBus.getIntanceBus().post(new AreaEvent(true));
                }
            } else if (bdLocation.getAdCode() != null && !bdLocation.getAdCode().equals(SpUtil.getAdCode())) {//定位法域变更
                locationPopWindow = new LocationPopWindow(mCtx);
                TextView textView = locationPopWindow.getContentView().findViewById(R.id.tv_location);
                textView.setText(bdLocation.getDistrict());
                //获取当前屏幕的属性
                params = mCtx.getWindow().getAttributes();
                //屏幕透明度0.0-1.0  1表示完全不透明
                params.alpha = 0.7f;
                mCtx.getWindow().setAttributes(params);

                locationPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                //监听窗口
                locationPopWindow.setOnDismissListener(() -> {
                    //设置当前屏幕为正常的不透明
                    params.alpha = 1f;
                    mCtx.getWindow().setAttributes(params);

                });
                //取消定位
                locationPopWindow.getContentView().findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    // Cancelling keeps the stored area and still loads its data, because no load
                    // has run for this fix yet.
                    locationPopWindow.dismiss();
                    loadData(SpUtil.getData("AdCode"));
                    loc.setText(SpUtil.getData("District"));


                });

                //确定定位
                locationPopWindow.getContentView().findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                    // Confirming stores the same three keys as the first-fix case. It does not
                    // call loadData itself; the posted area event triggers the reload.
                    SpUtil.setData("AdCode", bdLocation.getAdCode());
                    SpUtil.setData("District", bdLocation.getDistrict());
                    SpUtil.setData("location", bdLocation.getProvince() + " " + bdLocation.getCity() + " " + bdLocation.getDistrict());
                    locationPopWindow.dismiss();
                    RxBus.getIntanceBus().post(new AreaEvent(true));
                    loc.setText(bdLocation.getDistrict());
                });

            } else {//定位未变
                // This case covers both a fix whose code matches the stored one and a fix with no
                // code: the stored area is loaded and its label shown.
                Log.e("111", "run: 定位未更改");
                loadData(SpUtil.getData("AdCode"));
                loc.setText(SpUtil.getData("District"));

            }

        }
    };

    /**
     * Creates the location client on the application context and attaches the fix listener. Any
     * exception from construction is rethrown unchecked, so fragment setup fails rather than
     * running without a client.
     */
    @SuppressLint("RestrictedApi")
    public void initLoc() {
        //声明LocationClient类
        try {
            mLocationClient = new LocationClient(LawInitialize.getContext());
            mLocationClient.registerLocationListener(bdAbstractLocationListener);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (mLocationClient == null) return;
        // Address information is requested because the listener reads the ad code, district,
        // province and city from each fix.
        final LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * doOnNext stores the response list and draws the buttons before the response code is checked.
     * The subscriber then ends the pull-to-refresh and stores the list again only for a 200
     * response with items. On error, the buttons are drawn from whatever list was kept before.
     */
    private void getFourBtnData() {


        ApiFactory.doGetGameList(GlobalConstant.MENU_CODE_HOME)
                .doOnNext(data -> {

                    list = data.getData();
                    showFourBtnData();
                })
                .subscribe(data -> {
                            // This subscriber is where a pull-to-refresh normally finishes;
                            // showNetErr finishes it only when categories were already loaded.
                            if (mRefresh != null) {
                                mRefresh.refreshComplete();
                            }
                            if (data.getCode() == 200) {
                                if (data.getData().size() > 0) {
                                    list = data.getData();
                                }
                            }
                        },
                        e -> {

                            // The refresh indicator is also stopped on failure, so a failed pull
                            // does not leave the header spinning.
                            if (mRefresh != null) {
                                mRefresh.refreshComplete();
                            }
                            showFourBtnData();
                        });
    }

    /**
     * Loads the single news item shown on the home card for the given area, filtered by the user's
     * interests.
     */
    private void getNewsHotList(String AdCode) {
        // The tag is the user's interest ids joined by commas; for ids 3, 7 and 9 it becomes
        // "3,7,9". With no stored user or no interests, it stays empty.
        String tag = "";
        User user = SpUtil.getUser();
        if (user != null) {
            List<User.Interest> interest = user.getInterest();
            if (interest != null && interest.size() > 0) {
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < interest.size(); i++) {
                    if (i == interest.size() - 1) {
                        str.append(interest.get(i).getInterestId());
                    } else {
                        str.append(interest.get(i).getInterestId()).append(",");
                    }
                }
                tag = str.toString();
            }
        }
        // Only the first element of the response is shown. A failure goes to showUnknowErr, which
        // hides the whole content area, not just this card.
        ApiFactory.newsHotList(1, 1, AdCode, tag)
                .subscribe(data -> {
                    // An empty or non-200 response shows the no-data image but keeps the previous
                    // mNewsHotInfo and texts.
                    if (data.getCode() == 200 && data.getData().size() > 0) {
                        newshot_nodata.setVisibility(View.GONE);
                        mNewsHotInfo = data.getData().get(0);

                        content.setText(HTMLUtils.delHTMLTag(mNewsHotInfo.getNewsContent()));
                        title.setText(mNewsHotInfo.getNewsTitle());
                        date.setText(mNewsHotInfo.getPushTime());
                        ImageUtil.getImage(mCtx, mNewsHotInfo.getPicUrl(), image);
                    } else {
                        newshot_nodata.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    showUnknowErr(throwable);
                });
    }

    /**
     * With one menu item, it shows view1 if the item's name matches the AI-service string, or
     * view2 linked to that item otherwise. With two items, it shows both, and view2 opens the item
     * that is not the AI service. Other counts change no visibility. This method never hides these
     * views, so once shown they stay visible across refreshes.
     */
    private void showFourBtnData() {
        if (list != null && list.size() == 1) {
            if (list.get(0).getGameName().equals(getString(R.string.ai_service))) {//智法服务
                view1.setVisibility(View.VISIBLE);

            } else {
                view2.setVisibility(View.VISIBLE);
                view2.setOnClickListener(v -> turn2Game(list.get(0).getLinkUrl()));

            }
        } else if (list != null && list.size() == 2) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view2.setOnClickListener(v -> {
                if (getString(R.string.ai_service).equals(list.get(0).getGameName())) {
                    turn2Game(list.get(1).getLinkUrl());
                } else {
                    turn2Game(list.get(0).getLinkUrl());
                }

            });
        }
        // These three handlers are rebound on every call, whatever the list contains.
        view1.setOnClickListener(v -> turn2IntelCons());//跳转智能咨询
        view3.setOnClickListener(v -> turn2Online());//跳转在线搜索
        view4.setOnClickListener(v -> turn2Point());//跳转积分商城


    }

    /**
     * A sticky event with code 1 and data "0" hides the online-search entry, and nothing in this
     * fragment shows it again. The data for code 1 must be a String, because of the cast.
     */
    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        switch (event.getCode()) {
            case 1:
                String flag = (String) event.getData();
                if ("0".equals(flag)) {
                    view3.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the intelligent-consultation list with a fixed title extra.
     */
    private void turn2IntelCons() {
        Intent intent = new Intent(mCtx, IntelConsListActivity.class);
        intent.putExtra("title", "智能服务");
        startActivity(intent);
    }

    /**
     * Checks login before network: a logged-out user goes to login even when offline, and only a
     * logged-in user sees the network toast.
     */
    private void turn2Game(String url) {
        if (!SpUtil.isLogin()) {
            startActivity(new Intent(mCtx, LoginLawActivity.class));
            return;
        }
        if (!NetWorkUtil.isNetConnected(mCtx)) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        Intent intent = new Intent(mCtx, GameActivity.class);
        intent.putExtra("link", url);
        startActivity(intent);
    }

    private void turn2Online() {
        startActivity(new Intent(mCtx, OnlineActivity.class));
    }

    private void turn2Point() {

        Intent intent = new Intent(mCtx, PointMallActivity.class);
        intent.putExtra("title", getString(R.string.point_mall));
        startActivity(intent);
    }

    /**
     * The child fragment is refreshed only while this fragment is visible, so a hidden home tab
     * does not show its role fragment over another tab.
     */
    @Override
    public void onResume() {
        if (isVisible()) {
            addContent();
        }
        super.onResume();

    }

    /**
     * On hide, it records the current area code and hides both role fragments. On show, it reloads
     * only if the stored code changed meanwhile: hidden with 110000 stored and shown with 310000
     * stored leads to a reload, while an unchanged code does not.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The code is read before the hidden check, so the snapshot on hide and the comparison on
        // show both use the value stored at that moment.
        String adCode = SpUtil.getAdCode();
        if (!hidden) {
            if (!areaCode.equals(adCode)) {
                loadData(SpUtil.getAdCode());
            }

        } else {
            areaCode = adCode;
        }
        // Every time the fragment is shown, the role fragment is re-chosen and the app message is
        // fetched again, which may show its dialog.
        if (!hidden) {
            addContent();
            getAppMsg();
        } else {
            // Uses plain commit, unlike addContent, so it throws if it runs after the host
            // activity has saved its state.
            ft = fm.beginTransaction();
            LawyerLoginFragment = fm.findFragmentByTag(TAG_LAWYER);
            UserLoginFragment = fm.findFragmentByTag(TAG_USER);
            if (UserLoginFragment != null) {
                ft.hide(UserLoginFragment);
            }
            if (LawyerLoginFragment != null) {
                ft.hide(LawyerLoginFragment);
            }
            ft.commit();
        }
    }

    /**
     * Each click stream takes only the first click per second, which prevents double launches from
     * quick taps. The returned disposables are not kept, which is why the CheckResult warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        // 选择城市
        RxView.clicks(loc).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            // Opens the area picker with request code 0. This fragment's onActivityResult does not
            // act on code 0.
            Intent intent = new Intent(mCtx, ChooseAreaActivity.class);
            startActivityForResult(intent, 0);
        });
        //更多
        RxView.clicks(more).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            Intent intent = new Intent(mCtx, NewsHotActivity.class);
            startActivity(intent);
        });

        // Opens the detail page for the news item currently on the card.
        RxView.clicks(lawhot).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            Intent intent = new Intent(mCtx, NewsHotDetailsActivity.class);
            // The intent is built first, but nothing starts until a news item has loaded.
            if (mNewsHotInfo == null) return;
            intent.putExtra("id", mNewsHotInfo.getId());
            intent.putExtra("title", mNewsHotInfo.getNewsTitle());
            startActivity(intent);
        });
        // Shares the isCanClick guard with the banner's own click, so tapping the container or the
        // banner can start only one request at a time.
        RxView.clicks(subjectContainer).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            if (isCanClick) {
                isCanClick = false;
                // lastPosition is the class shown in the subject banner, reset to the first in
                // showSubjcetClass and tracked by the banner's page listener.
                getData(bannerData.get(lastPosition).getClassCode());
            }

        });


        // Pull-to-refresh is allowed only when the scroll view is at the top, so pulling down
        // inside scrolled content scrolls instead of refreshing.
        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (scroll.getScrollY() > 0) {
                    return false;
                }
                return super.checkCanDoRefresh(frame, content, header);
            }

            // A refresh clears the error view and reloads the area content, the role fragment and
            // the menu buttons. The menu response is what ends the refresh.
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                //重新拉取数据
                dismissErr();
                // The refresh reloads the stored area code, not a new location fix.
                loadData(SpUtil.getAdCode());
                addContent();
                getFourBtnData();
                recyclerHome.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {

            }
        });
    }


    /**
     * Rebuilds the top banner from the response, and each click opens the page linked from that
     * banner.
     */
    @Override
    public void showBanner(List<BannerInfo> bannerInfos) {
        localImages.clear();
        for (BannerInfo info : bannerInfos) {
            localImages.add(info.getImgPath());
        }

        // setPages receives the freshly rebuilt image list, with one page per banner entry in
        // response order, so click positions line up with bannerInfos.
        bannerHome.setPages(
                LocalImageHolderView::new, localImages)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> {
                    if (!TextUtils.isEmpty(bannerInfos.get(position).getLinkUrl())) {
                        Intent intent = new Intent(mCtx, WebViewActivity.class);
                        intent.putExtra("title", "");
                        String linkUrl = bannerInfos.get(position).getLinkUrl();
                        // The channel code is appended with '&' when the link already has a query
                        // and with '?' when it does not. The share link keeps the raw URL without
                        // the channel code.
                        intent.putExtra("url", linkUrl.contains("?") ? linkUrl + "&channelCode=" + GlobalConstant.CHANNEL_CODE : linkUrl + "?channelCode=" + GlobalConstant.CHANNEL_CODE);
                        intent.putExtra("shareUrl", bannerInfos.get(position).getLinkUrl());
                        startActivity(intent);
                    }

                })
                .setManualPageable(true);
//                    轮播时间
        if (localImages.size() > 1) {
            // With more than one image, page indicators are set and auto-turning starts every 4000
            // ms.
            bannerHome.setPageIndicator(new int[]{R.mipmap.dian1, R.mipmap.dian})
                    .startTurning(4000);
        } else {
            // With zero or one image, swiping and turning are disabled.
            bannerHome.setManualPageable(false);
        }
    }

    /**
     * Rebuilds the subject banner from the given classes, or hides the section when the list is
     * null or empty.
     */
    @Override
    public void showSubjcetClass(List<SubjectClassMode> subjectClassModes) {
        // Receiving classes re-enables clicks, even if a previous subject request left the guard
        // off.
        if (subjectClassModes != null && subjectClassModes.size() > 0) {
            isCanClick = true;

            // The list is refilled in place, so click handlers that index bannerData by position
            // see the new classes.
            bannerData.clear();
            bannerData.addAll(subjectClassModes);
            // Pages use a zoom-out transition, round-cornered images with radius 10, a banner
            // bound to this fragment's lifecycle, and an auto loop every 3000 ms. The page
            // listener only records the current position.
            bannerSubject.setPageTransformer(new ZoomOutPageTransformer())
                    .setAdapter(new BannerImageAdapter<SubjectClassMode>(bannerData) {
                        @Override
                        public void onBindView(BannerImageHolder holder, SubjectClassMode data, int position, int size) {
                            String imagerUrl = data.getImagerUrl();
                            int radius = 10;
                            ImageUtil.getRoundCornerImage(getContext(), imagerUrl, holder.imageView, radius);
                        }
                    })
                    .addBannerLifecycleObserver(this)
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            lastPosition = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
            // The banner click uses the same guard as the container click. It clears the guard
            // before requesting, so repeated taps do not start parallel requests.
            bannerSubject.setOnBannerListener(new ClickProxy(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    if (isCanClick) {//可以点击
                        isCanClick = false;//防止二次进入，获取机构详情
                        getData(bannerData.get(position).getClassCode());
                    }
                }
            }));
            // Dots are built only for more than one class. Each dot is 10 by 2 dp with 3 dp side
            // margins, and the first dot starts selected. A single class hides the dot row.
            if (subjectClassModes.size() > 1) {
                indicatorContainer.removeAllViews();
                indicatorImages.clear();//存放小圆点的集合
                for (int i = 0; i < subjectClassModes.size(); i++) {
                    ImageView view = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DPUtil.dpToPx(mCtx, 10),
                            DPUtil.dpToPx(mCtx, 2));
                    params.setMargins(DPUtil.dpToPx(mCtx, 3), 0, DPUtil.dpToPx(mCtx, 3), 0);
                    view.setLayoutParams(params);
                    if (i == 0) {
                        view.setImageResource(mIndicatorSelectedResId);
                    } else {
                        view.setImageResource(mIndicatorUnselectedResId);
                    }
                    indicatorImages.add(view);
                    indicatorContainer.addView(view);
                }
                indicatorContainer.setVisibility(View.VISIBLE);
            } else {
                indicatorContainer.setVisibility(View.GONE);
            }

            // Resetting to 0 makes a container click before any page change open the first class.
            lastPosition = 0;
            bannerSubject.start();
            subjectContainer.setVisibility(View.VISIBLE);
        } else {
            subjectContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Loads what a subject class contains, then opens a direct page or a list of sections
     * depending on how many sections come back.
     */
    private void getData(String classCode) {
        // When offline, it only shows a toast and re-enables clicks; no dialog is shown and no
        // request is made.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            isCanClick = true;
            return;
        }
        ((MainActivity) mCtx).showLoadingdialog();


        // The interest tag is built the same way as in getNewsHotList: comma-joined interest ids,
        // or empty with no user or no interests.
        String tag = "";
        User user = SpUtil.getUser();
        if (user != null) {
            List<User.Interest> interest = user.getInterest();
            if (interest != null && interest.size() > 0) {
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < interest.size(); i++) {
                    if (i == interest.size() - 1) {
                        str.append(interest.get(i).getInterestId());
                    } else {
                        str.append(interest.get(i).getInterestId()).append(",");
                    }
                }
                tag = str.toString();
            }
        }

        // Both lists are cleared before the requests start, so results from an earlier class do
        // not mix in.
        examModes.clear();
        listData.clear();
        // mergeDelayError runs both requests together and reports an error only after the other
        // has finished. If either fails, the error handler runs instead of completion.
        Flowable.mergeDelayError(
                ApiFactory.doGetExamList(1, 2, classCode, 1),
                ApiFactory.doGetSubjectClassContentList(SpUtil.getAdCode(), classCode, tag)
        ).subscribe(baseBean -> {
            // Responses are sorted by type, because the merged stream carries both response kinds.
            if (baseBean instanceof ExamMode2) {
                ExamMode2 mode = (ExamMode2) baseBean;
                if (mode.getData() != null) {
                    examModes.addAll(mode.getData());
                }
            } else if (baseBean instanceof SubjectClassContentMode) {
                SubjectClassContentMode mode = (SubjectClassContentMode) baseBean;
                if (mode.getData() != null) {
                    listData.addAll(mode.getData());
                }

            }


        }, throwable -> {
            // On failure, the host dialog is closed, a retry toast is shown and clicks are
            // re-enabled, and nothing is opened.
            throwable.printStackTrace();
            ((MainActivity) mCtx).dismissLoadingDialog();
            showShortToast(getString(R.string.data_loading_later));
            isCanClick = true;
        }, () -> {
            // Completion runs only when both requests succeeded, and combines their results here.
            Log.d(TAG, "examMode: " + examModes.toString());
            Log.d(TAG, "subjectClassContentModes: " + listData.toString());
            ((MainActivity) mCtx).dismissLoadingDialog();
            // Exams are folded into one synthetic section flagged as exam and holding the class
            // code, with one content per exam carrying its title and id.
            if (!examModes.isEmpty()) {

                SubjectClassContentMode.Data data = new SubjectClassContentMode.Data();
                data.setExam(true);
                data.setClassCode(classCode);
                List<SubjectClassContentMode.Data.Content> list = new ArrayList<>();
                for (ExamMode2.Data data1 : examModes) {
                    SubjectClassContentMode.Data.Content content = new SubjectClassContentMode.Data.Content();
                    content.setTitle(data1.getExamName());
                    content.setId(data1.getId());
                    list.add(content);
                }
                data.setContents(list);
                // The exam section goes third when there are more than two sections and is
                // appended otherwise. With one section it becomes the second; with four it becomes
                // the third of five.
                if (listData.size() <= 2) {
                    listData.add(data);
                } else {
                    listData.add(2, data);
                }

            }
            if (!listData.isEmpty()) {
                Intent intent;
                // A single section opens directly. Since the exam section is only added when exams
                // exist, a single section with the exam flag means the class has only exams.
                if (listData.size() == 1) {//直接进入主题
                    intent = new Intent();
                    SubjectClassContentMode.Data data = listData.get(0);
                    boolean exam = data.isExam();
                    // An exam-only class needs a stored login and user to open the test paper;
                    // otherwise the login page opens instead.
                    if (exam) {
                        if (SpUtil.isLogin() && SpUtil.getUser() != null) {
                            intent.setComponent(new ComponentName(mCtx, TestPaperActivity.class));
                            intent.putExtra("className", mCtx.getResources().getString(R.string.self_test));
                            intent.putExtra("classCode", data.getClassCode());
                        } else {
                            intent.setComponent(new ComponentName(mCtx, LoginLawActivity.class));
                        }
                    } else {
                        // Non-exam sections open by display mode: modes 0 and 2 go to the detail
                        // page and mode 1 to the video page. The class name and code travel as
                        // extras.
                        int displayMode = data.getDisplayMode();
                        switch (displayMode) {
                            case 0://列表
                            case 2://列表卡片
                                intent.setComponent(new ComponentName(mCtx, SubjectClassDetailActivity.class));
                                break;
                            case 1://视频
                                intent.setComponent(new ComponentName(mCtx, VideoTypeDetailsActivity.class));
                                break;
                            default:
                                break;
                        }
                        intent.putExtra("className", data.getClassName());
                        intent.putExtra("classCode", data.getClassCode());
                    }


                } else {//进入专题分类
                    // With several sections, each content item is stamped with its section's
                    // display mode, and exam items get -1. This lets SubjectActivity tell exams
                    // apart within the one serialized list.
                    for (SubjectClassContentMode.Data data : listData) {
                        List<SubjectClassContentMode.Data.Content> contents = data.getContents();
                        if (data.isExam()) {
                            for (SubjectClassContentMode.Data.Content content : contents) {
                                content.setDisplayMode(-1);
                            }
                        } else {
                            int displayMode = data.getDisplayMode();
                            switch (displayMode) {
                                case 0://列表
                                    for (SubjectClassContentMode.Data.Content content : contents) {
                                        content.setDisplayMode(0);
                                    }
                                    break;
                                case 2://列表卡片
                                    for (SubjectClassContentMode.Data.Content content : contents) {
                                        content.setDisplayMode(2);
                                    }
                                    break;
                                case 1://视频
                                    for (SubjectClassContentMode.Data.Content content : contents) {
                                        content.setDisplayMode(1);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // listData is an ArrayList, which is Serializable; it is passed whole along
                    // with the class code.
                    intent = new Intent(mCtx, SubjectActivity.class);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("listData", ((Serializable) listData));
                }
                // Started from the host activity with request code 10, so the result goes to the
                // activity, not to this fragment. On success the click guard stays off until a
                // SubjectBannerEvent or new subject classes turn it back on.
                mCtx.startActivityForResult(intent, 10);

            } else {
                // No sections means the class was removed. A toast says so and clicks are
                // re-enabled.
                showShortToast(getString(R.string.res_removed));
                isCanClick = true;
            }

        });
    }

    /**
     * Shows the categories of the first HomeBtnInfo entry in a horizontal two-row grid, and makes
     * the seek bar act as its scroll indicator.
     */
    @Override
    public void showView(List<HomeBtnInfo> list) {
        if (list != null && list.size() > 0) {
            // Only the first entry's categories are used. A null or empty response list shows the
            // no-data view.
            classlist = list.get(0).getClassInfos();

            dismissErr();
            dismissLoadingDialog();
            contentRl.setVisibility(View.VISIBLE);
            // A two-span grid in horizontal orientation gives two rows that scroll sideways.
            GridLayoutManager manager = new GridLayoutManager(mCtx, 2);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            recyclerHome.setLayoutManager(manager);
            // An empty category list shows no data, but the content area has already been made
            // visible above.
            if (classlist.size() == 0) {
                showNodata();

                return;
            }
            /*伪ios风格流海，单个导航数量超8个是就显示seekbar（伪风格）*/
            if (classlist.size() > 8) {
                // The indicator appears only for more than 8 categories; 8 or fewer fit without
                // one.
                seekBar.setVisibility(View.VISIBLE);
            } else {
                seekBar.setVisibility(View.GONE);
            }
            // Clicks read classlist by position, so the click handler and the adapter must both
            // use this same list.
            mAdapter.updateRes(classlist);
            recyclerHome.setAdapter(mAdapter);
            // A category click opens its list page with the category code, name and current area
            // code.
            mAdapter.setListener((position, view) -> {
                Intent intent = new Intent(mCtx, ClassificationListActivity.class);
                intent.putExtra("classCode", classlist.get(position).getClassCode());
                intent.putExtra("title", classlist.get(position).getClassName());
                intent.putExtra("AdCode", SpUtil.getAdCode());
                startActivity(intent);
            });
            /*以下是伪风格流海*/
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setThumbOffset(0);
            // Returning true from the touch listener consumes every touch, which makes the seek
            // bar display-only.
            seekBar.setOnTouchListener((v, event) -> true);
            // Keeps the seek bar in step with the grid's horizontal scroll.
            recyclerHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //横向可见区域的宽度
                    int xRange = recyclerHome.computeHorizontalScrollExtent();
                    //横向滚动的范围值
                    int XTotalRange = recyclerHome.computeHorizontalScrollRange();
                    //横向偏离值
                    int xOffset = recyclerHome.computeHorizontalScrollOffset();
                    // The seek bar's max is the scrollable distance and its progress the current
                    // offset. With a range of 2000 px, an extent of 1000 px and an offset of 400
                    // px, the max is 1000 and the thumb sits at 40%.
                    Log.i("dx------", XTotalRange + "****" + xRange + "****" + xOffset);
                    ((GradientDrawable) seekBar.getThumb()).setSize(DPUtil.dpToPx(getActivity(), 30), DPUtil.dpToPx(getActivity(), 4));
                    // The thumb is resized to 30 by 4 dp on each scroll; this requires the thumb
                    // drawable to be a GradientDrawable.
                    seekBar.setMax(XTotalRange - xRange);
                    // RecyclerView reports dx 0 after a layout pass without scrolling, and that
                    // resets the indicator to the start.
                    if (dx == 0) {
                        seekBar.setProgress(0);
                    } else {
                        if (dx > 0) {
                            // 右滑 ，dx > 0;
                            Log.i("dx------", "右滑");
                            seekBar.setProgress(xOffset);
                        } else if (dx < 0) {
                            // 左滑， dx < 0;
                            Log.i("dx------", "左滑");
                            seekBar.setProgress(xOffset);
                        }
                    }

                }
            });
            /*以上是伪风格流海*/

        } else {

            showNodata();
        }

    }

    /**
     * Besides the base handling, it shows the network error layout and hides the whole content
     * area, so a failed news request blanks the page.
     */
    @Override
    public void showUnknowErr(Throwable err) {
        super.showUnknowErr(err);
        showNetErr();
        dismissLoadingDialog();
        contentRl.setVisibility(View.GONE);
    }

    /**
     * A pull-to-refresh is ended here only when categories were already loaded. Otherwise the menu
     * request's subscriber ends it.
     */
    @Override
    public void showNetErr() {
        // classlist holds categories only after a successful showView, which is what this check
        // relies on.
        if (classlist != null && classlist.size() > 0) {
            if (mRefresh != null)
                mRefresh.refreshComplete();
        }
        contentRl.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        super.showNetErr();
    }

    /**
     * Loading is shown as the inline container, not as a dialog.
     */
    @Override
    public void showLoadingdialog() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Closes both the host activity's dialog, which getData shows, and the inline container, so
     * either kind of loading ends here.
     */
    @Override
    public void dismissLoadingDialog() {
        ((MainActivity) mCtx).dismissLoadingDialog();
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Reloads everything that depends on one area code. Three presenter requests return through
     * showView, showBanner and showSubjcetClass; the news item is fetched directly, and the role
     * fragment is refreshed.
     */
    private void loadData(String Adcode) {
        showLoadingdialog();
        // The same area code is passed to all three presenter requests, so the grid, banner and
        // subject banner all match the area shown.
        mPresenter.doGetClassList(16, "", "0", Adcode);
        mPresenter.doGetBannerList(Adcode, 0);
        mPresenter.getSubjectClassList(Adcode, 1, 5, "");
        getNewsHotList(Adcode);
        addContent();

    }


    // *****************************************************************************
    // *****************************************************************************
    // *******************************运营活动************************************
    // *****************************************************************************
    // *****************************************************************************

    /**
     * 绑定宿主Activity
     */
    @Override
    public void onAttach(Activity activity) {
        // The Activity overload is also reached from the framework's Context overload when the
        // host is an activity, so mCtx is set during attach, before initView runs.
        super.onAttach(activity);
        mCtx = (FragmentActivity) activity;
    }

    /**
     * 上下文
     */
    @Override
    public void onAttach(Context context) {
        // Whether the host takes part in the app-message handoff depends only on whether it
        // implements IListener.
        super.onAttach(context);
        if (context instanceof IListener) {
            mIListener = (IListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field releases this fragment's reference to the activity after detach.
        mCtx = null;
    }

    /**
     * Handles only request 100, the login started from the message dialog for the invite type.
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than 100 falls through to default and is ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // Result 101 marks the message read for the account now logged in, then opens
                    // the invite page the message pointed to.
                    case 101:
                        AppMsgInfo.DataBean appMsg = SpUtil.getAppMsg();
                        appMsg.setRead(true);
                        appMsg.setUserAccount(SpUtil.getUser().getUserAccount());
                        SpUtil.setAppMsg(appMsg);
                        startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                        break;
                    // Result 102 runs the message dialog logic again with the stored message.
                    case 102:
                        showAppMsgDialog();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the current app message and decides, by its id, whether to store it as unread. Every
     * completion, success or error, then leads to the dialog handoff in doFinally.
     */
    private void getAppMsg() {
        int userType;
        // A stored user supplies the type when logged in; otherwise the fixed type 3 is sent.
        if (SpUtil.isLogin()) {
            userType = SpUtil.getUser().getUserType();
        } else {
            userType = 3;
        }
        ApiFactory.getAppMsg(userType)
                .doFinally(() -> {
                    if (!isFragmentCreated) {
                        showAppMsgDialog();
                    }
                    if (mIListener != null && isFragmentCreated) {
                        isFragmentCreated = false;
                        mIListener.onShowDialog(true);
                    }
                })
                .subscribe(rsp -> {
                    // For a 200 response, an empty message id clears the stored message, and
                    // showAppMsgDialog then returns early.
                    if (rsp.getCode() == 200) {
                        if (TextUtils.isEmpty(rsp.getData().getMessageId())) {
                            Log.e(TAG, "rsp Data is null");
                            SpUtil.setAppMsg(null);
                            return;
                        }
                        AppMsgInfo.DataBean newAppMsg = rsp.getData();
                        if (TextUtils.isEmpty(newAppMsg.getMessageId())) return;
                        // A new id replaces the stored message and resets it to unread, bound to
                        // the current account or to an empty account. A matching id keeps the
                        // stored read state. A stored message with an empty id is left unchanged.
                        AppMsgInfo.DataBean localAppMsg = SpUtil.getAppMsg();
                        if (localAppMsg != null) {
                            if (!TextUtils.isEmpty(localAppMsg.getMessageId())) {
                                if (!localAppMsg.getMessageId().equals(newAppMsg.getMessageId())) {
                                    newAppMsg.setRead(false);
                                    if (SpUtil.isLogin()) {
                                        newAppMsg.setUserAccount(SpUtil.getUser().getUserAccount());
                                    } else {
                                        newAppMsg.setUserAccount("");
                                    }
                                    SpUtil.setAppMsg(newAppMsg);
                                }
                            }
                        } else {
                            // With nothing stored yet, the fetched message is saved as unread so
                            // the dialog will show it.
                            newAppMsg.setRead(false);
                            if (SpUtil.isLogin()) {
                                newAppMsg.setUserAccount(SpUtil.getUser().getUserAccount());
                            } else {
                                newAppMsg.setUserAccount("");
                            }
                            SpUtil.setAppMsg(newAppMsg);
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "getAppMsg >>>> throwable: " + throwable.getMessage());
                });
    }

    /**
     * Implements IListener, so this fragment can be told to show the message dialog; only a true
     * value does anything.
     */
    @Override
    public void onShowDialog(boolean isShow) {
        if (isShow) {
            showAppMsgDialog();
        }
    }

    /**
     * Shows the stored message once per account. It returns early when there is no message or when
     * the current viewer has already read it.
     */
    private void showAppMsgDialog() {
        AppMsgInfo.DataBean localAppMsg = SpUtil.getAppMsg();
        if (localAppMsg == null) return;
        Log.e(TAG, "showAppMsgDialog >>>> local Msg: " + localAppMsg.toString());
        // When logged in, the message is tied to the current account, and its read state is
        // tracked per account.
        if (SpUtil.isLogin()) {
            User user = SpUtil.getUser();
            // A message stored while logged out has an empty account. It is adopted by the current
            // account, keeping any read state it had.
            if (TextUtils.isEmpty(localAppMsg.getUserAccount())) {
                localAppMsg.setUserAccount(user.getUserAccount());
                SpUtil.setAppMsg(localAppMsg);
                if (localAppMsg.isRead()) return;
            } else {
                // For the same account, a read message is not shown again. For a different account
                // the read state is reset, so each account sees the message once.
                if (localAppMsg.getUserAccount().equals(user.getUserAccount())) {
                    if (localAppMsg.isRead()) return;
                } else {
                    localAppMsg.setRead(false);
                }
            }
            // The account is saved before the dialog opens, so later checks compare against this
            // user.
            localAppMsg.setUserAccount(user.getUserAccount());
            SpUtil.setAppMsg(localAppMsg);
            String imgUrl = localAppMsg.getImgUrl();
            String nextAction = localAppMsg.getNextAction();
            String subModuleId = localAppMsg.getId();
            String title = localAppMsg.getPushTitle();
            String video = localAppMsg.getUrl();
            String flag = localAppMsg.getType();
            // The first callback only marks the message read. The second acts on nextAction and
            // marks it read only when an action is set.
            DialogUtils.singleBtnDialogForMsg(
                    getActivity(),
                    imgUrl,
                    () -> {
                        localAppMsg.setRead(true);
                        SpUtil.setAppMsg(localAppMsg);
                    },
                    () -> {
                        if (!TextUtils.isEmpty(nextAction)) {
                            switch (nextAction) {
                                case "1":
                                    break;
                                case "2"://跳转h5页面
                                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                                    intent1.putExtra("title", title);
                                    // The web page gets the channel code appended with '&' or '?'
                                    // depending on whether the URL already has a query, and
                                    // sharing is turned off.
                                    intent1.putExtra("url", video.contains("?") ? video + "&channelCode=" + GlobalConstant.CHANNEL_CODE : video + "?channelCode=" + GlobalConstant.CHANNEL_CODE);
                                    intent1.putExtra("isShare", false);
                                    startActivity(intent1);
                                    break;
                                // Type "0" opens the invite page, type "2" a news detail and type
                                // "1" a nearby-detail page. Both detail pages take the message id
                                // parsed as a long.
                                case "3"://按类型跳转页面
                                    if (!TextUtils.isEmpty(flag)){
                                        switch (flag){
                                            case "0"://邀请页面
                                                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                                                break;
                                            case "2"://法治热点
                                                Intent hotNewsIntent = new Intent(getActivity(), NewsHotDetailsActivity.class);
                                                hotNewsIntent.putExtra("id", Long.valueOf(subModuleId));
                                                hotNewsIntent.putExtra("title", title);
                                                startActivity(hotNewsIntent);
                                                break;
                                            case "1"://周边详情页
                                                Intent i = new Intent(getActivity(), AroundSthDetailsActivity.class);
                                                i.putExtra("id",Long.valueOf(subModuleId));
                                                if (SpUtil.isLogin()){
                                                    i.putExtra("userAccount",SpUtil.getUser().getUserAccount());
                                                }else {
                                                    i.putExtra("userAccount", "");
                                                }
                                                startActivity(i);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The read flag is saved only when an action was set, so a message
                            // without nextAction stays unread after this button.
                            localAppMsg.setRead(true);
                            SpUtil.setAppMsg(localAppMsg);
                        }
                    });
        } else {
            // Logged-out viewers track the read state with an empty account, and a read message is
            // not shown again.
            if (localAppMsg.isRead()) return;
            localAppMsg.setUserAccount("");
            SpUtil.setAppMsg(localAppMsg);
            String imgUrl = localAppMsg.getImgUrl();
            String nextAction = localAppMsg.getNextAction();
            String subModuleId = localAppMsg.getId();
            String title = localAppMsg.getPushTitle();
            String video = localAppMsg.getUrl();
            String flag = localAppMsg.getType();
            // Same dialog as the logged-in branch, except that the invite type sends the user to
            // login first.
            DialogUtils.singleBtnDialogForMsg(
                    getActivity(),
                    imgUrl,
                    () -> {
                        localAppMsg.setRead(true);
                        SpUtil.setAppMsg(localAppMsg);
                    },
                    () -> {
                        if (!TextUtils.isEmpty(nextAction)) {
                            // The message is marked read before the switch, so every branch except
                            // invite saves it as read.
                            localAppMsg.setRead(true);
                            switch (nextAction) {
                                case "1":
                                    break;
                                case "2"://跳转h5页面
                                    Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                                    intent2.putExtra("title", title);
                                    intent2.putExtra("url", video.contains("?") ? video + "&channelCode=" + GlobalConstant.CHANNEL_CODE : video + "?channelCode=" + GlobalConstant.CHANNEL_CODE);
                                    intent2.putExtra("isShare", false);
                                    startActivity(intent2);
                                    break;
                                case "3":
                                    // A null flag is mapped to an empty string first, because a
                                    // switch on a null String throws a NullPointerException.
                                    switch (TextUtils.isEmpty(flag) ? "" : flag){
                                        case "0"://未登录时先跳转登录页面
                                            // The invite type is reset to unread and starts login
                                            // with request 100. onActivityResult then opens the
                                            // invite page on result 101 or shows the dialog again
                                            // on 102.
                                            localAppMsg.setRead(false);
                                            startActivityForResult(new Intent(getActivity(), LoginLawActivity.class), 100);
                                            break;
                                        case "2":
                                            Intent hotNewsIntent = new Intent(getActivity(), NewsHotDetailsActivity.class);
                                            hotNewsIntent.putExtra("id", Long.valueOf(subModuleId));
                                            hotNewsIntent.putExtra("title", title);
                                            startActivity(hotNewsIntent);
                                            break;
                                        case "1":
                                            Intent i = new Intent(getActivity(), AroundSthDetailsActivity.class);
                                            i.putExtra("id",Long.valueOf(subModuleId));
                                            if (SpUtil.isLogin()){
                                                i.putExtra("userAccount",SpUtil.getUser().getUserAccount());
                                            }else {
                                                i.putExtra("userAccount", "");
                                            }
                                            startActivity(i);
                                            break;
                                        default:

                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Saving after the switch stores whichever read state the chosen
                            // branch left.
                            SpUtil.setAppMsg(localAppMsg);
                        }

                    });
        }
    }

    /**
     * 解绑监听
     */
    @Override
    public void onDestroy() {
        // Releases every bus subscription registered under this fragment in initEvent.
        super.onDestroy();
        rxBus.unSubscribe(this);
    }
}
