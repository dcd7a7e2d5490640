/*
 * Lets the user view and edit their profile. It fills the form from AppStore.userInfo, tracks
 * edits, validates them and posts the update as a multipart request. Focus listeners on the
 * EditTexts and the gender row set changed and show "完成" on the title bar; the right action runs
 * saveUserInfo, which validates the form and calls submitUserUpdate. Tapping touxiang asks for
 * camera and storage permissions, then runs a pick-or-shoot, crop and compress chain through
 * onActivityResult, which leaves the result in avatarFile and avatarParam for the upload. Back,
 * from the key or the title bar, asks before discarding when changed is set.
 */
package bravario.com.bravario.activity;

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

import androidx.annotation.NonNull;

import com.bravario.R;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.UCrop;

import common.base.app.image.AlbumImageEngine;
import common.base.app.image.ImageCompressor;
import common.base.app.listener.TitleBarListener;
import common.base.app.permission.PermissionDescInterceptor;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.InputCheckUtil;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.HtmlUtils;
import bravario.com.bravario.utils.image.ImageLoader;
import bravario.com.bravario.view.TitleBarUI;
import bravario.com.bravario.view.popup.PhotoSelectPopup;
import bravario.com.bravario.wangkai.bean.MessageBean;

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

public class ChangeUserInfoActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Set as soon as any field gains focus, the gender row is tapped or a new avatar is ready,
     * even if no value ends up different. It only decides whether leaving asks for confirmation.
     */
    private boolean changed = false;
    /**
     * 1 when the gender label reads "男", otherwise 0. saveUserInfo recomputes it before
     * submitUserUpdate compares and sends it.
     */
    private int sexCode = 0;
    private boolean enabled = true;

    private View rootview;
    private TitleBarUI myTitleBar;
    private ImageView clear, clearz, clearPhSet;
    private ImageView touxiang;
    private EditText name, shenfenzheng;
    private EditText phoneSetEt;
    private TextView userName_tv;
    private TextView sex;
    private TextView danwei;
    private TextView zhiwu;
    private TextView diqu;

    private TextView zhengzhimianmao;
    private RelativeLayout selectsex;

    /**
     * Sends a points report for the logged-in account with the app version name. It is only called
     * after the server accepts the profile update.
     */
    private void reportPoints() {
        String url = "http://mobile.api.example/pss/service/postPoint?operateType=ipoint&userAccount=" + AppStore.loginBean.data.userAccount + "&domainCode=" + AppStore.loginBean.data.domainCode + "&version=" + VersionUtils.getVersionName(this);
        RequestHelper.requestUrl(url, this);
    }

    /**
     * Copies the cached profile map into the views. userSex "0" shows "女" and any other value
     * shows "男". The name appears both in userName_tv and in the editable name field.
     */
    private void initInfo() {
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            // Appending the current timestamp as key gives the image URL a different value on
            // every load.
            ImageLoader.loadUrl(this, AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.timestamp(), touxiang);
        }
        userName_tv.setText(AppStore.userInfo.get("userName"));
        name.setText(AppStore.userInfo.get("userName"));
        sex.setText(AppStore.userInfo.get("userSex").equals("0") ? "女" : "男");
        shenfenzheng.setText(AppStore.userInfo.get("userIdCard"));
        danwei.setText(AppStore.userInfo.get("domainName"));
        zhiwu.setText(AppStore.userInfo.get("rankName"));
        diqu.setText(AppStore.userInfo.get("areaName"));
        zhengzhimianmao.setText(AppStore.userInfo.get("politicsName"));
        phoneSetEt.setText(AppStore.userInfo.get("accountAlias"));
    }

    private void initView() {
        // The root view takes focus first, so no EditText starts out focused. An EditText gaining
        // focus is what marks the form as changed.
        rootview = findViewById(R.id.my_changeinfo_layout);
        rootview.setFocusable(true);
        rootview.setFocusableInTouchMode(true);
        rootview.requestFocus();

        // Tapping empty space moves focus back to the root, which triggers the listener below and
        // hides the keyboard.
        rootview.setOnClickListener(v -> rootview.requestFocus());

        //根布局获得焦点时收起键盘
        rootview.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        selectsex = (RelativeLayout) findViewById(R.id.changeinfo_gender_layout);
        name = (EditText) findViewById(R.id.changeinfo_name_et);
        clear = (ImageView) findViewById(R.id.iv_name_clear);
        sex = (TextView) findViewById(R.id.changeinfo_gender_tv);
        shenfenzheng = (EditText) findViewById(R.id.changeinfo_shenfenzheng_et);
        clearz = (ImageView) findViewById(R.id.iv_id_clear);
        danwei = (TextView) findViewById(R.id.changeinfo_danwei_tv);
        zhiwu = (TextView) findViewById(R.id.changeinfo_zhiwujibie_tv);
        diqu = (TextView) findViewById(R.id.changeinfo_diqu_tv);
        myTitleBar = (TitleBarUI) findViewById(R.id.changeinfo_titlebar);
        touxiang = (ImageView) findViewById(R.id.changeinfo_icon_img);
        userName_tv = (TextView) findViewById(R.id.changeinfo_name_tv);
        zhengzhimianmao = (TextView) findViewById(R.id.changeinfo_zhengzhimianmao_tv);
        phoneSetEt = (EditText) findViewById(R.id.changeinfo_anothername_et);
        clearPhSet = (ImageView) findViewById(R.id.iv_anothername_clear);

        selectsex.setOnClickListener(this);

        // No right text is set here; the focus listeners add "完成" once editing begins.
        myTitleBar.setZhongjianText("个人资料");
        myTitleBar.setLeftImageResources(R.drawable.ic_back);
        myTitleBar.setListener(new TitleBarListener() {
            @Override
            public void onLeftClick() {
                // The title bar's back action follows the same rule as the hardware back key in
                // onKeyDown.
                if (changed) {
                    confirmDiscardEdit();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {
                saveUserInfo();
            }

            @Override
            public void onCenterClick() {

            }
        });
        touxiang.setOnClickListener(v -> {
            // Permissions are requested only if one of the three is missing. In that case all
            // three are requested together behind an explanation dialog.
            if (XXPermissions.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPhotoPopup();
            } else {
                XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionDescInterceptor("相机和存储权限使用说明", "在下方弹窗中选择允许后，你可以访问摄像头进行拍摄照片上传图片。你还可以查看和选择相册里的图片作为上传照片。"))
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                // After a partial grant the popup is not shown, so the camera and
                                // album flows only start when every permission is granted.
                                if (!allGranted) return;
                                showPhotoPopup();
                            }
                        });
            }
        });

        // Focusing any of the three EditTexts switches the title bar to its "完成" action, marks the
        // form changed and shows that field's clear button. The button hides again when focus
        // leaves.
        name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                myTitleBar.setRightText("完成");
                changed = true;
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
            }
        });

        shenfenzheng.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                myTitleBar.setRightText("完成");
                changed = true;
                clearz.setVisibility(View.VISIBLE);
            } else {
                clearz.setVisibility(View.GONE);
            }
        });

        // Clearing only empties the text; the field keeps focus and changed stays set.
        clear.setOnClickListener(v -> {
            name.setText("");
            clear.setVisibility(View.GONE);
        });

        clearz.setOnClickListener(v -> {
            shenfenzheng.setText("");
            clearz.setVisibility(View.GONE);
        });

        phoneSetEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                myTitleBar.setRightText("完成");
                changed = true;
                clearPhSet.setVisibility(View.VISIBLE);
            } else {
                clearPhSet.setVisibility(View.GONE);
            }
        });

        phoneSetEt.addTextChangedListener(new TextWatcher() {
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

        clearPhSet.setOnClickListener(v -> {
            phoneSetEt.setText("");
            clearPhSet.setVisibility(View.GONE);
        });
    }

    private void finishPage() {
        finish();
    }

    // 设置性别页面
    private void showSetGanderPopo() {
        // The picker index maps into this array: 0 is "男" and 1 is "女".
        final String[] stringItems = {"男", "女"};
        // The dialog is shown before its window is configured, so the content view and size are
        // applied to the window of the visible dialog.
        final android.app.AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.view_shouye_fabu_selectitem);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度设置为屏幕
        // For example, a display 1920 pixels tall gives a dialog 768 pixels tall.
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        window.setAttributes(p);     // 设置生效

        TextView tv_wanchenf = (TextView) window.findViewById(R.id.wacheng);
        NumberPicker np = (NumberPicker) window.findViewById(R.id.selectView);
        // Blocking descendant focus keeps the picker's inner text field from taking typed input,
        // so values can only be scrolled.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
        np.setDisplayedValues(new String[]{"男", "女"});
        // The divider is recoloured only under the dark theme.
        if (ThemeUtils.getThemeRes(ChangeUserInfoActivity.this) == R.style.AppTheme_Dark) {
            tintPickerDivider(np);
        }
        np.setMinValue(0);
        np.setMaxValue(1);
        // The initial selection uses the same mapping as initInfo: a stored userSex of "0" selects
        // index 1 ("女"), and anything else selects index 0 ("男"). It reads the stored value, not
        // the label, so a choice made earlier in this visit is not preselected.
        if (AppStore.userInfo.get("userSex").equals("0")) {
            np.setValue(1);
        } else {
            np.setValue(0);
        }
        tv_wanchenf.setOnClickListener(v -> {
            // Only the label changes here; saveUserInfo derives sexCode from this text later.
            sex.setText(stringItems[np.getValue()]);
            dialog.dismiss();
        });
    }

    private void saveUserInfo() {
        // sexCode comes from the displayed label, so it reflects the picker choice: "男" gives 1
        // and "女" gives 0.
        if (sex.getText().equals("男")) {
            sexCode = 1;
        } else {
            sexCode = 0;
        }
        String name1 = name.getText().toString();
        // Checks run in order and stop at the first failure with a toast: empty name, then a
        // length above 20 or a name rejected by InputCheckUtil.isValidName, then the alias, then
        // the ID card. A 21-character name, for example, fails the second check.
        if (name1.length() == 0) {
            Toast.makeText(ChangeUserInfoActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (name1.length() < 1 || name1.length() > 20 || !InputCheckUtil.isValidName(name1)) {
            Toast.makeText(ChangeUserInfoActivity.this, "姓名只能输入1-20位的汉字、字母或数字", Toast.LENGTH_SHORT).show();
        } else {
            String phoneSet = phoneSetEt.getText().toString().trim();
            //判断别称是否满足要求
            if (!TextUtils.isEmpty(phoneSet) && (!HtmlUtils.isValidAlias(phoneSetEt.getText().toString().trim()))) {
                Toast.makeText(ChangeUserInfoActivity.this, "别称长度6-25位的大小写字母数字下划线", Toast.LENGTH_SHORT).show();
            } else {
                String idcard = shenfenzheng.getText().toString();
                // checkIdCard reports problems as text; a blank result after trimming means the
                // number passed.
                String err = InputCheckUtil.checkIdCard(idcard).trim();
                if (!err.equals("")) {
                    Toast.makeText(ChangeUserInfoActivity.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading dialog stays up until the request ends in an error or a non-200
                    // code, or until the page finishes.
                    showLoadingDialog();
                    submitUserUpdate();
                }
            }
        }
    }

    /**
     * Replaces NumberPicker's private mSelectionDivider drawable, found by reflection, with a
     * ColorDrawable of R.color.gree. If no field has that name, nothing changes. If setting it
     * throws, the error is printed and the default divider stays. The loop stops after the first
     * match.
     */
    private void tintPickerDivider(NumberPicker numberPicker) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initInfo, because initInfo writes into the views that initView
        // looks up.
        setContentView(R.layout.activity_changuserinfo);
        initView();
        initInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clearz is hidden again on every resume, for example after returning from the camera or
        // the cropper.
        clearz.setVisibility(View.GONE);
    }

    private void confirmDiscardEdit() {
        // Confirming finishes the page. Cancelling passes null, so the dialog just closes and
        // editing continues.
        DialogUtils.showConfirmDialog(this, "确认放弃本次编辑？", "确定", "取消", () -> {
            finishPage();
        }, null);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Back is always consumed here: it either asks for confirmation when changed is set or
        // finishes directly, so the default back handling never runs.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            if (changed) {
                confirmDiscardEdit();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(KeyCode, event);
        }
    }

    /**
     * 提交个人资料
     */
    public void submitUserUpdate() {

        String zhuyiUrl = "";
        // If name, sex, ID card and alias equal the stored values after trimming and no new avatar
        // was produced, nothing is sent: the page shows a toast and closes. Because focus alone
        // sets changed, this catches visits that left every value as it was.
        if (AppStore.userInfo.get("userName").equals(name.getText().toString().trim()) &&//name
                AppStore.userInfo.get("userSex").equals(sexCode + "") &&
                AppStore.userInfo.get("userIdCard").equals(shenfenzheng.getText().toString().trim()) &&
                AppStore.userInfo.get("accountAlias").equals(phoneSetEt.getText().toString().trim()) &&
                !avatarChanged) {
            Toast.makeText(this, "信息无变化，未获得而" + PreferenceUtils2.getString("fx_setContent"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            try {
                // Fields the form does not edit are copied from AppStore.userInfo and the
                // logged-in account, so the request carries the whole profile. Only domainName,
                // userName and userAddress go through URLEncoder.
                zhuyiUrl = "http://mobile.api.example/bss/service/userService!doUserUpdate.do?" + "id=" + AppStore.userInfo.get("id") + "&domainCode=" + AppStore.userInfo.get("domainCode") + "&domainName=" + URLEncoder.encode(AppStore.userInfo.get("domainName"), "UTF-8") + "&userAccount=" + MyApplication.getUserInfo().userid
                        + "&userName=" + URLEncoder.encode(name.getText().toString(), "UTF-8")
                        + "&userSex=" + sexCode
                        + "&userType=" + AppStore.userInfo.get("userType")
                        + "&userEmail=" + AppStore.userInfo.get("userEmail")
                        + "&userPhone=" + AppStore.userInfo.get("userPhone")
                        + "&rankId=" + AppStore.userInfo.get("rankId")
                        + "&lockFlag=" + AppStore.userInfo.get("lockFlag")
                        + "&operator=" + MyApplication.getUserInfo().userid
                        + "&userIdCard=" + shenfenzheng.getText().toString()
                        + "&userAddress=" + URLEncoder.encode(AppStore.userInfo.get("userAddress"), "UTF-8")
                        + "&userPassword=" + MyApplication.getUserInfo().password
                        + "&areaCode=" + AppStore.userInfo.get("areaCode")
                        + "&roleId=" + AppStore.userInfo.get("roleId")
                        + "&code=YOUR_API_CODE"
                        + "&userHeaduploads=" + avatarParam
                        + "&accountAlias=" + phoneSetEt.getText().toString()
                        + "&isUpGrade=" + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The file part is added only when avatarParam is "1", which onActivityResult sets
            // together with avatarFile. The request is multipart either way.
            RequestParams params = new RequestParams(zhuyiUrl);
            if (avatarParam.equals("1")) {
                params.addParameter("image", avatarFile);
            }
            params.setMultipart(true);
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
                public void onSuccess(String s) {
                    String res = "result-->" + s;
                    Gson gson = new Gson();
                    // A code of 200 means the update was accepted. Any other code shows the
                    // server's message and leaves the form open for another try.
                    MessageBean messageBean = gson.fromJson(s, MessageBean.class);
                    if (messageBean.getCode() == 200) {
                        // The points report goes out first. The cached profile is then refreshed,
                        // and the page closes with a toast once RequestHelper.refreshUserInfo runs
                        // the callback.
                        reportPoints();
                        RequestHelper.refreshUserInfo(ChangeUserInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangeUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, true);

                    } else {
                        removeLoadingView();
                        Toast.makeText(ChangeUserInfoActivity.this, messageBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On a network or server error the loading view is removed so the user can
                    // retry. The stack trace, with each nested cause appended, is collected into a
                    // string.
                    removeLoadingView();
                    StringWriter sw = null;
                    PrintWriter pw = null;
                    sw = new StringWriter();
                    pw = new PrintWriter(sw);
                    throwable.printStackTrace(pw);
                    // 异常信息可能包装在cause里面, 循环输出
                    for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
                        cause.printStackTrace(pw);
                    }
                    pw.close();
                    String error = "ex--> isOnCallback: " + b + "\n，" + " exception" + sw.toString();
                }


                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });

        }

    }


    /**
     * A new popup is created on each showPhotoPopup call, and photoPopupListener dismisses
     * whichever instance was shown last.
     */
    PhotoSelectPopup photoPopup;
    File avatarFile;
    /**
     * The camera and album launches share this code, so onActivityResult handles both in one
     * branch.
     */
    private final int photoRequestCode = 111;

    private View.OnClickListener photoPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before either branch runs, so tapping any of its buttons
            // closes it.
            photoPopup.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:// 调用照相机拍照
                    // Both choices start EasyPhotos with photoRequestCode, and the result comes
                    // back in onActivityResult. The camera is given the app's FileProvider
                    // authority to hand over the captured file.
                    EasyPhotos.createCamera(ChangeUserInfoActivity.this, false)
                            .setFileProviderAuthority("com.bravario.FileProvider")
                            .start(photoRequestCode);
                    break;
                case R.id.btn_pick_photo:// 打开相册
                    EasyPhotos.createAlbum(ChangeUserInfoActivity.this, false, true, AlbumImageEngine.getInstance())
                            .start(photoRequestCode);
                    break;
            }
        }
    };

    public void showPhotoPopup() {
        photoPopup = new PhotoSelectPopup(this, photoPopupListener, getString(R.string.takephoto), getString(R.string.gallery));
        // The popup is anchored to rootview at the bottom, centred horizontally.
        photoPopup.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * avatarChanged lets submitUserUpdate send a request when only the image differs. avatarParam
     * becomes "1" at the same moment and is sent as userHeaduploads; otherwise it stays empty.
     */
    private boolean avatarChanged = false;
    private String avatarParam = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two steps share this method: the photo request code starts a crop, and
        // UCrop.REQUEST_CROP hands the cropped image to compression.
        if (requestCode == photoRequestCode) {
            if (resultCode == RESULT_OK) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // Only the first returned photo is used; an empty list ends the flow without
                // cropping.
                if (resultPhotos.size() == 0) return;
                Photo photo = resultPhotos.get(0);
                // The crop always writes to the same cache file, replacing any earlier crop. The
                // output is a square of at most 300 by 300 pixels.
                File destFile = new File(getCacheDir(), "user_avatar.jpg");
                UCrop.of(photo.uri, Uri.fromFile(destFile))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(300, 300)
                        .start(this);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                // Compression reports a state code. Only state 2 is used; any other state is
                // ignored and the previous avatar stays.
                ImageCompressor.getInstance().compress(this, resultUri, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onResult(int state, File file, Throwable e) {
                        // 状态 2 时返回处理后的文件
                        if (state != 2) return;

                        // The preview, the upload file and the flags are updated together, so a
                        // later save attaches exactly this file.
                        ImageLoader.loadFile(ChangeUserInfoActivity.this, file, touxiang);
                        avatarFile = file;
                        avatarParam = "1";

                        myTitleBar.setRightText("完成");
                        changed = true;
                        avatarChanged = true;
                    }
                });
            }
        }
    }

    /**
     * 性别修改
     */
    @Override
    public void onClick(View v) {
        // Only the gender row is registered with this listener. Tapping it marks the form changed
        // before the picker opens, even if the same value is then chosen.
        switch (v.getId()) {
            case R.id.changeinfo_gender_layout:
                myTitleBar.setRightText("完成");
                changed = true;
                showSetGanderPopo();
                break;
        }
    }
}
