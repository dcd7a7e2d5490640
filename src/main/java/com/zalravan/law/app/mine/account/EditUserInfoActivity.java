/*
 * Screen where the stored user edits avatar, nickname, sex, birthday and address, then submits all
 * of them in one request. initView fills the views from SpUtil's user. The photo flow and the
 * three pickers write into the m-fields and set the per-field change flags. The confirm button
 * fills in any field that was not changed from the stored user and calls editUserInfo. Area data
 * comes from the cache or the API, and one worker thread turns it into three parallel lists for
 * the address picker. Back and the bar's back icon both go through showDialog.
 */
package com.zalravan.law.app.mine.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.permission.PermissionInterceptor;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.TimeUtils;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditUserInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private final String TAG = EditUserInfoActivity.class.getSimpleName();
    @BindView(R.id.ll_parent)
    LinearLayout mParent;
    @BindView(R.id.container_avatar)
    LinearLayout mContainerAvatar;
    @BindView(R.id.container_user_name)
    LinearLayout mContainerUserName;
    @BindView(R.id.container_sex)
    LinearLayout mContainerSex;
    @BindView(R.id.container_birthday)
    LinearLayout mContainerBirthday;
    @BindView(R.id.container_address)
    LinearLayout mContainerAddress;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.tv_user_name)
    TextView mUserNameTv;
    @BindView(R.id.tv_sex)
    TextView mSexTv;
    @BindView(R.id.tv_birthday)
    TextView mBirthdayTv;
    @BindView(R.id.tv_address)
    TextView mAddressTv;

    private TakePhoto takePhoto;
    PopWindow menuWindow;
    /**
     * Set once, the first time MSG_LOAD_DATA is handled, and never reset, so initJsonData runs at
     * most once per activity and the option lists are never filled twice.
     */
    private Thread thread;
    /**
     * Starting positions for the address picker: seeded by initJsonData from the shown address
     * text and overwritten by each address choice.
     */
    private int mSelectedOptions1 = 0, mSelectedOptions2 = 0, mSelectedOptions3 = 0;
    @BindView(R.id.et_change_nickname)
    EditText mChangeNickNameEt;

    private AreaInfo areaInfo;
    private int REQUEST_CODE_NiCKNAME = 0;
    //地区选择器
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the second-level names under the i-th first-level entry, and
     * options3Items.get(i).get(j) the third-level names under that. Both stay index-aligned with
     * areaInfo.getData(), so picker positions map back to area codes.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private final int MSG_LOAD_DATA = 0x0001;
    /**
     * Receives MSG_LOAD_DATA from initData when the cached area list is used, or from getArea
     * after a fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(() -> {
                            initJsonData();
                        });
                        thread.start();
                    }
                    break;
            }
        }
    };
    /**
     * Starts as an empty body whose content length is 0. The confirm handler and showDialog both
     * read that zero as "avatar not changed", and takeSuccess replaces it.
     */
    private RequestBody mAvatarBody = RequestBody.create(null, "");
    private String mNickName = "";
    private int mSex = 1;
    private String mBirthday = "";
    private String mAreaCode = "";
    private String mAddress = "";
    /**
     * The three flags are only ever set to true in this class. Once a field is marked changed it
     * stays marked, even if the user later picks the original value again.
     */
    private boolean sexIsChange = false;
    private boolean birthdayIsChange = false;
    private boolean addressIsChange = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_user_info;
    }

    /**
     * Binds the confirm action first, so it exists even with no stored user. The listener holds
     * the user read here, not a later copy from SpUtil.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        User user = SpUtil.getUser();
        ActionBarHelper.setupBarWithRightImage(getActivity(), getString(R.string.edit_personal_data), R.mipmap.ic_confirm, view -> {
            //提交用户，用户信息 更新
            if (user == null) {
                return;
            }
            // The check uses trimmed text, but the comparison and the value sent below use the
            // untrimmed text. A nickname differing only by spaces therefore counts as changed.
            if (mChangeNickNameEt.getText().toString().trim().length() <= 0) {
                showShortToast(getString(R.string.nickname_not_null));
                return;
            }
            try {
                // With nothing changed, the screen just closes without a request. An IOException
                // from contentLength ends the click with the screen left open.
                if (mAvatarBody.contentLength() == 0 && (TextUtils.equals(user.getNickName(), mChangeNickNameEt.getText().toString()))
                        && !sexIsChange && !birthdayIsChange && !addressIsChange) {
                    Log.e(TAG, "user info is no update");
                    finish();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Fields that were not changed are refilled from the stored user, so the request
            // always carries a full set of values and not the empty defaults.
            if (!sexIsChange)
                mSex = user.getSex();
            if (!birthdayIsChange)
                mBirthday = user.getBirthday();
            if (!addressIsChange) {
                mAreaCode = user.getAreaCode();
                mAddress = user.getAddress();
            }
            mNickName = mChangeNickNameEt.getText().toString();
            editUserInfo(
                    user.getUserAccount(),
                    user.getSid(),
                    mSex,
                    mBirthday,
                    mAreaCode,
                    mNickName,
                    mAvatarBody);
        });
        // 点击键盘以外的区域，键盘收起
        mParent.setFocusable(true);
        // Making the parent focusable in touch mode lets a tap move focus away from the nickname
        // field. The focus listener below then hides the keyboard.
        mParent.setFocusableInTouchMode(true);
        mParent.requestFocus();
        mParent.setOnClickListener(v -> mParent.requestFocus());
        mParent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // With no stored user, the views keep their layout defaults.
        if (user == null) {
            return;
        }
        ImageUtil.getCircleImage2(getContext(), user.getImageUrl(), mAvatarIv, user.getSex());
        //配置用户数据
        if (!TextUtils.isEmpty(user.getNickName())) {
            mNickName = user.getNickName();
            mChangeNickNameEt.setText(mNickName);
        }
        if (!TextUtils.isEmpty(user.getUserAccount())) {
            // Reads the account from a fresh SpUtil.getUser() call, not from the local user.
            mUserNameTv.setText(SpUtil.getUser().getUserAccount());
        }
        // Sex 1 shows sex_woman and 2 shows sex_man, matching the picker's mapping. Any other
        // value leaves the text as laid out.
        if (user.getSex() == 1) {
            mSexTv.setText(getString(R.string.sex_woman));
        } else if (user.getSex() == 2) {
            mSexTv.setText(getString(R.string.sex_man));
        }
        if (!TextUtils.isEmpty(user.getBirthday())) {
            mBirthdayTv.setText(user.getBirthday());
        } else{
            mBirthdayTv.setText(R.string.please_choose_birthday);
        }
        // The address text matters beyond display: initJsonData parses it to preselect picker
        // positions, and showCityPicker compares against it to set addressIsChange.
        if (!TextUtils.isEmpty(user.getAddress())) {
            mAddressTv.setText(user.getAddress());
        }else{
            mAddressTv.setText(R.string.please_choose_address);
        }
    }

    @Override
    protected void initData() {
        areaInfo = SpUtil.getArea();
        // Fetches again when getGapCount reports true for the stored "inserttime", or when nothing
        // is cached. Otherwise the option lists are built from the cache right away.
        if (TimeUtils.getGapCount(SpUtil.getLongByKey("inserttime")) || areaInfo == null) {
            getArea();
        } else {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }

    @Override
    protected void addListener() {
        // The bar's back icon goes through the same unsaved-changes check as the system back key.
        findViewById(R.id.iv_bar_back).setOnClickListener(view -> showDialog());

        //点击头像区域更换头像
        RxView.clicks(mContainerAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> takePhoto());
        //点击性别区域
        RxView.clicks(mContainerSex).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showSexOptions(mContainerSex));
        //点击生日区域
        RxView.clicks(mContainerBirthday).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showTimePicker(mContainerBirthday));
        //点击地址区域
        RxView.clicks(mContainerAddress).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showCityPicker(mContainerAddress));
    }

    public void takePhoto() {
        // If camera and both storage permissions are already held, the menu opens at once. If not,
        // they are requested with the explanation interceptor, and the menu opens only when all
        // are granted.
        if (XXPermissions.isGranted(getContext(), Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
            //设置layout在PopupWindow中显示的位置
            menuWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return;
        }
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(new PermissionInterceptor("相机和存储权限使用说明",
                        "在下方弹窗中选择允许后，你可以访问摄像头进行拍摄照片上传图片。你还可以查看和选择相册里的图片作为上传照片。"))
                .request((permissions, allGranted) -> {
                    if (!allGranted) {
                        return;
                    }
                    menuWindow = new PopWindow(getActivity(), itemsOnClick, true, getString(R.string.takephoto), getString(R.string.gallery));
                    //设置layout在PopupWindow中显示的位置
                    menuWindow.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                });


    }

    /**
     * Each menu tap builds a new TakePhotoImpl that compresses to at most 100 * 1024 = 102400
     * bytes and 500 pixels. The output goes to a file named by the current milliseconds, for
     * example 1700000000000.jpg under the avatar path, and its parent directory is created if
     * missing.
     */
    private View.OnClickListener itemsOnClick = v -> {
        takePhoto = new TakePhotoImpl(this, this);
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
        File file = new File(TFileUtils.getAvatarPath(this), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri uri = Uri.fromFile(file);
        menuWindow.dismiss();
        // Only the two button ids start a capture or gallery pick. Any other id just closes the
        // menu.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                takePhoto.onPickFromCaptureWithCrop(uri, getCropOptions());
                break;
            case R.id.btn_pick_photo:
                takePhoto.onPickFromGalleryWithCrop(uri, getCropOptions());
                break;
            default:
                break;
        }
    };

    /**
     * Crop output is fixed at 500 by 500 pixels.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1000).setAspectY(1001);
        builder.setOutputX(500).setOutputY(500);
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // takePhoto is null until a menu choice is made, so before that every result goes only to
        // super.
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TImage result) {
        // Shows the compressed image. The body is then built from the same compressed file, and
        // its non-zero length is what marks the avatar as changed.
        ImageUtil.getCircleImage2(getContext(), result.getCompressPath(), mAvatarIv, SpUtil.getUser().getSex());

        File file = new File(result.getCompressPath());
        mAvatarBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    /**
     * On cancel or failure mAvatarBody keeps its previous value, either the empty body or an
     * earlier pick.
     */
    @Override
    public void takeCancel() {
    }

    @Override
    public void takeFail(TImage result, String msg) {
    }

    /**
     * Picker index 0 is sex_woman and stored as 1, index 1 is sex_man and stored as 2. The text
     * always updates, but sexIsChange is set only when a stored user exists and its sex differs.
     */
    private void showSexOptions(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        List<String> sexs = new ArrayList<>();
        sexs.add(getString(R.string.sex_woman));
        sexs.add(getString(R.string.sex_man));

        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            mSexTv.setText(sexs.get(options1));
            if(options1==0){
                mSex = 1;
            }else{
                mSex = 2;
            }
            if(SpUtil.getUser() != null && SpUtil.getUser().getSex()!=mSex){
                sexIsChange = true;
            }
        }).build();
        pvCustomOptions.setPicker(sexs);
        pvCustomOptions.show();
    }

    private void showTimePicker(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The range runs from 1 January 1940 (Calendar months start at 0) to today. The wheel
        // always opens on 1 January 1985, whatever birthday is stored.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1940, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        selectedDate.set(1985, 0, 1);

        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> {
            //选中事件回调
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The date is formatted as yyyy-MM-dd, for example 1990-03-07. Picking the date
            // already shown leaves the flag alone, while any pick over the hint text counts as a
            // change.
            String dateStr=format.format(date);
            if(!mBirthdayTv.getText().toString().equals(dateStr)){
                birthdayIsChange = true;
            }
            mBirthdayTv.setText(dateStr);
            mBirthday = dateStr;

        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * Shows the three-level address picker. The callback walks areaInfo as deep as the chosen
     * indices exist to find the area code and the dash-joined text.
     */
    private void showCityPicker(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // Without a loaded area list the picker offered nothing to choose.
            if (areaInfo == null) {
                return;
            }
            //返回的分别是三个级别的选中位置
            String opt1 = "";
            String opt2 = "";
            String opt3 = "";
            String areaCode = "";
            String tx = "";
            // Depth is chosen by bounds checks. For example, if options1 = 2 and that entry has no
            // children, the padded "" entry still returns options2 = 0, so 0 > 0 fails and the
            // code and text come from the first level alone. With all three levels present the
            // text is "A-B-C" and the code is the third level's.
            if (areaInfo.getData().size() > options1) {
                if (areaInfo.getData().get(options1).getChildren().size() > options2) {
                    if (areaInfo.getData().get(options1).getChildren().get(options2).getChildren().size() > options3) {
                        areaCode = areaInfo.getData().get(options1).getChildren().get(options2).getChildren().get(options3).getAreaCode();
                        opt1 = options1Items.get(options1);
                        opt2 = options2Items.get(options1).get(options2);
                        opt3 = options3Items.get(options1).get(options2).get(options3);
                        tx = opt1 + "-" + opt2 + "-" + opt3;
                        mSelectedOptions1 = options1;
                        mSelectedOptions2 = options2;
                        mSelectedOptions3 = options3;
                    } else {
                        areaCode = areaInfo.getData().get(options1).getChildren().get(options2).getAreaCode();
                        opt1 = options1Items.get(options1);
                        opt2 = options2Items.get(options1).get(options2);
                        tx = opt1 + "-" + opt2;
                        mSelectedOptions1 = options1;
                        mSelectedOptions2 = options2;
                    }
                } else {
                    areaCode = areaInfo.getData().get(options1).getAreaCode();
                    opt1 = options1Items.get(options1);
                    tx = opt1;
                    mSelectedOptions1 = options1;
                }
            } else {
                // An index past the data gives empty text and a fixed area code.
                areaCode = "000000";
                tx = "";
            }

            // The check compares with the shown text, so choosing the same "A-B-C" again leaves
            // addressIsChange unchanged.
            if (!mAddressTv.getText().toString().equals(tx)) {
                addressIsChange = true;
            }
            mAddressTv.setText(tx);
            mAreaCode = areaCode;
            mAddress = tx;
        })
                .setTitleText(getString(R.string.choose_city))
                .setContentTextSize(20)
                .build();
        // The three lists must already be filled by initJsonData. If the area fetch failed they
        // stay empty, and areaInfo may be null, which the callback's guard covers.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvCustomOptions.setSelectOptions(mSelectedOptions1, mSelectedOptions2, mSelectedOptions3);
        pvCustomOptions.show();
    }

    /**
     * On success the data is cached with the current time as "inserttime", and the lists are then
     * built through the handler. On failure only a toast is shown and nothing is built.
     */
    public void getArea() {
        showLoadingdialog();
        ApiFactory.doGetAreaList("").subscribe(areaInfo -> {
                    dismissLoadingDialog();
                    this.areaInfo = areaInfo;
                    SpUtil.setData("inserttime", TimeUtils.getLongSystemTime());
                    SpUtil.setArea(areaInfo);
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }, throwable -> {
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                }
        );
    }

    /**
     * Runs on the worker thread started by mHandler. Besides filling the three lists, it seeds
     * mSelectedOptions1-3 by matching the "-"-separated parts of the shown address against area
     * names.
     */
    private void initJsonData() {
        String location = mAddressTv.getText().toString();
        List<AreaInfo.DataBean> data = areaInfo.getData();
        for (int i = 0; i < data.size(); i++) {
            String areaName = data.get(i).getAreaName();
            if (!TextUtils.isEmpty(location)) {
                if (location.contains("-")) {
                    // With a dash, only part 0 is matched at the first level. Without one, the
                    // whole text must equal a first-level name.
                    if (areaName.equals(location.split("-")[0])) {
                        mSelectedOptions1 = i;
                    }
                } else {
                    if (areaName.equals(location)) {
                        mSelectedOptions1 = i;
                    }
                }
            }
            options1Items.add(areaName);
            ArrayList<String> province = new ArrayList<>();
            ArrayList<ArrayList<String>> city = new ArrayList<>();
            for (int j = 0; j < data.get(i).getChildren().size(); j++) {
                // Part 1 is matched against second-level names under every first-level entry, so a
                // later matching entry overwrites an earlier index.
                if (data.get(i).getChildren().get(j).getAreaName() == null) {
                    province.add("");
                } else {
                    areaName = data.get(i).getChildren().get(j).getAreaName();
                    province.add(areaName);
                    if (location.contains("-")) {
                        if (areaName.equals(location.split("-")[1])) {
                            mSelectedOptions2 = j;
                        }
                    }
                }
                ArrayList<String> cityList = new ArrayList<>();
                // A second-level entry with a null name or no children still gets a single ""
                // list, so options3Items.get(i).get(j) exists for every j.
                if (data.get(i).getChildren().get(j).getAreaName() == null || data.get(i).getChildren().get(j).getChildren().size() == 0) {
                    cityList.add("");
                } else {
                    for (int k = 0; k < data.get(i).getChildren().get(j).getChildren().size(); k++) {
                        areaName = data.get(i).getChildren().get(j).getChildren().get(k).getAreaName();
                        cityList.add(areaName);
                        if (location.contains("-")) {
                            String[] areaNames = location.split("-");
                            // Part 2 is used only when the address splits into exactly three
                            // parts, such as "A-B-C".
                            if (areaNames.length == 3) {
                                if (areaName.equals(location.split("-")[2])) {
                                    mSelectedOptions3 = k;
                                }
                            }
                        }
                    }
                }
                city.add(cityList);
            }
            // A first-level entry without children gets one "" second-level name and one [""]
            // third-level list, keeping all three lists the same length as the data.
            if (province.size() == 0) {
                province.add("");
            }
            if (city.size() == 0) {
                ArrayList<String> cityList = new ArrayList<>();
                cityList.add("");
                city.add(cityList);
            }
            options2Items.add(province);
            options3Items.add(city);
        }
    }

    /**
     * Returns early without a network connection or without a stored user, and shows the loading
     * dialog only once the request is really sent.
     */
    private void editUserInfo(String userAccount,
                              String sid,
                              int sex,
                              String birthday,
                              String areaCode,
                              String inputNickName,
                              RequestBody avatarBody) {
        if (!NetWorkUtil.isNetConnected(this)) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        if (SpUtil.getUser() == null) {
            return;
        }
        showLoadingdialog();
        ApiFactory.doEditUserInfo(userAccount, sid, sex, birthday, areaCode, inputNickName, avatarBody)
                .subscribe(baseBean -> {
                    dismissLoadingDialog();
                    Log.e(TAG, "doEditUserInfo code: " + baseBean.getCode() + ", msg: " + baseBean.getMsg());
                    // Code 200 counts as success. The toast shows the server message, the edited
                    // values go back with result code 1, and the screen closes.
                    if (200 == baseBean.getCode()) {
                        showShortToast(baseBean.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("nickName", inputNickName);
                        intent.putExtra("sex", sex);
                        intent.putExtra("birthday", birthday);
                        // The address extra comes from mAddress and not from a parameter. The
                        // confirm handler has already filled it from the stored user when the
                        // address was not changed.
                        intent.putExtra("address", mAddress);
                        setResult(1, intent);
                        finish();
                    } else if(502 == baseBean.getCode() || 301 == baseBean.getCode()){
                        DialogUtils.singleBtnDialog(getActivity(), baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                    } else {
                        showShortToast(baseBean.getMsg());
                        finish();
                    }
                }, throwable -> {
                    // On a failed request the loading dialog is hidden and the screen stays open,
                    // so the user can try again.
                    dismissLoadingDialog();
                    showShortToast(getString(R.string.net_work_err_toast));
                    Log.e(TAG, "doEditUserInfo throwable: " + throwable.getMessage());
                });
    }


    /**
     * Does not call super, so back closes the screen only through showDialog.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    private void showDialog() {
        User user = SpUtil.getUser();
        try {
            // Same test as the confirm handler, except that a missing stored user counts as an
            // unchanged nickname. An IOException leaves the screen open.
            if (mAvatarBody.contentLength() == 0 && (user == null || TextUtils.equals(user.getNickName(), mChangeNickNameEt.getText().toString()))
                    && !sexIsChange && !birthdayIsChange && !addressIsChange) {
                Log.e(TAG, "user info is no update");
                finish();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // With unsaved edits, confirm finishes the screen, and cancel passes null so no action
        // runs.
        DialogUtils.doubleBtnConfirm(getActivity(),
                getString(R.string.The_information_is_not_saved_Are_you_sure_to_return_it),
                getString(R.string.confirm),
                getString(R.string.cancel),
                this::finish,
                null);
    }

}
