/*
 * Shows a submitted lawyer certification in two tabs by swapping one container between a
 * credentials fragment and an information fragment. Both fragments are created once with the
 * activity and reused on every switch. The flag_failure extra, false when absent, is copied onto
 * the credentials fragment before that fragment is first shown.
 */
package com.zalravan.law.app.mine.lawyer;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.lawyer.finished.CredentialsFragment;
import com.zalravan.law.app.mine.lawyer.finished.InformationFragment;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import butterknife.BindView;

/**
 * 已提交的律师认证：认证信息（CredentialsFragment）与个人资料（InformationFragment）两页；
 * "flag_failure" 交给认证信息页，重新认证时带上
 */
public class Lawyer4Activity extends BaseActivity {
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    private final CredentialsFragment credentialsFragment = new CredentialsFragment();
    private final InformationFragment informationFragment = new InformationFragment();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lawyer4;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.lawyer_identification), false, null);
        credentialsFragment.flag_failure = getIntent().getBooleanExtra("flag_failure", false);
        // The credentials tab is shown first, without waiting for a tab change.
        show(credentialsFragment);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        rgTab.setOnCheckedChangeListener((group, checkedId) ->
                show(checkedId == R.id.rb_credentials ? credentialsFragment : informationFragment));
    }

    private void show(Fragment fragment) {
        // replace drops whichever fragment is in the container, so only one tab's fragment is
        // attached at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
