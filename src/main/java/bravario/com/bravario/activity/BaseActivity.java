/*
 * Hosts the app's four-tab main screen and shows one fragment at a time in a single container,
 * with the chosen tab's icon highlighted. On creation it first sets up storage, then records
 * itself as the static current instance, wires the tab clicks, opens a starting tab and sends a
 * usage ping. On Android M through P, storage setup waits for a permission result before the
 * database opens. The xUtils database lives under dataDir, so dataDir must be set before initDb
 * runs. Notices are fetched through the shared Volley queue and handled by listener objects that
 * receive this activity.
 */
package bravario.com.bravario.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;

import com.bravario.R;

import app.core.shared.fragment.CourseFragment;
import app.core.shared.fragment.ExamFragment;
import app.core.shared.fragment.MessageFragment;
import app.core.shared.fragment.MyFragment;
import app.core.shared.util.AppHelper;
import app.core.shared.util.PrefUtils;
import app.core.shared.util.StorageUtils;
import app.core.shared.util.TextRequest;
import app.core.shared.util.VersionUtils;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.ExamMode;
import bravario.com.bravario.mode.KeJianListMode;
import bravario.com.bravario.mode.examNotifyListMode;
import bravario.com.bravario.overal.AppStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class BaseActivity extends FxBaseActivity {
    /**
     * Set in onCreate and never cleared here, so currentActivity returns the most recently created
     * BaseActivity, or null if none has been created yet.
     */
    private static BaseActivity currentInstance;

    private app.core.shared.fragment.TabFragment currentFragment;
    private MessageFragment messageFragment;
    private CourseFragment courseFragment;
    private ExamFragment examFragment;
    private MyFragment myFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private RelativeLayout messageTab, courseTab, examTab, myTab;
    private ImageView tabImage1, tabImage2, tabImage3, tabImage4;
    DbManager dbManager;
    protected Context context;
    protected Application application;

    private RequestQueue requestQueue;
    private String storedUrl;
    private String pendingMessage = "";
    private ArrayList<examNotifyListMode> notifyList = new ArrayList<examNotifyListMode>();
    private int selectedTab = 0;
    /**
     * loadNotices resets both flags to false before each new notice request.
     */
    public boolean noticeLoaded = false, noticeCached = false;
    String baseTitle = "";
    /**
     * Root folder for the database, chosen by initStorage or by the permission callback; initDb
     * reads it, so it must be assigned first.
     */
    public File dataDir = null;

    public static Activity currentActivity() {
        return currentInstance;
    }

    private void reportPoint() {
        // Fire-and-forget GET that logs the account, domain code and app version; it dereferences
        // AppStore.user.data with no check, so a user must already be stored there.
        String url = "http://main-server.example/pss/service/postPoint?" +
                "operateType=lpoint" +
                "&userAccount=" + AppStore.user.data.userAccount +
                "&domainCode=" + AppStore.user.data.domainCode +
                "&version=" + VersionUtils.getVersionName(this);
        AppHelper.sendGet(url, this);
    }

    //初始化底部的tableview
    private void initTabs() {
        // Each tab listener creates its fragment on the first click and reuses it afterwards, then
        // swaps the container and resets all four icons so only the chosen tab shows its active
        // image.
        fragmentManager = getSupportFragmentManager();
        messageTab = findViewById(R.id.activity_main_message);
        courseTab = findViewById(R.id.activity_main_course);
        examTab = findViewById(R.id.activity_main_exam);
        myTab = findViewById(R.id.activity_main_my);
        tabImage1 = findViewById(R.id.tab_img1);
        tabImage2 = findViewById(R.id.tab_img2);
        tabImage3 = findViewById(R.id.tab_img3);
        tabImage4 = findViewById(R.id.tab_img4);
        messageTab.setOnClickListener(view -> {
            if (messageFragment != null) {
                Log.e("111", "initMView: 没有重新创建");
                currentFragment = messageFragment;
                // isCreate records whether the message fragment is being reused (true) or was just
                // built (false).
                PrefUtils.putBoolean("isCreate", true);

            } else {
                Log.e("111", "initMView: 重新创建");
                messageFragment = new MessageFragment();
                PrefUtils.putBoolean("isCreate", false);

                currentFragment = messageFragment;
            }
            // showFragment replaces whatever is in the container, so the previous tab's fragment
            // is removed rather than hidden.
            showFragment(currentFragment);
            tabImage1.setImageResource(R.mipmap.message);
            tabImage2.setImageResource(R.mipmap.study2);
            tabImage3.setImageResource(R.mipmap.exam2);
            tabImage4.setImageResource(R.mipmap.my2);
        });
        courseTab.setOnClickListener(view -> {
                    if (courseFragment != null) {
                        currentFragment = courseFragment;
                    } else {
                        courseFragment = new CourseFragment();
                        currentFragment = courseFragment;
                    }
                    showFragment(currentFragment);
                    tabImage1.setImageResource(R.mipmap.message2);
                    tabImage2.setImageResource(R.mipmap.study);
                    tabImage3.setImageResource(R.mipmap.exam2);
                    tabImage4.setImageResource(R.mipmap.my2);
                }
        );
        examTab.setOnClickListener(view -> {
            if (examFragment != null) {
                currentFragment = examFragment;
            } else {
                examFragment = new ExamFragment();
                currentFragment = examFragment;
            }
            showFragment(currentFragment);
            tabImage1.setImageResource(R.mipmap.message2);
            tabImage2.setImageResource(R.mipmap.study2);
            tabImage3.setImageResource(R.mipmap.exam);
            tabImage4.setImageResource(R.mipmap.my2);
        });
        myTab.setOnClickListener(view -> {
            //我的
            if (myFragment != null) {
                currentFragment = myFragment;
            } else {
                myFragment = new MyFragment();
                currentFragment = myFragment;
            }
            showFragment(currentFragment);
            tabImage1.setImageResource(R.mipmap.message2);
            tabImage2.setImageResource(R.mipmap.study2);
            tabImage3.setImageResource(R.mipmap.exam2);
            tabImage4.setImageResource(R.mipmap.my);
        });
    }

    private void initContext() {
        // Caches the application and context for subclasses and takes the shared queue; requestUrl
        // needs requestQueue, so notice loading only works after onCreate has run this.
        this.application = this.getApplication();
        this.context = this;
        requestQueue = AppHelper.getRequestQueue(this);

    }

    private void initDb() {
        // The database name ends with the user id, so each user gets a separate database file
        // inside dataDir.
        DbManager.DaoConfig dbConf = new DbManager.DaoConfig().setDbDir(dataDir).setDbName("appdata_db" + MyApplication.getUser().userid)
                .setDbVersion(9)
                .setDbUpgradeListener((db, oldVersion, newVersion) -> {
                    // Each column add has its own try block, so a failure on one column, for
                    // example one that already exists, is only printed and the remaining columns
                    // are still tried.
                    try {
                        db.addColumn(KeJianListMode.class, "CourseWareStuts");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(KeJianListMode.class, "curseId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(ExamMode.class, "examDiplomaId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.addColumn(ExamMode.class, "industryCodes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                });
        // The config must be stored on MyApplication first, because getDb reads it back through
        // getDaoConfig on the next line.
        MyApplication.daoConfig = dbConf;
        dbManager = org.xutils.x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());

    }

    public void loadNotices() {
        // Both flags are cleared before the domainCode check, so a missing code still leaves them
        // false and no request is sent.
        noticeCached = noticeLoaded = false;
        String ui_center_code = AppStore.userInfo.get("domainCode");
        if (ui_center_code == null) return;
        String noticeUrl = "http://notice-server.example/appbss/service/appNoticeService!getNoticelist.do?domainCode=" + ui_center_code;
        requestUrl(noticeUrl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        // initStorage runs first because it may open the database at once; on M to P it defers
        // initDb to the permission callback, so dbManager can still be null when onCreate returns.
        initStorage();
        currentInstance = this;
        initContext();
        initTabs();
        // performClick runs the tab's own listener, so the starting tab gets its fragment and
        // icons exactly as a user tap would.
        if (AppStore.showMyTab) myTab.performClick();
        else messageTab.performClick();
        reportPoint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1010 matches the code used in initStorage; a result of 0 for the first permission
        // (write) means granted, and any other result falls back to the app's own external folder,
        // with initDb run in both cases.
        if (requestCode == 1010) {
            //如果授权
            if (grantResults.length > 0 && grantResults[0] == 0) {
                this.dataDir = StorageUtils.getStorageDir();
            } else {
                this.dataDir = this.getExternalFilesDir("");
            }
            initDb();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.onActivityResume(this);
    }

    public void turn2Notify(View v) {
        Intent intent = new Intent();
        intent.setClass(this, NotifyListActivity.class);

        Bundle bundle = new Bundle();
        if (this.notifyList != null)
            bundle.putParcelableArrayList("noifylist", (ArrayList<? extends Parcelable>) this.notifyList.clone());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initStorage() {
        // Above P the app-specific external folder needs no permission, so the database opens
        // immediately; M to P must ask at runtime; older versions get the permission at install.
        if ((int) Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            this.dataDir = this.getExternalFilesDir("");
            initDb();
        } else if ((int) Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(this, permissions, 1010);
        } else {
            this.dataDir = StorageUtils.getStorageDir();
            initDb();
        }
    }

    protected void showFragment(Fragment fragment) {
        // Uses the platform fragment manager; commit is asynchronous, so the new fragment appears
        // on a later frame.
        transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.base_activty_layout, fragment);
        transaction.commit();
    }

    public void runWhenReady(Runnable r) {
        AppHelper.runWhenReady(this, r, false);
    }

    public void requestUrl(String url) {
        // Success and error both go to notice listener objects that hold this activity.
        requestQueue.add(new TextRequest(url, new NoticeSuccessListener(this), new NoticeErrorListener(this)));
    }

}
