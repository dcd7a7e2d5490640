/*
 * Completes a lawyer certification. Identity, license and contact fields arrive through Intent
 * extras, and the user prices services, enters a payment account and opts in or out of a terminal
 * service; everything is then submitted in one ApiFactory call. initData starts the service-list
 * request and reads the extras. When the firstfailure extra is true, it also restores the
 * previously submitted services, payment account and terminal choice. The next button submits only
 * while the agreement checkbox is ticked, uploadInfo validates the account and service amounts
 * before sending, and a successful submit opens Lawyer3Activity.
 */
package com.zalravan.law.app.mine.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.mine.lawyer.adapter.ServiceAdapter;
import com.zalravan.law.app.mine.lawyer.bean.LawyerInfo;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.base.BaseWebViewActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.LawyerCertificationPopWindow;
import com.zalravan.law.widget.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 律师认证
 */
public class Lawyer2Activity extends BaseActivity {
    /**
     * These values come unchanged from Intent extras in initData and are only passed on to
     * doAddLawyer in uploadInfo.
     */
    private String realName;
    private String lawfirm;
    private String idCrad;
    private String licenseNumber;
    private String startTime;
    private String selefImg;
    private String idCardImg;
    private String licenseImg;

    private String areaCode;
    private String lawyerPhone;
    private String lawyerEmail;
    private String lawyerDescribe;
    private String fieldIds;
    private int realType;
    /**
     * true：首次认证失败；
     */
    private boolean firstfailure;

    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tv_jump)
    TextView tvJump;


    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.smart_terminal_tips)
    ImageView smartTerminalTips;

    @BindView(R.id.smart_terminal)
    CheckBox smartTerminal;

    /**
     * Holds 1 while the terminal checkbox is ticked and 0 otherwise; it is sent as the last
     * doAddLawyer argument.
     */
    private  int terminalServer = 0;

    @BindView(R.id.btn_next)
    Button btnNext;

    private ServiceAdapter adapter;

    /**
     * Holds the services from an earlier submission. When firstfailure is true, it is replaced by
     * the serverNames extra, which makes it null if that extra is absent; getServiceList checks
     * for that.
     */
    private List<LawyerInfo.DataBean.ServerNamesBean> serverNames  = new ArrayList<>();

    @BindView(R.id.tv_pay_account)
    ClearEditText tvPayAccount;

    private String payAccount ="";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_identification_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getResources().getString(R.string.lawyer_identification), false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the service list scrolls together with its enclosing
        // layout.
        mRecycler.setNestedScrollingEnabled(false);
        adapter = new ServiceAdapter(this,null);
        mRecycler.setAdapter(adapter);
    }




    @Override
    protected void initData() {
        // The callback of this request reads firstfailure and serverNames, which are assigned
        // below, so they must be set before the response is handled.
        getServiceList();
        Intent intent = getIntent();
        realType = intent.getIntExtra("realType",0);
        realName = intent.getStringExtra("realName");
        lawfirm  = intent.getStringExtra("lawfirm");
        idCrad   = intent.getStringExtra("idCrad");
        licenseNumber = intent.getStringExtra("licenseNumber");
        startTime = intent.getStringExtra("startTime");
        selefImg     = intent.getStringExtra("selefImg");
        idCardImg    = intent.getStringExtra("idCardImg");
        licenseImg   = intent.getStringExtra("licenseImg");
        areaCode     = intent.getStringExtra("areaCode");
        lawyerPhone  = intent.getStringExtra("lawyerPhone");
        lawyerEmail  = intent.getStringExtra("lawyerEmail");
        lawyerDescribe = intent.getStringExtra("lawyerDescribe");
        fieldIds = intent.getStringExtra("fieldIds");

        firstfailure = intent.getBooleanExtra("firstfailure",false);
        if (firstfailure){
            serverNames = (List<LawyerInfo.DataBean.ServerNamesBean>) intent.getSerializableExtra("serverNames");
            tvPayAccount.setText(intent.getStringExtra("payAccount"));
            // A restored value of 1 ticks the terminal checkbox. Any other value leaves the box as
            // laid out, while terminalServer still keeps that value.
            terminalServer = intent.getIntExtra("terminalServer",0);
            if(1 == intent.getIntExtra("terminalServer",0)){
                smartTerminal.setChecked(true);
            }
        }

    }

    @Override
    protected void addListener() {
        // Clicks are throttled to one per second. With the agreement box unticked, a click does
        // nothing.
        RxView.clicks(btnNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if(cb.isChecked()){
                btnNext.setFocusable(true);
                btnNext.setFocusableInTouchMode(true);
                btnNext.requestFocusFromTouch();
                uploadInfo();
            }
        });
            smartTerminal.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                terminalServer = 1;
            }  else{
                terminalServer = 0;
            }
        });
        RxView.clicks(smartTerminalTips).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            LawyerCertificationPopWindow popWindow = new LawyerCertificationPopWindow(this);
            popWindow.showAsDropDown(smartTerminalTips);

        });
        RxView.clicks(tvJump).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            BaseWebViewActivity.start(this,getString(R.string.the_lawyer_certification_protocol),"https://app.example/fzps/user/t/user_2_t.html?channelCode=" + GlobalConstant.CHANNEL_CODE,false,null,true);
        });

        // Only the background follows the agreement box. The button stays clickable, and its click
        // handler checks cb itself.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                btnNext.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
            }else{
                btnNext.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
            }
        });
    }

    private void getServiceList(){
        ApiFactory.doGetServerList(0).subscribe(
                baseBean -> {
                    List<ServiceInfo.DataBean> data  = baseBean.getData();
                       // On a repeat attempt with saved services, the list is rebuilt from
                       // serverNames instead of the server response. Each field is copied into a
                       // ServiceInfo.DataBean, and the saved price is also used as the hint. The
                       // adapter gets false for this restored list and true for fresh server data.
                       // With no saved services, the server list is used.
                       if (firstfailure){
                           if (serverNames != null && serverNames.size() > 0){
                               List<ServiceInfo.DataBean> dataBeans = new ArrayList<>();
                               for (int i =0; i < serverNames.size(); i++){
                                   ServiceInfo.DataBean serviceBean = new ServiceInfo.DataBean();
                                   serviceBean.setPriceUnit(serverNames.get(i).getPriceUnit());
                                   serviceBean.setServiceIcon(serverNames.get(i).getServiceIcon());
                                   serviceBean.setServiceTitle(serverNames.get(i).getServiceTitle());
                                   serviceBean.setPrice(serverNames.get(i).getPrice());
                                   serviceBean.setServiceName(serverNames.get(i).getServiceName());
                                   serviceBean.setServerId(serverNames.get(i).getServerId());
                                   serviceBean.setHint(serverNames.get(i).getPrice());
                                   dataBeans.add(serviceBean);
                               }
                               adapter.updateRes(dataBeans,false);
                           }else{
                               adapter.updateRes(data,true);

                           }
                       }else{
                           adapter.updateRes(data,true);
                       }
                },
                throwable -> {
                    showShortToast(getString(R.string.failed_to_request_service_list));
                }
        );
    }

    /**
     * Checks run in order and stop at the first failure: an empty account, then an account that is
     * neither an email nor a mobile number, then adapter.canCommit() on the service amounts. A
     * request is sent only when all three pass.
     */
    private void uploadInfo(){
        User user = SpUtil.getUser();
        adapter.getData();

         // The account text is trimmed, so input made only of spaces counts as empty.
         String payAccount =tvPayAccount.getText().toString().trim();
         Log.e("111", "payAccount: " +payAccount);
        if (payAccount.length() == 0){
            showShortToast(getString(R.string.please_enter_the_alipay_account));
        }else if(!StringUtils.isEmail(payAccount) && !StringUtils.isMobile(payAccount)){
            showShortToast(getString(R.string.the_alipay_account_format_is_wrong));
        }else if(!adapter.canCommit()){
            showShortToast(getString(R.string.service_amount_format_error));
        }else {
            // The services are sent as a JSON array string; the constant 0 and realType are passed
            // as read.
            JSONArray jsonArray = adapter.getServerNames();
            ApiFactory.doAddLawyer(user.getUserAccount(),
                                   SpUtil.getUser().getSid(),
                                   0,
                                    realType,
                                    realName,
                                    lawfirm,
                                    idCrad,
                                    licenseNumber,
                                    startTime,
                                    selefImg,
                                    idCardImg,
                                    licenseImg,
                                    areaCode,
                                    lawyerPhone,
                                    lawyerEmail,
                                    lawyerDescribe,
                                    fieldIds,
                                    jsonArray.toString(),
                                    payAccount,
                                    terminalServer)
                    .subscribe(
                            baseBean -> {
                                // The server message is shown whatever the code. Code 200 opens
                                // the success screen, 502 and 301 open a single-button dialog
                                // given the code, and other codes show only the toast.
                                showShortToast(baseBean.getMsg());
                                if (baseBean.getCode() == 200) {
                                    startActivity(new Intent(getActivity(),Lawyer3Activity.class));
                                }else if (baseBean.getCode() == 502 || baseBean.getCode() == 301){
                                    DialogUtils.singleBtnDialog(this, baseBean.getMsg(), getString(R.string.confirm), baseBean.getCode());
                                }

                            },
                            throwable -> {
                                dismissLoadingDialog();
                                showShortToast(getString(R.string.net_work_err_toast));
                            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after super.onCreate has run.
        ButterKnife.bind(this);
    }
}
