/*
 * Collects the first step of lawyer certification and passes it to the next step as Intent extras;
 * no certification data is submitted here. With a data extra the form is prefilled from an earlier
 * submission. In that case next() also forwards that submission's services and terminal server,
 * plus the user's pay account. Photos are uploaded in separate screens, and their stored names are
 * read back from SpUtil twice: in onResume to show upload state, and in next() to validate and
 * forward them. Chosen field ids live in fieldIds, seeded from the earlier submission and updated
 * by checkboxes built once the field list loads.
 */
package com.zalravan.law.app.mine.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.lawyer.bean.FieldInfo;
import com.zalravan.law.app.mine.lawyer.bean.LawyerInfo;
import com.zalravan.law.app.mine.lawyer.photo.Photo1Activity;
import com.zalravan.law.app.mine.lawyer.photo.Photo2Activity;
import com.zalravan.law.app.mine.lawyer.photo.Photo3Activity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import butterknife.BindView;

/**
 * 律师认证第一步：认证类型、身份与执业信息、三组照片、联系方式、简介、擅长领域，下一步到 Lawyer2Activity（服务与收款账号）。
 * 带 "data"（已提交的认证资料）打开时预先填好，作为认证失败后的重新认证与资料变更
 */
public class Lawyer1Activity extends BaseActivity {
    @BindView(R.id.rb_adviser)
    RadioButton rbAdviser;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_lawfirm)
    EditText etLawfirm;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_license_number)
    EditText etLicenseNumber;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.ll_id)
    LinearLayout llId;
    @BindView(R.id.ll_career)
    LinearLayout llCareer;
    @BindView(R.id.tv_photo_state)
    TextView tvPhotoState;
    @BindView(R.id.tv_id_state)
    TextView tvIdState;
    @BindView(R.id.tv_career_state)
    TextView tvCareerState;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.ll_field)
    LinearLayout llField;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Earlier submission, or null for a first certification; it decides both the prefill and the
     * extra extras added in next().
     */
    private LawyerInfo.DataBean data;
    /**
     * Seeded in initView before the field list arrives, so checkboxes built later start checked
     * for earlier choices.
     */
    private final Set<String> fieldIds = new HashSet<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lawyer1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.lawyer_identification), false, null);
        data = (LawyerInfo.DataBean) getIntent().getSerializableExtra("data");
        User user = SpUtil.getUser();
        if (data == null) {
            // A first certification starts from the account's phone and email and leaves every
            // other input as the layout has it.
            etPhone.setText(user.getUserPhone());
            etEmail.setText(user.getUserEmail());
            return;
        }
        // realType 0 leaves the adviser button unchecked and any other value checks it, matching
        // the 1 or 0 written back in next().
        rbAdviser.setChecked(data.getRealType() != 0);
        etRealName.setText(data.getRealName());
        etLawfirm.setText(data.getLawfirm());
        etIdCard.setText(data.getIdCard());
        etLicenseNumber.setText(data.getLicenseNumber());
        // Only the part before the first space is shown, so 2015-06-01 00:00:00 becomes
        // 2015-06-01, the same form the picker writes.
        tvStartTime.setText(data.getStartTime().split(" ")[0]);
        etPhone.setText(data.getLawyerPhone());
        etEmail.setText(data.getLawyerEmail());
        etDescribe.setText(data.getLawyerDescribe());
        if (data.getFieldNames() != null) {
            for (LawyerInfo.DataBean.FieldNamesBean field : data.getFieldNames()) {
                fieldIds.add(field.getFieldId());
            }
        }
    }

    @Override
    protected void initData() {
        // Fields are requested for the user's type; each becomes a checkbox whose state mirrors
        // membership in fieldIds.
        ApiFactory.doGetField(String.valueOf(SpUtil.getUser().getUserType())).subscribe(bean -> {
            for (FieldInfo.DataBean field : bean.getData()) {
                CheckBox box = new CheckBox(this);
                box.setText(field.getFieldName());
                // Set before the listener is attached, so prefilling never touches fieldIds.
                box.setChecked(fieldIds.contains(field.getFieldId()));
                box.setOnCheckedChangeListener((v, isChecked) -> {
                    if (isChecked) {
                        fieldIds.add(field.getFieldId());
                    } else {
                        fieldIds.remove(field.getFieldId());
                    }
                });
                llField.addView(box);
            }
        }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the states refresh after a photo screen closes.
        // The identity row looks only at id2Name.
        tvPhotoState.setText(TextUtils.isEmpty(SpUtil.getData("selfImgName")) ? "未上传" : "已上传");
        tvIdState.setText(TextUtils.isEmpty(SpUtil.getData("id2Name")) ? "未上传" : "已上传");
        tvCareerState.setText(TextUtils.isEmpty(SpUtil.getData("licenseImgName")) ? "未上传" : "已上传");
    }

    @Override
    protected void addListener() {
        // Each photo screen receives the earlier image when there is one, otherwise null.
        llPhoto.setOnClickListener(v -> Photo1Activity.start(this, data == null ? null : data.getSelefImg(), true));
        llId.setOnClickListener(v -> Photo2Activity.start(this, data == null ? null : data.getIdCardImg(), true));
        llCareer.setOnClickListener(v -> Photo3Activity.start(this, data == null ? null : data.getLicenseImg(), true));
        // Only the year, month and day columns are shown, and the chosen date is written as
        // yyyy-MM-dd.
        tvStartTime.setOnClickListener(v -> new TimePickerBuilder(this, (date, view) ->
                tvStartTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)))
                .setType(new boolean[]{true, true, true, false, false, false}).build().show());
        btnNext.setOnClickListener(v -> next());
    }

    private void next() {
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Checks run in order and only the first failure is shown. The ID number must be exactly
        // 18 characters after trimming, so a 15-character number is rejected.
        if (text(etRealName).isEmpty() || text(etLawfirm).isEmpty() || text(etIdCard).length() != 18
                || text(etLicenseNumber).isEmpty() || tvStartTime.getText().length() == 0) {
            showShortToast("请完整填写认证信息");
        } else if (TextUtils.isEmpty(SpUtil.getData("selfImgName"))) {
            showShortToast(getString(R.string.please_upload_id_photo2));
        } else if (TextUtils.isEmpty(SpUtil.getData("id1Name")) || TextUtils.isEmpty(SpUtil.getData("id2Name"))) {
            showShortToast(getString(R.string.please_upload_id_card_photo2));
        } else if (TextUtils.isEmpty(SpUtil.getData("licenseImgName"))) {
            showShortToast(getString(R.string.please_upload_practice_card_photo));
        } else if (!StringUtils.isMobile(phone) || (!email.isEmpty() && !StringUtils.isEmail(email))) {
            showShortToast("请填写正确的联系电话与邮箱");
        } else if (fieldIds.isEmpty()) {
            showShortToast("请选择擅长领域");
        } else {
            // Field ids go out comma-joined in no set order, so {3, 7} may become 3,7 or 7,3. The
            // two identity image names are joined with a semicolon.
            Intent intent = new Intent(this, Lawyer2Activity.class)
                    .putExtra("realType", rbAdviser.isChecked() ? 1 : 0)
                    .putExtra("realName", text(etRealName))
                    .putExtra("lawfirm", text(etLawfirm))
                    .putExtra("idCrad", text(etIdCard))
                    .putExtra("licenseNumber", text(etLicenseNumber))
                    .putExtra("startTime", tvStartTime.getText().toString())
                    .putExtra("selefImg", SpUtil.getData("selfImgName"))
                    .putExtra("idCardImg", SpUtil.getData("id1Name") + ";" + SpUtil.getData("id2Name"))
                    .putExtra("licenseImg", SpUtil.getData("licenseImgName"))
                    .putExtra("areaCode", SpUtil.getUser().getAreaCode())
                    .putExtra("lawyerPhone", phone)
                    .putExtra("lawyerEmail", email)
                    .putExtra("lawyerDescribe", text(etDescribe))
                    .putExtra("fieldIds", TextUtils.join(",", fieldIds));
            // Re-certification also carries the earlier services and terminal server, plus the pay
            // account read from the stored user.
            if (data != null) {
                intent.putExtra("firstfailure", true)
                        .putExtra("serverNames", (Serializable) data.getServerNames())
                        .putExtra("payAccount", SpUtil.getUser().getPayAccount())
                        .putExtra("terminalServer", data.getTerminalServer());
            }
            startActivity(intent);
        }
    }

    /**
     * Trimmed text, so input of only whitespace counts as empty in the checks.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
