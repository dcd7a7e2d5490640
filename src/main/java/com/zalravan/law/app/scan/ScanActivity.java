/*
 * Runs a camera scanning screen. initView sets up the downloader and keeps the screen on. It then
 * initializes the EasyAR engine and checks that the camera and image tracker are available. Only
 * after that does it create a GLView and add it to the preview container, either at once if camera
 * permission is already granted or later from the permission callback. The lifecycle methods pass
 * resume, restart and pause on to the GLView when it exists, and show an endless scan-line
 * animation from each onResume until onPause.
 */
package com.zalravan.law.app.scan;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.easyar.CameraDevice;
import cn.easyar.Engine;
import cn.easyar.ImageTracker;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.helloar.GLView;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import zlc.season.rxdownload2.RxDownload;

/**
 * @package name：com.zalravan.law.app.scan
 */
public class ScanActivity extends BaseActivity {

    /**
     * Stays true until the first onPause, so onRestart forwards to the GLView only after the
     * activity has been paused at least once.
     */
    private boolean isFirst = true;
    private Animation verticalAnimation;
    private ImageView mScanHorizontalLineImageView;
    private RxDownload rxDownload;
    private View mPreviewView;
    private GLView glView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this,getString(R.string.scan) , false, null);
        mScanHorizontalLineImageView = (ImageView) findViewById(R.id.scanHorizontalLineImageView);
        mPreviewView = findViewById(R.id.previewView);
        // The shared downloader is set up with the image save directory, at most 3 retries and at
        // most 10 downloads at once.
        rxDownload = RxDownload.getInstance(this);
        // 文件的默认保存路径
        rxDownload
                .defaultSavePath(GlobalConstant.IMAGE_SAVA_PATH)
                //最大重试次数
                .maxRetryCount(3)
                //最大下载数
                .maxDownloadNumber(10);
        // Keeps the display awake while this window is visible, so the camera preview is not cut
        // off by screen timeout.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String key = "YOUR_EASYAR_LICENSE_KEY";
        // Each of these three checks returns early on failure and leaves glView null. Every
        // lifecycle method checks for null, so in that case only the scan-line animation runs.
        if (!Engine.initialize(this, key)) {
            Log.e("HelloAR", "Initialization Failed.");
            Toast.makeText(this, Engine.errorMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!CameraDevice.isAvailable()) {
            Toast.makeText(this, "CameraDevice not available.", Toast.LENGTH_LONG).show();
            return;
        }
        if (!ImageTracker.isAvailable()) {
            Toast.makeText(this, "ImageTracker not available.", Toast.LENGTH_LONG).show();
            return;
        }
        // The view is created before the permission check so that the same instance can be
        // attached either right away or later in the callback.
        glView = new GLView(getContext());
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            ViewGroup preview = findViewById(R.id.preview);
            preview.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.CAMERA)
                    .interceptor(new PermissionInterceptor("相机权限使用说明","在下方弹窗中选择允许后，你可以使用 [ 扫一扫 ] 识别书中的漫画。你还可以其他场景中访问摄像头进行拍摄照片和视频。"))
                    .request((permissions, allGranted)->{
                // On denial the GLView is never attached, but glView stays non-null and still
                // receives lifecycle calls.
                if (!allGranted) {
                    return;
                }
                ViewGroup preview = findViewById(R.id.preview);
                preview.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
        //此处点位应该用前预览图的点
        int top = mPreviewView.getTop();
        int left = mPreviewView.getLeft();
        // The end point comes from the layout height, not from a view position. The animation
        // therefore moves the line by offsets from top to 200 px above that height. For example,
        // with top 100 and height 800 it moves from 100 to 600.
        int bottom = mPreviewView.getLayoutParams().height;
        verticalAnimation = new TranslateAnimation(left, left, top, bottom - 200);
        verticalAnimation.setDuration(3000);
        // Repeats without end. A new animation is built on every resume, and onPause and onDestroy
        // cancel the current one.
        verticalAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mScanHorizontalLineImageView.setAnimation(verticalAnimation);
        verticalAnimation.startNow();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ScanFragment", "onStart: "+isFirst );
        // Skipped on the first restart check while isFirst is still true, and also when setup
        // returned early.
        if (!isFirst && glView != null) {
            glView.onRestart();
        }
    }

    @Override
    public void onPause() {
        if (glView != null) {
            glView.onPause();
        }
        // Clearing the flag here is what lets later onRestart calls reach the GLView.
        isFirst = false;
        // Assumes onResume has already run. onResume builds a new animation, so this one is only
        // cancelled, never restarted.
        verticalAnimation.cancel();
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped here; no GLView teardown call is made.
        if (glView != null) {
            glView = null;
        }
        verticalAnimation.cancel();
    }
}
