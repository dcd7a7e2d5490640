/*
 * Stand-in for Umeng's WeChat callback screen (com.umeng.socialize.weixin.view), which WeChat opens with
 * the answer to a share or a sign-in: no WeChat app answers here, so it has nothing to hand on and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
