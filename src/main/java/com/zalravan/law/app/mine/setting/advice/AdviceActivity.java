/*
 * Sends a feedback entry made of the required content text and an optional contact, both trimmed,
 * when the action bar's right-hand text is tapped. The loading overlay stays up until the request
 * answers, and the page closes only on code 200.
 */
package com.zalravan.law.app.mine.setting.advice;

import android.os.Bundle;
import android.widget.EditText;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import butterknife.BindView;

/**
 * 意见反馈：内容与联系方式，提交成功后关闭
 */
public class AdviceActivity extends BaseActivity {
    @BindView(R.id.et_content_advice)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBarWithRightString(this, getString(R.string.advice), "提交", v -> submit());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }

    /**
     * Blank or whitespace-only content stops here with a toast and sends no request; the contact
     * may be empty.
     */
    private void submit() {
        String content = etContent.getText().toString().trim();
        if (content.isEmpty()) {
            showShortToast("请填写反馈内容");
            return;
        }
        showLoadingdialog();
        ApiFactory.feekback(content, etContact.getText().toString().trim()).subscribe(bean -> {
            dismissLoadingDialog();
            showShortToast(bean.getMsg());
            // The server message is toasted for every answer, so a rejected entry keeps the page
            // open with the typed text intact.
            if (bean.getCode() == 200) {
                finish();
            }
        }, throwable -> {
            dismissLoadingDialog();
            showShortToast(getString(R.string.net_work_err_toast));
        });
    }
}
