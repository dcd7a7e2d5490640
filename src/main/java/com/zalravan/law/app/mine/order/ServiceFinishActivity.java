/*
 * Records that an ordered service is finished. The user picks a service time between the order's
 * pay time and today, and attaches a photo that is cropped, compressed and uploaded as soon as it
 * is taken. Then both are submitted. initData reads the OrderInfo passed under "info" and keeps
 * its pay time and order number for the picker and both requests. takePhoto checks login and
 * permissions before showing a camera/gallery popup. The popup listener starts TakePhoto, whose
 * result comes back through onActivityResult to takeSuccess and then the upload. Only a successful
 * upload fills imageName, which completeService requires before it submits the time and image and
 * opens the evaluation screen.
 */
package com.zalravan.law.app.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailEvalActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.takephoto.CropOptions;
import com.zalravan.law.utils.takephoto.TakePhoto;
import com.zalravan.law.utils.takephoto.TakePhotoImpl;
import com.zalravan.law.utils.takephoto.compress.CompressConfig;
import com.zalravan.law.utils.takephoto.mode.TImage;
import com.zalravan.law.utils.takephoto.uitl.TFileUtils;
import com.zalravan.law.widget.popwindow.PopWindow;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 服务完成页  包含上传服务时间、服务图片、完成按钮
 */

