/*
 * Shows a splash screen that sends three requests at once (a welcome picture, version info and a
 * gray-mode flag) and, for a stored user, logs in again before opening the main screen. A
 * three-second timer starts only after privacy consent and races the network chain, and isTimeOk
 * and toActvityNum are the state they share. The picture request, whether it succeeds or fails,
 * starts login. A code-200 login then fetches an ssid, then user details into AppStore.userInfo,
 * then a sid, and only then opens MainActivity. A rejected login or a network error that arrives
 * before the timer is stored and acted on when the timer fires; after the timer it acts at once.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.mode.OpenGrayMode;
import com.bravario.mode.UserInfo;
import com.bravario.mode.UserMode;
import com.bravario.mode.VerssionUpdataMode;
import com.bravario.mode.WelcomPicMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends AppCompatActivity {
    private final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Default theme only; onCreate replaces it with the stored preference or with the value kept
     * across recreation.
     */
    public int mTheme = R.style.AppTheme_Blue;
    /**
     * Filled from the detail response as key/value pairs and then published as AppStore.userInfo;
     * it is never cleared, so a retry overwrites or adds to earlier entries.
     */
    private Map<String, String> mMap = new HashMap<String, String>();
    private ImageView mImageView;
    private ImageView mLoadingImageView;
    private FrameLayout mFrameLayout;
    /**
     * Becomes true once the three-second delay has run; from then on, login failures and network
     * errors update the screen directly instead of being recorded in toActvityNum.
     */
    private boolean isTimeOk = false;
    /**
     * -1 means nothing is deferred; otherwise it holds one of the four codes below, written by a
     * callback that finished before the timer and read by mHandler case 0.
     */
    private int toActvityNum = -1;
    private static final int ACTIVITY_LOGIN = 1;
    private static final int ACTIVITY_MAIN = 2;
    private static final int ERROR_NOINTERNET = 3;
    private static final int ERROR_OTHER = 4;
    private WelcomPicMode mMode;

    private boolean havePic = false;

    /**
     * Runs mCounter 3000 ms after initView posts it, and only once the privacy dialog has been
     * accepted, so a user who declines never reaches mHandler.
     */
    private Handler timeHander = new Handler();
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            isTimeOk = true;
            mHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Built on the thread that creates the activity, so case 0 runs on the UI thread where it may
     * start activities and replace views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // after timer
                    timeHander.removeCallbacks(mCounter);
                    // A first start goes to the guide screen whatever the login state or any
                    // pending network result.
                    if (MyApplication.isFirstStart()) {
                        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (MyApplication.isLogin()) {
                        // No outcome yet: nothing navigates here, and the callback that finishes
                        // later sees isTimeOk true and acts itself.
                        if (toActvityNum == -1) {
                            isTimeOk = true;
                        } else {
                            // The server rejected the stored login, so the stored credentials are
                            // dropped through Logout and the user still lands in MainActivity.
                            if (toActvityNum == ACTIVITY_LOGIN) {
                                MyApplication.Logout();
                                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                AppStore.isFirst = false;
                                startActivity(intent);
                                finish();
                            } else if (toActvityNum == ACTIVITY_MAIN) {
                                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                AppStore.isChangeState = false;
                                startActivity(intent);
                                finish();
                            } else if (toActvityNum == ERROR_NOINTERNET) {
                                setNoInternetLayout();
                            } else if (toActvityNum == ERROR_OTHER) {
                                setOtherErrorLayout();
                            }
                        }
                    } else {
                        // Without a stored login, getUserLogin returns before sending anything, so
                        // the timer alone moves the app on.
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        AppStore.isFirst = false;
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the theme preference; a recreation reuses the theme saved in
        // onSaveInstanceState, so the look stays the same across rotation.
        if (savedInstanceState == null) {
            mTheme = PreferenceHelper.getTheme(this);
        } else {
            mTheme = savedInstanceState.getInt("theme");
        }
        setTheme(mTheme);
        setContentView(R.layout.activity_welcome);
        // Lets the layout draw behind the status bar so the welcome picture can fill the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initData sends its requests immediately, without waiting for the privacy dialog; only
        // SDK setup and the timer wait for consent.
        initView();
        initData();
        AppStore.isShowingVersionDialog = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putInt("theme", mTheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base class's key handling, including its
        // Back-key tracking, is skipped while the splash is showing.
        return false;
    }

    private void initData() {

        GsonRequest<WelcomPicMode> gsonRequest = new GsonRequest<WelcomPicMode>(Request.Method.GET,
                "http://apps.legaledu.example/appbss/service/wpageService!getLoginLeadPage.do?gageid=0", WelcomPicMode.class,
                new Response.Listener<WelcomPicMode>() {
                    @Override
                    public void onResponse(WelcomPicMode resultBean) {
                        // mMode.data must be non-null here, because both the log line and
                        // getUserLogin dereference it.
                        mMode = resultBean;
                        havePic = true;
                        Log.i("CYX", "PicUrl::::::::" + mMode.data.ResourceUrl);
                        getUserLogin();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Login still proceeds when no picture arrives; mMode stays null, so getUserLogin
                // skips loading the image.
                getUserLogin();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.i("CYX", "走了");
                return params;
            }
        };
        HttpTools.requestByGet(this, gsonRequest);

        String urlString = "http://apps.legaledu.example/appbss/service/applyService!doGetMessage.do?version=" + VersionUtils.getVersion(this) + "&machineCode=100001&applyCode=1";
        GsonRequest<VerssionUpdataMode> gsonRequest_version = new GsonRequest<VerssionUpdataMode>
                (Request.Method.GET, urlString, VerssionUpdataMode.class, new Response.Listener<VerssionUpdataMode>() {
            @Override
            public void onResponse(VerssionUpdataMode response) {
                // Kept in AppStore for later screens; on failure the previous value is left as it
                // was.
                AppStore.verssionInfo = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        HttpTools.requestByGet(this, gsonRequest_version);

        /**是否开启灰色*/
        SpUtil.setData("OpenGrey",false);
        // The flag was reset to false just before this request, so on a failed request gray mode
        // stays off for this launch.
        String open_gray = "http://mobile.legaledu.example/bss/service/userService!doISOpenGrey.do";
        GsonRequest<OpenGrayMode> gray_version = new GsonRequest<OpenGrayMode>
                (Request.Method.GET, open_gray, OpenGrayMode.class, new Response.Listener<OpenGrayMode>() {
                    @Override
                    public void onResponse(OpenGrayMode response) {
                        String result = response.getResult();
                        // "1" turns gray mode on and "0" turns it off; an empty or any other
                        // result leaves the false written before the request.
                        if(!TextUtils.isEmpty(result)){
                            if (result.equals("1")) {
                                SpUtil.setData("OpenGrey",true);
                            } else if (result.equals("0")) {
                                SpUtil.setData("OpenGrey",false);
                            }
                        }
                        Log.i("CYX", "OpenGrey::::::::" + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.i("CYX", "走了");
                return params;
            }
        };
        HttpTools.requestByGet(this, gray_version);

    }

    private void initView() {
        mImageView = (ImageView) findViewById(R.id.welcome_imageview);
        mLoadingImageView = (ImageView) findViewById(R.id.welcome_loading_img);
        mFrameLayout = (FrameLayout) findViewById(R.id.welcome_framelayout);

        if (!MyApplication.isShowPrivacy()) {
            // The first runnable runs on consent and does the same setup as the else branch; the
            // second runs on refusal and closes the activity.
            DialogUtils.showPrivacyDialog(this, new Runnable() {
                @Override
                public void run() {
                    //同意
                    Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(mLoadingImageView);
                    MyApplication.setIsShowPrivacy(true);
                    MyApplication.getInstance().initSdk();
                    timeHander.postDelayed(mCounter, 3000);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    //取消
                    MyApplication.setIsShowPrivacy(false);
                    // The timer is never posted on this path, so mHandler never navigates.
                    finish();
                }
            });

        } else {
            MyApplication.getInstance().initSdk();
            Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(mLoadingImageView);
            timeHander.postDelayed(mCounter, 3000);
        }


    }

    private void getUserLogin() {
        // Only a picture response gives mMode a value; its ResourceUrl must be non-null for equals
        // to run.
        if (mMode != null && !mMode.data.ResourceUrl.equals("")) {
            Glide.with(getApplicationContext()).load(mMode.data.ResourceUrl).into(mImageView);
        }
        // Users without a stored login stop here and are routed by mHandler when the timer fires.
        if (!MyApplication.isLogin()) {
            return;
        }
        UserInfo mUserInfo = MyApplication.getUserInfo();
        // The stored user id and password travel as query parameters; the version helps the server
        // decide on upgrades.
        String url = "http://mobile.legaledu.example/bss/service/userService!doUserLogin.do?userAccount=" + mUserInfo.userid
                + "&userPassword=" + mUserInfo.password
                + "&code=YOUR_LOGIN_CODE&terminalCode=ANDROID&isUpGrade=1&version=" + VersionUtils.getVersion(this);


        Log.i(TAG, "doUserLogin userAccount=" + mUserInfo.userid);
        GsonRequest<UserMode> gsonRequest = new GsonRequest<UserMode>(Request.Method.GET, url, UserMode.class,
                new Response.Listener<UserMode>() {
                    @Override
                    public void onResponse(UserMode resultBean) {

                        // Only code 200 counts as success: the user model and its sid are saved,
                        // and the detail chain starts.
                        if (resultBean.code == 200) {
                            AppStore.user = resultBean;
                            SpUtil.setData("loginSid", resultBean.data.sid);
                            getUserInfo();

                        } else {
                            // A rejection after the timer routes at once; before the timer it is
                            // recorded as ACTIVITY_LOGIN for mHandler to handle.
                            if (isTimeOk) {
                                MyApplication.Logout();
                                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                AppStore.isFirst = false;
                                startActivity(intent);
                                finish();
                            } else {
                                toActvityNum = ACTIVITY_LOGIN;
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                doVolleyError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        HttpTools.requestByGet(this, gsonRequest);

    }

    private void getUserInfo() {
        // The response is plain text whose first line is taken as the ssid for the detail call.
        String url = "http://mobile.legaledu.example/useris/service/getusersidByUserAccount?userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password+ "&ssid=" + SpUtil.getData("loginSid");
        Log.e("🌈", "🌈getusersidByUserAccount userAccount=" + MyApplication.getUserInfo().userid);
        CharsetStringRequeset jsonObjectRequest = new CharsetStringRequeset(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // A body of "abc\nxyz" yields ssid "abc"; an empty body yields an
                            // empty ssid, and the detail request is still sent.
                            String ssid = result.split("\n")[0];
                            Log.i(TAG, "⭐--4--ssid=" + ssid);
                            String detailsurl = "http://mobile.legaledu.example/useris/service/getdetail?userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + ssid;
                            Log.e("🌈", "🌈" + detailsurl);
                            CharsetStringRequeset charsetStringRequeset = new CharsetStringRequeset(detailsurl, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.i(TAG, response);
                                    // Drops the first character and the last two; for
                                    // ["k1","v1","k2","v2"] followed by a newline this leaves
                                    // "k1","v1","k2","v2".
                                    String json = response.substring(1, response.length() - 2).toString();
                                    Log.i(TAG, "json:" + json);

                                    // flat "key,value,key,value" list into the map
                                    json = json.replace("\"", "");
                                    // After quotes are removed, that example splits into four
                                    // tokens, which give the pairs k1→v1 and k2→v2; keys and
                                    // values must not contain commas for the pairing to line up.
                                    String[] response1 = json.split(",");
                                    // Integer division means an odd token count silently drops the
                                    // last token.
                                    for (int i = 0; i < response1.length / 2; i++) {
                                        mMap.put(response1[2 * i], response1[2 * i + 1]);
                                    }

                                    AppStore.userInfo = mMap;
                                    Log.d(TAG, "onResponse: " + SpUtil.getData("sid"));
                                    // Details are stored before the sid request, whose response is
                                    // what finally opens the main screen.
                                    getusersidByUserAccount();

                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    doVolleyError(error);
                                }
                            });
                            HttpTools.requestByGet(WelcomeActivity.this, charsetStringRequeset);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, volleyError -> doVolleyError(volleyError)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        HttpTools.requestByGet(this, jsonObjectRequest);
    }

    public void getusersidByUserAccount() {
        // Same request as the first step of getUserInfo; here the first line is saved under "sid",
        // separate from the "loginSid" stored after login.
        String url = "http://mobile.legaledu.example/useris/service/getusersidByUserAccount?userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password+ "&ssid=" + SpUtil.getData("loginSid");
        CharsetStringRequeset jsonObjectRequest = new CharsetStringRequeset(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            String s[] = result.split("\n");
                            SpUtil.setData("sid", s[0]);
                            Log.d(TAG, "⭐⭐--8--ssid=" + s[0]);
                            Log.d(TAG, "getusersidByUserAccount: " + result);
                            // Navigation happens without checking isTimeOk, so a fast chain can
                            // leave before the three seconds pass; the timer, once it fires, finds
                            // toActvityNum still at -1 and does nothing.
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            AppStore.isChangeState = false;
                            startActivity(intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, volleyError -> doVolleyError(volleyError)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        HttpTools.requestByGet(this, jsonObjectRequest);
    }

    protected void setLoadingLayout() {
        // Each state method clears the frame first, so only one of the loading, no-internet or
        // error views shows at a time.
        mFrameLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        mFrameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView myloading = mFrameLayout.findViewById(R.id.loading_view_imaeview);
        Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(myloading);
    }

    protected void setNoInternetLayout() {
        mFrameLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.view_nointernet, null);
        mFrameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Button refreshButton = (Button) mFrameLayout.findViewById(R.id.nointernet_view_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends all three initData requests but does not restart the timer; these
                // views appear only once isTimeOk is true, so the retried outcomes act at once.
                initData();
                setLoadingLayout();
            }
        });
    }

    protected void setOtherErrorLayout() {
        mFrameLayout.removeAllViews();
        View mView = LayoutInflater.from(this).inflate(R.layout.view_othererror, null);
        mFrameLayout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Button refreshButton = (Button) mFrameLayout.findViewById(R.id.othererror_view_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same retry as on the no-internet view: the full request sequence runs again and
                // the loading view shows meanwhile.
                initData();
                setLoadingLayout();
            }
        });
    }

    private void doVolleyError(VolleyError error) {
        // Timeouts and missing connections count as no internet; every other VolleyError,
        // including HTTP error responses, leads to the generic error view.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            if (isTimeOk) {
                setNoInternetLayout();
            } else {
                // Recorded so that mHandler case 0 shows the no-internet view when the timer
                // fires, instead of showing it over the splash early.
                toActvityNum = ERROR_NOINTERNET;
            }
        } else {
            if (isTimeOk) {
                setOtherErrorLayout();
            } else {
                toActvityNum = ERROR_OTHER;
            }
        }
    }
}
