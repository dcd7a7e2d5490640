/*
 * Hosts the main screen: bottom tabs swap fragments into one container through switchFragment.
 * Four tabs swap icon images to show which is current, while the other four mark themselves with
 * the view selected state. onCreate builds the change-password popup and wires the tabs. It then
 * opens the per-user database, shows the message tab and, for a logged-in user, reports points and
 * fetches the theme and point name. It also shows a once-a-day reminder and offers a two-step
 * unread-notice check and a login prompt to fragments. The password popup appears from onStart and
 * notUpdatedTemporarily whenever the domain switch is on and the password level is "0".
 */
package com.bravario.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.zalravan.law.utils.SpUtil;

import com.bravario.common.MyApplication;
import com.bravario.fragment.KeyboardUtils;
import com.bravario.fragment.MessageFragment;
import com.bravario.fragment.MyFragment;
import com.bravario.fragment.ShouYeBaseFragment;
import com.bravario.wangkai.fragment.ExaminationFragment;
import com.bravario.wangkai.fragment.HomeFragment;
import com.bravario.wangkai.fragment.LawyerMainTabFragment;
import com.bravario.wangkai.fragment.LearningMethodsFragment;
import com.bravario.wangkai.fragment.MyLawyerFragment;
import com.bravario.wangkai.fragment.UsageFragment;
import com.bravario.mode.BaseMode;
import com.bravario.mode.ExamMode;
import com.bravario.mode.FrontThemeMode;
import com.bravario.mode.KeJianListMode;
import com.bravario.mode.examNotifyListMode;
import com.bravario.observable.ThemeObservable;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.LogUtil;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VersionUtils;
import com.bravario.wangkai.activity.StrongPasswordActivity;
import com.bravario.wangkai.api.ApiClient;
import com.bravario.wangkai.base.SubObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MainActivity extends CommonActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private RelativeLayout messageTab; //消息导航
    private RelativeLayout courseTab;  //课程导航
    private RelativeLayout examTab;  //考试导航
    private RelativeLayout myTab;  //我的导航

    private ImageView tabImage1;
    private ImageView tabImage2;
    private ImageView tabImage3;
    private ImageView tabImage4;
    private RelativeLayout homeTab;  //首页导航
    private RelativeLayout myLawyerTab;  //我的律师导航
    private RelativeLayout lawyerTab;  //律师导航
    private HomeFragment homeFragment;
    private RelativeLayout usageTab;  //用法导航
    private UsageFragment usageFragment;
    private MyLawyerFragment myLawyerFragment;
    private LawyerMainTabFragment lawyerMainTabFragment;

    /**
     * Only the message and my tabs write this; the other tabs pass their fragment to
     * switchFragment directly.
     */
    private ShouYeBaseFragment currentFragment;
    private MessageFragment messageFragment;
    private ExaminationFragment examinationFragment;
    private LearningMethodsFragment learningMethodsFragment;
    private MyFragment myFragment;

    private Application application;
    private Context context;
    private String lastNotifyText = "";
    /**
     * Handed to NotifyListActivity as a shallow copy in turn2Notify.
     */
    private ArrayList<examNotifyListMode> notifyList = new ArrayList<>();

    private RequestQueue requestQueue;
    private QMUIPopup passwordPopup;
    /**
     * Set when checkPasswordSwitch shows the popup and cleared by its onDismiss callback;
     * notUpdatedTemporarily skips the check while it is true.
     */
    private boolean passwordPopupShowing = false;
    /**
     * Holds the most recently created instance; it stays null until onCreate runs.
     */
    private static MainActivity instance;


    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        messageTab = (RelativeLayout) findViewById(R.id.activity_main_message);
        courseTab = (RelativeLayout) findViewById(R.id.activity_main_course);
        examTab = (RelativeLayout) findViewById(R.id.activity_main_exam);
        myTab = (RelativeLayout) findViewById(R.id.activity_main_my);

        tabImage1 = (ImageView) findViewById(R.id.tab_img1);
        tabImage2 = (ImageView) findViewById(R.id.tab_img2);
        tabImage3 = (ImageView) findViewById(R.id.tab_img3);
        tabImage4 = (ImageView) findViewById(R.id.tab_img4);
        homeTab = findViewById(R.id.activity_main_home);
        myLawyerTab = findViewById(R.id.activity_main_my_lawyer);
        lawyerTab = findViewById(R.id.activity_main_lawyer);
        // A new one each time (as the lawyer tab below): the replaced one is destroyed, and the pager
        // adapter that its view holds with it.
        homeTab.setOnClickListener(v -> switchWangkaiTab(homeFragment = new HomeFragment()));
        usageTab = findViewById(R.id.activity_main_usage);
        usageTab.setOnClickListener(v -> {
            // Created lazily and then reused, so its state survives switching away and back,
            // unlike the home and lawyer tabs.
            if (usageFragment == null) usageFragment = new UsageFragment();
            switchWangkaiTab(usageFragment);
        });
        myLawyerTab.setOnClickListener(v -> {
            if (myLawyerFragment == null) myLawyerFragment = new MyLawyerFragment();
            switchWangkaiTab(myLawyerFragment);
        });
        // A new one each time: the replaced one is destroyed, and its child fragments with it.
        lawyerTab.setOnClickListener(v -> switchWangkaiTab(lawyerMainTabFragment = new LawyerMainTabFragment()));

        messageTab.setOnClickListener(this::onMessageTabClick);
        courseTab.setOnClickListener(this::onCourseTabClick);
        examTab.setOnClickListener(this::onExamTabClick);
        myTab.setOnClickListener(this::onMyTabClick);

    }

    private void initBase() {
        application = getApplication();
        context = this;
        // Every request this activity sends directly goes through this one queue.
        requestQueue = HttpTools.getQueen(this);
    }

    private void onNetworkError(VolleyError error) {
        dismissLoadingDialog();
    }

    /**
     * All four icon tabs get their inactive image, because one of the selected-state tabs is now
     * shown.
     */
    private void switchWangkaiTab(Fragment fragment) {
        switchFragment(fragment);
        tabImage1.setImageResource(R.mipmap.message2);
        tabImage2.setImageResource(R.mipmap.study2);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onMessageTabClick(View v) {
        // SpUtil "isCreate" records whether an existing fragment was reused (true) or a new one
        // was made (false), and it is written before the switch.
        if (messageFragment != null) {
            currentFragment = messageFragment;
            SpUtil.setData("isCreate", true);
        } else {
            messageFragment = new MessageFragment();
            SpUtil.setData("isCreate", false);
            currentFragment = messageFragment;
        }
        switchFragment(currentFragment);
        tabImage1.setImageResource(R.mipmap.message);
        tabImage2.setImageResource(R.mipmap.study2);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onCourseTabClick(View v) {
        // The database config is rebuilt on every visit, so it follows the current user id before
        // the fragment reads it.
        initDatabase();
        if (learningMethodsFragment == null) {
            learningMethodsFragment = new LearningMethodsFragment();
        }
        switchFragment(learningMethodsFragment);
        tabImage1.setImageResource(R.mipmap.message2);
        tabImage2.setImageResource(R.mipmap.study);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onExamTabClick(View v) {
        initDatabase();
        if (examinationFragment == null) {
            examinationFragment = new ExaminationFragment();
        }
        switchFragment(examinationFragment);
        tabImage1.setImageResource(R.mipmap.message2);
        tabImage2.setImageResource(R.mipmap.study2);
        tabImage3.setImageResource(R.mipmap.exam);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onMyTabClick(View v) {
        if (myFragment != null) {
            currentFragment = myFragment;
        } else {
            myFragment = new MyFragment();
            currentFragment = myFragment;
        }
        switchFragment(currentFragment);
        tabImage1.setImageResource(R.mipmap.message2);
        tabImage2.setImageResource(R.mipmap.study2);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my);
    }

    private void onSetPasswordClick(View v) {
        passwordPopup.dismiss();
        Intent intent = new Intent(this, StrongPasswordActivity.class);
        // The first six characters of the domain code pick the required length: "100014…" gives
        // 12, any other prefix gives 15.
        if (AppStore.user.data.domainCode.substring(0, 6).equals("100014")) {
            intent.putExtra("passwordLength", 12);
        } else {
            intent.putExtra("passwordLength", 15);
        }
        startActivity(intent);
    }

    /**
     * 获取名称并保存到 fx_setContent
     */
    private void loadPointName() {
        // Code "200" stores the returned name; any other code or malformed JSON stores the default
        // "课时". A network error leaves the stored value unchanged.
        requestQueue.add(new CharsetStringRequeset("http://mobile.portal.example/bss/service/userService!doGetPointName.do?userAccount=" + MyApplication.getUserInfo().userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonOb;
                try {
                    jsonOb = new JSONObject(response);
                    String code = jsonOb.getString("code");
                    String data = jsonOb.getString("data");
                    if (code.equals("200")) {
                        SpUtil.setData("fx_setContent", data);
                    } else {
                        SpUtil.setData("fx_setContent", "课时");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SpUtil.setData("fx_setContent", "课时");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }


    /** 数据库 **/

    DbManager dbManager;

    /**
     * The database file is per user, e.g. user id "u1" opens "zalravan_dbu1", at schema version
     * 12. The upgrade listener adds each newer column separately, so one failure, such as a column
     * that already exists, does not stop the rest.
     */
    private void initDatabase() {
        /* 数据库 */
        MyApplication.daoConfig = new DbManager.DaoConfig()
                .setDbName("zalravan_db" + MyApplication.getUserInfo().userid)
                .setDbVersion(12).setDbUpgradeListener(((db, oldVersion, newVersion) -> {
                    try {
                        addColumnQuietly(db, KeJianListMode.class, "CourseWareStuts");
                        addColumnQuietly(db, KeJianListMode.class, "curseId");
                        addColumnQuietly(db, ExamMode.class, "examDiplomaId");
                        addColumnQuietly(db, ExamMode.class, "industryCodes");
                        addColumnQuietly(db, KeJianListMode.class, "isThereLink");
                        addColumnQuietly(db, KeJianListMode.class, "lecturer");
                        addColumnQuietly(db, KeJianListMode.class, "courseWarccePeroid");
                        addColumnQuietly(db, KeJianListMode.class, "publishDate");
                        addColumnQuietly(db, KeJianListMode.class, "progessNumber");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }));
        // Opened through the application's getDaoConfig, right after the static daoConfig above is
        // replaced.
        dbManager = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        LogUtil.i("李华", "数据库保存成功");
    }

    /**
     * Swallows and logs the failure so the caller can go on to the next column.
     */
    private static void addColumnQuietly(DbManager db, Class<?> table, String column) {
        try {
            db.addColumn(table, column);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改密码弹框
     */
    private QMUIPopup createPasswordPopup() {
        // Outside touches do not dismiss the popup, so the user must leave through the
        // set-password button. Dismissal clears passwordPopupShowing so later checks can show it
        // again.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_change_password, null);
        QMUIButton button = (QMUIButton) view.findViewById(R.id.set_password);
        button.setOnClickListener(this::onSetPasswordClick);
        return QMUIPopups.popup(this)
                .view(view)
                .skinManager(QMUISkinManager.defaultInstance(this))
                .dismissIfOutsideTouch(false)
                .onDismiss(() -> passwordPopupShowing = false);
    }


    /**
     * The query carries the user's account, domain code and app version; HttpTools.addPoint sends
     * it.
     */
    private void postPoint() {
        String url = "http://mobile.portal.example/pss/service/postPoint?operateType=lpoint"
                + "&userAccount=" + AppStore.user.data.userAccount
                + "&domainCode=" + AppStore.user.data.domainCode
                + "&version=" + VersionUtils.getVersion(this);
        HttpTools.addPoint(url, this);
    }

    private void checkPasswordSwitch() {
        // No user means no domain code to query, so the check is skipped.
        if (AppStore.user == null) return;
        ApiClient.getApi()
                .getDomainSwitch(AppStore.user.data.domainCode, "y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubObserver<Integer>(this) {
                    @Override
                    public void onNextSuccess(@NonNull Integer integer) {
                        // The switch value is stored on the user even when the popup is not shown.
                        AppStore.user.data.PasswordSwitch = integer;
                        if (AppStore.user.data.passwordLevel.equals("0") && integer.intValue() == 1) {
                            // The same popup object is dismissed before it is shown, so repeated
                            // checks from onStart and notUpdatedTemporarily leave one window
                            // showing.
                            passwordPopup.dismiss();
                            passwordPopup.show(getWindow().getDecorView());
                            passwordPopupShowing = true;
                        }

                    }
                });
    }

    /**
     * 加载app主题
     */
    private void loadFrontTheme() {
        // The loading dialog is closed on both the success path and network errors. Only code 200
        // stores the theme and notifies ThemeObservable's observers.
        showLoadingdialog();
        String url = "http://mobile.portal.example/bss/service/baseThemeService!doGetFrontTheme.do?domainCode=" + AppStore.user.data.domainCode;
        CharsetStringRequeset request = new CharsetStringRequeset(url,
                result -> {
                    FrontThemeMode mode = new Gson().fromJson(result, FrontThemeMode.class);
                    if (mode.getCode() == 200) {
                        SpUtil.setData("fronttheme", mode.getData());
                        ThemeObservable.getInstance().postMessage();
                    }
                    dismissLoadingDialog();
                }, this::onNetworkError);
        HttpTools.requestByGet(this, request);
    }

    public static Activity getInstance() {
        return instance;
    }


    /**
     * 重新读取用户信息（含积分），然后执行 runnable
     */
    public void getUserPoint(Runnable runnable) {
        // Passes false as the last argument and runs the runnable once HttpTools reloads the user
        // info.
        HttpTools.getUserInf0(this, runnable, false);
    }

    /**
     * 进入需要登录的栏目前，提示用户登录该栏目
     *
     * @param cateName   栏目名称
     * @param isMember   栏目只对会员账号开放
     * @param isReqLogin 栏目需要（重新）登录后使用
     */
    public QMUIPopup showLoginPopup(String cateName, Boolean isMember, Boolean isReqLogin) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_login, null);
        TextView text = (TextView) view.findViewById(R.id.login_popup_text);
        // Example: cateName "X", isMember true, isReqLogin false gives "请使用会员账号登录后进入「X」". The
        // popup is returned unshown; its button closes it and opens LoginActivity.
        String account = isMember ? "会员账号" : "账号";
        text.setText(isReqLogin ? "「" + cateName + "」需使用" + account + "重新登录后进入"
                : "请使用" + account + "登录后进入「" + cateName + "」");
        QMUIPopup popup = QMUIPopups.popup(this)
                .view(view)
                .skinManager(QMUISkinManager.defaultInstance(this));
        view.findViewById(R.id.login_popup_button).setOnClickListener(v -> {
            popup.dismiss();
            startActivity(new Intent(this, LoginActivity.class));
        });
        return popup;
    }

    String extraText = "";

    /**
     * Stores the user id joined to the date of the last confirmed reminder, e.g. "u1" plus today's
     * date.
     */
    private static final String REMIND_KEY = "periodRemind";

    // 周期性提醒，每个用户每天只提醒一次
    public void checkPeriodRemind() {
        final String today = TimeUtils.formartToYMD(System.currentTimeMillis());

        // The request is skipped when the stored key already equals this user and today. The key
        // is written only when the dialog button is pressed, so an unconfirmed reminder can appear
        // again on the next check the same day.
        if (MyApplication.isLogin() && !SpUtil.getData(REMIND_KEY).equals(MyApplication.getUserInfo().userid + today)) {

            String getPeroid = "http://mobile.portal.example/bss/service/noticeService!doGetPeriodRemind.do?userAccount=" + MyApplication.getUserInfo().userid;

            CharsetStringRequeset request = new CharsetStringRequeset(0, getPeroid, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {

                        LogUtil.i("resultbean---", s);
                        BaseMode resultBena = new Gson().fromJson(s, BaseMode.class);
                        DialogUtils.singleBtnDialogForTips(MainActivity.this, resultBena.msg, () -> SpUtil.setData(REMIND_KEY, MyApplication.getUserInfo().userid + today));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only the loading dialog is closed; nothing is marked, so a later call
                    // retries.
                    dismissLoadingDialog();
                }
            });
            HttpTools.requestByGet(this, request);
        }

    }


    private String pendingUrl;

    public void loadNotifyList(String getlisturl) {
        CharsetStringRequeset request = new CharsetStringRequeset(getlisturl, result -> {

            dismissLoadingDialog();
            // Each item is looked up locally by noticeId. The first one missing from the database
            // or with readflag 0 sets hasUnread, broadcasts "send_ok" and ends the scan. Example:
            // [A read, B missing] gives false after A, then true and a broadcast at B.
            final JsonArray array1 = (new JsonParser()).parse(result).getAsJsonArray();
            Gson gson = new Gson();
            try {
                for (int i = 0; i < array1.size(); i++) {

                    examNotifyListMode item = gson.fromJson(array1.get(i), examNotifyListMode.class);

                    // With no database, no item is examined and hasUnread keeps its previous
                    // value.
                    if (dbManager != null) {
                        //是否读过
                        examNotifyListMode OldModeOrNull = dbManager.selector(examNotifyListMode.class).where("noticeId", "=", item.noticeId).findFirst();

                        if (OldModeOrNull == null || OldModeOrNull.readflag == 0) {
                            hasUnread = true;
                            Intent intent = new Intent();
                            intent.setAction("send_ok");
                            sendBroadcast(intent);
                            break;
                        } else {
                            hasUnread = false;
                        }
                    }
                }

            } catch (DbException e) {
                // 读库失败时停止检查
            }


            // A notice list with nothing unread triggers one follow-up request for the information
            // list. noticeChecked stops the chain after that second call, which runs this same
            // check.
            if (!noticeChecked && !hasUnread) {
                noticeChecked = true;
                String domain = AppStore.userInfo.get("domainCode");
                if (domain == null) {
                    return;
                }
                loadNotifyList("http://apps.portal.example/appbss/service/appInfoMationService!getInformation.do?domainCode=" + domain);
            }


        }, error -> {

        });
        requestQueue.add(request);
    }

    public boolean hasUnread = false;
    public boolean noticeChecked = false;

    public void isHaveUnreadMsg() {
        // Both flags are reset so each check starts a fresh two-step chain; without a domain code
        // nothing is requested.
        noticeChecked = false;
        hasUnread = false;
        String domain = AppStore.userInfo.get("domainCode");
        if (domain == null) {
            return;
        }
        loadNotifyList("http://apps.portal.example/appbss/service/appNoticeService!getNoticelist.do?domainCode=" + domain);
    }

    private int unreadCount = 0;

    /* fragment管理 */
    protected void switchFragment(Fragment fragment) {
        // Replace removes the previous fragment from the container. The four selected-state tabs
        // compare by identity, so the home and lawyer lambdas store the new instance before the
        // call, and icon-tab fragments leave all four unselected.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.base_activty_layout, fragment);
        homeTab.setSelected(fragment == homeFragment);
        usageTab.setSelected(fragment == usageFragment);
        myLawyerTab.setSelected(fragment == myLawyerFragment);
        lawyerTab.setSelected(fragment == lawyerMainTabFragment);
        //显示Fragment
        fragmentTransaction.commit();
    }

    public void turn2Notify(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NotifyListActivity.class);
        Bundle bundle = new Bundle();
        if (notifyList != null) {
            // The extras key is spelled "noifylist"; the receiving activity must read that exact
            // key.
            bundle.putParcelableArrayList("noifylist", (ArrayList) notifyList.clone());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down hides the keyboard; the event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(ev, getCurrentFocus(), this);// 处理手势事件
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void notUpdatedTemporarily() {
        super.notUpdatedTemporarily();
        // When the popup is already up, the check is skipped rather than showing it again.
        if (passwordPopupShowing) return;
        checkPasswordSwitch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must exist before views are looked up in initViews and before the first
        // fragment replaces into base_activty_layout.
        setContentView(R.layout.activity_base_layout);

        passwordPopup = createPasswordPopup();
        instance = this;

        initBase();
        initViews();

        initDatabase();
        // Selects the message tab through its click handler, which needs the views and database
        // set up just above.
        messageTab.performClick();
        // 未登录时不上报积分、不取主题和积分名称
        if (AppStore.user != null) {
            postPoint();
            loadFrontTheme();
            loadPointName();
        }
        // Runs even without a logged-in user; the method checks login itself.
        checkPeriodRemind();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so a domain switch turned on while the app was
        // in the background still brings up the popup.
        checkPasswordSwitch();
    }

}
