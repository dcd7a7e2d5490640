/*
 * Posts a question as a consultation. The field grid is filled from the server by the stored
 * user's type, a tap records the chosen field, a counter tracks the trimmed text against 500
 * characters, and the send button validates and submits. The page closes on code 200 and otherwise
 * stays open, showing the server message.
 */
package com.zalravan.law.app.online;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.lawyer.consult.FieldAdapter;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.FieldInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;

/**
 * 在线留言：选领域、写问题，提交为一条咨询（律师回复后见“我的咨询”）
 */
public class LeavaMsgActivity extends BaseActivity {
    @BindView(R.id.field_gridview)
    GridView fieldGridview;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn)
    TextView btn;

    private List<FieldInfo> fields;
    private FieldAdapter adapter;
    /**
     * Index into fields of the tapped grid cell; -1 means nothing is chosen yet, and sending is
     * blocked until a cell is tapped.
     */
    private int choose = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_leava_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.leave_msg), false, null);
    }

    @Override
    protected void initData() {
        // On failure the network error view is shown, and tapping it runs this method again
        // through BaseActivity's retry. The grid has no adapter until this succeeds, so no cell
        // can be tapped and the click listener never meets a null adapter.
        ApiFactory.doGetFieldList(String.valueOf(SpUtil.getUser().getUserType())).subscribe(bean -> {
            fields = bean.getData();
            adapter = new FieldAdapter(this, fields);
            fieldGridview.setAdapter(adapter);
        }, e -> showNetErr());
    }

    @Override
    protected void addListener() {
        fieldGridview.setOnItemClickListener((parent, view, position, id) -> {
            choose = position;
            adapter.setChoose(position);
        });
        // Counts trimmed characters, so "  ab " shows 2/500; send applies the same trim and the
        // same limit.
        RxTextView.textChanges(etContent).subscribe(s -> tvNum.setText(s.toString().trim().length() + "/500"));
        // throttleFirst accepts one tap and drops further taps for one second, so a double tap
        // sends once.
        RxView.clicks(btn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> send());
    }

    private void send() {
        String content = etContent.getText().toString().trim();
        if (choose < 0) {
            showShortToast(getString(R.string.please_choose_field));
        } else if (content.isEmpty() || content.length() > 500) {
            showShortToast(getString(R.string.please_enter_question));
        } else {
            showLoadingdialog();
            // The field id is held as text and converted to int for the request.
            ApiFactory.doAddConsult(Integer.parseInt(fields.get(choose).getFieldId()), content).subscribe(bean -> {
                dismissLoadingDialog();
                showShortToast(bean.getMsg());
                if (bean.getCode() == 200) {
                    finish();
                } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                    // For codes 502 and 301 a one-button dialog with the message follows the
                    // toast, and the code is passed on to the dialog.
                    DialogUtils.singleBtnDialog(this, bean.getMsg(), getString(R.string.confirm), bean.getCode());
                }
            }, e -> {
                dismissLoadingDialog();
                showShortToast(getString(R.string.net_work_err_toast));
            });
        }
    }
}
