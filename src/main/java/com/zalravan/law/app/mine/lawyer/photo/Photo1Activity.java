/*
 * Shows the user's self photo and lets the user replace it by picking, cropping and uploading a
 * new image. start passes the current image URL and a clickable flag. initData picks what to show:
 * in read-only mode the passed URL, and in editable mode a URL cached in SpUtil by an earlier
 * upload, falling back to the passed one. In editable mode, tapping the image checks storage
 * permissions and then opens a single-image gallery with cropping, which stores the file in
 * imageBody and previews it. The button uploads imageBody, and after success it caches the new
 * name and URL and closes the screen.
 */
package com.zalravan.law.app.mine.lawyer.photo;

import android.annotation.SuppressLint;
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
import com.zalravan.law.R2;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.listener.GlideEngine;
import com.zalravan.law.listener.ImageFileCropEngine;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Photo1Activity extends BaseActivity {

    @BindView(R2.id.mRoot)
    LinearLayout mRoot;

    @BindView(R2.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R2.id.btn_photo)
    Button btnPhoto;
    /**
     * Stays null until a picture is chosen; doUpdateHeadImagel treats null as "nothing new to
     * upload".
     */
    private RequestBody imageBody;
    private String selfImg;
    private String orderNo;
    /**
     * Gates both the image tap and the upload button, so with false the screen only displays.
     */
    private boolean clickable;

    public static void start(Activity activity,String selfImg,boolean clickable){
        Intent intent=new Intent(activity,Photo1Activity.class);
        intent.putExtra("clickable",clickable);
        intent.putExtra("selfImg",selfImg);
        activity.startActivity(intent);
        // Runs after startActivity, so the transition applies to the activity being opened.
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.upload_photo), false, null);
    }

    @Override
    protected void initData() {
        // A missing extra means read-only.
        clickable=getIntent().getBooleanExtra("clickable",false);
        // In read-only mode only the intent's URL is used, and the button just looks disabled;
        // taps are ignored through clickable.
        if(!clickable){
            btnPhoto.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
            selfImg = getIntent().getStringExtra("selfImg");
        }else {
            // In editable mode, a URL cached by a successful upload in an earlier visit wins over
            // the one passed in.
            if(!TextUtils.isEmpty(SpUtil.getData("selfImgUrl"))){
                selfImg=SpUtil.getData("selfImgUrl");
            }else {
                if(!TextUtils.isEmpty(getIntent().getStringExtra("selfImg"))){
                    selfImg = getIntent().getStringExtra("selfImg");
                }


            }
        }
        // With no URL, the layout's default image stays in place.
        if (!TextUtils.isEmpty(selfImg)){
            Glide.with(getContext())
                    .load(selfImg)
                    .apply(new RequestOptions().error(R.mipmap.default_icon))
                    .into(ivPhoto);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        RxView.clicks(ivPhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(clickable){
                // Both storage permissions must already be granted to open the picker at once;
                // otherwise they are requested with an explanation shown first.
                if (XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
                    setPictureSelector();
                } else {
                    XXPermissions.with(this).permission(Permission.READ_EXTERNAL_STORAGE)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE).interceptor(new PermissionInterceptor("存储权限使用说明", "在下方弹窗中选择允许后，你可以查看和选择相册里的图片作为上传照片。你还可以在其他场景访问设备里的照片和文件，以及保存内容到设备。"))
                            .request((permissions, allGranted) -> {
                                // If any permission is refused, the picker is not opened.
                                if (!allGranted) {
                                    return;
                                }
                                setPictureSelector();
                            });
                }
            }
        });
        RxView.clicks(btnPhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->{
            if(clickable){
                doUpdateHeadImagel();
            }
        });
    }

    private void setPictureSelector() {
        // Single selection with direct return, so the callback gets the chosen image as soon as it
        // is picked, after cropping into the sandbox folder.
        PictureSelector.create(Photo1Activity.this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayTimeAxis(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine(0x13, 0x1b, 0x27f, 0x38c, getSandboxPath()))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {//图片返回结果
                        // Single mode means the picked image is the first entry.
                        LocalMedia media = result.get(0);
                        String path;
                        path = media.getAvailablePath();
                        // For a content URI the real file path is used, because File needs a
                        // file-system path.
                        imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(PictureMimeType.isContent(path) ? media.getRealPath() : path));
                        String realPath;
                        realPath = path;
                        // A content path that was neither cropped nor compressed is loaded as a
                        // Uri; any other path is loaded as a plain string.
                        Glide.with(Photo1Activity.this).load((PictureMimeType.isContent(realPath)
                                && !media.isCut()
                                && !media.isCompressed() ? (Object) Uri.parse(realPath) : (Object) realPath)).into(ivPhoto);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    /**
     * Returns the Pictures folder under the app's external files directory, creating it if needed,
     * with a trailing separator for the crop engine.
     */
    private String getSandboxPath() {
        File externalFilesDir = getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Pictures");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }


    @SuppressLint("CheckResult")
    private void doUpdateHeadImagel() {
        // Without a new image, the toast depends on whether a photo already exists: "already
        // uploaded" if so, otherwise a request to upload one.
        if(imageBody==null){
            if(!TextUtils.isEmpty(selfImg)){
                showShortToast(getString(R.string.the_photo_has_been_uploaded));
            }else{
                showShortToast(getString(R.string.please_upload_id_photo2));
            }
            return;
        }
        showLoadingdialog();
        // The second argument 1 marks the upload type, and the user's account and sid go with it.
        ApiFactory.doUploadImageSingle(SpUtil.getUser().getUserAccount(),
                1,orderNo,SpUtil.getUser().getSid(),imageBody).subscribe(response -> {
                    dismissLoadingDialog();
                    if (response.getCode()==200){
                        // The first returned entry is cached: selfImgName is the key
                        // CredentialsFragment also writes, and selfImgUrl is what initData prefers
                        // next time.
                        SpUtil.setData("selfImgName",response.getData().get(0).getImageName());
                        SpUtil.setData("selfImgUrl",response.getData().get(0).getImageUrl());
                        showShortToast(getString(R.string.upload_id_photo_success));
                        finish();
                    }else if(response.getCode()==502){
                        showShortToast(response.getMsg());
                        startActivity(new Intent(this, LoginLawActivity.class));
                    }
                    else{
                        // Any other code shows the message followed by the code number.
                        showShortToast(response.getMsg()+response.getCode());
                    }
        }, throwable -> {
            // The loading dialog is dismissed on a network error too, so it never stays on screen.
            dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));

                }
        );

    }


}
