/*
 * Confirmation screen shown after a certification submit. It returns to MainActivity by itself
 * when a three-second countdown ends, or at once on back or a tap on the back icon. Each onResume
 * starts a new countdown, whose Disposable is disposed in onDestroy. goBack clears the activities
 * above MainActivity, passes id 5 and finishes this screen.
 */
package com.zalravan.law.app.mine.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 律师认证---提交成功
 */
public class Lawyer3Activity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private Disposable mdDisposable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lawyer3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.lawyer_identification), false,
                null);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        RxView.clicks(ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> goBack()
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // intervalRange(0, 4, 0, 1s) emits 0, 1, 2 and 3 one second apart, starting at once. The
        // label therefore reads 3S, 2S, 1S, 0S, and completion calls goBack.
        mdDisposable = Flowable.intervalRange(0,4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> tvTime.setText((3 - aLong) + "S"))
                .doOnComplete(() -> goBack())
                .subscribe();

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        Intent intent=new Intent(getActivity(), MainActivity.class);
        // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above it, so the certification screens leave the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id",5);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mdDisposable != null)
            mdDisposable.dispose();
    }
}
