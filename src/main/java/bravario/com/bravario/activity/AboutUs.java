/*
 * Shows the about screen: a version label, an agreement line whose two phrases open web pages, and
 * a title-bar share button that opens a bottom sheet. onCreate registers the Weibo API before the
 * layout is set, then points the share button at showShareDialog and builds the agreement spans.
 * The sheet turns on each share icon only when the matching client package is installed, and each
 * share path cancels the sheet right after handing off. Results come back through
 * onActivityResult, which passes them to both shareHelper and weiboApi, and onDestroy releases
 * shareHelper.
 */
package bravario.com.bravario.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravario.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import bravario.com.bravario.utils.ShareHelper;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.wangkai.activity.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AboutUs extends TitleBarActivity {
	private TextView versionText;
	private TextView agreementText; // 显示用户协议和隐私条款的TextView
	/**
	 * Created and registered in initWeiboSdk during onCreate, then used both to send the share and
	 * to parse its result in onActivityResult.
	 */
	IWBAPI weiboApi;
	/**
	 * Built at field initialization with this activity and released in onDestroy, so it lives
	 * exactly as long as the activity.
	 */
	private ShareHelper shareHelper   = new ShareHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化微博SDK
		initWeiboSdk();
		// The content is set only after the Weibo API is registered, and the view lookups below
		// need this layout to be in place first.
		setContentLayout(R.layout.activity_about_us);
		setLeftIcon(R.drawable.ic_back);
		setRightIcon(R.drawable.sharebtn);
		setTitleText("关于我们");
		versionText = (TextView) findViewById(R.id.textview);
		agreementText = (TextView) findViewById(R.id.tv_aggrement_privacy);
		// The label is the fixed prefix plus the version name, so a version name of 2.1 gives
		// "学习助手 V2.1".
		versionText.setText("学习助手 V" + VersionUtils.getVersionName(this));
		setRightClickListener(v -> onShareButtonClick(v));
		// Must run after agreementText is found, because it sets the spanned text on that view.
		setAgreementLinks();
	}

	// 初始化微博SDK
	private void initWeiboSdk() {
		// 替换为你自己的应用信息
		String appKey = "YOUR_WEIBO_APP_KEY";
		String redirectUrl = "http://sns.whalecloud.com";
		String scope = "";
		// AuthInfo bundles the key, redirect and scope, and registerApp ties them to this
		// activity's weiboApi.
		AuthInfo authInfo = new AuthInfo(this, appKey, redirectUrl, scope);
		weiboApi = WBAPIFactory.createWBAPI(this);
		weiboApi.registerApp(this, authInfo);
	}

	/**
	 * Returns true when the package manager knows the package. NameNotFoundException is caught,
	 * logged and turned into false, so a missing app never throws out of this method.
	 */
	private boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * Left empty, since this screen loads no remote data.
	 */
	@Override
	protected void loadData() {
	}

	/**
	 * Bound as the title bar's right-icon listener in onCreate.
	 */
	private void onShareButtonClick(View v) {
		showShareDialog();
	}

	/**
	 * Builds a webpage message with a random UUID id, the app name, the intro text, a JPEG
	 * thumbnail of the icon and the page link, then sends it through weiboApi. The outcome arrives
	 * later via onActivityResult and WeiboShareCallback.
	 */
	private void shareWebpageToWeibo(final Dialog mDialog, View view) {
		// 创建微博分享消息
		WeiboMultiMessage message = new WeiboMultiMessage();
		// 网页分享
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.identify = UUID.randomUUID().toString(); // 生成唯一标识符
		webpageObject.title = getString(R.string.app_name);
		webpageObject.description = getString(R.string.share_intro);

		// Decodes the icon on every share. Compression at quality 85 writes into an in-memory
		// stream, and its bytes become thumbData.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); // 85为JPEG质量
			byte[] thumbData = baos.toByteArray();
			webpageObject.thumbData = thumbData; // 设置缩略图数据
		} catch (Exception e) {
			// On any failure the message is still sent, just without thumbData.
			e.printStackTrace();
		} finally {
			// The null check covers the case where the stream was never created. Closing a
			// ByteArrayOutputStream does not affect bytes already copied out.
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		webpageObject.actionUrl = "http://files.lawportal.example/app/html/weixin.html";
		webpageObject.defaultText = getString(R.string.share_intro);

		// 将消息绑定到微博分享消息对象
		message.mediaObject = webpageObject;
		weiboApi.shareMessage(this, message, false);
		// The sheet is cancelled as soon as the request is handed to the SDK, not when sharing
		// finishes.
		mDialog.cancel();
	}

	/**
	 * Sends the app name, intro and page link to a WeChat chat through shareHelper. The sheet
	 * closes whether or not the helper exists.
	 */
	private void shareToWeixin(final Dialog mDialog, View view) {
		if (shareHelper != null) {
			shareHelper.share(SHARE_MEDIA.WEIXIN, getString(R.string.app_name), getString(R.string.share_intro), "http://files.lawportal.example/app/html/weixin.html");
		}
		mDialog.cancel();
	}

	/**
	 * Same as shareToWeixin, but the target is WEIXIN_CIRCLE.
	 */
	private void shareToWeixinCircle(final Dialog mDialog, View view) {
		if (shareHelper != null) {
			shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, getString(R.string.app_name), getString(R.string.share_intro), "http://files.lawportal.example/app/html/weixin.html");
		}
		mDialog.cancel();
	}

	/**
	 * Colors the whole agreement string in the link color, then lays a clickable span over each
	 * phrase found by indexOf. Each phrase must occur inside agreement_privacy, because a -1 from
	 * indexOf would give setSpan a negative start.
	 */
	private void setAgreementLinks() {
		String text = getResources().getString(R.string.agreement_privacy);
		String userServiceAgreement = getResources().getString(R.string.user_service_agreement_1);
		String privacyPolicy = getResources().getString(R.string.privacy_policy_1);

		int linkColor = getResources().getColor(R.color.color_12A7E8);

		SpannableString spannableString = new SpannableString(text);
		// This base color covers the whole string, and the clickable spans added on top only add
		// tap handling.
		spannableString.setSpan(new ForegroundColorSpan(linkColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 获取用户服务协议的起始和结束位置
		int userServiceStart = text.indexOf(userServiceAgreement);
		// For example, a phrase found at index 5 with length 6 spans 5 to 11, and the end is
		// exclusive.
		int userServiceEnd = userServiceStart + userServiceAgreement.length();

		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openWebPage("用户服务协议","http://www.lawcloud.example/bps/mobile/t/yhfw_1_t.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Overriding without calling super keeps the base foreground color instead of the
				// default link color and leaves out the underline.
				ds.setUnderlineText(false); // 设置为no underline
			}
		}, userServiceStart, userServiceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 获取隐私策略的起始和结束位置
		int privacyPolicyStart = text.indexOf(privacyPolicy);
		int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openWebPage("隐私条款","http://www.lawcloud.example/bps/mobile/t/ystk_1_t.html");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); // 设置为no underline
			}
		}, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 设置TextView的文本和链接效果
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		// The transparent highlight hides the block drawn over a pressed span. Without the
		// LinkMovementMethod set just above, taps would never reach the ClickableSpans.
		agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
		agreementText.setText(spannableString);
	}
	/**
	 * Both agreement links go through here, and WebActivity receives the title and url extras.
	 */
	private void openWebPage(String title, String url) {
		Intent intent = new Intent(AboutUs.this, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * Builds a share sheet anchored to the bottom of the screen. The Weibo and WeChat icons show
	 * an on or off image depending on the install check, and only installed targets get click
	 * listeners, so tapping an off icon does nothing.
	 */
	public void showShareDialog() {
		final Dialog mDialog = new Dialog(this, R.style.Dialog_share);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout mLayout = (LinearLayout) inflater.inflate(R.layout.dialog_share, null);
		// The very large minimum width makes the layout stretch to the full width of the dialog.
		mLayout.setMinimumWidth(10000);

		ImageView sinaIv = (ImageView) mLayout.findViewById(R.id.sina);
		ImageView weixinIv = (ImageView) mLayout.findViewById(R.id.weixin);
		ImageView wxcircleIv = (ImageView) mLayout.findViewById(R.id.wxcircle);
		TextView mCancel = (TextView) mLayout.findViewById(R.id.canclebtn);
		mCancel.setOnClickListener(v -> mDialog.cancel());

		mDialog.show();

		ProgressDialog progressDialog = new ProgressDialog(AboutUs.this);
		progressDialog.setMessage("分享中，请稍后...");

		if (isAppInstalled(AboutUs.this, "com.sina.weibo")) { // 微博
			sinaIv.setImageResource(R.drawable.sina_on);
			sinaIv.setOnClickListener(v -> shareWebpageToWeibo(mDialog, v));
		} else {
			sinaIv.setImageResource(R.drawable.sina_off);
		}

		if (isAppInstalled(AboutUs.this, "com.tencent.mm")) { // 微信
			weixinIv.setImageResource(R.drawable.weixin_on);
			wxcircleIv.setImageResource(R.drawable.weixin_circle_on);
			weixinIv.setOnClickListener(v -> shareToWeixin(mDialog, v));
			wxcircleIv.setOnClickListener(v -> shareToWeixinCircle(mDialog, v));
		} else {
			weixinIv.setImageResource(R.drawable.weixin_off);
			wxcircleIv.setImageResource(R.drawable.weixin_circle_off);
		}

		mCancel.setOnClickListener(v -> mDialog.cancel());

		// Applies bottom gravity with x 0 and the given y offset to the window attributes before
		// setting the content and showing the sheet.
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		mDialog.onWindowAttributesChanged(lp);
		mDialog.setContentView(mLayout);
		mDialog.show();
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick handler needs. Like
	 * turnToUs and turnToWx, it only opens its screen.
	 */
	public void turnToSina(View view) {
		startActivity(new Intent(this, WeiboActivity.class));
	}

	public void turnToUs(View view) {
		startActivity(new Intent(this, ContactUsActivity.class));
	}

	public void turnToWx(View view) {
		startActivity(new Intent(this, WeiXinActivity.class));
	}

	/**
	 * Hands the result to shareHelper first, then lets weiboApi parse the same intent and report
	 * through WeiboShareCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}

		// 微博分享结果回调
		if (weiboApi != null) {
			weiboApi.doResultIntent(data, new WeiboShareCallback());
		}
	}

	/**
	 * Handles only the ICP entry. Any other id falls through the switch and nothing happens.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.internet_content_provider://ICP许可证
				Intent intent2 = new Intent(this, WebActivity.class);
				intent2.putExtra("title", "ICP/IP/域名信息备案管理系统");
				intent2.putExtra("url", "https://beian.miit.gov.cn/");
				startActivity(intent2);
				break;
		}
	}

	/**
	 * Turns the three Weibo outcomes into short toasts for success, failure and cancel.
	 */
	private class WeiboShareCallback implements WbShareCallback {
		@Override
		public void onComplete() {
			Toast.makeText(AboutUs.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError uiError) {
			Toast.makeText(AboutUs.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(AboutUs.this, "分享取消了", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Releases the helper after the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareHelper != null) {
			shareHelper.release();
		}
	}
}
