/*
 * Shows the full-screen start page, three copies of one layout in a ViewPager, and holds the
 * network steps for signing in. login sends the URL-encoded account and password and hands the
 * parsed UserMode result to the login listeners. loadUserDetail chains two requests: first it
 * fetches an ssid, then it asks for the user detail with that ssid. A static instance lets other
 * screens close this one through finishActivity.
 */
package bravario.com.bravario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Response;

import com.bravario.R;

import app.core.shared.util.AppHelper;
import app.core.shared.util.TextRequest;
import app.core.shared.util.ToastUtils;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.UserMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends FxBaseActivity {
    final String tag = HomePageActivity.class.getSimpleName();
    private ViewPager viewPager;
    /**
     * Set in onCreate and never cleared, so finishActivity closes the most recently created
     * instance.
     */
    private static Activity instance;
    List<View> pageViews = new ArrayList<View>();
    Map<String, String> params = new HashMap<>();

    //获取ssid
    final void loadUserDetail() {
        // The stored user id and password go into the query without encoding.
        String url = "http://main-server.example/useris/service/getusersidByUserAccount?userAccount=" + MyApplication.getUser().userid + "&password=" + MyApplication.getUser().password;
        AppHelper.addRequest(this, new SsidRequest(this, 0, url,
                (Response.Listener<String>) response -> {
                    try {
                        // Only the first line of the text response is used; an empty response
                        // gives an empty ssid, and the detail request is still sent.
                        String ssid = response.split("\n")[0];
                        Log.i(tag, "ssid: " + ssid);
                        String detailUrl = "http://main-server.example/useris/service/getdetail?userAccount=" + MyApplication.getUser().userid + "&ssid=" + ssid;
                        AppHelper.addRequest(this, new TextRequest(detailUrl,
                                new UserDetailListener(this),
                                new UserDetailErrorListener(this)
                        ));
                    } catch (Exception e) {
                        // Any failure while building the second request is only printed, so the
                        // user sees nothing.
                        e.printStackTrace();
                    }
                },
                error -> {
                    ToastUtils.showError(MyApplication.getContext(), error);
                }
        ));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.homepage_viewpager);
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        // A limit of 5 exceeds the three pages, so every page view stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new HomePagerAdapter(this));
    }

    public static void finishActivity() {
        if (instance != null) instance.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_homepage);
        instance = this;
        initViewPager();
    }

    //登录接口
    final void login(String userAccount, String password) {
        try {
            // showLoading runs before the request is queued; the catch only satisfies the checked
            // exception, since UTF-8 is always available.
            showLoading();
            AppHelper.addRequest(this, new LoginRequest(this, 0,
                    "http://main-server.example/bss/service/userService!doUserLogin.do" +
                            "?userAccount=" + URLEncoder.encode(userAccount, "UTF-8") +
                            "&userPassword=" + URLEncoder.encode(password, "UTF-8") +
                            "&code=YOUR_LOGIN_CODE",
                    UserMode.class,
                    new LoginSuccessListener(this, userAccount, password),
                    new LoginErrorListener(this)
            ));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
