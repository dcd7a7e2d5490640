/*
 * Shows the about screen: a version label, a share button in the title bar, and an agreement line
 * whose two phrases open the user agreement and the privacy policy in WebActivity. The Weibo API
 * is created in onCreate before any view is set, so mWBAPI exists by the time the share dialog's
 * Weibo button can be tapped. Sharing takes two routes: Weibo goes through IWBAPI directly, while
 * WeChat chat and Moments go through ShareUtil. Both report back through onActivityResult, which
 * passes each result to ShareUtil and to IWBAPI; IWBAPI's outcome reaches the ShareCallback
 * toasts. ShareUtil is released in onDestroy.
 */
package com.bravario.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravario.R;
import com.bravario.utils.ShareUtil;
import com.bravario.utils.VersionUtils;
import com.bravario.wangkai.activity.WebActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AboutUs extends TitleBarActivity {
    /**
     * Built from the activity at field initialisation and never reassigned, so it lives for the
     * whole activity. The null checks around it never fail in this class.
     */
    private ShareUtil mShareUtil = new ShareUtil(this);
    private TextView textview,tvAggrementPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before the content view and the title-bar button are set up, so mWBAPI is
        // registered before shareDialog can use it.
        initSdk();
        setMyContentView(R.layout.activity_about_us);
        setLeftDrawable(R.drawable.ic_back);
        setRightDrawable(R.drawable.sharebtn);
        setTitle("关于我们");

        textview = (TextView) findViewById(R.id.textview);
        tvAggrementPrivacy = (TextView) findViewById(R.id.tv_aggrement_privacy);
        // The version from VersionUtils follows the fixed label and a "V". For example, a version
        // of 2.1 shows as "…V2.1".
        textview.setText("法宣在线 V" + VersionUtils.getVersion(this));

        // Each tap builds a new share dialog, so the installed-app checks are made again every
        // time.
        setRightButtonClick(view -> shareDialog());
        setSpan();
    }

    /**
     * Each share target's icon shows an on or off image depending on whether its app is installed.
     * Only installed targets get a click listener, so tapping an off icon does nothing. Every
     * share path cancels the dialog once the message has been handed off.
     */
    public void shareDialog() {
        final Dialog dialog2 = new Dialog(this, R.style.Dialog_share);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_share, null);
        layout.setMinimumWidth(10000);

        ImageView sinaBtn = (ImageView) layout.findViewById(R.id.sina);
        ImageView wxBtn = (ImageView) layout.findViewById(R.id.weixin);
        ImageView wxCircleBtn = (ImageView) layout.findViewById(R.id.wxcircle);
        TextView canclebtn = (TextView) layout.findViewById(R.id.canclebtn);

        canclebtn.setOnClickListener(view -> dialog2.cancel());

        dialog2.show();
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("分享中，请稍后...");

        // The Weibo target is detected by its package name through isAppInstalled.
        if (isAppInstalled(this, "com.sina.weibo")) {
            sinaBtn.setImageResource(R.drawable.sina_on);
            sinaBtn.setOnClickListener(view -> {

                // Builds a webpage message with a random UUID as identify, the title and
                // description from string resources, a JPEG thumbnail of the app logo, and the
                // share page as actionUrl.
                WeiboMultiMessage weiboMsg = new WeiboMultiMessage();
                WebpageObject webpage = new WebpageObject();
                webpage.identify = UUID.randomUUID().toString();
                webpage.title =getString(R.string.app_name) ;
                webpage.description =getString(R.string.share_intro);

                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                ByteArrayOutputStream output = null;
                try {
                    output = new ByteArrayOutputStream();
                    // The logo is compressed in memory at JPEG quality 85. If this throws, the
                    // message is still sent, only without thumbData.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
                    webpage.thumbData = output.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the stream is closed whether or not compression
                    // succeeded.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                webpage.actionUrl = "http://files.example/app/html/weixin.html";
                webpage.defaultText =getString(R.string
                        .share_intro);

                weiboMsg.mediaObject = webpage;
                // The share result does not come back here. It arrives later through
                // onActivityResult and doResultIntent into ShareCallback.
                mWBAPI.shareMessage(AboutUs.this, weiboMsg, false);

                dialog2.cancel();
            });
        } else {
            sinaBtn.setImageResource(R.drawable.sina_off);
        }

        // A single WeChat check controls both the chat and the Moments buttons. The two differ
        // only in their SHARE_MEDIA target.
        if (isAppInstalled(this, "com.tencent.mm")) {
            wxBtn.setImageResource(R.drawable.weixin_on);
            wxCircleBtn.setImageResource(R.drawable.weixin_circle_on);

            wxBtn.setOnClickListener(v -> {
                if (mShareUtil != null) {
                    mShareUtil.shareWeb(SHARE_MEDIA.WEIXIN, getString(R.string.app_name),
                            getString(R.string.share_intro), "http://files.example/app/html/weixin.html");
                }
                dialog2.cancel();
            });

            wxCircleBtn.setOnClickListener(v -> {
                if (mShareUtil != null) {
                    mShareUtil.shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.app_name),
                            getString(R.string.share_intro), "http://files.example/app/html/weixin.html");
                }
                dialog2.cancel();
            });

        } else {
            wxBtn.setImageResource(R.drawable.weixin_off);
            wxCircleBtn.setImageResource(R.drawable.weixin_circle_off);
        }

        canclebtn.setOnClickListener(view -> {
            dialog2.cancel();
        });
        // The window attributes are changed and applied before the content is set and the dialog
        // shown, so the dialog is placed with bottom gravity.
        WindowManager.LayoutParams wl = dialog2.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        dialog2.onWindowAttributesChanged(wl);
        dialog2.setContentView(layout);
        dialog2.show();
    }


    @Override
    protected void initData() {

    }

    /**
     * Set in initSdk. It is used by the Weibo share click and by onActivityResult to deliver the
     * share outcome.
     */
    IWBAPI mWBAPI;

    private void initSdk() {
        // AuthInfo carries the app key, redirect URL and scope. registerApp binds it to this
        // activity's API instance.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com", "");
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, authInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to both ShareUtil and the Weibo API regardless of requestCode.
        // Weibo outcomes end up in ShareCallback.
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }

        if (mWBAPI != null) {
            mWBAPI.doResultIntent(data, new ShareCallback());
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mShareUtil != null) {
            mShareUtil.release();
        }
    }


    /**
     * Returns true when the package manager finds the package. A NameNotFoundException is taken to
     * mean not installed and yields false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * The View parameter is unused. It only matches the signature of an onClick handler, as do
     * turnToWx and turnToUs.
     */
    public void turnToSina(View view) {
        Intent i = new Intent(this, WeiboActivity.class);
        startActivity(i);
    }

    public void turnToWx(View view) {
        Intent i = new Intent(this, WeiXinActivity.class);
        startActivity(i);
    }

    public void turnToUs(View view) {
        Intent i = new Intent(this, ContactUsActivity.class);
        startActivity(i);
    }

    /**
     * Only the ICP filing entry is handled; any other view id is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.internet_content_provider) {
            Intent i = new Intent(AboutUs.this, WebActivity.class);
            i.putExtra("title", "ICP/IP/域名信息备案管理系统");
            i.putExtra("url", "https://beian.miit.gov.cn/");
            startActivity(i);
        }
    }

    /**
     * Colours the whole agreement text, then finds each link phrase by indexOf and makes that
     * range clickable. For example, if the content is "Read A and B" and the phrase is "A" at
     * index 5, the span covers 5 to 6. Only the first occurrence of each phrase becomes a link.
     */
    private void setSpan(){
        String content=getResources().getString(R.string.agreement_privacy);
        String dataContent=getResources().getString(R.string.user_service_agreement_1);
        String dataContent2=getResources().getString(R.string.privacy_policy_1);
        int mColor =getResources().getColor(R.color.color_12A7E8);
        SpannableString span = new SpannableString(content);
        span.setSpan(new ForegroundColorSpan(mColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int first = content.indexOf(dataContent);
        span.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link colour from the span applied above but draws no underline.
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                startActivity("用户服务协议","http://docs.example/bps/mobile/t/yhfw_1_t.html");
            }
        }, first, first + dataContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int second = content.indexOf(dataContent2);
        span.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                startActivity("隐私条款","http://docs.example/bps/mobile/t/ystk_1_t.html");
            }
        }, second, second + dataContent2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. The transparent
        // highlight hides the pressed-state flash on a link.
        tvAggrementPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvAggrementPrivacy.setHighlightColor(getResources().getColor(R.color.transparent));
        tvAggrementPrivacy.setText(span);
    }

    /**
     * An overload of startActivity that wraps a title and URL as extras under "title" and "url",
     * the same keys onClick uses for WebActivity.
     */
    private void startActivity(String title, String url) {
        Intent webIntent =new Intent(this, WebActivity.class);
        webIntent.putExtra("title",title);
        webIntent.putExtra("url",url);
        startActivity(webIntent);
    }

    /**
     * Receives the Weibo share outcome from doResultIntent and shows a success, failure or
     * cancellation toast.
     */
    private class ShareCallback implements WbShareCallback {
        @Override
        public void onComplete() {
            Toast.makeText(AboutUs.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(AboutUs.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(AboutUs.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
