/*
 * Declares an activity that inherits all its behavior from the Umeng callback activity.
 */
package com.zalravan.law.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	

		

}
