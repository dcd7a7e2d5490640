/*
 * Shows a loading overlay for the lifetime of a subscription: onSubscribe inflates the loading
 * layout into the current activity's root content view and starts the loading image, and
 * onComplete or onError removes it again. The two view fields are shared between those callbacks,
 * and because the callbacks edit views they must arrive on the main thread.
 */
package com.zalravan.law.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravario.wangkai.base.BaseObserver;
import com.zalravan.law.R;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.image.ImageUtil;

import io.reactivex.disposables.Disposable;

public abstract class ProgressObserver<T> extends BaseObserver<T> {
    private View mLoadingView;
    private ViewGroup contentView;


    @Override
    public void onSubscribe(Disposable d) {
        // A subscription that is already disposed adds nothing, which leaves contentView null so
        // the later callbacks skip removal.
        if (!d.isDisposed()) {
            Activity activity = LawInitialize.getInstance().getCurActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            mLoadingView = inflater.inflate(R.layout.view_loading_dialog, null);
            ImageView imgLoading = mLoadingView.findViewById(R.id.loading_dialog_img);
             contentView = LawInitialize.getInstance().getCurActivity().getWindow().findViewById(android.R.id.content);
            contentView.addView(mLoadingView);
            ImageUtil.getLoadingImage(activity, R.drawable.loading, imgLoading);
        }
    }

    @Override
    public void onComplete() {
        if (contentView != null) {
            contentView.removeView(mLoadingView);
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (contentView != null) {
            contentView.removeView(mLoadingView);
        }

    }
}
