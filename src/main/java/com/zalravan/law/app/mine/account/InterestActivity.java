/*
 * Interest picker that builds one CheckBox for each InterestsInfo in the interestsData extra. On
 * save it sends the checked ids to ApiFactory.doUpdateInterest. mInterests and mBoxes are filled
 * in the same loop, so index i in one matches index i in the other, which save relies on. The
 * screen finishes only on a 200 response.
 */
package com.zalravan.law.app.mine.account;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.InterestsInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣选择：列出 "interestsData" 的兴趣，保存所选（doUpdateInterest）；打开即记下该账号来过此页（"interestJump" + 账号），返回即跳过
 */
public class InterestActivity extends BaseActivity {
    private List<InterestsInfo> mInterests;
    private final List<CheckBox> mBoxes = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interest;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.interest_title), false, null);
        // The extra must be a List of InterestsInfo; a null value makes the loop below throw.
        mInterests = (List<InterestsInfo>) getIntent().getSerializableExtra("interestsData");
        LinearLayout list = findViewById(R.id.interest_list);
        for (InterestsInfo interest : mInterests) {
            CheckBox box = new CheckBox(this);
            box.setText(interest.getInterestName());
            list.addView(box);
            mBoxes.add(box);
        }
        User user = SpUtil.getUser();
        if (user != null) {
            // The per-account flag is stored when the screen opens, before any save, so it is set
            // even if the user leaves without saving.
            SpUtil.setData("interestJump" + user.getUserAccount(), true);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_interest_save).setOnClickListener(v -> save());
    }

    private void save() {
        User user = SpUtil.getUser();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) {
                // Ids are joined with commas and no trailing separator: checking interests with
                // ids 3 and 7 gives "3,7", and checking none sends an empty string.
                ids.append(ids.length() > 0 ? "," : "").append(mInterests.get(i).getInterestId());
            }
        }
        ApiFactory.doUpdateInterest(user.getUserAccount(), user.getSid(), ids.toString())
                .subscribe(result -> {
                    if (result.getCode() == 200) {
                        finish();
                    } else {
                        showShortToast(result.getMsg());
                    }
                }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));
    }
}
