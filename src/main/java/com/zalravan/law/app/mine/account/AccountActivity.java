/*
 * Profile screen that shows the stored User from SpUtil and opens EditUserInfoActivity for
 * changes. When that returns result code 1 for request EDIT, the returned nickName, sex, birthday
 * and address extras are written into the stored User. The user is then saved back with
 * SpUtil.setUser, and showUser redraws from storage, so the screen and the stored copy stay in
 * step.
 */
package com.zalravan.law.app.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import butterknife.BindView;

/**
 * 账号管理：登录用户的资料；“编辑资料”打开 EditUserInfoActivity，保存成功（结果 1）后记下并显示改过的资料
 */
public class AccountActivity extends BaseActivity {
    /**
     * Request code that links the edit activity's result back to onActivityResult.
     */
    private static final int EDIT = 1;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_edit)
    Button btnEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.account_manage), false, null);
    }

    @Override
    protected void initData() {
        showUser();
    }

    @Override
    protected void addListener() {
        btnEdit.setOnClickListener(v -> startActivityForResult(new Intent(this, EditUserInfoActivity.class), EDIT));
    }

    private void showUser() {
        User user = SpUtil.getUser();
        // Sex is passed to the circle image loader together with the image URL.
        ImageUtil.getCircleImage2(this, user.getImageUrl(), ivAvatar, user.getSex());
        tvUserName.setText(user.getUserAccount());
        tvNickname.setText(user.getNickName());
        // Sex 1 shows the woman label; any other value, including 0, shows the man label.
        tvSex.setText(user.getSex() == 1 ? R.string.sex_woman : R.string.sex_man);
        tvBirthday.setText(user.getBirthday());
        tvAddress.setText(user.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT && resultCode == 1) {
            User user = SpUtil.getUser();
            user.setNickName(data.getStringExtra("nickName"));
            // If the sex extra is absent, sex keeps its current value, while the string fields
            // become null when their extras are missing.
            user.setSex(data.getIntExtra("sex", user.getSex()));
            user.setBirthday(data.getStringExtra("birthday"));
            user.setAddress(data.getStringExtra("address"));
            // The user must be saved before showUser runs, because showUser reloads the user from
            // SpUtil rather than using this object.
            SpUtil.setUser(user);
            showUser();
        }
    }
}
