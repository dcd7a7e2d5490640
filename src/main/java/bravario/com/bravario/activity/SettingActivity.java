/*
 * Settings screen that wires a day/night theme switch, cache clearing, version display and update
 * check, logout, and links to other screens. onCreate fills the views, sets the switch from the
 * current theme before attaching its listener, and starts a version check whose only visible
 * effect is a red dot when the server reports a newer version. ClearCache, UpdateVersion and
 * logout take a View and act through confirmation dialogs or intents. onClick routes taps on the
 * row layouts to their activities.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.dbmode.MessageDBMode;
import bravario.com.bravario.dbmode.PracticeDBMode;
import bravario.com.bravario.mode.IndustryData;
import bravario.com.bravario.mode.KeJianListMode;
import bravario.com.bravario.mode.ReadMode;
import bravario.com.bravario.mode.StudyMode;
import bravario.com.bravario.mode.VerssionUpdataMode;
import bravario.com.bravario.mode.examNotifyListMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.PreferenceUtils;
import bravario.com.bravario.utils.BrightnessUtils;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.CacheUtils;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.GsonRequest;

import org.xutils.DbManager;
import org.xutils.x;

public class SettingActivity extends TitleBarActivity implements View.OnClickListener{
    /**
     * Theme resource id read in onCreate; R.style.AppTheme_Blue means the switch starts unchecked,
     * and anything else means checked.
     */
    private int currentTheme2 ;

    private TextView versionText;

    private TextView cacheSizeText;

    private Button logoutButton;

    private Switch themeSwitch;

    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutUsLayout;


    /**
     * The red dot is only ever made visible, never hidden, and a failed request leaves it as it is
     * since the error listener does nothing. compareVersion is given the server's maxVersion
     * first, so a positive result means the server lists a higher version than the installed one.
     */
    private void checkVersionUpdate() {
        RequestHelper.addToQueue(this, new GsonRequest<VerssionUpdataMode>(Request.Method.GET,
                "http://apps.study-portal.example/appbss/service/applyService!doGetMessage.do" + "?version=" + VersionUtils.getVersionName(this) + "&machineCode=" + "100001"
                , VerssionUpdataMode.class, new Response.Listener<VerssionUpdataMode>() {
            @Override
            public void onResponse(VerssionUpdataMode resultBean) {
                String currentVersion = VersionUtils.getVersionName(SettingActivity.this);
                boolean isNeedWarn = compareVersion(resultBean.data.maxVersion, currentVersion) > 0;
                if (isNeedWarn) {
                    findViewById(R.id.version_redview).setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    /**
     * Each branch applies the theme through ThemeUtils and then restarts the activity so the new
     * style takes effect; only the unchecked branch also writes 0 to the "SettingPopup_Theme"
     * preference.
     */
    private void onThemeChanged(CompoundButton buttonView, boolean isChecked) {
        // 切换日夜模式的时候将模式值存入配置文件记录
        if (isChecked) {
            ThemeUtils.changeTheme(SettingActivity.this, R.style.AppTheme_Dark);
            restartActivity();
        } else {
            PreferenceUtils.putInt(this,"SettingPopup_Theme", 0);
            ThemeUtils.changeTheme(SettingActivity.this, R.style.AppTheme_Blue);
            restartActivity();
        }
    }

    /**
     * All deletes, the cache wipe and the preference resets share one try block, so the first
     * failure skips the rest; the toast and the "0KB" label still run afterwards either way. The
     * reset preferences are keyed with the user id as prefix: user id "u1" gets
     * "u1SettingPopup_TextSize" set to 16, its theme key set to 0, and brightness set to the
     * current value from BrightnessUtils.
     */
    public void ClearCache(View view) {
        DialogUtils.showConfirmDialog(this, "您确定要清除应用缓存吗？",
                "（该操作会清除您本地保存的学习资料）",
                getString(R.string.ok), getString(R.string.cancel), new Runnable() {
                    @Override
                    public void run() {
                        DbManager db = x.getDb((((MyApplication) getApplicationContext()).getDaoConfig()));
                        try {
                            db.delete(StudyMode.class);
                            db.delete(KeJianListMode.class);
                            db.delete(examNotifyListMode.class);
                            db.delete(MessageDBMode.class);
                            db.delete(PracticeDBMode.class);
                            db.delete(IndustryData.class);
                            db.delete(ReadMode.class);

                            CacheUtils.clearAllCache(SettingActivity.this);
                            PreferenceUtils.putInt( SettingActivity.this, MyApplication.getUser().userid + "SettingPopup_Theme", 0);
                            PreferenceUtils.putInt( SettingActivity.this, MyApplication.getUser().userid + "SettingPopup_Brightness", BrightnessUtils.getBrightness(SettingActivity.this));
                            PreferenceUtils.putInt( SettingActivity.this, MyApplication.getUser().userid + "SettingPopup_TextSize", 16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(SettingActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                        cacheSizeText.setText("0KB");
                    }
                }, null, 1);
    }

    public void UpdateVersion(View view) {
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, UpdateVersionActivity.class);
        startActivity(intent);
    }

    /**
     * On confirmation it clears stored credentials and the sid preference, opens LoginActivity,
     * then finishes both MainActivity's top activity and this screen, so neither remains behind
     * the login screen.
     */
    public void logout(View view) {
        DialogUtils.showTipDialog(this, "退出后不会删除任何历史数据，下次登录依然可以使用本账号",
                getString(R.string.ok), getString(R.string.cancel), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                MyApplication.clearCredentials();
                PreferenceUtils2.putString("sid","");
                intent.setClass(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                MainActivity.getTopActivity().finish();
                SettingActivity.this.finish();
            }
        }, null);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Every case starts an activity without extras; unmatched ids do nothing.
        switch (view.getId()) {
            case R.id.my_yijian_layout://意见反馈
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_aboutus_layout://关于我们
                intent.setClass(this, AboutUs.class);
                startActivity(intent);
                break;
            case R.id.my_collect_layout://我的收藏
                startActivity(new Intent(this, CollectListActivity.class));
                break;
            case R.id.my_safe_layout://账号安全
                intent.setClass(this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_setting);
        cacheSizeText = (TextView) findViewById(R.id.cachesize);
        versionText = (TextView) findViewById(R.id.versioncode);
        logoutButton = (Button) findViewById(R.id.loginout_btn);
        themeSwitch = (Switch) findViewById(R.id.switch_btn);
        feedbackLayout = (RelativeLayout)findViewById(R.id.my_yijian_layout);
        aboutUsLayout = (RelativeLayout)findViewById(R.id.my_aboutus_layout);

        // Guest sessions hide the logout button, but it keeps its space because it is made
        // INVISIBLE rather than GONE.
        if (AppStore.isGuestLogin)
            logoutButton.setVisibility(View.INVISIBLE);

        currentTheme2 = ThemeUtils.getCurrentTheme(this);
        if (currentTheme2 == R.style.AppTheme_Blue) {//日间模式
            themeSwitch.setChecked(false);
        }else {
            themeSwitch.setChecked(true);
        }

        // The switch state is set before this listener is attached, so initializing it doesn't
        // trigger a theme change and activity restart.
        themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onThemeChanged(buttonView, isChecked);
        });

        //显示标题栏左边按钮
        setReturnIcon(R.drawable.ic_back);

        setTitleText("设置");

        // Cache size is read once here; ClearCache later overwrites the label with "0KB" instead
        // of measuring again.
        cacheSizeText.setText(CacheUtils.getTotalCacheSize(this));
        versionText.setText("V" + VersionUtils.getVersionName(this) + "版");

        checkVersionUpdate();

        feedbackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
    }

}
