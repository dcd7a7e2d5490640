/*
 * Process-wide singleton that keeps the application context, the text-size setting, the speech
 * manager and a list of live activities. init must run first. It resets state, reads the saved
 * size, registers itself for activity lifecycle callbacks and starts RongCloud once privacy
 * consent is stored. After that, the callbacks keep the list and the current activity in step as
 * pages are created, resumed and destroyed.
 */
package com.zalravan.law.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zalravan.law.baidutts.BaiduManager;
import com.zalravan.law.utils.SpUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律服务模块的全局状态：应用上下文、打开着的页面、当前页面、字号与亮度设置、语音朗读；融云的初始化
 * 由程序的 Application（MyApplication）在启动时 init
 */
public class LawInitialize implements Application.ActivityLifecycleCallbacks {
    private static final LawInitialize instance = new LawInitialize();
    private static final String RONG_APP_KEY = "YOUR_RONGCLOUD_APP_KEY";
    private static Context context;
    /**
     * 全局字号：-1 小、0 中、1 大、2 特大（SpUtil "textSize"）
     */
    public static int allTextSizeType;

    /**
     * 详情页的语音朗读
     */
    public BaiduManager manager;
    private final List<Activity> store = new ArrayList<>();
    private Activity curActivity;
    private boolean isManuallyChangeBrightness;

    public static LawInitialize getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
        // The list and flags are cleared, so a repeated init starts from an empty list and no
        // current page.
        store.clear();
        curActivity = null;
        isManuallyChangeBrightness = false;
        String textSize = SpUtil.getData("textSize");
        // An empty saved value means medium (0). Otherwise the stored string is parsed as is, for
        // example "1" for large.
        allTextSizeType = textSize.isEmpty() ? 0 : Integer.parseInt(textSize);
        application.registerActivityLifecycleCallbacks(this);
        manager = BaiduManager.getInstance(context);
        // 同意隐私政策后才初始化融云（首次同意时由欢迎页调用）
        if (SpUtil.getBoolean("agreenPrivacy")) {
            initRongCloud();
        }
    }

    /**
     * 初始化融云即时通讯
     */
    public void initRongCloud() {
        RongIM.init(context, RONG_APP_KEY);
    }

    public Activity getCurActivity() {
        return curActivity;
    }

    /**
     * 打开着的页面，先打开的在前
     */
    public List<Activity> getStore() {
        return store;
    }

    public boolean isManuallyChangeBrightness() {
        return isManuallyChangeBrightness;
    }

    public void setIsManuallyChangeBrightness(boolean manually) {
        isManuallyChangeBrightness = manually;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created page is appended to the list and treated as current until another page
        // resumes.
        store.add(activity);
        curActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming, including returning from another page, makes this page current again.
        curActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        store.remove(activity);
        // The current page is cleared only if it is the one being destroyed; otherwise the last
        // resumed page stays current.
        if (curActivity == activity) {
            curActivity = null;
        }
    }
}
