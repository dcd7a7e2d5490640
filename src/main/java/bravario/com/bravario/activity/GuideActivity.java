/*
 * Shows a three-page intro pager whose last page offers login or a trial. The trial path chains
 * three requests. loginUser checks the login result and saves credentials. fetchUserId asks for an
 * id built from MyApplication.getUserInfo(). fetchUserDetail uses the first line of that answer as
 * ssid, loads the user details into AppStore and then opens MainActivity. A failing step shows the
 * Volley error and removes the loading view. The static instance lets finishGuide close this
 * screen from elsewhere.
 */
package bravario.com.bravario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.UserMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.GsonRequest;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends CommonActivity {

    /**
     * Set in onCreate and read only by finishGuide; it holds the most recently created guide.
     */
    private static Activity instance;
    private ViewPager viewPager;
    private final String TAG = GuideActivity.class.getSimpleName();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Filled by fetchUserDetail and published as AppStore.userDetail. Both refer to the same map
     * object, so later calls add to what earlier ones stored.
     */
    private Map<String, String> infoMap = new HashMap<>();

    /**
     * Shows the loading dialog before the request. The failure branches below remove it; the
     * success path leaves it up through the two follow-up requests.
     */
    private void loginUser(final String userName, final String password) {
        try {
            showLoadingDialog();
            RequestHelper.addRequest(this, new GsonRequest<UserMode>(Request.Method.GET, "http://api.learning.example/bss/service/userService!doUserLogin.do?userAccount=" + URLEncoder.encode(userName, "UTF-8") + "&userPassword=" + URLEncoder.encode(password, "UTF-8") + "&code=YOUR_AUTH_CODE&terminalCode=ANDROID&isUpGrade=1", UserMode.class,
                    new Response.Listener<UserMode>() {
                        @Override
                        public void onResponse(UserMode userMode) {
                            // Only code 200 counts as success; any other code just removes the
                            // loading view, with no message.
                            if (userMode.code == 200) {
                                String ss = "onResponse: " + userMode.toString();
                                // Only userType "1" may continue; other types get a toast and the
                                // loading view is removed.
                                if (userMode.data.userType.equals("1")) {
                                    String userInfo = "登录成功帐号：" + userName + "      密码：" + password;

                                    String userBind = userMode.data.userBindingType;
                                    // When the binding type is present and not "0", the server's
                                    // userAccount is saved instead of the typed name.
                                    if (null != userBind && !userBind.equals("0")) {
                                        MyApplication.saveCredentials(userMode.data.userAccount, password);
                                    } else {
                                        MyApplication.saveCredentials(userName, password);
                                    }


                                    AppStore.userMode = userMode;
                                    // Called only after credentials are saved and
                                    // AppStore.userMode is set, because the next request builds
                                    // its URL from MyApplication.getUserInfo().
                                    fetchUserId();

                                } else {
                                    Toast.makeText(GuideActivity.this, "管理员帐号不可登录移动端", Toast.LENGTH_SHORT).show();
                                    removeLoadingView();
                                }
                            } else {
                                removeLoadingView();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ErrorUtils.showError(MyApplication.getAppContext(), volleyError);
                    removeLoadingView();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets another screen close the guide; the null check covers the case where the guide was
     * never created.
     */
    public static void finishGuide() {
        if (instance != null) {
            instance.finish();
        }
    }


    private void fetchUserId() {
        // Takes userid and password from MyApplication.getUserInfo(). The whole response body is
        // passed on unparsed to fetchUserDetail.
        String url = "http://api.learning.example/useris/service/getusersidByUserAccount?userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password;
        RequestHelper.addRequest(this, new StringRequest(Request.Method.GET, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                fetchUserDetail(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorUtils.showError(MyApplication.getAppContext(), volleyError);
                removeLoadingView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        });
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));

        // A limit of 5 exceeds the two other pages, so once a page is created it is never removed.
        // This matters because the adapter does not override destroyItem. It also means
        // instantiateItem runs at most once per position and never re-adds a view that already has
        // a parent.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new PagerAdapter() {
            //展示的view的数目，为布局数组的长度
            @Override
            public int getCount() {
                // Must equal the number of views added to pageViews above.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            //将准备好的布局添加到容器，即viewPage中
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // All three pages inflate the same layout. Only the image set here tells them
                // apart, and page 2 alone reveals its try and login buttons.
                container.addView(pageViews.get(position), 0);
                ImageView imageView = (ImageView) pageViews.get(position).findViewById(R.id.homepage_imageView);

                if (position == 0) {
                    imageView.setImageResource(R.mipmap.homepage1);
                } else if (position == 1) {
                    imageView.setImageResource(R.mipmap.homepage2);
                } else if (position == 2) {
                    imageView.setImageResource(R.mipmap.hompage3);
                    Button mTryButton;
                    Button mloginButton;
                    mTryButton = (Button) pageViews.get(position).findViewById(R.id.homepage_try_btn);
                    mloginButton = (Button) pageViews.get(position).findViewById(R.id.homepage_login_btn);
                    mTryButton.setVisibility(View.VISIBLE);
                    mloginButton.setVisibility(View.VISIBLE);
                    mloginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    mTryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trial flag is set before logging in with the fixed trial
                            // account.
                            AppStore.isTrialMode = true;
                            loginUser("appuser", "YOUR_TRIAL_PASSWORD");
                        }
                    });


                }
                return pageViews.get(position);
            }
        });

    }

    private void fetchUserDetail(String s) {

        try {
            // Only the first line of the id response is used as ssid.
            String[] mString = s.split("\n");
            String ssid = mString[0];
            String sss = "ssid: " + ssid;
            RequestHelper.addRequest(this, new StringRequest("http://api.learning.example/useris/service/getdetail?userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + ssid, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    String ss = TAG;
                    // Drops the first character and the last two, strips double quotes, splits on
                    // commas and pairs the items as key then value. For example,
                    // ["name","Tom","age","9"] followed by a newline maps name to Tom and age to
                    // 9. With an odd item count the last item is ignored.
                    String unsa = s.substring(1, s.length() - 2);
                    String sa = TAG;
                    String json = "json:" + unsa;


                    String[] arry = unsa.replace("\"","").split(",");
                    for (int i = 0; i < arry.length/2; i++) {
                        infoMap.put(arry[i*2],arry[i*2+1]);//偶数下标为键，其后一位为值
                    }
                    AppStore.userDetail = infoMap;
                    // Trial scheduling applies only when the stored user id is the trial account
                    // name.
                    if (MyApplication.getUserInfo().userid.equals("appuser")) {
                        //试用账号
                        MyApplication.scheduleTrialCheck();
                    }

                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Calls finish on the static instance, which is normally this same activity.
                    finishGuide();
                    finish();


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ErrorUtils.showError(MyApplication.getAppContext(), volleyError);
                    removeLoadingView();

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content view is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_homepage);
        instance = this;
        setupViewPager();


    }
}
