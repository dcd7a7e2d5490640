/*
 * Shows the lawyer's practice details (city, contact data, description, smart-terminal flag,
 * fields and services) and opens Lawyer1Activity to change them. getInfo asks the detail endpoint
 * for type 2 when the view is built and again when the editor returns result 2. Each run clears
 * the field tags first and rebuilds them, and it hides the field or service section when that list
 * is null. The button is set up from the identification status and user type. The click handler
 * acts only when the button's label is the "change" string.
 */
package com.zalravan.law.app.mine.lawyer.finished;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.R2;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.lawyer.Lawyer1Activity;
import com.zalravan.law.app.mine.lawyer.adapter.Service2Adapter;
import com.zalravan.law.app.mine.lawyer.bean.FieldInfo;
import com.zalravan.law.app.mine.lawyer.bean.LawyerInfo;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.popwindow.LawyerCertificationPopWindow;
import com.zalravan.law.widget.TagContainerLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class InformationFragment extends BaseFragment {


    @BindView(R2.id.tv_lawyer_city)
    TextView tvLawyerCity;
    @BindView(R2.id.tv_lawyer_phone)
    TextView tvLawyerPhone;
    @BindView(R2.id.tv_lawyer_email)
    TextView tvLawyerEmail;

    @BindView(R2.id.ll_field)
    LinearLayout llField;
    @BindView(R2.id.ll_service)
    LinearLayout llService;

    @BindView(R2.id.btn)
    Button mBtn;
    @BindView(R2.id.recycler_field)
    TagContainerLayout mRecyclerField;
    @BindView(R2.id.recycler_service)
    RecyclerView mRecyclerService;

    @BindView(R2.id.et_content_advice)
    TextView etContentAdvice;
    @BindView(R2.id.smart_terminal_tips)
    ImageView smartTerminalTips;


    @BindView(R2.id.smart_terminal)
    CheckBox smartTerminal;

    /**
     * Created with a null list and filled later through updateRes in getInfo.
     */
    private Service2Adapter service2Adapter;
    private LawyerInfo.DataBean data;
    /**
     * Copied from each response: 0 shows the checkbox unchecked, and any other value shows it
     * checked.
     */
    private int terminalServer=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View v) {
        mRecyclerService.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list does not scroll by itself; its rows move with the
        // enclosing layout.
        mRecyclerService.setNestedScrollingEnabled(false);
        service2Adapter=new Service2Adapter(getContext(),null);
        mRecyclerService.setAdapter(service2Adapter);
        // Disabled so the checkbox only reflects the server value and cannot be toggled here.
        smartTerminal.setEnabled(false);
        getInfo();
        switch (SpUtil.getUser().getIdentificationStatus()){
            case 0:
                // At status 0 only user type 2 sees the under-review button; other user types at
                // status 0 get the change button.
                if (SpUtil.getUser().getUserType() == 2) {
                    mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
                    mBtn.setText(getString(R.string.is_reviewing));
                } else {
                    mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    mBtn.setText(getString(R.string.change));
                }
                break;
            case 1:
            case 4:
                mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                mBtn.setText(getString(R.string.change));
                break;
            default:
                break;

        }
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        RxView.clicks(mBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Clickability is decided by the label set in initView, not by the status, so the
            // under-review label makes taps do nothing.
            if(mBtn.getText().toString().trim().equals(getString(R.string.change))){
                if (NetWorkUtil.isNetConnected(getContext())) {
                    if (null == data) {
                        showShortToast(R.string.net_work_err);
                    } else {
                        Intent intent = new Intent(getContext(), Lawyer1Activity.class);
                        intent.putExtra("data", data);
                        // Unlike CredentialsFragment, no flag_failure extra is sent.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    showShortToast(R.string.net_work_err);
                }
            }

        });
        RxView.clicks(smartTerminalTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // A new popup is built on each tap and anchored below the tips icon.
            new LawyerCertificationPopWindow(getActivity()).showAsDropDown(smartTerminalTips);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {
            // Result 2 means the details were changed, so they are fetched again to refresh the
            // screen.
            getInfo();
        }
    }



    @SuppressLint("CheckResult")
    private void getInfo() {
        // Tags are removed before the request so a refresh does not add them twice; if the request
        // fails, the field area stays empty.
        mRecyclerField.removeAllTags();
        ApiFactory.doGetlawerDetail(SpUtil.getUser().getUserAccount(), 2).subscribe(response -> {
            data = response.getData();
            tvLawyerCity.setText(data.getAddress());

            tvLawyerPhone.setText(data.getLawyerPhone());
            tvLawyerEmail.setText(data.getLawyerEmail());
            etContentAdvice .setText(data.getLawyerDescribe());

            terminalServer=data.getTerminalServer();
            if(terminalServer==0){
                smartTerminal.setChecked(false);
            }else {
                smartTerminal.setChecked(true);
            }

            if (data.getFieldNames() != null) {
                llField.setVisibility(View.VISIBLE);
                // Each field entry is copied into a FieldInfo.DataBean because that is the type
                // addTag takes.
                for (LawyerInfo.DataBean.FieldNamesBean fieldNamesBean : data.getFieldNames()) {
                    FieldInfo.DataBean d = new FieldInfo.DataBean();
                    d.setFieldId(fieldNamesBean.getFieldId());
                    d.setFieldName(fieldNamesBean.getFieldName());
                    mRecyclerField.addTag(d,true);
                }
            } else {
                llField.setVisibility(View.GONE);
            }
            if (data.getServerNames() != null) {
                llService.setVisibility(View.VISIBLE);
                service2Adapter.updateRes(data.getServerNames());
            } else {
                Log.e("111", "getInfo: " );
                service2Adapter.clearRes();
                llService.setVisibility(View.GONE);
            }


        }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));

    }


}
