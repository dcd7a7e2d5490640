/*
 * Lets the signed-in user edit their name, gender, ID card number, alias and avatar, starting from
 * the values held in the AppStore.userInfo map, and posts the result as one multipart request.
 * onCreate calls initView to wire the listeners and then initData to fill the fields. Focusing a
 * field, tapping the gender row or picking a new avatar sets isChange and shows the right title
 * action. That action runs saveInfo for validation and then doUpdate, which compares the fields
 * with the stored values, builds the query URL and uploads. The avatar path runs through a
 * permission check, the PopWindow, EasyPhotos (request 111), UCrop and LubanUtil compression, and
 * ends with finalfile set and userHeaduploads set to "1".
 */
package com.bravario.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.listener.TitleBarListener;
import com.bravario.overal.AppStore;
import com.bravario.permission.PermissionInterceptor;
import com.bravario.takephoto.GlideEngine;
import com.bravario.takephoto.LubanUtil;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.HTMLUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.IdCardUtils;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.image.ImageUtil;
import com.bravario.view.TitleBarUI;
import com.bravario.view.popupWindow.PopWindow;
import com.bravario.wangkai.bean.MessageBean;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen state lives in plain fields shared between the listeners, the activity-result chain and
 * the upload callback. Nothing is persisted here, so a successful save is followed by a user-info
 * refresh before the screen closes.
 */
public class ChangeUserInfoActivity extends CommonActivity implements View.OnClickListener {
    /**
     * The compressed avatar from the LubanUtil callback. It is sent as the "image" part only when
     * userHeaduploads is "1", which is set in the same callback, so it is never attached while
     * still null.
     */
    File finalfile;
    private ImageView mAntherNameClear;
    private EditText mAntherNameEt;
    private TextView mDanWeiTv;
    private TextView mDiQuTv;
    private RelativeLayout mGenderLayout;
    private TextView mGenderTv;
    private ImageView mIconImg;
    private ImageView mIdClear;
    private ImageView mNameClear;
    private EditText mNameEt;

