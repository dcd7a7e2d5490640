/*
 * Lets the user view and upload the two ID card photos. initData fills both image views from the
 * semicolon-joined intent string or from URLs saved in SpUtil. addListener wires throttled taps on
 * each image to a storage permission check and then a cropping gallery picker. Each pick is kept
 * as a RequestBody in imageBody1 or imageBody2, which doUpdateHeadImage sends together. On code
 * 200 the returned names and URLs are written to SpUtil under the id1/id2 keys, so the next
 * editable visit shows the uploaded images; the clickable flag, read once in initData, gates every
 * tap handler.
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

public class Photo2Activity extends BaseActivity {

    @BindView(R.id.iv_upload_id1)
    ImageView ivUploadId1;
    @BindView(R.id.iv_upload_id2)
    ImageView ivUploadId2;
    @BindView(R.id.btn_upload_id)
    Button btnUploadId;
    @BindView(R.id.mRoot)
    LinearLayout mRoot;

    /**
     * Read from the intent in initData; when false the screen is view-only and the image and
     * button tap handlers do nothing.
     */
    private boolean clickable;
    /**
     * Front and back photo bodies; each stays null until its picker returns, and both the button
     * handler and doUpdateHeadImage branch on which of them are set.
     */
    private RequestBody imageBody1, imageBody2;
    /**
     * Non-empty means photos already exist, from the intent or from SpUtil; the button handler
     * only checks whether it is empty to decide how many new photos an upload needs.
     */
    private String idcardImg;
    /**
     * Shared by every remote load here so a failed URL shows the default icon instead of an empty
     * view.
     */
    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.default_icon);

    /**
     * Packs the view-only/editable flag and the joined photo URLs into the intent; the transition
     * animation is applied to the caller after startActivity.
     */
    public static void start(Activity activity, String idcardImg,boolean clickable) {
        Intent intent = new Intent(activity, Photo2Activity.class);
        intent.putExtra("clickable", clickable);
        intent.putExtra("idcardImg",idcardImg);
        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.upload_id), false, null);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to false, so a launch without it opens the screen view-only.
        clickable = getIntent().getBooleanExtra("clickable", false);
        if (!clickable) {
            // Only the look changes; the button still gets clicks, and its handler returns early
            // because clickable is false.
            btnUploadId.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
            idcardImg=getIntent().getStringExtra("idcardImg");
            if (TextUtils.isEmpty(idcardImg)){
                return;
            }
            //两张照片的地址以";"分隔
            String[] fileUrls = idcardImg.split(";");
            // The first part goes to the first view and the second part to the second; for example
            // "a.jpg;b.jpg" loads a.jpg into ivUploadId1 and b.jpg into ivUploadId2.
            Glide.with(getContext())
                    .load(fileUrls[0])
                    .apply(requestOptions)
                    .into(ivUploadId1);
            Glide.with(getContext())
                    .load(fileUrls[1])
                    .apply(requestOptions)
                    .into(ivUploadId2);
        } else {
            // In editable mode the intent URLs are drawn first, then any SpUtil URLs below are
            // loaded into the same views and replace them.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("idcardImg"))) {
                idcardImg = getIntent().getStringExtra("idcardImg");
                String[] fileUrls = idcardImg.split(";");
                // A string made only of separators, such as ";", splits to an empty array; this
                // return also skips the SpUtil loads that follow.
                if (fileUrls.length == 0) {
                    return;
                }
                Glide.with(getContext())
                        .load(fileUrls[0])
                        .apply(requestOptions)
                        .into(ivUploadId1);
                Glide.with(getContext())
                        .load(fileUrls[1])
                        .apply(requestOptions)
                        .into(ivUploadId2);
            }
            // URLs saved by a successful doUpdateHeadImage are loaded after the intent ones, so
            // they take precedence in each view.
            if (!TextUtils.isEmpty(SpUtil.getData("id1Url"))){
                // idcardImg only has to be non-empty for the button logic; when both keys are set
                // it ends up holding the id2Url value.
                idcardImg=SpUtil.getData("id1Url");
                Glide.with(getContext())
                        .load(SpUtil.getData("id1Url"))
                        .apply(requestOptions)
                        .into(ivUploadId1);
            }
            if (!TextUtils.isEmpty(SpUtil.getData("id2Url"))){
                idcardImg=SpUtil.getData("id2Url");
                Glide.with(getContext())
                        .load(SpUtil.getData("id2Url"))
                        .apply(requestOptions)
                        .into(ivUploadId2);
            }
        }
    }

    @Override
    protected void addListener() {
        // throttleFirst keeps the first tap and drops any others within one second, so one burst
        // of taps opens a single picker.
        RxView.clicks(ivUploadId1)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (clickable) {
                        // If both storage permissions are already granted the picker opens at
                        // once; otherwise both are requested, with the interceptor showing its
                        // storage-use explanation first.
                        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            setPictureSelector1();
                            return;
                        }
                        XXPermissions.with(this)
                                .permission("android.permission.READ_EXTERNAL_STORAGE")
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .interceptor(new PermissionInterceptor("存储权限使用说明", "在下方弹窗中选择允许后，你可以查看和选择相册里的图片作为上传照片。你还可以在其他场景访问设备里的照片和文件，以及保存内容到设备。"))
                                .request((permissions, allGranted) -> {
                                    // On denial nothing happens; the user can tap again to retry
                                    // the request.
                                    if (!allGranted) {
                                        return;
                                    }
                                    setPictureSelector1();
                                });

                    }
                });
        // Same flow as the first image, but the result goes to the second photo through
        // setPictureSelector2.
        RxView.clicks(ivUploadId2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (clickable) {
                        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            setPictureSelector2();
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
                                    setPictureSelector2();
                                });

                    }
                });
        RxView.clicks(btnUploadId)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (!clickable) return;
                    // With no existing photos both new photos are required; with existing photos,
                    // any one new photo is enough. For example, if idcardImg is empty and only
                    // imageBody1 is set, the user gets a toast asking for the photos; if idcardImg
                    // is set and nothing was picked, the toast says they are already uploaded.
                    if (TextUtils.isEmpty(idcardImg)) {
                        if (imageBody1 != null && imageBody2 != null) {
                            doUpdateHeadImage();
                        } else {
                            showShortToast(getString(R.string.please_upload_id_card_photo2));
                        }
                    } else {
                        if (imageBody1 == null && imageBody2 == null) {
                            showShortToast(getString(R.string.the_photo_has_been_uploaded));
                        } else {
                            doUpdateHeadImage();
                        }
                    }
                });

    }

    /**
     * Opens the image gallery with a crop engine whose output directory is getSandboxPath(); the
     * picked result becomes imageBody1 and is previewed in ivUploadId1.
     */
    private void setPictureSelector1() {
        com.luck.picture.lib.basic.PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayTimeAxis(false)
                .setSelectionMode(1)
                .isDirectReturnSingle(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine(8, 5, 984, 615, getSandboxPath()))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first returned item is used.
                        LocalMedia media = result.get(0);
                        String path = media.getAvailablePath();
                        imageBody1 = RequestBody.create(MediaType.parse("multipart/form-data"),
                                new File(PictureMimeType.isContent(path) ? media.getRealPath() : path));
                        //未裁剪、未压缩的content://路径按Uri加载
                        Glide.with(Photo2Activity.this)
                                .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                                .into(ivUploadId1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Mirror of setPictureSelector1 that fills imageBody2 and ivUploadId2.
     */
    private void setPictureSelector2() {
        com.luck.picture.lib.basic.PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayTimeAxis(false)
                .setSelectionMode(1)
                .isDirectReturnSingle(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(new ImageFileCropEngine(8, 5, 984, 615, getSandboxPath()))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        String path = media.getAvailablePath();
                        imageBody2 = RequestBody.create(MediaType.parse("multipart/form-data"),
                                new File(PictureMimeType.isContent(path) ? media.getRealPath() : path));
                        //未裁剪、未压缩的content://路径按Uri加载
                        Glide.with(Photo2Activity.this)
                                .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                                .into(ivUploadId2);

                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Returns the "Pictures" folder under the app's external files directory, creating it if it is
     * absent. It is passed to ImageFileCropEngine by both pickers.
     */
    private String getSandboxPath() {
        File externalFilesDir = Photo2Activity.this.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Pictures");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        // The result ends with a separator, for example ".../files/Pictures/".
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * 上传身份证照片
     */
    private void doUpdateHeadImage() {
        // The dialog is dismissed in both the success and the error callbacks.
        showLoadingdialog();
        // When idcardImg is set, one of the two bodies may still be null here; both are passed to
        // the API as they are.
        ApiFactory.doUploadIdCard(SpUtil.getUser().getUserAccount(), 2, null,
                        SpUtil.getUser().getSid(), imageBody1, imageBody2)
                .subscribe(imageInfoBaseBean -> {
                    dismissLoadingDialog();
                    if (imageInfoBaseBean.getCode() == 200) {
                        // When only one body was sent, the response's entry at index 0 belongs to
                        // whichever body was set; for example, with only imageBody2 set, data[0]
                        // is saved under the id2 keys.
                        if (imageBody1 == null || imageBody2 == null) {
                            if (imageBody1 != null) {
                                SpUtil.setData("id1Name", imageInfoBaseBean.getData().get(0).getImageName());
                                SpUtil.setData("id1Url", imageInfoBaseBean.getData().get(0).getImageUrl());
                            } else {
                                SpUtil.setData("id2Name", imageInfoBaseBean.getData().get(0).getImageName());
                                SpUtil.setData("id2Url", imageInfoBaseBean.getData().get(0).getImageUrl());
                            }
                        } else {
                            // With both bodies sent, index 0 is stored as the first photo and
                            // index 1 as the second, matching the order of the request parameters.
                            SpUtil.setData("id1Name", imageInfoBaseBean.getData().get(0).getImageName());
                            SpUtil.setData("id1Url", imageInfoBaseBean.getData().get(0).getImageUrl());
                            SpUtil.setData("id2Name", imageInfoBaseBean.getData().get(1).getImageName());
                            SpUtil.setData("id2Url", imageInfoBaseBean.getData().get(1).getImageUrl());
                        }

                        showShortToast(getString(R.string.upload_id_card_photo_success));
                        // Closing here means the saved SpUtil URLs are shown the next time
                        // initData runs in editable mode.
                        Photo2Activity.this.finish();
                    } else if (imageInfoBaseBean.getCode() == 502) {
                        showShortToast(imageInfoBaseBean.getMsg());
                        // Code 502 opens the login screen on top of this one without finishing it.
                        startActivity(new Intent(Photo2Activity.this, LoginLawActivity.class));
                    } else {
                        showShortToast(imageInfoBaseBean.getMsg());
                    }
                }, throwable -> {
                    // Any request error dismisses the dialog and shows a generic network toast;
                    // the picked bodies are kept, so the user can press upload again.
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                });
    }
}
