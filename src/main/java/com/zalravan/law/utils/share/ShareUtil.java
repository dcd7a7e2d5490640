/*
 * Extends the imported base ShareUtil and uses its inherited mActivity for each call to the
 * UMShareAPI singleton. It shares web links, checks whether a platform app is installed, and
 * fetches a platform user's profile for third-party login. Call setShareConfig before
 * getPlatformInfo to require fresh authorization each time.
 */
package com.zalravan.law.utils.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享与第三方登录：分享面板（platform 为 null 时由用户选择平台）、平台是否安装、获取平台用户信息
 */
public class ShareUtil extends com.bravario.utils.ShareUtil {
    public static final int HORIZONTAL = 0;

    public ShareUtil(Activity activity) {
        super(activity);
    }

    public void share(SHARE_MEDIA platform, int orientation, String title, String url) {
        // The title is passed as two of shareWeb's arguments, along with the platform and URL.
        shareWeb(platform, title, title, url);
    }

    public boolean isInstall(SHARE_MEDIA platform) {
        // This uses the activity kept by the base class for both the API lookup and the check.
        return UMShareAPI.get(mActivity).isInstall(mActivity, platform);
    }

    /** 每次获取用户信息都重新授权 */
    public void setShareConfig() {
        UMShareConfig config = new UMShareConfig();
        // With this flag, getPlatformInfo goes through authorization again and does not reuse an
        // earlier one.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mActivity).setShareConfig(config);
    }

    public void getPlatformInfo(SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, listener);
    }
}
