/*
 * Shows the signed-in user's name, account id, unit, points and avatar, and turns each row into a
 * link to its own screen. onCreateView inflates the binding, sizes the status-bar spacer and wires
 * every link through open. onResume calls setTime, which reads AppStore.userInfo and MyApplication
 * each time, so changes made on other screens appear on return.
 */
package com.bravario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravan.law.utils.SpUtil;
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

/**
 * 我的：用户信息，以及设置、修改信息、账号安全、收藏、积分、笔记、月度学习、考试记录的入口（首页标签页，MyActivity 也放这一页）
 */
public class MyFragment extends ShouYeBaseFragment {
    /**
     * Set in onCreateView; setTime dereferences it, so setTime must not run before the view
     * exists.
     */
    private ActivityMyBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityMyBinding.inflate(inflater, container, false);
        setViewHold(binding.viewHold);
        open(binding.mySetImg, SettingActivity.class);
        open(binding.myChangeinfoButton, ChangeUserInfoActivity.class);
        open(binding.mySafeLayout, AccountSecurityActivity.class);
        open(binding.myCollectLayout, CollectListActivity.class);
        open(binding.myPointLayout, MyPointActivity.class);
        open(binding.myNoteLayout, MyNoteActivity.class);
        open(binding.monthlyAttendanceLayout, MonthlyAttendanceActivity.class);
        open(binding.myExamLayout, ExamRecordActivity.class);
        open(binding.myCurseLayout, LearnedLessonsActivity.class);
        open(binding.myTestLayout, MyPracticeActivity.class);
        open(binding.myCertificate, MyCertificateActivity.class);
        open(binding.myShiyongLogin, LoginActivity.class);

        //试用账号：显示登录正式账号的入口，不显示积分
        if (AppStore.isShiYong) {
            // Trial accounts get the login link and lose the points row; other accounts keep the
            // visibility the layout gives these views.
            binding.myShiyongLogin.setVisibility(View.VISIBLE);
            binding.myPointLayout.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * Each click starts a new activity of the given class, with getActivity read at click time.
     */
    private void open(View view, Class<?> screen) {
        view.setOnClickListener(v -> startActivity(new Intent(getActivity(), screen)));
    }

    @Override
    public void onResume() {
        super.onResume();
        //从修改信息等页面返回时显示新的信息
        setTime();
    }

    @Override
    public void setTime() {
        binding.myNameTv.setContentText(AppStore.userInfo.get("userName"));
        binding.myUseridTv.setContentText(MyApplication.getUserInfo().userid);
        binding.domainName.setContentText(AppStore.userInfo.get("domainName"));
        // The points line joins a fixed prefix, a label read from SpUtil under fx_setContent, a
        // full-width colon and the user's tpoint value.
        binding.tvSetContent.setText("我的" + SpUtil.getData("fx_setContent") + "：" + AppStore.userInfo.get("tpoint"));
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            // Appending the current time as a key query makes each URL distinct, so a cached older
            // avatar is not reused. With no imageUrl, the current image stays.
            ImageUtil.getAvatarImage(getActivity(), AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getStrNowTime(), binding.myIconImg);
        }
    }
}
