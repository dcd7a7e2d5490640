/*
 * Lets the user view and upload one practice certificate photo. initData chooses the image to
 * show: the intent value in view-only mode, otherwise the SpUtil URL from an earlier upload, and
 * failing that the intent value. A throttled tap on the image checks storage permissions and opens
 * a cropping gallery picker that fills imageBody. The button calls doUpdateHeadImagel, which
 * uploads imageBody and, on code 200, stores the returned name and URL in SpUtil before closing.
 */
package com.zalravan.law.app.mine.lawyer.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.listener.GlideEngine;
import com.zalravan.law.listener.ImageFileCropEngine;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Photo3Activity extends BaseActivity {

    @BindView(R.id.iv_career)
    ImageView ivCareer;
    @BindView(R.id.btn_career)
    Button btnCareer;
    @BindView(R.id.mRoot)
    LinearLayout mRoot;

    /**
     * Read once in initData; when false, taps on the image and the button are ignored.
     */
    private boolean clickable;
    /**
     * URL of the photo being shown; when no new photo was picked, a non-empty value makes the
     * button report that the photo is already uploaded.
     */
    private String licenseImg;
    /**
     * Stays null until the picker returns an image; doUpdateHeadImagel sends nothing while it is
     * null.
     */
    private RequestBody imageBody;

    public static void start(Activity activity, String licenseImg, boolean clickable) {
        Intent intent = new Intent(activity, Photo3Activity.class);
        intent.putExtra("clickable", clickable);
        intent.putExtra("licenseImg", licenseImg);
        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.upload_career), false, null);
    }

    @Override
    protected void initData() {
        clickable = getIntent().getBooleanExtra("clickable", false);
        // Order matters: view-only mode uses only the intent, while editable mode prefers SpUtil.
        // For example, in editable mode with both values set, the SpUtil URL is shown.
        if (!clickable) {
            btnCareer.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
            licenseImg = getIntent().getStringExtra("licenseImg");
        } else if (!TextUtils.isEmpty(SpUtil.getData("licenseImgUrl"))) {
            licenseImg = SpUtil.getData("licenseImgUrl");
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("licenseImg"))) {
            licenseImg = getIntent().getStringExtra("licenseImg");
        }
        // If no source gave a URL, nothing is loaded and the view keeps its layout default.
        if (!TextUtils.isEmpty(licenseImg)) {
            Glide.with(getContext())
                    .load(licenseImg)
                    .apply(new RequestOptions().error(R.mipmap.default_icon))
                    .into(ivCareer);
        }
    }

    @Override
    protected void addListener() {
        // Drops repeat taps within one second so that only one picker opens.
        RxView.clicks(ivCareer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (clickable) {
                        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            setPictureSelector();
                            return;
                        }
                        XXPermissions.with(this)
                                .permission("android.permission.READ_EXTERNAL_STORAGE")
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .interceptor(new PermissionInterceptor("存储权限使用说明", "在下方弹窗中选择允许后，你可以查看和选择相册里的图片作为上传照片。你还可以在其他场景访问设备里的照片和文件，以及保存内容到设备。"))
                                .request((permissions, allGranted) -> {
                                    if (!allGranted) {
                                        return;
                                    }
                                    setPictureSelector();
                                });

                    }
                });
        RxView.clicks(btnCareer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // All checks on whether there is something to upload happen inside
                    // doUpdateHeadImagel.
                    if (clickable) {
                        doUpdateHeadImagel();
                    }
                });
    }

    /**
     * Same picker setup as the ID card screen but with different crop engine arguments; the chosen
     * image becomes imageBody and is previewed in ivCareer.
     */
    private void setPictureSelector() {
        com.luck.picture.lib.basic.PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayTimeAxis(false)
                .setSelectionMode(1)
                .isDirectReturnSingle(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine(11, 8, 1084, 789,getSandboxPath()))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        String path = media.getAvailablePath();
                        String filePath = PictureMimeType.isContent(path) ? media.getRealPath() : path;
                        imageBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                                new File(filePath));
                        //未裁剪、未压缩的content://路径按Uri加载
                        Glide.with(Photo3Activity.this)
                                .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                                .into(ivCareer);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * Returns the "Pictures" folder under the app's external files directory with a trailing
     * separator, creating it if it is absent; it is used as the crop engine's directory.
     */
    private String getSandboxPath() {
        File externalFilesDir = Photo3Activity.this.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Pictures");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }
    /**
     * 上传执业证照片
     */
    private void doUpdateHeadImagel() {
        // With no new pick, no request is made; the toast depends on whether a photo URL is
        // already shown.
        if (imageBody == null) {
            if (!TextUtils.isEmpty(licenseImg)) {
                showShortToast(getString(R.string.the_photo_has_been_uploaded));
            } else {
                showShortToast(getString(R.string.please_upload_practice_card_photo));
            }
            return;
        } else {
            // The dialog opened here is closed in both the success and the error callbacks.
            showLoadingdialog();
        } ApiFactory.doUploadImageSingle(SpUtil.getUser().getUserAccount(), 3, null,
                        SpUtil.getUser().getSid(), imageBody)
                .subscribe(imageInfoBaseBean -> {
                    dismissLoadingDialog();
                    if (imageInfoBaseBean.getCode() == 200) {
                        // Only the first returned entry is read; its URL is what initData prefers
                        // the next time the screen opens in editable mode.
                        SpUtil.setData("licenseImgName", imageInfoBaseBean.getData().get(0).getImageName());
                        SpUtil.setData("licenseImgUrl", imageInfoBaseBean.getData().get(0).getImageUrl());
                        showShortToast(getString(R.string.upload_practice_photo_success));
                        Photo3Activity.this.finish();
                    } else if (imageInfoBaseBean.getCode() == 502) {
                        showShortToast(imageInfoBaseBean.getMsg());
                        // Code 502 opens the login screen and leaves this activity open
                        // underneath.
                        startActivity(new Intent(Photo3Activity.this, LoginLawActivity.class));
                    } else {
                        showShortToast(imageInfoBaseBean.getMsg());
                    }
                }, throwable -> {
                    // A failed request keeps imageBody, so pressing the button again retries the
                    // same photo.
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }
}