public class ServiceFinishActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    @BindView(R.id.serverTime)
    TextView serverTime;
    @BindView(R.id.edittext)
    RelativeLayout edittext;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.button)
    TextView button;

    @BindView(R.id.parent)
    RelativeLayout parent;

    /**
     * Multipart body of the last compressed photo, rebuilt on every successful capture.
     */
    private RequestBody imageBody;

    /**
     * Set only when an upload answers with code 200, and checked for null before the completion
     * request is sent.
     */
    private String imageName;  //返回的图片名称
    private String payTime;    //支付时间
    private User user;
    private OrderInfo info;
    private String orderNo;
    PopWindow menuWindow;

    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.textView2)
    TextView textView2;

    // 初始化takephoto
    private TakePhoto takePhoto;

    //弹出窗点击事件
    private View.OnClickListener itemsOnClick = v -> {

        // A fresh TakePhotoImpl is made on each popup click, so onActivityResult forwards results
        // only after an item has been tapped at least once.
        takePhoto = new TakePhotoImpl(ServiceFinishActivity.this, ServiceFinishActivity.this);
        //设置图片压缩
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .enableReserveRaw(false)
                .create();
        // The compression limit is 100 * 1024 = 102400, applied to every picked or captured image
        // before takeSuccess sees it.
        takePhoto.onEnableCompress(config, false);
        // Naming the file with the current time in milliseconds gives each capture its own file,
        // and the parent folder is created on first use.
        File file = new File(TFileUtils.getAvatarPath(ServiceFinishActivity.this), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri origin = Uri.fromFile(file);
        //让弹出窗消失
        menuWindow.dismiss();
        //使用takePhoto自带的裁剪
        int id = v.getId();
        // Camera and gallery share the same target Uri and 800x800 crop, and any other view id
        // only dismisses the popup.
        if (id == R.id.btn_take_photo) {
            takePhoto.onPickFromCaptureWithCrop(origin, getCropOptions());
        } else if (id == R.id.btn_pick_photo) {
            takePhoto.onPickFromGalleryWithCrop(origin, getCropOptions());
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_finsh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, "服务完成", false, null);

    }

    @Override
    protected void initData() {
        // The starting intent must carry an OrderInfo under "info", since payTime and orderNo are
        // read from it straight away.
        user = SpUtil.getUser();
        info = (OrderInfo) this.getIntent().getSerializableExtra("info");
        payTime = info.getPayTime();
        Log.e("111", "initData: " + payTime);
        orderNo = info.getOrderNo();
    }

    /**
     * throttleFirst lets through the first click in each one-second window, so double taps cannot
     * open two pickers or send two submissions.
     */
    @Override
    protected void addListener() {
        //选择服务时间
        RxView.clicks(serverTime).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showTimePicker());
        //服务图片上传
        RxView.clicks(edittext).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> takePhoto());
        //完成按钮
        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> completeService());
    }

    //上传服务凭证
    public void takePhoto() {
        //判断是否登录
        if (!SpUtil.isLogin()) {
            // Users who are not logged in are sent to login and get no popup.
            startActivity(new Intent(getActivity(), LoginLawActivity.class));
            return;
        }


        //判断是否有使用权限摄像头和相册权限
        if (XXPermissions.isGranted(getContext(), "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            //创建弹出窗控件
            menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
            //设置弹出窗控件显示的位置
            menuWindow.showAtLocation(parent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Returning here skips the permission request when camera, read-storage and
            // write-storage access are already granted.
            return;
        }
        // Asks for all three permissions, and the interceptor first shows the explanation dialog.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .interceptor(new PermissionInterceptor("相机和存储权限使用说明",
                        "在下方弹窗中选择允许后，你可以访问摄像头进行拍摄照片上传图片。你还可以查看和选择相册里的图片作为上传照片。"))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The popup opens only when every requested permission was granted, and a
                        // partial grant does nothing.
                        if (!all) {
                            return;
                        }
                        //创建弹出窗控件
                        menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
                        //设置弹出窗控件显示的位置
                        menuWindow.showAtLocation(parent,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
    }

    /**
     * Every crop is requested at 800 by 800 output.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(800).setOutputY(800);
        CropOptions cropOptions = builder.create();
        return cropOptions;
    }


    /**
     * The result is handed to TakePhoto before super, so TakePhoto can turn it into takeSuccess,
     * takeFail or takeCancel.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * The loading dialog opened here is closed by every branch of doUpdateHeadImagel. The preview
     * is shown from the compressed file before the upload finishes.
     */
    @Override
    public void takeSuccess(TImage result) {

        showLoadingdialog();

        ImageUtil.getImage(getContext(), result.getCompressPath(), image);

        File file = new File(result.getCompressPath());
        imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        doUpdateHeadImagel(imageBody);

    }

    /**
     * A failed pick leaves imageName unchanged, so any earlier uploaded image still counts.
     */
    @Override
    public void takeFail(TImage result, String msg) {

    }

    /**
     * Cancelling also keeps the previous imageName.
     */
    @Override

    public void takeCancel() {

    }

    /**
     * Sends the image together with the account, the constant 4, the order number and the session
     * id from SpUtil.
     */
    public void doUpdateHeadImagel(RequestBody imageBodyPart) {

        if (imageBodyPart != null) {

            ApiFactory.doUploadImageSingle(SpUtil.getUser().getUserAccount(), 4, orderNo, SpUtil.getUser().getSid(), imageBodyPart)
                    .subscribe(imageInfoBaseBean -> {

                        dismissLoadingDialog();

                        if (imageInfoBaseBean.getCode() == 200) {
                            // The first returned entry's URL becomes the image name sent by
                            // completeService.
                            imageName = imageInfoBaseBean.getData().get(0).getImageUrl();
                        } else if (imageInfoBaseBean.getCode() == 502 || imageInfoBaseBean.getCode() == 301) {
                            // Codes 502 and 301 show the server message in a one-button dialog
                            // that also receives the code.
                            DialogUtils.singleBtnDialog(this, imageInfoBaseBean.getMsg(), getString(R.string.confirm), imageInfoBaseBean.getCode());
                        } else {
                            showShortToast("上传凭证失败");
                        }
                    }, throwable -> {
                        dismissLoadingDialog();

                        showShortToast(getString(R.string.net_work_err_toast));
                    });

        } else {
            // Reached only with a null body, and the dialog is closed here as well.
            dismissLoadingDialog();
            showShortToast("照片不能为空");
        }
    }

    /**
     * Expects payTime to be a date and a time separated by one space, with the date as
     * year-month-day split by "-" and the time as hour:minute split by ":".
     */
    private void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();

        //从支付时间中解析年月日时分
        String sTime = payTime.split(" ")[0];
        Log.e("sTime", "showTimePicker: " + sTime);
        int year = Integer.valueOf(sTime.split("-")[0]);
        Log.e("year", "showTimePicker: " + year);
        int month = Integer.valueOf(sTime.split("-")[1]);
        Log.e("month", "showTimePicker: " + month);
        int day = Integer.valueOf(sTime.split("-")[2]);
        String sMin = payTime.split(" ")[1];
        Log.e("sMin", "showTimePicker: " + sMin);
        Integer hour = Integer.valueOf(sMin.split(":")[0]);
        Integer min = Integer.valueOf(sMin.split(":")[1]);
        Log.e("hour", "showTimePicker: " + hour);
        Log.e("min", "showTimePicker: " + min);

        // Calendar months start at zero, so a parsed month of 5 is stored as 4. Seconds are left
        // as they were.
        selectedDate.set(year, month - 1, day, hour, min);
        Calendar endDate = Calendar.getInstance();
        // Only year, month and day are set, so the end bound keeps the current hour and minute,
        // which is now.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // The chosen date is written back as "yyyy-MM-dd HH:mm", and completeService sends that
        // text unchanged.
        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            serverTime.setText(sdf.format(date));
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }


    //完成按钮
    private void completeService() {

        //判断是否联网
        if (!NetWorkUtil.isNetConnected(this)) {
            showShortToast(R.string.net_work_err);
            return;
        }

        String servertime = serverTime.getText().toString().trim();
        // A label still holding this literal means no time was picked.
        if (servertime.equals("请选择")) {
            showShortToast("请选择服务时间");
            return;
        }

        if (imageName == null) {
            showShortToast("请上传服务凭证");
            return;
        }

        // Both checks above must pass. Codes other than 200, 502 and 301 give no feedback.
        ApiFactory.doCompleServer(user.getUserAccount(), SpUtil.getUser().getSid(), orderNo, servertime, imageName).subscribe(baseBean -> {
            if (baseBean.getCode() == 200) {
                showShortToast(baseBean.getMsg());
                // The same OrderInfo is passed on under "info", and this screen finishes so Back
                // does not return to it.
                Intent intent = new Intent(ServiceFinishActivity.this, ServerDetailEvalActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                finish();
            } else if (baseBean.getCode() == 502 || baseBean.getCode() == 301) {
                com.zalravan.law.utils.dialog.DialogUtils.singleBtnDialog(this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
            }
        }, throwable -> {
            showShortToast("提交服务信息失败");
        });

    }


}
