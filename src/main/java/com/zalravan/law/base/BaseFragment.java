/*
 * Base Fragment that inflates the subclass layout, binds views with ButterKnife and calls subclass
 * hooks in a fixed order: initPresenter, initView, initData (only if the fragment is visible to
 * the user), then addListener. initData can run again from setUserVisibleHint while the view
 * exists, and from clicks on the error layouts, so subclasses should make it safe to repeat. The
 * stored root view is shared by the error helpers, which look up err_layout, error_unknow and
 * imageview inside it; getErrorView2 inflates a separate layout instead. The fragment is
 * registered with EventBus from onStart to onDestroyView, and non-null Event posts go to
 * overridable hooks.
 */
package com.zalravan.law.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalravan.law.R;
import com.zalravan.law.old.rxpermisssions.RxPermissions;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Created in onViewCreated and unbound in onDestroyView.
     */
    private Unbinder unbinder;
    private RxPermissions rxPermissions;
    /**
     * Root view kept from onViewCreated; the error-display methods search it, so they can only be
     * called after onViewCreated.
     */
    private View view;
    /**
     * True from onCreateView until onDestroyView; setUserVisibleHint checks it so initData never
     * runs before a view exists.
     */
    private boolean isCreated;

    /**
     * Type codes for getErrorView2(int); the values 1 to 4 match its switch cases, e.g.
     * ERROR_PULL_OFF_SHELVES (4) selects the res_remove_err image and res_removed text.
     */
    public int ERROR_NET = 0X001;
    public int ERROR_UNKNOW = 0X002;
    public int ERROR_NO_DATA = 0X003;
    public int ERROR_PULL_OFF_SHELVES = 0X004;//资源下架

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflation, so a visibility hint that arrives from now on triggers initData.
        isCreated = true;
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is set up first so initView and initData can use it; binding comes before
        // initView so the bound fields are already filled.
        initPresenter();
        rxPermissions = new RxPermissions(getActivity());
        unbinder = ButterKnife.bind(this, view);
        this.view = view;
        initView(view);
        // Below KitKat, the view_status view is hidden if the layout has one; layouts without it
        // are left as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View view_status = view.findViewById(R.id.view_status);
            if (view_status != null) {
                view_status.setVisibility(View.GONE);
            }
        }

        // Loads only if the fragment is visible now; otherwise the first load happens later in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            initData();
        }
        addListener();
    }

    /**
     * 请求权限
     *
     * @return
     */
    protected RxPermissions getRxPermissions() {
        // Null until onViewCreated has run.
        return this.rxPermissions;
    }

    protected void initPresenter() {

    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void addListener();

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime class name, so each subclass is reported under its own
        // name; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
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

    @Override
    public void showLoadingdialog() {
    }

    @Override
    public void dismissLoadingDialog() {
    }


    @Override
    public void showNodata() {
        // Codes passed to ActionBarHelper.showErr in this class: 1 from showNetErr, 2 from
        // showErr, 3 from showNodata, 4 from showNoRessouce.
        ActionBarHelper.showErr(view, 3);
    }

    @Override
    public void showNodataWithTxt(String txt) {
        // Shows err_layout with the caller's text and hides the image; INVISIBLE keeps the image's
        // space. No click listener is set here, so one set earlier stays active.
        RelativeLayout err_layout = (RelativeLayout) view.findViewById(R.id.err_layout);
        err_layout.setVisibility(View.VISIBLE);
        TextView error_unknow = (TextView) view.findViewById(R.id.error_unknow);
        error_unknow.setText(txt);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        imageview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetErr() {
        // After the error is shown, err_layout becomes a retry button: a click hides it and calls
        // initData again. If the layout has no err_layout, the method stops after showErr.
        ActionBarHelper.showErr(view, 1);
        RelativeLayout view = (RelativeLayout) this.view.findViewById(R.id.err_layout);
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            dismissErr();
            initData();
        });
    }

    public void showNoRessouce() {
        ActionBarHelper.showErr(view, 4);
    }

    @Override
    public void showUnknowErr(Throwable throwable) {
        dismissLoadingDialog();
        // Only timeout and connection errors count as network errors here; UnknownHostException
        // goes to showErr, whereas getErrorView2(Throwable) treats it as a network error.
        if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException) {
            showNetErr();
        } else {
            showErr();
        }
    }

    public void showErr() {
        ActionBarHelper.showErr(view, 2);
        // Requires err_layout in the root view, since no null check is made here.
        RelativeLayout view = (RelativeLayout) this.view.findViewById(R.id.err_layout);
        view.setOnClickListener(v -> {
            dismissErr();
            initData();
        });
    }

    protected void dismissErr() {
        // Same precondition: the root view must contain err_layout.
        RelativeLayout view = (RelativeLayout) this.view.findViewById(R.id.err_layout);
        view.setVisibility(View.GONE);
    }

    protected void gone(final View... views) {
        // Null or empty varargs do nothing and null entries are skipped; gone(a, null, b) hides a
        // and b.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(final View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible while its view exists, not just the first
        // time. A hint that arrives before onCreateView is handled by the getUserVisibleHint check
        // in onViewCreated.
        if (isVisibleToUser && isCreated) {
            initData();
        }
    }

    /**
     * Reuses the fragment's own err_layout and returns it. Types 1 and 2 set a click that hides
     * the layout and calls initData, type 3 clears the click listener, and any other value only
     * makes the layout visible with its previous text and image.
     */
    public View getErrorView(int type) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.err_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        TextView error_unknown = (TextView) view.findViewById(R.id.error_unknow);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        switch (type) {
            case 1://网络异常
                error_unknown.setText("\u7f51\u7edc\u5f02\u5e38\u54e6\uff0c\u8bf7\u518d\u5237\u65b0\u770b\u770b");
                imageview.setImageResource(R.mipmap.neterr);
                relativeLayout.setOnClickListener(v -> {
                    relativeLayout.setVisibility(View.GONE);
                    initData();
                });
                break;
            case 2://未知错误
                error_unknown.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                imageview.setImageResource(R.mipmap.unknowerr);
                relativeLayout.setOnClickListener(v -> {
                    relativeLayout.setVisibility(View.GONE);
                    initData();
                });
                break;
            case 3://无数据
                error_unknown.setText("\u6682\u65e0\u6570\u636e");
                imageview.setImageResource(R.mipmap.nodata);
                // Case 3 falls through to default, which only breaks, so the result is the same as
                // a break here.
                relativeLayout.setOnClickListener(null);
            default:
                break;
        }
        return relativeLayout;
    }

    /**
     * 从新的errView
     *
     * @param throwable 网络请求的异常
     */
    public View getErrorView2(Throwable throwable) {
        // UnknownHostException, SocketTimeoutException and ConnectException map to ERROR_NET; any
        // other throwable, including null, maps to ERROR_UNKNOW.
        if (throwable != null) {
            if (throwable instanceof UnknownHostException
                    || throwable instanceof SocketTimeoutException
                    || throwable instanceof ConnectException) {
                return getErrorView2(ERROR_NET);
            }
        }
        return getErrorView2(ERROR_UNKNOW);
    }

    /**
     * 获取网络，或未知错误的errorview
     *
     * @return
     */
    public View getErrorView2(int type) {
        // Inflates a new view on each call with no parent, so the caller must attach it. Every
        // type first gets a retry click that calls initData, which cases 3 and 4 then clear; an
        // unknown type keeps the layout's default image and text but keeps the retry click.
        View err_view = getLayoutInflater().inflate(R.layout.err_center_layout2, null);
        RelativeLayout err_layout = (RelativeLayout) err_view.findViewById(R.id.err_layout);
        ImageView mImageView = (ImageView) err_view.findViewById(R.id.imageview);
        TextView mErrorText = (TextView) err_view.findViewById(R.id.error_unknow);
        err_layout.setVisibility(View.VISIBLE);
        err_layout.setOnClickListener(v -> initData());
        switch (type) {
            case 1://网络异常
                mImageView.setImageResource(R.mipmap.neterr);
                mErrorText.setText(getResources().getString(R.string.net_work_err));
                break;
            case 2://未知错误
                mImageView.setImageResource(R.mipmap.unknowerr);
                mErrorText.setText(getResources().getString(R.string.unknow_err));
                break;
            case 3://无数据
                mImageView.setImageResource(R.mipmap.nodata);
                mErrorText.setText(getResources().getString(R.string.nodata));
                err_layout.setOnClickListener(null);
                break;
            case 4://下架
                mImageView.setImageResource(R.mipmap.res_remove_err);
                mErrorText.setText(getResources().getString(R.string.res_removed));
                err_layout.setOnClickListener(null);
                break;
        }
        return err_view;
    }

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources rs = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns it converted to
        // pixels.
        int resourceId = rs.getIdentifier("status_bar_height", "dimen",
                "android");
        result = rs.getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because unregistering only happens in onDestroyView, so
        // onStart can run again after onStop while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so setUserVisibleHint stops calling initData once the view is gone.
        isCreated = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event msg) {
        if (msg != null) {
            receiveEvent(msg);
        }
    }

    /**
     * The sticky handler also gets the last sticky Event posted before registration; sticky
     * subscribers receive ordinary posts too, so a plain post reaches both receiveEvent and
     * receiveStickyEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBus(Event msg) {
        if (msg != null) {
            receiveStickyEvent(msg);
        }
    }

    /**
     * Empty defaults; subclasses override them to react to events on the main thread.
     */
    protected void receiveEvent(Event msg) {

    }

    protected void receiveStickyEvent(Event msg) {

    }
}