    private EditText mShenFenZhengEt;
    private TextView mShowNameTv;
    private TitleBarUI mTitleBar;
    private TextView mZhengZhiMianMaoTv;
    private TextView mZhiWuJiBieTv;
    PopWindow menuWindow;
    /**
     * Becomes true the first time any editable field gains focus, or when the gender row is tapped
     * or a new avatar arrives, even if no text actually changes. It is never reset, and it decides
     * whether back and the left button ask before leaving.
     */
    private boolean isChange = false;
    /**
     * Derived in saveInfo from the gender text: "男" gives 1 and anything else gives 0. This
     * matches initData, where a stored userSex of "0" is shown as "女".
     */
    private int gender = 0;
    private boolean isFirst = true;
    /**
     * Lets doUpdate count an avatar-only edit as a change, since the text comparison alone would
     * see nothing new.
     */
    private boolean imageChanged = false;
    /**
     * Its value 111 equals the request code passed to both EasyPhotos launches and matched in
     * onActivityResult.
     */
    private final int CAMERA_SUCCESS = 111;
    /**
     * Popup item handler. It dismisses the menu first, then launches either the camera or the
     * album with the same request code 111, so onActivityResult treats both sources identically.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // Camera capture. The authority string is the FileProvider that hands the capture
                // file to the camera app.
                case R.id.btn_take_photo:
                    //拍照
                    EasyPhotos.createCamera(ChangeUserInfoActivity.this, false)
                            .setFileProviderAuthority("com.bravario.fileProvider")
                            .start(111);
                    break;

                // Album picker with single selection; the caller crops only the first returned
                // photo anyway.
                case R.id.btn_pick_photo:
                    //相册选择
                    EasyPhotos.createAlbum(ChangeUserInfoActivity.this, false, true, GlideEngine.getInstance())
                            .start(111);//请求码
                    break;
                default:
                    break;
            }
        }

    };
    private View mView;
    /**
     * Stays "" until a compressed avatar arrives, then becomes "1". It is sent as the
     * userHeaduploads query parameter and also gates the image part in doUpdate.
     */
    private String userHeaduploads = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changuserinfo);
        initView();
        initData();

    }

    private void initView() {

        // The root layout takes focus at start so no EditText is focused automatically; otherwise
        // the first field's focus listener would set isChange before the user touched anything.
        mView = findViewById(R.id.my_changeinfo_layout);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        // Tapping blank space moves focus back to the root, which triggers the keyboard-hiding
        // listener below.
        mView.setOnClickListener(v -> mView.requestFocus());
        mView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Focus has just moved to the root, so getCurrentFocus returns it and its window
                // token is used to close the keyboard.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        mGenderLayout = (RelativeLayout) findViewById(R.id.changeinfo_gender_layout);
        mNameEt = (EditText) findViewById(R.id.changeinfo_name_et);
        mNameClear = (ImageView) findViewById(R.id.iv_name_clear);
        mGenderTv = (TextView) findViewById(R.id.changeinfo_gender_tv);
        mShenFenZhengEt = (EditText) findViewById(R.id.changeinfo_shenfenzheng_et);
        mIdClear = (ImageView) findViewById(R.id.iv_id_clear);
        mDanWeiTv = (TextView) findViewById(R.id.changeinfo_danwei_tv);
        mZhiWuJiBieTv = (TextView) findViewById(R.id.changeinfo_zhiwujibie_tv);
        mDiQuTv = (TextView) findViewById(R.id.changeinfo_diqu_tv);
        mTitleBar = (TitleBarUI) findViewById(R.id.changeinfo_titlebar);
        mIconImg = (ImageView) findViewById(R.id.changeinfo_icon_img);
        mShowNameTv = (TextView) findViewById(R.id.changeinfo_name_tv);
        mZhengZhiMianMaoTv = (TextView) findViewById(R.id.changeinfo_zhengzhimianmao_tv);
        mAntherNameEt = (EditText) findViewById(R.id.changeinfo_anothername_et);
        mAntherNameClear = (ImageView) findViewById(R.id.iv_anothername_clear);
        // Only the gender row routes through the activity's onClick; every other view has its own
        // lambda.
        mGenderLayout.setOnClickListener(this);
        mTitleBar.setZhongjianText("个人资料"); // 设置title内容
        mTitleBar.setLeftImageResources(R.drawable.ic_back); // 设置左边按钮
        mTitleBar.setListener(new TitleBarListener() {

            // Left title button: if an edit has started, the user confirms before leaving;
            // otherwise the screen closes at once.
            @Override
            public void zuobian() {
                if (isChange) {
                    showExitDialog();
                } else {
                    finish();
                }
            }

            @Override
            public void zhongjian() {

            }

            @Override
            public void youbian() {

                saveInfo();
            }
        });

        mIconImg.setOnClickListener(v -> {
            // If all three permissions are already held, the source menu opens directly and no
            // explanation dialog is shown.
            if(XXPermissions.isGranted(this,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                takePhoto();
            }else{
                // Requests the permissions through XXPermissions, with PermissionInterceptor
                // showing the usage explanation first.
                XXPermissions.with(this)
                        // 申请多个权限
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        // 设置权限拦截器
                        .interceptor(new PermissionInterceptor("相机和存储权限使用说明","在下方弹窗中选择允许后，你可以访问摄像头进行拍摄照片上传图片。你还可以查看和选择相册里的图片作为上传照片。"))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // If only some permissions are granted, nothing happens; the menu
                                // opens only when every requested permission is granted.
                                if (!all) {
                                    return;
                                }
                                takePhoto();
                            }
                        });
            }

        });

        // Gaining focus marks the form as edited and shows the field's clear icon; losing focus
        // hides the icon again. The ID and alias fields follow the same pattern.
        mNameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTitleBar.setRightText("完成"); // 设置标题右边内容
                isChange = true;
                mNameClear.setVisibility(View.VISIBLE);
            } else {
                mNameClear.setVisibility(View.GONE);
            }
        });

        mShenFenZhengEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTitleBar.setRightText("完成"); // 设置标题右边内容
                isChange = true;
                mIdClear.setVisibility(View.VISIBLE);

            } else {
                mIdClear.setVisibility(View.GONE);
            }
        });
        // Empties the field and hides the icon. Focus stays in the field, so the icon reappears
        // only after the field loses focus and regains it.
        mNameClear.setOnClickListener(v -> {
            mNameEt.setText("");
            mNameClear.setVisibility(View.GONE);
        });
        mIdClear.setOnClickListener(v -> {
            mShenFenZhengEt.setText("");
            mIdClear.setVisibility(View.GONE);
        });
        mAntherNameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTitleBar.setRightText("完成"); // 设置标题右边内容
                isChange = true;
                mAntherNameClear.setVisibility(View.VISIBLE);

            } else {
                mAntherNameClear.setVisibility(View.GONE);
            }
        });
        mAntherNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAntherNameClear.setOnClickListener(v -> {
            mAntherNameEt.setText("");
            mAntherNameClear.setVisibility(View.GONE);
        });

    }

    @Override
    public void onClick(View v) {
        // Tapping the gender row counts as an edit before the picker even opens, so cancelling the
        // dialog still leaves isChange true.
        switch (v.getId()) {
            case R.id.changeinfo_gender_layout:
                mTitleBar.setRightText("完成"); // 设置标题右边内容
                isChange = true;
                showGenderDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Bottom-anchored dialog holding a two-value NumberPicker. Width fills the screen and height
     * is 40% of the display, so a 2000 px tall display gives 800 px. The dialog is shown before
     * its window content is replaced.
     */
    private void showGenderDialog() {

        final String[] strs = {"男", "女"};
        AlertDialog dlg;
        dlg = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
        dlg.show();
        Window window = dlg.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.view_shouye_fabu_selectitem);
        Display d =getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams ald = window.getAttributes(); // 获取对话框当前的参数值
        ald.width = WindowManager.LayoutParams.MATCH_PARENT;
        ald.height = (int) (d.getHeight() * 0.4);
        window.setAttributes(ald);

        final TextView wanCheng = (TextView) window.findViewById(R.id.wacheng);
        final NumberPicker numberPicker = (NumberPicker) window
                .findViewById(R.id.selectView);
        // Blocks focus on the picker's inner text field, so the values can be scrolled but not
        // typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setDisplayedValues(new String[]{"男", "女"});
        // Under the dark theme, the divider colour is swapped through reflection.
        if (PreferenceHelper.getTheme(this) == R.style.AppTheme_Dark) {
            setNumberPickerDividerColor(numberPicker);
        }
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(1);
        // Preselects from the stored userSex, not from the current gender text. A stored "0"
        // selects index 1 ("女") and any other value selects index 0, so an unsaved choice from
        // earlier in the session is not reflected.
        if (AppStore.userInfo.get("userSex").equals("0"))//女
        {
            numberPicker.setValue(1);
        } else
            numberPicker.setValue(0);
        // Confirm writes strs[value] into the gender text, where saveInfo later reads it back as 1
        // or 0.
        wanCheng.setOnClickListener(v -> {

            mGenderTv.setText(strs[numberPicker.getValue()]);
            dlg.dismiss();
        });
    }

    /**
     * Confirming finishes the activity; the cancel action is null, so the dialog just closes.
     */
    private void showExitDialog() {
        DialogUtils.doubleBtnConfirm(this, "确认放弃本次编辑？", "确定", "取消",
                () -> finish(), null);
    }

    /**
     * Checks run in order: name, alias, ID number. The first failure shows a toast and returns
     * before the loading dialog appears. A field whose text contains "*" skips its own check
     * entirely and is submitted as is.
     */
    private void saveInfo() {
        gender = mGenderTv.getText().equals("男") ? 1 : 0;
        if (mNameEt.getText().toString().contains("*")) {
            System.out.println("字符串包含 *");
        } else {
            // The name must be non-empty, at most 20 characters and accepted by
            // IdCardUtils.isName.
            if (mNameEt.getText().toString().length() == 0) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (mNameEt.getText().toString().length() < 1 || mNameEt.getText().toString().length() > 20
                    || !IdCardUtils.isName(mNameEt.getText().toString())) {
                Toast.makeText(this, "姓名只能输入1-20位的汉字、字母或数字", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mAntherNameEt.getText().toString().contains("*")) {
            System.out.println("字符串包含 *");

        } else {

            // The alias is optional: blank text passes. Non-blank trimmed text must satisfy
            // HTMLUtils.IsPassword, whose rule the toast describes as 6-25 letters, digits or
            // underscores.
            if (!TextUtils.isEmpty(mAntherNameEt.getText().toString().trim())
                    && !HTMLUtils.IsPassword(mAntherNameEt.getText().toString().trim())) {

                Toast.makeText(this, "别称长度6-25位的大小写字母数字下划线", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mShenFenZhengEt.getText().toString().contains("*")) {
            System.out.println("字符串包含 *");
        } else {
            // IDCardValidate is treated as returning an empty string for a valid number; any
            // non-blank result is reported as an invalid ID.
            if (!IdCardUtils.IDCardValidate(mShenFenZhengEt.getText().toString()).trim().equals("")) {
                Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showLoadingdialog();
        doUpdate();

    }

    /**
     * Builds the points request from the account, domain code and app version and passes it to
     * HttpTools.addPoint. It runs only after the server accepts an update.
     */
    private void addPoint() {
        String url = "http://mobile.service-host.example/pss/service/postPoint?operateType=ipoint"
                + "&userAccount=" + AppStore.user.data.userAccount
                + "&domainCode=" + AppStore.user.data.domainCode
                + "&version=" + VersionUtils.getVersion(this);
        HttpTools.addPoint(url, this);
    }

    /**
     * Fills the form from AppStore.userInfo. The avatar URL gets "?key=" plus the current time
     * string, so each visit requests a distinct URL and the image is not taken from a cached copy.
     */
    private void initData() {
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl")))
            ImageUtil.getAvatarImage(this, AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getStrNowTime(), mIconImg);
        mShowNameTv.setText(AppStore.userInfo.get("userName"));
        mNameEt.setText(AppStore.userInfo.get("userName"));
        // A stored "0" shows as "女"; any other value, including "1", shows as "男".
        mGenderTv.setText(AppStore.userInfo.get("userSex").equals("0") ? "女" : "男");
        mShenFenZhengEt.setText(AppStore.userInfo.get("userIdCard"));
        mDanWeiTv.setText(AppStore.userInfo.get("domainName"));
        mZhiWuJiBieTv.setText(AppStore.userInfo.get("rankName"));
        mDiQuTv.setText(AppStore.userInfo.get("areaName"));
        mZhengZhiMianMaoTv.setText(AppStore.userInfo.get("politicsName"));
        mAntherNameEt.setText(AppStore.userInfo.get("accountAlias"));
    }

    /**
     * The hardware back key mirrors the left title button and always consumes the event. Other
     * keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange) {
                showExitDialog();
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the ID clear icon is hidden whatever the
        // focus state is.
        mIdClear.setVisibility(View.GONE);
    }

    /**
     * Scans NumberPicker's declared fields for mSelectionDivider and replaces it with a solid
     * drawable in R.color.gree, stopping at the first match. If no field has that name, the picker
     * is left as is; reflection and resource errors are only printed.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.gree)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /// 照相
    public void takePhoto() {
        // Builds a new PopWindow on every tap, with camera and gallery items, anchored at the
        // bottom centre of the root view.
        menuWindow = new PopWindow(this, itemsOnClick, getString(R.string.takephoto),
                getString(R.string.gallery));
        menuWindow.showAtLocation(mView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result from either EasyPhotos source. Only the first photo is cropped: a 1:1 square,
        // at most 300×300, written to a fixed cache file that each new pick overwrites.
        if(requestCode == 111){
            if(resultCode == RESULT_OK){
                //返回所选图片列表，取第一张进行裁剪
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if(resultPhotos.size() != 0){
                    Photo photo = resultPhotos.get(0);
                    File destinationUri = new File(getCacheDir(), "faxuantouxiang.jpg");
                    UCrop.of(photo.uri,
                            Uri.fromFile(destinationUri))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(300, 300)
                            .start(this);
                }
            }
        }else if(requestCode == UCrop.REQUEST_CROP){
            // The crop output is compressed by LubanUtil. Only callback value 2 updates the
            // avatar, finalfile and the change flags; any other value leaves the previous state
            // untouched.
            if(resultCode == RESULT_OK){
                Uri resultUri = UCrop.getOutput(data);
                LubanUtil.getInstance().compress(this, resultUri, new LubanUtil.LubanInterface() {
                    @Override
                    public void compress(int msgWhat, File file, Throwable e) {
                        if(msgWhat == 2){
                            ImageUtil.getAvatarImage(ChangeUserInfoActivity.this, file, mIconImg);
                            finalfile = file;
                            userHeaduploads = "1";
                            mTitleBar.setRightText("完成"); // 设置标题右边内容
                            isChange = true;
                            imageChanged = true;
                        }
                    }
                });
            }
        }
    }


    /**
     * If the trimmed name, the gender code, the trimmed ID, the trimmed alias and the stored
     * values all match and no new avatar was picked, the screen shows a toast and finishes without
     * a request. Otherwise it builds a query string, URL-encoding the domain name, name and
     * address, and posts it as multipart.
     */
    public void doUpdate() {

        String URL = "";
        if (AppStore.userInfo.get("userName").equals(mNameEt.getText().toString().trim()) &&
                (AppStore.userInfo.get("userSex")).equals(gender + "") &&
                ((AppStore.userInfo.get("userIdCard")).equals(mShenFenZhengEt.getText().toString().trim())) &&
                AppStore.userInfo.get("accountAlias").equals(mAntherNameEt.getText().toString().trim()) &&
                imageChanged == false) {
            Toast.makeText(this, "信息无变化，未获得而" + SpUtil.getData("fx_setContent"), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            try {
                URL = "http://mobile.service-host.example/bss/service/userService!doUserUpdate.do?id=" + AppStore.userInfo.get("id") + "&domainCode=" + (String) AppStore.userInfo.get("domainCode")
                        + "&domainName=" + URLEncoder.encode((String) AppStore.userInfo.get("domainName"), "UTF-8") + "&userAccount=" + MyApplication.getUserInfo().userid + "&userName=" + URLEncoder.encode(mNameEt.getText().toString(), "UTF-8") + "&userSex=" + gender + "&userType=" +
                        AppStore.userInfo.get("userType") + "&userEmail=" + AppStore.userInfo.get("userEmail") + "&userPhone=" + AppStore.userInfo.get("userPhone") + "&rankId=" + AppStore.userInfo.get("rankId") + "&lockFlag=" + AppStore.userInfo.get("lockFlag") + "&operator=" +
                        MyApplication.getUserInfo().userid + "&userIdCard=" + (mShenFenZhengEt.getText().toString())
                        + "&userAddress=" + URLEncoder.encode((String) AppStore.userInfo.get("userAddress"), "UTF-8")
                        + "&userPassword=" + MyApplication.getUserInfo().password + "&areaCode=" + (String) AppStore.userInfo.get("areaCode") +
                        "&roleId=" + (String) AppStore.userInfo.get("roleId") + "&code=YOUR_APP_CODE" + "&userHeaduploads=" + userHeaduploads + "&accountAlias=" + mAntherNameEt.getText().toString() + "&isUpGrade=1";
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams(URL);
            // The image part is added only after a compressed avatar has arrived, which is also
            // when finalfile was set.
            if (userHeaduploads.equals("1")) {
                params.addParameter("image", finalfile);
            }
            params.setMultipart(true);  //使用multipart表单
            x.http().post(params, new Callback.ProgressCallback<String>() {

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(String result) {
                    Log.i("uploadImg", "result-->" + result);
                    Gson gson = new Gson();
                    MessageBean messageBean = gson.fromJson(result, MessageBean.class);
                    // Code 200 awards a point and then reloads user info through
                    // HttpTools.getUserInf0; the success toast and finish run in its Runnable,
                    // after the refresh. Any other code closes the loading dialog and shows the
                    // server's message.
                    if (messageBean.getCode() == 200) {
                        addPoint();
                        HttpTools.getUserInf0(ChangeUserInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangeUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, true);

                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(ChangeUserInfoActivity.this, messageBean.getMsg(), Toast.LENGTH_SHORT).show();

                    }

                }  //请求成功

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Closes the loading dialog, then gathers the exception's stack trace and each
                    // cause in turn into one string for a single log entry.
                    dismissLoadingDialog();
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    ex.printStackTrace(printWriter);
                    Throwable cause = ex.getCause();
                    while (cause != null) {
                        cause.printStackTrace(printWriter);
                        cause = cause.getCause();
                    }
                    printWriter.close();
                    String result = writer.toString();
                    Log.i("uploadImg", "ex--> isOnCallback: " + isOnCallback + "\n，" + " exception" + result);
                }  //请求异常后的回调方法

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation only writes a log entry.
                    Log.i("upload", "onCancelled");
                }  //主动调用取消请求的回调方法

                @Override
                public void onFinished() {

                }  //请求完成时（正常,异常）被调用

            });

        }
    }


}
