/*
 * Shares a web page through the Umeng social SDK and reports the outcome with a toast. shareWeb
 * builds the page and starts the share. The host Activity must pass its own onActivityResult calls
 * through this class so the SDK gets results from the target app, and must call release when it is
 * done.
 */
package com.bravario.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：把网页分享到指定平台
 */
public class ShareUtil {
    protected Activity mActivity;

    public ShareUtil(Activity activity) {
        mActivity = activity;
    }

    public void shareWeb(SHARE_MEDIA platform, String title, String description, String url) {
        // The shared page carries the URL, title and description given.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(mActivity).withMedia(web).setPlatform(platform).setCallback(new UMShareListener() {
            // Nothing is shown when the share begins.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
            }
        }).share();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the Activity's results to the SDK instance for that same Activity.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        // Frees the SDK's hold on this Activity and drops the reference. shareWeb and
        // onActivityResult must not be called afterwards, because mActivity is then null.
        UMShareAPI.get(mActivity).release();
        mActivity = null;
    }
}
