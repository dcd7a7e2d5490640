/*
 * Runs the settings screen. It shows the cache size and the app version and asks the server
 * whether a newer version exists, lighting a marker if so. A switch chooses between the blue and
 * dark themes and reloads the screen. Handlers confirm before logging out through the API, and
 * before wiping local tables, cache files and per-user display settings. Feedback and about
 * entries open their own screens through the shared onClick.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.MessageDBMode;
import com.bravario.dbmode.PracticeDBMode;
import com.bravario.mode.IndustryData;
import com.bravario.mode.KeJianListMode;
import com.bravario.mode.ReadMode;
import com.bravario.mode.StudyMode;
import com.bravario.mode.VerssionUpdataMode;
import com.bravario.mode.examNotifyListMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.DataCleanManager;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.SaveHelper;
import com.bravario.utils.ScreenBrightnessHelper;
import com.bravario.utils.VersionUtils;
import com.bravario.wangkai.api.ApiClient;
import com.bravario.wangkai.base.BaseObserver;
import com.bravario.wangkai.bean.BaseBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.xutils.DbManager;
import org.xutils.x;

public class SettingActivity extends TitleBarActivity implements View.OnClickListener {
    private Button mButton;
    private Switch switch_btn;
    private RelativeLayout mYiJianLayout, mAboutUsLayout;
    private TextView cachesize;
    private TextView versioncode;
    private int mTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_setting);

        cachesize = (TextView) findViewById(R.id.cachesize);
        versioncode = (TextView) findViewById(R.id.versioncode);
        mButton = (Button) findViewById(R.id.loginout_btn);
        switch_btn = (Switch) findViewById(R.id.switch_btn);
        mYiJianLayout = (RelativeLayout) findViewById(R.id.my_yijian_layout);
        mAboutUsLayout = (RelativeLayout) findViewById(R.id.my_aboutus_layout);

        // In this mode the logout button is made INVISIBLE rather than GONE, so it still takes up
        // its space in the layout.
        if (AppStore.isShiYong) {
            mButton.setVisibility(View.INVISIBLE);
        }
        mTheme = PreferenceHelper.getTheme(this);
        // Only the blue theme shows the switch off; any other stored theme value shows it on.
        if (mTheme == R.style.AppTheme_Blue) {
            switch_btn.setChecked(false);

        } else {
            switch_btn.setChecked(true);
        }
        // The listener is attached after the initial setChecked call, so setting the starting
        // state does not trigger reload().
        switch_btn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceHelper.setTheme(this, R.style.AppTheme_Dark);
                reload();
            } else {
                // Turning dark mode off also resets the unprefixed "SettingPopup_Theme" key to 0;
                // ClearCache resets a key of the same name prefixed with the user id.
                SaveHelper.save(this, "SettingPopup_Theme", 0);
                PreferenceHelper.setTheme(this, R.style.AppTheme_Blue);
                reload();
            }
        });


        setLeftDrawable(R.drawable.ic_back);
        setTitle("设置");

        cachesize.setText(DataCleanManager.getTotalCacheSize(this));
        // Displays, for example, "V2.0.5版" for a version of "2.0.5".
        versioncode.setText("V" + VersionUtils.getVersion(this) + "版");
        getVersionInfo();

        mYiJianLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
    }

    /**
     * Left empty; this screen does all its setup in onCreate.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Picks the target screen by the clicked view's id; an id with no case starts nothing.
        switch (v.getId()) {
            case R.id.my_safe_layout:
                intent.setClass(this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.my_yijian_layout:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_aboutus_layout:
                intent.setClass(this, AboutUs.class);
                startActivity(intent);

                break;
            case R.id.my_collect_layout:
                Intent favouriteIntent = new Intent(SettingActivity.this, CollectListActivity.class);
                startActivity(favouriteIntent);
                break;
        }
    }

    // 退出登录
    public void logout(View view) {
        // Nothing is sent until the user confirms; the cancel action is null.
        DialogUtils.doubleBtnConfirm(this,
                "退出后不会删除任何历史数据，下次登录依然可以使用本账号", getString(R.string.ok), getString(R.string.cancel),
                new Runnable() {
                    @Override
                    public void run() {
                        // The request runs on an io thread and its result is delivered on the main
                        // thread, so onSuccess can start activities safely. It sends the user id
                        // and the saved "sid".
                        ApiClient.getApi().getUserLogOut(MyApplication.getUserInfo().userid, SpUtil.getData("sid"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<BaseBean<Integer>>() {
                                    @Override
                                    public void onSuccess(BaseBean<Integer> listBaseBean) {
                                        Intent intent = new Intent();
                                        // The local session is cleared only on a successful
                                        // response: MyApplication state first, then the stored
                                        // sid. After that MainActivity opens and this screen
                                        // closes.
                                        MyApplication.Logout();
                                        SpUtil.setData("sid", "");
                                        intent.setClass(SettingActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    }
                }, null);
    }

    // 检查更新
    public void UpdateVersion(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UpdateVersionActivity.class);
        startActivity(intent);
    }

    // 清理缓存
    public void ClearCache(View view) {
        DialogUtils.PromptDialog(this, "您确定要清除应用缓存吗？", "（该操作会清除您本地保存的学习资料）",
                getString(R.string.ok), getString(R.string.cancel), new Runnable() {
                    @Override
                    public void run() {
                        // The database handle comes from the application's DaoConfig, so the
                        // tables deleted below are the app-wide ones.
                        DbManager db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
                        // 删除数据库中的数据
                        try {
                            // delete(Class) removes all rows of each table, and the table itself
                            // is kept.
                            db.delete(StudyMode.class);// 删除表中所有数据
                            db.delete(KeJianListMode.class);
                            db.delete(examNotifyListMode.class);
                            db.delete(MessageDBMode.class);
                            db.delete(PracticeDBMode.class);
                            db.delete(IndustryData.class);
                            db.delete(ReadMode.class);

                            DataCleanManager.clearAllCache(SettingActivity.this);

                            // The per-user display settings are reset: theme to 0, brightness to
                            // the screen's current brightness, and text size to 16.
                            SaveHelper.save(SettingActivity.this, MyApplication.getUserInfo().userid + "SettingPopup_Theme", 0);
                            SaveHelper.save(SettingActivity.this, MyApplication.getUserInfo().userid + "SettingPopup_Brightness", ScreenBrightnessHelper.getBrightness(SettingActivity.this));
                            SaveHelper.save(SettingActivity.this, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                        cachesize.setText("0KB");
                    }
                }, null, 1);

    }

    //获取最新版本信息
    private void getVersionInfo() {
        // Sends the installed version with fixed machineCode and applyCode values.
        String url = "http://service.example/appbss/service/applyService!doGetMessage.do?version=" + VersionUtils.getVersion(this) +
                "&machineCode=100001&applyCode=1";
        HttpTools.requestByGet(SettingActivity.this, new GsonRequest<VerssionUpdataMode>(Request.Method.GET, url, VerssionUpdataMode.class, new Response.Listener<VerssionUpdataMode>() {
            @Override
            public void onResponse(VerssionUpdataMode resultBean) {
                // Versions are compared part by part as numbers. For example, a server version of
                // "2.1.0" against a local "2.0.5" shows the marker. Non-numeric parts throw
                // NumberFormatException.
                if (compareVersion(resultBean.data.maxVersion, VersionUtils.getVersion(SettingActivity.this)) > 0) {
                    // This call only ever shows the marker and never hides it.
                    findViewById(R.id.version_redview).setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the update marker stays as it is and no message is shown.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }));
    }

}
