/*
 * Shows the lawyer's credential details from the server and lets the user view the three uploaded
 * photos or start re-certification. getInfo asks the detail endpoint for type 1 when the view is
 * built and again on every onResume. It fills the text views, keeps the three image URLs in fields
 * for the photo click handlers, and saves the image names in SpUtil. The button's look comes from
 * the stored identification status. A tap starts Lawyer1Activity with the fetched data, and a
 * result of 2 from it locks the button in the under-review state.
 */
package com.zalravan.law.app.mine.lawyer.finished;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.R2;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.mine.lawyer.Lawyer1Activity;
import com.zalravan.law.app.mine.lawyer.bean.LawyerInfo;
import com.zalravan.law.app.mine.lawyer.photo.Photo1Activity;
import com.zalravan.law.app.mine.lawyer.photo.Photo2Activity;
import com.zalravan.law.app.mine.lawyer.photo.Photo3Activity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CredentialsFragment extends BaseFragment {


    @BindView(R2.id.ll_career)
    LinearLayout llCareer;
    @BindView(R2.id.ll_id)
    LinearLayout llId;
    @BindView(R2.id.ll_photo)
    LinearLayout llPhoto;

    @BindView(R2.id.btn)
    Button mBtn;
    @BindView(R2.id.tv_identify_type)
    TextView tvIdentifyType;
    @BindView(R2.id.tv_lawyer_name)
    TextView tvLawyerName;
    @BindView(R2.id.tv_lawyer_address)
    TextView tvLawyerAddress;
    @BindView(R2.id.tv_lawyer_id)
    TextView tvLawyerId;
    @BindView(R2.id.tv_lawyer_num)
    TextView tvLawyerNum;
    @BindView(R2.id.tv_lawyer_start)
    TextView tvLawyerStart;


    /**
     * Set only by getInfo's success callback, so it stays null until the first response arrives;
     * the button handler checks for that null before launching the editor.
     */
    private LawyerInfo.DataBean data;
    /**
     * Image URLs from the most recent response, handed to the read-only photo viewers; a tap
     * before any response passes null.
     */
    private String selefImg;
    private String licenseImg;
    private String idcardImg;
    /**
     * Passed unchanged to Lawyer1Activity as the "flag_failure" extra.
     */
    public boolean flag_failure;

    /**
     * Starts true and is cleared only after the editor returns result 2, so further taps do
     * nothing even if SpUtil still reports status 1 or 4.
     */
    private boolean clickable=true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credentials;
    }

    @Override
    protected void initView(View v) {
        getInfo();
        // Status 0 shows the disabled under-review button; 1 and 4 show the re-certify button; any
        // other status keeps the layout's default button.
        switch (SpUtil.getUser().getIdentificationStatus()){
            case 0:
                mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
                mBtn.setText(getString(R.string.is_reviewing));
                break;
            case 1:
            case 4:
                mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                mBtn.setText(getString(R.string.recertification));
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getInfo();
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void addListener() {
        // throttleFirst drops repeat taps within one second; each viewer opens with clickable
        // false, so it only displays the image.
        RxView.clicks(llPhoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Photo1Activity.start(getActivity(),selefImg,false);
        });
        RxView.clicks(llId).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Photo2Activity.start(getActivity(),idcardImg,false);

        });
        RxView.clicks(llCareer).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Photo3Activity.start(getActivity(),licenseImg,false);

        });
        RxView.clicks(mBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Both conditions are needed: the status must allow re-certification, and no
            // submission may have finished yet on this screen.
            if(clickable&&(SpUtil.getUser().getIdentificationStatus()==1||SpUtil.getUser().getIdentificationStatus()==4)){
                if (NetWorkUtil.isNetConnected(getContext())) {
                    // A null here means the detail request has not returned or has failed, so
                    // there is nothing to edit yet.
                    if (null == data) {
                        showShortToast(R.string.net_work_err);
                    } else {
                        Intent intent = new Intent(getContext(), Lawyer1Activity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("flag_failure", flag_failure);
                        // Request code 1 is the one onActivityResult matches.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    showShortToast(R.string.net_work_err);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 1 counts as a finished submission; any other result
        // leaves the button as it is.
        if (requestCode == 1 && resultCode == 2) {
            mBtn.setBackground(getResources().getDrawable(R.drawable.shape_btn_no_enable));
            mBtn.setText(getString(R.string.is_reviewing));
            clickable=false;
        }
    }



    @SuppressLint("CheckResult")
    private void getInfo() {
        // InformationFragment calls the same endpoint with 2 for its own data; on failure only a
        // toast shows, and the fields keep their earlier values.
        ApiFactory.doGetlawerDetail(SpUtil.getUser().getUserAccount(), 1).subscribe(response -> {
            data = response.getData();
            // A realType of 0 shows the practising-lawyer label; any other value shows legal
            // adviser.
            if ((0 == data.getRealType())) {
                tvIdentifyType.setText(getString(R.string.practing_lawyer));
            } else {
                tvIdentifyType .setText(getString(R.string.legal_adviser));
            }

            tvLawyerName.setText(data.getRealName());
            tvLawyerAddress.setText(data.getLawfirm());
            tvLawyerId.setText(data.getIdCard());
            tvLawyerNum.setText(data.getLicenseNumber());
            // Keeps only the text before the first space, so a value holding a date and a clock
            // time separated by a space shows just the date part.
            tvLawyerStart.setText(data.getStartTime().split(" ")[0]);
            selefImg = data.getSelefImg();
            licenseImg = data.getLicenseImg();
            idcardImg = data.getIdCardImg();
            SpUtil.setData("selfImgName",data.getSelefImgName());
            // The two ID-card image names come joined by ';', so "front.jpg;back.jpg" stores
            // front.jpg under id1Name and back.jpg under id2Name.
            String[] idCardImgName = data.getIdCardImgName().split(";");
            SpUtil.setData("id1Name",idCardImgName[0]);
            SpUtil.setData("id2Name",idCardImgName[1]);
            SpUtil.setData("licenseImgName",data.getLicenseImgName());



        }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));

    }



}
