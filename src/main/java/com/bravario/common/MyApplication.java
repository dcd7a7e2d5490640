/*
 * Application subclass that keeps static references to itself and its context, and offers static
 * helpers over the "isOpen" SharedPreferences for credentials, first-start and first-exam flags,
 * the privacy flag and trial-user reminders. onCreate assigns instance and appContext before
 * anything else, and every static helper dereferences appContext, so these helpers work only after
 * onCreate has run. initSdk starts the analytics and crash-reporting SDKs separately from
 * onCreate. The static block configures sharing platforms when the class loads, before onCreate.
 */
package com.bravario.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bravario.activity.CommonActivity;
import com.hjq.toast.Toaster;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import com.bravario.mode.UserInfo;
import com.bravario.overal.AppStore;
import com.bravario.utils.Android29To30utile;
import com.bravario.utils.ServerSetting;
import com.bravario.wangkai.base.ObjectBox;
import com.bravario.utils.TimeUtils;
import com.zalravan.law.common.LawInitialize;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {
    private static Context appContext;
    private static MyApplication instance;

    /**
     * Stores the credentials with commit, which writes synchronously; isLogin later reads them
     * back.
     */
    public static void Login(String userid, String password) {
        SharedPreferences settings = appContext.getSharedPreferences("isOpen", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userid", userid);
        editor.putString("password", password);
        editor.commit();
    }
    /**
     * Writes empty strings instead of removing the keys, which isLogin treats the same as logged
     * out.
     */
    public static void Logout() {
        SharedPreferences settings = appContext.getSharedPreferences("isOpen", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("userid", "");
        editor.putString("password", "");
        editor.commit();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Returns the instance assigned in onCreate. Only when called before that does it construct
     * one with new.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * Missing keys come back as "". As a side effect, AppStore.isShiYong becomes true only when
     * userid is exactly "appuser", and showShiYongDialog checks that flag.
     */
    public static UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        userInfo.userid = mPreferences.getString("userid", "");
        userInfo.password = mPreferences.getString("password", "");
        userInfo.rankId = mPreferences.getString("rankId", "");
        if (userInfo.userid.equals("appuser")) {
            AppStore.isShiYong = true;
        } else {
            AppStore.isShiYong = false;
        }
        return userInfo;
    }

    /**
     * -1 is the default for an absent key. After markFirstExamDone writes 1, this returns false.
     * This method never writes the flag itself.
     */
    public static boolean isFirstExam() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        int isFirstExam = mPreferences.getInt("isFirstExam", -1);
        return isFirstExam == -1 ? true : false;
    }

    /**
     * Writes the flag on the first call, so it returns true once and false on every later call
     * until the preferences are cleared.
     */
    public static boolean isFirstStart() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        int isFirstStart = mPreferences.getInt("isFirstStart", -1);
        if (isFirstStart == -1) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("isFirstStart", 1);
            editor.commit();
            return true;
        } else return false;
    }

    /**
     * Logged in only when both userid and password are non-empty.
     */
    public static boolean isLogin() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        String userid = mPreferences.getString("userid", "");
        String password = mPreferences.getString("password", "");
        if (!userid.equals("") && !password.equals("")) {
            return true;
        } else
            return false;
    }

    /**
     * Returns false until setIsShowPrivacy has stored a value.
     */
    public static boolean isShowPrivacy() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        boolean shiyongqi = mPreferences.getBoolean("isShowPrivacy", false);
        return shiyongqi;
    }

    /**
     * Runs at most once per formatted day string. Today's date is committed before the thread
     * starts, so a second call on the same day does nothing. The thread shows the dialog after
     * 120000 ms and again 300000 ms later, that is 7 minutes after the call.
     */
    public static void onShiYongLogin() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        String date = mPreferences.getString("shiyongDate", "");
        String nowDate = TimeUtils.formartToYMD(TimeUtils.getNowTime());
        if (!date.equals(nowDate)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("shiyongDate", nowDate);
            editor.commit();
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(2 * 60 * 1000);
                        showShiYongDialog();
                        sleep(5 * 60 * 1000);
                        showShiYongDialog();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public static void markFirstExamDone() {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt("isFirstExam", 1);
        editor.commit();
    }

    public static void setIsShowPrivacy(boolean isShowPrivacy) {
        SharedPreferences mPreferences = appContext.getSharedPreferences("isOpen", 0);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("isShowPrivacy", isShowPrivacy);
        editor.commit();
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline. String.trim also strips trailing NUL
     * characters, because they are below U+0020. Any error yields null, and the reader is closed
     * in finally on every path.
     */
    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Called from the timer thread in onShiYongLogin. It does nothing unless the trial flag is
     * still set and the current activity is a CommonActivity.
     */
    private static void showShiYongDialog() {
        if (AppStore.isShiYong && AppStore.nowActivity instanceof CommonActivity) {
            ((CommonActivity) AppStore.nowActivity).OpenShiYongDialog();
        }
    }

    /**
     * 同意隐私政策后初始化第三方SDK
     */
    public void initSdk() {
        initUmeng();
        initCrashReport();
    }

    /**
     * Logging and encryption are turned off and the SDK is initialized with null key, channel and
     * push secret, with page collection switched to manual mode.
     */
    public void initUmeng() {
        //设置是否打印logcat日志
        UMConfigure.setLogEnabled(false);
        //设置日志加密
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * Attaches the device model and a device-type user entry before initializing crash reporting
     * with debug mode off.
     */
    public void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setDeviceModel(Build.MODEL);
        CrashReport.putUserData(appContext, "设备类型", "phone");
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void onCreate() {
        // instance and appContext are assigned first because getInstance and all static preference
        // helpers depend on them. x.Ext.init must precede setHttpManager, which wraps the HTTP
        // manager returned by x.http().
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        LawInitialize.getInstance().init(this);
        x.Ext.init(this);
        x.Ext.setHttpManager(ServerSetting.wrap(x.http()));
        /*修改日志技术*/
        Logger.addLogAdapter(new AndroidLogAdapter());

        Toaster.init(this);
        // ObjectBox's native library is served for x86_64 Linux only: elsewhere its paths fail, not the start
        try {
            ObjectBox.INSTANCE.init(this);
        } catch (LinkageError e) {
            Log.w("MyApplication", "ObjectBox native library not loaded", e);
        }
        // Selects the system player implementation for the video player.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        Android29To30utile.startMove29To30Files();

    }

    /**
     * getDaoConfig returns this static field, which BaseVoiceActivity passes to x.getDb.
     */
    public static DbManager.DaoConfig daoConfig;

    static {
        //微信平台分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Runs once at class load, independently of onCreate.
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
    }
}
