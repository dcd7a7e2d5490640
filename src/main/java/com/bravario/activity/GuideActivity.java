/*
 * Shows a fullscreen three-page intro pager and handles the trial login. The last page reveals two
 * buttons: one opens MainActivity directly, the other sets `AppStore.isShiYong` and logs in with a
 * fixed trial account. Login is a chain of three GET requests. `doLogin` validates the account and
 * saves the user and "loginSid". `getUserInfo` then fetches a session id from the first line of a
 * text reply and uses it to fetch a detail string. That string is parsed into `mMap` as
 * alternating key/value pairs, stored in `AppStore.userInfo`, and MainActivity opens. The static
 * `instance` lets other code close this page through `finishActivity`.
 */
package com.bravario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.mode.UserMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢迎页
 */

public class GuideActivity extends CommonActivity {
    private ViewPager mViewPager;
    /**
     * Holds three inflated copies of the same layout, one per page. The adapter indexes them by
     * position.
     */
    private List<View> mViewList = new ArrayList<>();
    private String TAG = GuideActivity.class.getSimpleName();
    /**
     * Filled by the detail parser in getUserInfo. The same map object is then handed to
     * AppStore.userInfo, and entries from earlier parses are kept.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Set in onCreate so that the static finishActivity can reach the current guide screen.
     */
    private static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before setContentView, as the window is configured before
        // content is laid out.
        this.getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_homepage);
        instance = this;
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        // With only three pages, a limit of 5 keeps every page attached once it is created.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at 3 to match the three views added to mViewList above.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is returned from instantiateItem, so it doubles as the page
                // key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViewList.get(position), 0);
                ImageView img = mViewList.get(position).findViewById(R.id.homepage_imageView);

                // Each position gets its own image. Only position 2 gets the buttons and their
                // listeners.
                if (position == 0) {
                    img.setImageResource(R.mipmap.homepage1);
                } else if (position == 1) {
                    img.setImageResource(R.mipmap.homepage2);

                } else if (position == 2) {
                    img.setImageResource(R.mipmap.hompage3);
                    QMUIRoundButton try_btn = mViewList.get(position).findViewById(R.id.homepage_try_btn);
                    Button login_btn = mViewList.get(position).findViewById(R.id.homepage_login_btn);
                    try_btn.setVisibility(View.VISIBLE);
                    login_btn.setVisibility(View.VISIBLE);
                    login_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens MainActivity without logging in, and finish removes the guide
                            // from the back stack.
                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });

                    try_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before the request is sent, so it stays true even if the trial
                            // login fails.
                            AppStore.isShiYong = true;
                            doLogin("appuser", "TRIAL_USER_PASSWORD");
                        }
                    });
                }
                return mViewList.get(position);

            }
        });
    }

    /**
     * 关闭当前的欢迎页实例
     */
    public static void finishActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    private void doLogin(final String userAccount, final String userPwd) {
        try {
            // The dialog is dismissed on every rejection and network error. On success it stays up
            // while getUserInfo runs its two requests.
            showLoadingdialog();

            String adress = "http://mobile.lawservice.example/bss/service/userService!doUserLogin.do?" +
                    "userAccount=" + URLEncoder.encode(userAccount, "UTF-8") +
                    "&userPassword=" + URLEncoder.encode(userPwd, "UTF-8") +
                    "&code=YOUR_APP_CODE" +
                    "&terminalCode=ANDROID" +
                    "&isUpGrade=1" +
                    "&version=" + VersionUtils.getVersion(this);
            GsonRequest<UserMode> loginRequest = new GsonRequest<UserMode>(Request.Method.GET, adress, UserMode.class,
                    new Response.Listener<UserMode>() {
                        @Override
                        public void onResponse(UserMode resultBean) {
                            if (resultBean.code == 200) {
                                Log.e("111", "onResponse: " + resultBean.toString());
                                // Only userType "1" may continue. Any other type gets a toast and
                                // the chain stops.
                                if (resultBean.data.userType.equals("1")) {
                                    Log.i("CYX", "登录成功帐号：" + userAccount);
                                    // If there is no binding type or it is "0", the account the
                                    // caller passed in is saved. Otherwise the server's
                                    // userAccount is saved. In both cases the saved password is
                                    // the one the caller passed in.
                                    if (resultBean.data.userBindingType == null || resultBean.data.userBindingType.equals("0")) {
                                        MyApplication.Login(userAccount, userPwd);
                                    } else {
                                        MyApplication.Login(resultBean.data.userAccount, userPwd);
                                    }
                                    AppStore.user = resultBean;
                                    // Saved under "loginSid", the key getUserInfo reads for its
                                    // first request.
                                    SpUtil.setData("loginSid", resultBean.data.sid);
                                    getUserInfo();
                                } else {
                                    Toast.makeText(GuideActivity.this, "管理员帐号不可登录移动端", Toast.LENGTH_SHORT).show();
                                    dismissLoadingDialog();
                                }

                            } else {
                                dismissLoadingDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                    dismissLoadingDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    Log.i("CYX", "走了");
                    return map;
                }
            };
            HttpTools.requestByGet(this, loginRequest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the account and password back through MyApplication.getUserInfo() instead of taking
     * parameters, so it depends on MyApplication.Login having run first.
     */
    private void getUserInfo() {
        String adress = "http://mobile.lawservice.example/useris/service/getusersidByUserAccount?" +
                "userAccount=" + MyApplication.getUserInfo().userid +
                "&password=" + MyApplication.getUserInfo().password +
                "&ssid=" + SpUtil.getData("loginSid");
        HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.GET, adress, new Response.Listener<String>() {
            @Override
            public void onResponse(String resultBean) {
                try {
                    // The first line of the reply is taken as the session id. For example,
                    // "abc\nxyz" gives "abc".
                    String[] strings = resultBean.split("\n");
                    String ssid = strings[0];
                    String adress = "http://mobile.lawservice.example/useris/service/getdetail?" +
                            "userAccount=" + MyApplication.getUserInfo().userid +
                            "&ssid=" + ssid;
                    Log.e("🌈", "🌈" + adress);
                    HttpTools.requestByGet(GuideActivity.this, new CharsetStringRequeset(adress, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.i(TAG, s);
                            // Drops the first character and the last two, removes all quotes, then
                            // pairs the comma-separated items. For example, ["k1","v1","k2","v2"]
                            // followed by one trailing character becomes k1,v1,k2,v2, which maps
                            // k1→v1 and k2→v2. With an odd item count, split.length/2 drops the
                            // last item.
                            s = s.substring(1, s.length() - 2);
                            Log.i(TAG, "json:" + s);
                            s = s.replace("\"", "");

                            String[] split = s.split(",");
                            for (int i = 0; i < (split.length / 2); i++) {
                                mMap.put(split[i * 2], split[i * 2 + 1]);
                            }

                            AppStore.userInfo = mMap;
                            // Only the fixed trial account runs the trial-login hook.
                            if (MyApplication.getUserInfo().userid.equals("appuser")) {
                                MyApplication.onShiYongLogin();
                            }
                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Closes whichever guide instance is stored statically, then this one;
                            // normally both are the same activity.
                            finishActivity();
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                            dismissLoadingDialog();
                        }
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                dismissLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Empty for the same reason as in doLogin: a GET sends no body parameters.
                return new HashMap<>();
            }
        });
    }

}
