/*
 * Runs the splash screen: it applies the saved theme, shows the privacy dialog when needed, and
 * starts a 3000 ms timer alongside a chain of Volley requests. The chain loads the splash picture,
 * then, for a logged-in user, logs in, fetches the sid, fetches the user details and fetches the
 * sid again, which finally opens MainActivity. Network results and the timer meet through two
 * shared fields: while delayFinished is false, callbacks only record a route in pendingRoute, and
 * routeHandler acts on that route once the timer fires. After the timer has fired, callbacks
 * navigate or show an error view directly. Volley delivers results on the main thread, where both
 * handlers also run, so these fields are only touched from that thread.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.OpenGrayMode;
import bravario.com.bravario.mode.UserInfo;
import bravario.com.bravario.mode.UserMode;
import bravario.com.bravario.mode.VerssionUpdataMode;
import bravario.com.bravario.mode.WelcomPicMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.BeanRequest;
import bravario.com.bravario.utils.PlainTextRequest;
import bravario.com.bravario.utils.PrivacyDialogUtils;
import bravario.com.bravario.utils.RequestQueueUtils;
import bravario.com.bravario.utils.SPUtils;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.VolleyErrorUtils;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends AppCompatActivity
{
    private final String logTag = WelcomeActivity.class.getSimpleName();
    /**
     * Only a fallback, because onCreate always replaces it with the stored theme or the value
     * saved across recreation.
     */
    public int theme = R.style.AppTheme_Blue;

    private FrameLayout frameLayout;
    private ImageView welcomeImageView,loadingImageView;
    /**
     * Stays null until the picture request succeeds, so loadPicAndLogin skips the image when that
     * request failed.
     */
    private WelcomPicMode welcomPicMode;
    //用户详细信息
    private Map<String, String> userInfoMap = new HashMap<>();

    // 延迟结束标志
    private boolean delayFinished = false;
    // 挂起的跳转目标路由 (-1=无挂起, 1=Login, 2=Main, 3=无网络, 4=其他错误)
    private static final int ROUTE_LOGIN = 1;
    private static final int ROUTE_MAIN = 2;
    private static final int ROUTE_NO_INTERNET = 3;
    private static final int ROUTE_OTHER_ERROR = 4;
    /**
     * Holds one of the ROUTE_ constants, or -1 if no callback has finished yet; callbacks write it
     * only while delayFinished is false.
     */
    private int pendingRoute = -1;
    // 闪屏图片已加载标志
    private boolean picLoaded = false;

    // 延迟 Handler：约 3000ms 后标记 delayFinished
    private android.os.Handler handler = new android.os.Handler();

    /**
     * Runs once, 3000 ms after the privacy check passes, and hands routing to routeHandler by
     * posting message 0.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delayFinished = true;
            routeHandler.sendEmptyMessage(0);
        }
    };

    // 路由处理 Handler：延迟结束后根据 Volley 回调结果跳转
    private android.os.Handler routeHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checks run in a fixed order: a first start always goes to GuideActivity, then a
            // logged-out user goes to LoginActivity, and only then is a route recorded by a
            // network callback used.
            if (msg.what == 0) {
                // The runnable has already run when this message comes from it, so removing it
                // only guards against a second pending post.
                handler.removeCallbacks(delayRunnable);
                // 1. 首次启动 → Guide
                if (MyApplication.checkFirstStart()) {
                    Intent guideIntent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(guideIntent);
                    finish();
                }
                // 2. 未登录 → Login
                else if (!MyApplication.isLoggedIn()) {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    AppStore.loginActivityFlag = false;
                    startActivity(intent);
                    finish();
                }
                // 3. 跳转路由 pending：检查是否有 Volley 回调产生的 pending
                else if (pendingRoute != -1) {
                    // Login and Main close this activity; the two error routes keep it open and
                    // swap in a retry view.
                    if (pendingRoute == ROUTE_LOGIN) {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        AppStore.loginActivityFlag = false;
                        startActivity(intent);
                        finish();
                    } else if (pendingRoute == ROUTE_MAIN) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        AppStore.mainActivityFlag = false;
                        startActivity(intent);
                        finish();
                    } else if (pendingRoute == ROUTE_NO_INTERNET) {
                        showNoInternetView();
                    } else if (pendingRoute == ROUTE_OTHER_ERROR) {
                        showOtherErrorView();
                    }
                }
                // 4. 等待 Volley 回调
                else {
                    // Nothing has finished yet, so the flag stays true and the next callback
                    // navigates on its own instead of recording a route.
                    delayFinished = true;
                }
            }
        }
    };

    // ==================== 处理 Volley 回调与路由 ====================

    private void onLoginResult(UserMode mode) {
        // Any code other than 200 counts as a rejected login and leads to LoginActivity, at once
        // if the timer is done or else through pendingRoute; a 200 stores the user and goes on to
        // the sid request.
        if (mode.code == 200) {
            AppStore.userMode = mode;
            // 第一阶段成功
            fetchUserId();
        } else {
            // 登录失败，直接跳转
            if (delayFinished) {
                Intent intent = new Intent(this, LoginActivity.class);
                AppStore.loginActivityFlag = false;
                startActivity(intent);
                finish();
            } else {
                pendingRoute = ROUTE_LOGIN;
            }
        }
    }

    /**
     * Transport failures of the login request share the retry-view routing used by the later
     * requests.
     */
    private void onLoginError(VolleyError error) {
        handleLoadError(error);
    }

    private void onUserSidResult(String sid) {
        try {
            // Only the text before the first newline is stored as the sid, so a body of "abc\nxyz"
            // saves "abc".
            SPUtils.putString("sid", sid.split("\n")[0]);
            if (delayFinished) {
                Intent intent = new Intent(this, MainActivity.class);
                AppStore.mainActivityFlag = false;
                startActivity(intent);
                finish();
            } else {
                pendingRoute = ROUTE_MAIN;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the picture succeeds or fails, the login chain starts from loadPicAndLogin, so it
     * never starts before the picture request returns.
     */
    private void onPicLoaded(WelcomPicMode mode) {
        welcomPicMode = mode;
        picLoaded = true;
        // 第一阶段: 图片加载完成后，如用户已登录，启动登录流程
        loadPicAndLogin();
    }

    /**
     * The error is dropped and the default splash image stays in place.
     */
    private void onPicError(VolleyError error) {
        // 图片加载失败也继续登录流程，不影响闪屏展示
        loadPicAndLogin();
    }
    private void handleLoadError(VolleyError error) {
        // Timeouts and missing connections get the no-internet view; every other Volley error,
        // such as a server or parse error, gets the generic error view.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            if( delayFinished ){
                showNoInternetView();
            }else {
                pendingRoute = ROUTE_NO_INTERNET;
            }
        } else {
            if( delayFinished ){
                showOtherErrorView();
            }else {
                pendingRoute = ROUTE_OTHER_ERROR;
            }
        }
    }

    protected void showLoadingView(){
        // Clearing the container first keeps exactly one state view (loading, no internet or
        // error) on screen.
        frameLayout.removeAllViews();
        frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.view_loading, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //加载动画
        ImageView imageView = frameLayout.findViewById(R.id.loading_view_imaeview);
        // Glide is given the application context, so the load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(imageView);
    }

    protected void showNoInternetView() {
        frameLayout.removeAllViews();
        frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.view_nointernet, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btn = frameLayout.findViewById(R.id.nointernet_view_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from the picture request. delayFinished is already true by
                // now, so the new results navigate straight away.
                loadWelcomeData();
                showLoadingView();
            }
        });
    }
    protected void showOtherErrorView(){
        frameLayout.removeAllViews();
        frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.view_othererror, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btn = frameLayout.findViewById(R.id.othererror_view_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWelcomeData();
                showLoadingView();
            }
        });
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fresh start reads the theme from ThemeUtils; after recreation the value written in
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null)
        {
            theme = ThemeUtils.getThemeId(this);
        }

        else
        {
            theme = savedInstanceState.getInt("theme");
        }

        // setTheme has to run before setContentView, or the inflated views would not use the
        // chosen theme.
        setTheme(theme);
        setContentView(R.layout.activity_welcome);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //启动页图片
        showSplash();
        //开始下载图片
        loadWelcomeData();
        // Cleared after the requests are queued; the flag itself is read elsewhere.
        AppStore.welcomeActivityFlag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity keeps the same theme without calling ThemeUtils
        // again.
        outState.putInt("theme", theme);
    }

    //用户登陆确认，并登陆
    private void  loadPicAndLogin(){
        // An empty ResourceUrl leaves the built-in splash image in place.
        if (welcomPicMode != null){
            if (!welcomPicMode.data.ResourceUrl.equals(""))
            {
                Glide.with(getApplicationContext()).load(welcomPicMode.data.ResourceUrl).into(welcomeImageView);
            }
        }
        // A logged-out user makes no request here, because routeHandler sends that user to
        // LoginActivity when the timer fires.
        if (!MyApplication.isLoggedIn())
        {
            return;
        }
        UserInfo info = MyApplication.getUserInfo();

        String url = "http://user-api.example/bss/service/userService!doUserLogin.do?userAccount="+
                info.userid +"&userPassword="+info.password+"&code=YOUR_CLIENT_CODE&terminalCode=ANDROID&isUpGrade=1";


        // The account and password stored by MyApplication go into the query string of this GET
        // request; getParams returns an empty map, so nothing is added to it.
        BeanRequest<UserMode> strRequest = new BeanRequest<UserMode>(0, url,UserMode.class,v -> onLoginResult(v),e1-> onLoginError(e1)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    return map;
                }
            };
            RequestQueueUtils.addRequest(this, strRequest);
    }
