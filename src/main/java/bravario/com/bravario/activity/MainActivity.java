package bravario.com.bravario.activity;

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
import com.qmuiteam.qmui.widget.popup.b_2;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.fragment.BaseTabFragment;
import bravario.com.bravario.fragment.CourseFragment;
import bravario.com.bravario.fragment.ExamFragment;
import bravario.com.bravario.fragment.KeyboardUtils;
import bravario.com.bravario.fragment.MessageFragment;
import bravario.com.bravario.fragment.MyFragment;
import bravario.com.bravario.mode.BaseMode;
import bravario.com.bravario.mode.ExamMode;
import bravario.com.bravario.mode.FrontThemeMode;
import bravario.com.bravario.mode.KeJianListMode;
import bravario.com.bravario.mode.examNotifyListMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.DebugLog;
import bravario.com.bravario.utils.DialogUtils2;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.wangkai.activity.StrongPasswordActivity;
import bravario.com.bravario.wangkai.api.ApiClient;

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

    private BaseTabFragment currentFragment;
    private MessageFragment messageFragment;
    private CourseFragment courseFragment;
    private ExamFragment examFragment;
    private MyFragment myFragment;

    private Application application;
    private Context context;
    private String lastNotifyText = "";
    private ArrayList<examNotifyListMode> notifyList = new ArrayList<>();

    private RequestQueue requestQueue;
    private b_2 passwordPopup;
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

        messageTab.setOnClickListener(this::onMessageTabClick);
        courseTab.setOnClickListener(this::onCourseTabClick);
        examTab.setOnClickListener(this::onExamTabClick);
        myTab.setOnClickListener(this::onMyTabClick);

    }

    private void initBase() {
        application = getApplication();
        context = this;
        requestQueue = RequestHelper.getRequestQueue(this);
    }

    private void onNetworkError(VolleyError error) {
        removeLoadingView();
    }

    private void onMessageTabClick(View v) {
        if (messageFragment != null) {
            currentFragment = messageFragment;
            PreferenceUtils2.putBoolean("isCreate", true);
        } else {
            messageFragment = new MessageFragment();
            PreferenceUtils2.putBoolean("isCreate", false);
            currentFragment = messageFragment;
        }
        switchFragment(currentFragment);
        tabImage1.setImageResource(R.mipmap.message);
        tabImage2.setImageResource(R.mipmap.study2);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onCourseTabClick(View v) {
        initDatabase();
        courseFragment = new CourseFragment();
        currentFragment = courseFragment;
        switchFragment(currentFragment);
        tabImage1.setImageResource(R.mipmap.message2);
        tabImage2.setImageResource(R.mipmap.study);
        tabImage3.setImageResource(R.mipmap.exam2);
        tabImage4.setImageResource(R.mipmap.my2);
    }

    private void onExamTabClick(View v) {
        initDatabase();
        examFragment = new ExamFragment();
        currentFragment = examFragment;
        switchFragment(currentFragment);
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
        passwordPopup.k();
        Intent intent = new Intent(this, StrongPasswordActivity.class);
        if (AppStore.loginResult.data.domainCode.substring(0, 6).equals("100014")) {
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
        requestQueue.add(new StringRequest("http://mobile.portal.example/bss/service/userService!doGetPointName.do?userAccount=" + MyApplication.getUserInfo().userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonOb;
                try {
                    jsonOb = new JSONObject(response);
                    String code = jsonOb.getString("code");
                    String data = jsonOb.getString("data");
                    if (code.equals("200")) {
                        PreferenceUtils2.putString("fx_setContent", data);
                    } else {
                        PreferenceUtils2.putString("fx_setContent", "课时");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PreferenceUtils2.putString("fx_setContent", "课时");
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

    private void initDatabase() {
        /* 数据库 */
        MyApplication.daoConfig = new DbManager.DaoConfig()
                .setDbName("zalravan_db" + MyApplication.getUserInfo().userid)
                .setDbVersion(12).setDbUpgradeListener(((db, oldVersion, newVersion) -> {
                    try {
                        db.addColumn(KeJianListMode.class, "CourseWareStuts");
                        db.addColumn(KeJianListMode.class, "curseId");
                        db.addColumn(ExamMode.class, "examDiplomaId");
                        db.addColumn(ExamMode.class, "industryCodes");
                        db.addColumn(KeJianListMode.class, "isThereLink");
                        db.addColumn(KeJianListMode.class, "lecturer");
                        db.addColumn(KeJianListMode.class, "courseWarccePeroid");
                        db.addColumn(KeJianListMode.class, "publishDate");
                        db.addColumn(KeJianListMode.class, "progessNumber");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }));
        dbManager = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        DebugLog.log("李华", "数据库保存成功");
    }

    /**
     * 更改密码弹框
     */
    private b_2 createPasswordPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_change_password, null);
        QMUIButton button = (QMUIButton) view.findViewById(R.id.set_password);
        button.setOnClickListener(this::onSetPasswordClick);
        return com.qmuiteam.qmui.widget.popup.d_2.a(this)
                .A(view)
                .w(QMUISkinManager.j(this))
                .t(false);
    }


    private void postPoint() {
        String url = "http://mobile.portal.example/pss/service/postPoint?operateType=lpoint"
                + "&userAccount=" + AppStore.loginResult.data.userAccount
                + "&domainCode=" + AppStore.loginResult.data.domainCode
                + "&version=" + VersionUtils.getVersionName(this);
        RequestHelper.sendRequest(url, this);
    }

    private void checkPasswordSwitch() {
        ApiClient.getApi()
                .getPasswordSwitch(AppStore.loginResult.data.domainCode, "y")
                .H5(io.reactivex.w0.b_2.d())
                .Z3(io.reactivex.q0.d.a_2.c())
                .subscribe(new lib.common.core.rx.observer.BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(@NonNull Integer integer) {
                        AppStore.loginResult.data.PasswordSwitch = integer;
                        if (AppStore.loginResult.data.passwordLevel.equals("0") && integer.intValue() == 1) {
                            passwordPopup.k();
                            passwordPopup.N(getWindow().getDecorView());
                        }

                    }
                });
    }

    /**
     * 加载app主题
     */
    private void loadFrontTheme() {
        showLoadingDialog();
        String url = "http://mobile.portal.example/bss/service/baseThemeService!doGetFrontTheme.do?domainCode=" + AppStore.loginResult.data.domainCode;
        StringRequest request = new StringRequest(url,
                result -> {
                    FrontThemeMode mode = new Gson().fromJson(result, FrontThemeMode.class);
                    if (mode.getCode() == 200) {
                        PreferenceUtils2.saveTheme(mode.getData());
                        lib.common.core.theme.ThemeManager.getInstance().applyTheme();
                    }
                    removeLoadingView();
                }, this::onNetworkError);
        RequestHelper.addRequest(this, request);
    }

    public static Activity getTopActivity() {
        return instance;
    }


    public void runWithLogin(Runnable runnable) {
        RequestHelper.checkLogin(this, runnable, false);
    }

    String extraText = "";

    // 周期性提醒，每个用户每天只提醒一次
    public void checkPeriodRemind() {
        final String today = TimeUtils.formatDate(System.currentTimeMillis());

        if (MyApplication.isLoggedIn() && !PreferenceUtils2.getString(DialogUtils2.REMIND_KEY).equals(MyApplication.getUserInfo().userid + today)) {

            String getPeroid = "http://mobile.portal.example/bss/service/noticeService!doGetPeriodRemind.do?userAccount=" + MyApplication.getUserInfo().userid;

            StringRequest request = new StringRequest(0, getPeroid, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {

                        DebugLog.debug("resultbean---", s);
                        BaseMode resultBena = com.alibaba.fastjson.a_2.parseObject(s, BaseMode.class);
                        DialogUtils2.showRemindDialog(MainActivity.this, resultBena.msg, () -> PreferenceUtils2.putString(DialogUtils2.REMIND_KEY, MyApplication.getUserInfo().userid + today));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    removeLoadingView();
                }
            });
            RequestHelper.addRequest(this, request);
        }

    }


    private String pendingUrl;

    public void loadNotifyList(String getlisturl) {
        StringRequest request = new StringRequest(getlisturl, result -> {

            removeLoadingView();
            final JsonArray array1 = (new JsonParser()).parse(result).getAsJsonArray();
            Gson gson = new Gson();
            try {
                for (int i = 0; i < array1.size(); i++) {

                    examNotifyListMode item = gson.fromJson(array1.get(i), examNotifyListMode.class);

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


            if (!noticeChecked && !hasUnread) {
                noticeChecked = true;
                String domain = AppStore.userInfoMap.get("domainCode");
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

    public void refreshNotices() {
        noticeChecked = false;
        hasUnread = false;
        String domain = AppStore.userInfoMap.get("domainCode");
        if (domain == null) {
            return;
        }
        loadNotifyList("http://apps.portal.example/appbss/service/appNoticeService!getNoticelist.do?domainCode=" + domain);
    }

    private int unreadCount = 0;

    /* fragment管理 */
    protected void switchFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().r();
        fragmentTransaction.D(R.id.base_activty_layout, fragment);
        //显示Fragment
        fragmentTransaction.r();
    }

    public void turn2Notify(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NotifyListActivity.class);
        Bundle bundle = new Bundle();
        if (notifyList != null) {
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
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(ev, getCurrentFocus(), this);// 处理手势事件
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onUpdateReady() {
        super.onUpdateReady();
        if (passwordPopup.L()) return;
        checkPasswordSwitch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_layout);

        passwordPopup = createPasswordPopup();
        instance = this;

        initBase();
        initViews();

        if (AppStore.showMyTab) {
            myTab.performClick();
        } else {
            messageTab.performClick();
        }
        postPoint();
        loadFrontTheme();
        loadPointName();
        checkPeriodRemind();

    }

    @Override
    protected void onResume() {
        super.onResume();
        RequestHelper.onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPasswordSwitch();
    }

}
