/*
 * Shows the contact page: it asks a service for the page address, sending mode 0 or 1 for the
 * light or dark theme, then loads the returned address into a WebView. The layout is set only when
 * the response arrives, so the title, back icon and loading view from onCreate show first, and the
 * WebView is looked up only after showLayout.
 */
package bravario.com.bravario.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.tencent.bugly.crashreport.CrashReport;

import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends TitleBarActivity {
    private WebView contactWebView;
    /**
     * Must run after showLayout, because it looks up the WebView in that layout; the client turns
     * on JavaScript crash monitoring each time loading progress changes.
     */
    private void setupTitleBar(){
        contactWebView = this.findViewById(R.id.contactus_webview);
        contactWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                CrashReport.setJavascriptMonitor(view,true);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        setReturnIcon(R.drawable.ic_back);
        setTitleText("联系我们");

        showLoadingView();
    }
    @Override
    protected void loadData() {
        int mode;
        //浅色模式为0，深色模式为1
        if(ThemeUtils.getThemeStyle(this) == R.style.AppTheme_Dark){
            mode = 1;
        }else {
            mode = 0;
        }
        String contactUsUrl = "http://apps.lawportal.example/appbss/service/ContactusService!dogetContactUsUrl.do?mode=" + mode;
        StringRequest request = new StringRequest(contactUsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showLayout(R.layout.activity_contactus);
                setupTitleBar();
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code "200" loads a page; any other code leaves the layout empty, and
                    // malformed JSON is only printed.
                    if(json.getString("code").equals("200")){
                        JSONObject data = json.getJSONObject("data");
                        String url = data.getString("ResourceUrl");
                        contactWebView.loadUrl(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure replaces the loading view with the error view instead of the
                // page layout.
                showErrorView(error);
            }
        });
        RequestHelper.addRequest(this,request);
    }
}