/**
* 登陆页图片
* */
private void loadWelcomeData(){
        //下面开始请求网络（加载图片）
    String picUrl = "http://app-api.example/appbss/service/wpageService!getLoginLeadPage.do?gageid=0";

    // Method 0 is a GET, and each of the requests here sends its data only in the URL.
    BeanRequest<WelcomPicMode> picRequest = new BeanRequest<WelcomPicMode>(0, picUrl, WelcomPicMode.class, v -> onPicLoaded(v),e2-> onPicError(e2))
    {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError
        {
            Map<String, String> map = new HashMap<>();
            return map;
        }
    };
    RequestQueueUtils.addRequest(this, picRequest);

    // The update check runs on its own: its result is only stored in AppStore, and a failure is
    // ignored without affecting routing.
    String updateUrl = "http://app-api.example/appbss/service/applyService!doGetMessage.do?version=" + VersionUtils.getVersionName(this) + "&machineCode=100001";
    BeanRequest<VerssionUpdataMode> mRequest = new BeanRequest<VerssionUpdataMode>(0,updateUrl,VerssionUpdataMode.class, resultBean -> {
        AppStore.versionUpdataMode = resultBean;
    }, error -> {
    }) {
        @Override
        protected Map<String, String> getParams() {
            Map<String,String> map = new HashMap<>();
            return map;
        }
    };

    RequestQueueUtils.addRequest(this,mRequest);

    //添加灰色模式  设置成默认为false
    SPUtils.putBoolean("OpenGrey", false);
    // The flag is reset to false before the request, so a failed request or an unexpected result
    // leaves grey mode off.
    BeanRequest<OpenGrayMode> openGrayModeVolleyRequestGet = new BeanRequest<OpenGrayMode>(0, "http://user-api.example/bss/service/userService!doISOpenGrey.do", OpenGrayMode.class, resultBean -> {
        String result = resultBean.getResult();
        if (!TextUtils.isEmpty(result)) {
            // Only "1" and "0" change the flag; an empty or other result keeps the false value
            // written above.
            if (result.equals("1")) {
                SPUtils.putBoolean("OpenGrey", true);
            } else if (result.equals("0")) {
                SPUtils.putBoolean("OpenGrey", false);
            }
        }
    }, error -> {}) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            return map;
        }
    };
    RequestQueueUtils.addRequest(this,openGrayModeVolleyRequestGet);

}

    //获取用户 sid，成功后获取用户详细信息
    private void fetchUserId(){
        UserInfo info = MyApplication.getUserInfo();
        String url = "http://user-api.example/useris/service/getusersidByUserAccount?userAccount=" + info.userid+
                "&password=" + info.password;
        // A failure is passed both to VolleyErrorUtils and to the usual retry-view routing; a
        // success passes the raw body to fetchUserDetail.
        PlainTextRequest strRequest = new PlainTextRequest(0, url, v -> fetchUserDetail(v),e1-> { VolleyErrorUtils.handleError(MyApplication.getAppContext(),e1); handleLoadError(e1); }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        RequestQueueUtils.addRequest(this,strRequest);
    }

    //获取用户 sid 并保存，成功后跳转
    public void fetchUserSid(){
        // Sends the same request as fetchUserId, but its success saves the sid and routes to
        // MainActivity. It is the last step of the login chain.
        UserInfo info = MyApplication.getUserInfo();
        String url = "http://user-api.example/useris/service/getusersidByUserAccount?userAccount=" + info.userid+
                "&password=" + info.password;
        PlainTextRequest strRequest = new PlainTextRequest(0, url, v -> onUserSidResult(v),e1-> { VolleyErrorUtils.handleError(MyApplication.getAppContext(),e1); handleLoadError(e1); }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        RequestQueueUtils.addRequest(this,strRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so no key event reaches the activity's
        // default key handling while the splash is shown.
        return false;
    }
    private void showSplash() {
        welcomeImageView = (ImageView) this.findViewById(R.id.welcome_imageview);
        loadingImageView = (ImageView) this.findViewById(R.id.welcome_loading_img);
        frameLayout = (FrameLayout) this.findViewById(R.id.welcome_framelayout);
        // Until the dialog is accepted, nothing starts the timer. Declining closes the activity,
        // and it never reaches routeHandler.
        if(!MyApplication.isPrivacyShown()) {
            PrivacyDialogUtils.showPrivacyDialog(this,
                    new Runnable(){

                        @Override
                        public void run() {
                            Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(loadingImageView);
                            MyApplication.setPrivacyShown(true);
                            MyApplication.getInstance().initUmeng();
                            MyApplication.getInstance().initCrashReport();
                            // The timer starts only after acceptance, so the time spent reading
                            // the dialog is not counted toward the 3000 ms.
                            handler.postDelayed(delayRunnable, 3000);
                        }
                    },
                    new Runnable(){

                        @Override
                        public void run() {
                            //不同意隐私协议则退出
                            MyApplication.setPrivacyShown(false);
                            finish();
                        }
                    }
            );
        } else {
            MyApplication.getInstance().initUmeng();
            MyApplication.getInstance().initCrashReport();
            Glide.with(getApplicationContext()).load(R.mipmap.myloading).into(loadingImageView);
            handler.postDelayed(delayRunnable, 3000);
        }
    }



    //获取用户详细信息

    private void fetchUserDetail(final String ssid){
        try
        {


            // The sid request's body may span several lines; only the first line is used as the
            // sid.
            String ssid_konw = ssid.split("\n")[0];
            //获得用户详细信息

            String url = "http://user-api.example/useris/service/getdetail?userAccount=" + MyApplication.getUserInfo().userid +
                    "&ssid=" + ssid_konw;
            PlainTextRequest mStringRequest = new PlainTextRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)
                {
                    // Drops the first character and the last two. For a body of
                    // {"name","Tom","age","9"} plus a newline, this leaves "name","Tom","age","9",
                    // and removing the quotes then gives name,Tom,age,9.
                    response = response.substring(1, response.length() - 2);
                    String[] keyAndValue = response.replace("\"","").split(",");

                    // Tokens are read in pairs, so name,Tom,age,9 maps name to Tom and age to 9.
                    // An odd last token has no value and is dropped. Keys that repeat across
                    // retries overwrite the older value in the same map.
                    for (int i = 0; i < keyAndValue.length / 2; i++)
                    {
                        userInfoMap.put(keyAndValue[i * 2], keyAndValue[i * 2 + 1]);
                    }
                    // AppStore receives this activity's map object itself, so later puts into
                    // userInfoMap also show up there.
                    AppStore.userDetailMap = userInfoMap;

                    // The details are stored before the final sid request, so MainActivity opens
                    // only after both have succeeded.
                    fetchUserSid();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    handleLoadError(error);
                }
            });
            RequestQueueUtils.addRequest(this, mStringRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
		}
    }


}
