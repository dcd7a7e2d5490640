/*
 * Loads a remote portal page into a bridge WebView and lets its scripts open native screens.
 * initData fetches the portal and Q&A addresses, loads the portal and registers two handlers.
 * hotlineConsultation chooses between the hotline screen and leaving a message; toQaPage parses
 * JSON into a QAItemInfo and opens a list page. qaAddress, kept from that response, is the prefix
 * turn2QaPage builds URLs from, so Q&A pages work only after a successful load. Touches with more
 * than one finger are consumed before reaching the WebView.
 */
package com.zalravan.law.app.online.four;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.online.LeavaMsgActivity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.QAInfo;
import com.zalravan.law.model.QAItemInfo;
import com.zalravan.law.utils.JsonUtil;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.widget.webview.MyBridgeWebView;

public class FourFragment extends BaseFragment implements View.OnTouchListener{

    private String qaAddress;

    @BindView(R.id.webview)

    MyBridgeWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four;
    }

    @Override
    protected void initView(View view) {
        webView.setOnTouchListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //根据手机大小显示
        settings.setUseWideViewPort(true);
        //允许js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        ApiFactory.doGetQaAddress()
                .doFinally(() -> {

                })
                .subscribe(data -> {
                    // Only code 200 is acted on; any other code leaves the view unchanged.
                    if (data.getCode() == 200) {
                        QAInfo qaInfo = data.getData();
                        if (qaInfo != null) {
                            String portalAddress = qaInfo.getPortalAddress();
                            qaAddress = qaInfo.getQaAddress();
                            webView.loadUrl(portalAddress);
                            webView.registerHandler("hotlineConsultation", (pos, function) -> {
                                hotlineConsultation(pos);
                            });
                            webView.registerHandler("toQaPage", (mdata, function) -> {
                                QAItemInfo qaItemInfo = JsonUtil.JsonToObject(mdata, QAItemInfo.class);
                                turn2QaPage(qaItemInfo.getType(), qaItemInfo.getTypeName());
                            });
                        } else {
                            showNodata();
                        }
                    }
                }, throwable -> {
                    showUnknowErr(throwable);
                });
    }

    @Override
    protected void addListener() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the WebView's own handling does not run. Two or
        // more pointers, as in a pinch, are blocked, while single-finger events pass through.
        return event.getPointerCount() == 1 ? false : true;
    }

    /**
     * 处理热线咨询："1" 打开热线页，否则进入留言
     */
    public void hotlineConsultation(String phoneNum) {
        // Only the exact value "1" opens HotLineActivity; any other value, including empty, goes
        // to the leave-message flow.
        if (phoneNum.equals("1")) {
            startActivity(new Intent(getActivity(), HotLineActivity.class));
        } else {
            turn2LeaveMsg();
        }
    }

    /*跳转到在线留言界面*/
    public void turn2LeaveMsg() {
        // A user who is not logged in is sent to the login screen instead.
        if (SpUtil.isLogin()) {
            startActivity(new Intent(getActivity(), LeavaMsgActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginLawActivity.class));
        }
    }

    /**
     * 跳转到qa问题列表页
     */
    public void turn2QaPage(String type, String typeName) {
        Intent intent = new Intent(getActivity(), SecondWebviewActivity.class);
        // Plain concatenation: qaAddress "base/" with type "7" yields "base/7".
        intent.putExtra("url", qaAddress + type);
        intent.putExtra("title", typeName);
        startActivity(intent);
    }

}
