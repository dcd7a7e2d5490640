/*
 * Base for the app's pages. onCreate fixes the setup order: layout, view binding, saved
 * brightness, then initView, initData and addListener, then EventBus registration. Loading, error
 * and top network bars are views laid over android.R.id.content. Network and unknown error views
 * retry by running initData again, so initData must cope with being called more than once.
 */
package com.zalravan.law.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.zalravan.law.R;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.old.rxpermisssions.RxPermissions;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：布局、ButterKnife 绑定、初始化顺序，加载与错误视图，EventBus 事件，权限与亮度
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Error types passed to getErrorView and ActionBarHelper.showErr: 1 network, 2 unknown, 3 no
     * data.
     */
    public int ERROR_NET = 0X001;
    public int ERROR_UNKNOW = 0X002;
    public int ERROR_NO_DATA = 0X003;

    private Unbinder unbinder;
    private RxPermissions rxPermissions;
    private View mLoadingView;
    private View mErrView;
    /**
     * True while an error view from showErr covers the page.
     */
    protected boolean isErrLayoutVisible;
    private View mTopErrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, for subclasses that must set window features or flags first.
        doBeforeSetContentView();
        setContentView(getLayoutResId());
        // Binding follows setContentView so the @BindView fields are set before initView runs.
        unbinder = ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        // 阅读页手动调过亮度后，各页面沿用保存的亮度
        if (LawInitialize.getInstance().isManuallyChangeBrightness()) {
            setAppBrightness(SpUtil.getBrightness());
        }
        // initData runs after initView, so it can rely on the views configured there.
        initView(savedInstanceState);
        initData();
        addListener();
        // Registered last, so sticky events already posted are delivered on the main thread only
        // after the page is set up. EventBus rejects classes without @Subscribe methods, and
        // onStickyEventBus here meets that rule for every subclass.
        EventBus.getDefault().register(this);
    }

    protected void doBeforeSetContentView() {
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void addListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration and binding in onCreate; the bound view fields are cleared
        // by unbind.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    protected RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    @Override
    public void showShortToast(String message) {
        ToastUtil.show(message);
    }

    public void showShortToast(int stringRes) {
        ToastUtil.show(stringRes);
    }

    public void showLongToast(String message) {
        ToastUtil.show(message, Toast.LENGTH_LONG);
    }

    public void showLongToast(int stringRes) {
        ToastUtil.show(stringRes, Toast.LENGTH_LONG);
    }

    private ViewGroup contentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void showLoadingdialog() {
        // Only one loading overlay exists at a time; repeated calls while it shows do nothing.
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = getLayoutInflater().inflate(R.layout.view_loading_dialog, contentView(), false);
        // Clickable so the overlay takes touches and the page beneath cannot be tapped while
        // loading.
        mLoadingView.setClickable(true);
        contentView().addView(mLoadingView);
        ImageUtil.getLoadingImage(this, R.drawable.loading, mLoadingView.findViewById(R.id.loading_dialog_img));
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no overlay is showing, so every answer path can call it.
        if (mLoadingView != null) {
            contentView().removeView(mLoadingView);
            mLoadingView = null;
        }
    }

    /**
     * 在页面上盖一层错误视图，type 见 getErrorView
     */
    public void showErr(int type) {
        // Any earlier error view is removed first, so only one is on screen at a time.
        dismissErr();
        mErrView = getErrorView(type);
        contentView().addView(mErrView);
        isErrLayoutVisible = true;
    }

    protected void dismissErr() {
        if (mErrView != null) {
            contentView().removeView(mErrView);
            mErrView = null;
            isErrLayoutVisible = false;
        }
    }

    @Override
    public void showNetErr() {
        showErr(ERROR_NET);
    }

    @Override
    public void showNodata() {
        showErr(ERROR_NO_DATA);
    }

    @Override
    public void showNodataWithTxt(String txt) {
        // The text goes on the no-data view that showNodata has just created.
        showNodata();
        TextView text = mErrView.findViewById(R.id.error_unknow);
        text.setText(txt);
    }

    @Override
    public void showUnknowErr(Throwable throwable) {
        dismissLoadingDialog();
        // Timeouts and refused connections show the network error; every other throwable,
        // including an unknown host, shows the unknown error.
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
            showNetErr();
        } else {
            showErr(ERROR_UNKNOW);
        }
    }

    /**
     * 顶部的网络异常提示条
     */
    public void showTopNetErr() {
        // Added once at the top of the content; later calls leave the existing bar in place.
        if (mTopErrView == null) {
            TextView text = new TextView(this);
            text.setText(R.string.net_work_err);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 24, 0, 24);
            text.setTextColor(getResources().getColor(R.color.law_err_text));
            text.setBackgroundColor(getResources().getColor(R.color.law_err_bar));
            mTopErrView = text;
            contentView().addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void dissTopNetErr() {
        if (mTopErrView != null) {
            contentView().removeView(mTopErrView);
            mTopErrView = null;
        }
    }

    public View getErrorView(Throwable throwable) {
        // Host lookup failures, timeouts and refused connections map to the network view, and
        // anything else maps to unknown.
        if (throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException) {
            return getErrorView(ERROR_NET);
        }
        return getErrorView(ERROR_UNKNOW);
    }

    /**
     * 新的错误视图：1 网络异常、2 未知错误（点击重试），3 无数据、4 已下架
     */
    public View getErrorView(int type) {
        // Inflated against the content view for its layout params but not attached, so the caller
        // must add it.
        View errView = getLayoutInflater().inflate(R.layout.err_center_layout2, contentView(), false);
        ActionBarHelper.showErr(errView, type);
        // Only network and unknown errors retry on tap; no-data and other types stay until
        // dismissed.
        if (type == ERROR_NET || type == ERROR_UNKNOW) {
            errView.setOnClickListener(v -> {
                dismissErr();
                initData();
            });
        }
        return errView;
    }

    /**
     * 本页面的亮度，0～255
     */
    public void setAppBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps 0–255 onto the window's 0–1 scale, so 255 gives 1.0 and 128 gives about 0.5.
        lp.screenBrightness = brightness / 255f;
        getWindow().setAttributes(lp);
    }

    /**
     * 网页加载完后给其中的图片加点击，点击时调用页面注册的 imagelistener.openImage(图片地址)
     */
    public void addImageClickListener(WebView webView) {
        // Needs JavaScript enabled and an object added to the WebView under the name imagelistener
        // with an openImage method. Images added to the page after this call get no handler.
        webView.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){"
                + "window.imagelistener.openImage(this.src);}}})()");
    }

    protected void gone(final View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected void visible(final View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Delegates to BaseFragment so pages and fragments share one measurement.
        return BaseFragment.getStatusBarHeight(context);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBus(Event msg) {
        // Every sticky Event reaches receiveStickyEvent on the main thread; the default
        // implementation does nothing.
        receiveStickyEvent(msg);
    }

    protected void receiveStickyEvent(Event msg) {
    }
}
