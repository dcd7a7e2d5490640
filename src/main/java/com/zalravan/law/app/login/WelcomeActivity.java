/*
 * Shows the splash screen, asks for privacy consent and then routes to GuideActivity or
 * MainActivity after three seconds. initView either shows the privacy dialog or, once consent is
 * stored, starts the timer directly; it also copies the system brightness to the app. initData
 * fetches a feature switch, posted as a sticky EventBus event, and a splash image URL that
 * replaces the default image if present. timingTask sends first launches, where "not_first" is
 * unset, to GuideActivity and all others to MainActivity.
 */
package com.zalravan.law.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.api.ApiService;
import com.zalravan.law.api.RetrofitHelper;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.base.BaseActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.ScreenBrightnessHelper;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.image.ImageUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 闪屏页，显示软件欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    private ImageView mLoadingImageView;
    private ImageView mImageView;

    @Override
    protected int getLayoutResId() {
        // The window flags are set here, where the layout id is requested, rather than in
        // initView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Until "agreenPrivacy" is stored as true, the timer does not start. Declining stores
        // false and starts nothing, so the app stays on the splash screen.
        if (!SpUtil.getBoolean("agreenPrivacy")) {
            DialogUtils.PrivacyDialog(this, () -> {
                SpUtil.setData("agreenPrivacy", true);
                // Accepting clears the stored user before starting the timer and initializing
                // RongCloud through LawInitialize.
                SpUtil.setUser(null);
                timingTask();
                LawInitialize lawInitialize;
                lawInitialize = LawInitialize.getInstance();
                lawInitialize.initRongCloud();
            }, () -> {
                SpUtil.setData("agreenPrivacy", false);
            });
        } else {
            timingTask();
        }

        // The system brightness is both saved with SpUtil and applied to this screen.
        int myBrightness = ScreenBrightnessHelper.getSystemBrightness(this);
        SpUtil.setBrightness(myBrightness);
        this.setAppBrightness(myBrightness);

        mImageView = (ImageView) findViewById(R.id.welcome_imageview);
        mLoadingImageView = (ImageView) findViewById(R.id.welcome_loading_img);
    }

    /**
     * 初始化个别功能开关
     */
    @Override
    protected void initData() {
        // Requests switch 1. A 200 response posts its data as a sticky Event with id 1, so a
        // subscriber registered later still receives it.
        RetrofitHelper.getInstance().create(ApiService.class)
                .doGetSwitch(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean<String> data) {
                        if (data.getCode() != 200) {
                            return;
                        }
                        EventBus.getDefault()
                                .postSticky(new Event(1, data.getData()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request, a sticky Event(1, "0") is posted instead, so
                        // subscribers always get a value. A non-200 response posts nothing.
                        EventBus.getDefault().postSticky(new Event(1, "0"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        ApiFactory.getLoginLeadPage().subscribe(new Subscriber<BaseBean<LeadPageInfo>>() {

            @Override
            public void onSubscribe(Subscription s) {
                // Requesting Long.MAX_VALUE removes backpressure limits, so every item is
                // delivered to onNext.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(BaseBean<LeadPageInfo> result) {

                // The layout image is replaced only when the response, its data and its resource
                // URL are all present. Errors leave the default image.
                if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getResourceUrl())) {
                    ImageUtil.getImage(getApplicationContext(), result.getData().getResourceUrl(), mImageView);
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void addListener() {

    }

    private void timingTask() {
        // The timer runs on the io scheduler and results are delivered on the main thread, where
        // starting activities is allowed. Because it fires after 3 seconds, the image views found
        // later in initView are already set when it runs.
        Observable.timer(3, TimeUnit.SECONDS, Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        next -> {
                            ImageUtil.getImage(getApplicationContext(), R.mipmap.myloading, mLoadingImageView);
                            // "not_first" is set by GuideActivity's last-page button. Both
                            // branches call finish(), so the splash is never left in the back
                            // stack.
                            if (!SpUtil.getBoolean("not_first")) {
                                Log.e("Welcome", "first launcher");
                                startActivity(new Intent(this, GuideActivity.class));
                                finish();
                            } else {
                                Log.e("Welcome", "not first launcher");
                                startActivity(new Intent(this, MainActivity.class));
                                finish();
                            }
                        }
                        , throwable -> {
                        }
                );
    }

    /**
     * Returns false without calling super, so Activity's default key handling is skipped for every
     * key and each event is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
