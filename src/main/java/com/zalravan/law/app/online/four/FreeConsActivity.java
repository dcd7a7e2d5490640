/*
 * Shows FourFragment under an action bar titled free_question. The activity closes itself when a
 * "mainrefresh" broadcast arrives while the stored user has LAWYER_ROLE_ID. The receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.zalravan.law.app.online.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalravan.law.R;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

public class FreeConsActivity extends BaseActivity {
    protected DataReceiver dataReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_free_cons;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.free_question), false, null);
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mainrefresh");
        // Pairs with the unregister in onDestroy; nulling the field there keeps a second call from
        // unregistering again.
        registerReceiver(dataReceiver, filter);
    }

    @Override
    protected void initData() {
        FourFragment fourFragment = new FourFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fourFragment).commit();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDestroy() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        super.onDestroy();
    }

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("mainrefresh".equals(intent.getAction())) {
                User user = SpUtil.getUser();
                // Only the lawyer role closes the screen; another role or no stored user keeps it
                // open.
                if (user != null && GlobalConstant.LAWYER_ROLE_ID == user.getRoleId()){
                    finish();
                }

            }
        }
    }
}
