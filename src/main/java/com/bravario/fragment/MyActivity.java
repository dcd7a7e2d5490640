package com.bravario.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.AccountSecurityActivity;
import com.bravario.activity.ChangeUserInfoActivity;
import com.bravario.activity.CollectListActivity;
import com.bravario.activity.ExamRecordActivity;
import com.bravario.activity.LearnedLessonsActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MonthlyAttendanceActivity;
import com.bravario.activity.MyNoteActivity;
import com.bravario.activity.MyPointActivity;
import com.bravario.activity.MyPracticeActivity;
import com.bravario.activity.SettingActivity;
import com.bravario.common.MyApplication;
import com.bravario.databinding.ActivityMyBinding;
import com.bravario.overal.AppStore;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.image.ImageUtil;
import com.bravario.wangkai.activity.MyCertificateActivity;
import com.bravario.wangkai.base.BaseTestActivity;

/**
 * 我的：用户信息，以及设置、修改信息、账号安全、收藏、积分、笔记、月度学习、考试记录的入口
 */
public class MyActivity extends BaseTestActivity<ActivityMyBinding> {

    @Override
    protected void initView() {
        binding.mySetImg.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, SettingActivity.class)));
        binding.myChangeinfoButton.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, ChangeUserInfoActivity.class)));
        binding.mySafeLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, AccountSecurityActivity.class)));
        binding.myCollectLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, CollectListActivity.class)));
        binding.myPointLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, MyPointActivity.class)));
        binding.myNoteLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, MyNoteActivity.class)));
        binding.monthlyAttendanceLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, MonthlyAttendanceActivity.class)));
        binding.myExamLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, ExamRecordActivity.class)));
        binding.myCurseLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, LearnedLessonsActivity.class)));
        binding.myTestLayout.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, MyPracticeActivity.class)));
        binding.myCertificate.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, MyCertificateActivity.class)));
        binding.myShiyongLogin.setOnClickListener(view -> startActivity(new Intent(MyActivity.this, LoginActivity.class)));

        //试用账号：显示登录正式账号的入口，不显示积分
        if (AppStore.isShiYong) {
            binding.myShiyongLogin.setVisibility(View.VISIBLE);
            binding.myPointLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        showUserInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //从修改信息等页面返回时显示新的信息
        showUserInfo();
    }

    private void showUserInfo() {
        binding.myNameTv.setContentText(AppStore.userInfo.get("userName"));
        binding.myUseridTv.setContentText(MyApplication.getUserInfo().userid);
        binding.domainName.setContentText(AppStore.userInfo.get("domainName"));
        binding.tvSetContent.setText("我的" + SpUtil.getData("fx_setContent") + "：" + AppStore.userInfo.get("tpoint"));
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            ImageUtil.getAvatarImage(this, AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getStrNowTime(), binding.myIconImg);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my;
    }

    @Override
    protected String getTitleText() {
        return "我的";
    }
}
