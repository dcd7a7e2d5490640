/*
 * Base activity that applies the saved theme and grey mode before any layout is built, filters
 * rapid repeated taps, overlays a loading view and runs an in-app update flow. On each resume it
 * reads the shared version info in AppStore, and when the server version is newer it shows an
 * update dialog. That dialog either downloads the APK on a background AsyncTask or offers to
 * install a file that is already there. The download thread never touches views: it posts message
 * codes to downloadHandler, which owns every dialog change, while downloadedBytes, contentLength,
 * apkPath and isDownloading are shared between the two threads.
 */
package bravario.com.bravario.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bravario.R;

import bravario.com.bravario.mode.VerssionUpdataMode;
import bravario.com.bravario.mode.VerssionUpdataMode.VerisonMessage;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.NetworkUtils;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.FileUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.StatusBarUtils;
import bravario.com.bravario.utils.takephoto.PhotoFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("Registered")
public class CommonActivity extends AppCompatActivity {
    /**
     * Default theme until onCreate replaces it; it is also saved and restored so a recreated
     * activity keeps the theme it was built with, which lets onResume detect a changed preference.
     */
    public int currentTheme = R.style.AppTheme_Blue;
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Time of the last touch timed by isFastClick; it starts at zero, so the first touch is never
     * treated as fast.
     */
    private long lastClickTime;
    /**
     * Holds only the latest update or progress dialog, because each showDownloadDialog call
     * overwrites it; codes 0 and 5 dismiss a showing one first.
     */
    AlertDialog updateDialog;
    //是否显示进度条弹窗
    protected boolean loadingShown = false;
    //记录版本更新时的当前进度
    private int downloadPercent = 0;

    /**
     * Total size reported by the server, set in downloadFile before any progress message and used
     * as the divisor of the percentage.
     */
    int contentLength;
    int downloadedBytes = 0;
    //控制是否关闭线程
    private boolean isDownloading = true;
    String fileName;
    //APK存放的路径
    private String apkPath = "";
    private TextView progressText;
    //下载apk线程Handler
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    //文件存在，告知用户是否安装
                    case 5:
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        showInstallDialog();
                        break;
                    //下载失败提示
                    case 3:
                        updateDialog.dismiss();
                        Toast.makeText(CommonActivity.this, "下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    //下载进行中更新进度
                    case 1:
                        // Example: 2,621,440 of 10,485,760 bytes gives 262,144,000 / 10,485,760 =
                        // 25, so the label shows 25%.
                        downloadPercent = (downloadedBytes * 100) / contentLength;
                        // The label only changes at non-zero multiples of 5: 25% updates it, 27%
                        // leaves "25%" showing, and 0% keeps the dialog's initial text.
                        if (downloadPercent > 0 && downloadPercent % 5 == 0) {
                            progressText.setText("正在下载    " + downloadPercent + "%");
                        }
                        break;
                    //下载完成，进入安装
                    case 2:
                        installApk();
                        break;
                    //开始下载，显示弹窗进度条
                    case 4:
                        showDownloadDialog(4);
                        break;
                    case 0:
                        //如果存在一个dialog则取消，避免版本更新循环弹窗问题
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        showDownloadDialog(0);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    public View loadingView;

    /**
     * Runs downloadFile off the main thread into the app's external files directory; every
     * IOException it throws becomes failure code 3.
     */
    class DownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            try {
                downloadFile(strings[0], getExternalFilesDir("").getPath());
            } catch (IOException e) {
                sendHandlerMessage(3);
            }
            return null;
        }
    }
    /**
     * Code 10000 builds the trial dialog. It cannot be cancelled, so only the close button
     * dismisses it, while the login and contact buttons open their screens and leave it showing.
     */
    private Handler trialHandler = new Handler() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10000:
                    AlertDialog shiyongdialog = new AlertDialog.Builder(CommonActivity.this, R.style.Dialog).create();
                    shiyongdialog.setCancelable(false);
                    shiyongdialog.show();
                    // The layout is set after show(), so it fills the window that show() created.
                    shiyongdialog.setContentView(R.layout.dialog_shiyong);
                    Window window = shiyongdialog.getWindow();
                    android.view.WindowManager.LayoutParams lp = window.getAttributes();
                    // Dialog width is 80% of the display width; for example, 1080 px gives 864.
                    lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                    window.setAttributes(lp);
                    TextView shiyong_login = shiyongdialog.findViewById(R.id.dialog_shiyong_login);
                    TextView shiyong_contactus = shiyongdialog.findViewById(R.id.dialog_shiyong_contact);
                    TextView shiyong_close = shiyongdialog.findViewById(R.id.dialog_shiyong_button);
                    shiyong_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CommonActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    shiyong_contactus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到联系我们页面
                            Intent intent = new Intent(CommonActivity.this, ContactUsActivity.class);
                            startActivity(intent);
                        }
                    });
                    shiyong_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shiyongdialog.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    private void installApk() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        File apkFile = new File(apkPath);
        //安装APK apk为下载的文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = PhotoFileProvider.Companion.getUriForFile(this, apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true when less than 300 ms have passed since the previous call, and it updates the
     * timestamp on every call. For taps at 0, 250 and 600 ms, only the second is fast, because the
     * third is 350 ms after the second.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        //小于一定的时间
        boolean isFast = (currentTime - lastClickTime < 300);
        lastClickTime = currentTime;
        return isFast;
    }
    /**
     * 进行下载操作，若apk文件存在则发出信息提示用户进行安装
     *
     * @param verisonMessage 版本更新消息体
     */
    @SuppressLint("CheckResult")
    private void startDownloadWithPermissionCheck(VerisonMessage verisonMessage) {
        // Same choice as tryInstallOrDownload, but any exception from the check or the start is
        // ignored.
        try {
            if (FileUtils.fileExists(apkPath)) {
                sendHandlerMessage(5);
            } else {
                new DownloadTask().execute(verisonMessage.fileName);
            }
        } catch (Exception ignored) {

        }
        // This toast runs after either branch, whether the download started, the file existed or
        // an exception was swallowed.
        Toast.makeText(CommonActivity.this,"请打开拍照权限",Toast.LENGTH_SHORT).show();
    }
    /**
     * 拒绝更新
     */
    private void onVersionChecked() {
        // Marks the shared version info with code "200" before handing control to the subclass
        // hook.
        AppStore.versionInfo.code = "200";
        onUpdateReady();
    }
    /**
     * 如果已经下载则弹出对话框，询问是否安装，否则提示用户进行下载
     *
     * @param verisonMessage 版本信息实体
     */
    private void tryInstallOrDownload(VerisonMessage verisonMessage) {
        // Used for forced updates: an existing versioned APK skips the network and goes straight
        // to the install prompt.
        if (FileUtils.fileExists(apkPath)) {
            sendHandlerMessage(5);
        } else {
            new DownloadTask().execute(verisonMessage.fileName);
        }
    }
    /**
     * 向DownloadHandler发送消息的方法
     *
     * @param type 0：开始下载 1：正在下载 2：下载完成 3：下载失败
     */
    private void sendHandlerMessage(int type) {
        // A new Message per call; the handler processes them in the order they were sent.
        Message message = new Message();
        message.what = type;
        downloadHandler.sendMessage(message);
    }

    /**
     *显示试用提示对话框
     */
    public void showTrialDialog(){
        // Only trial sessions get the dialog, and it is built through trialHandler rather than
        // directly here.
        if(AppStore.isTrial){
            trialHandler.sendEmptyMessage(10000);
        }
    }

    /**
     * 移除loadingView
     */
    public void removeLoadingView() {
        // Removes only the view referenced by loadingView; a second showLoadingDialog replaces
        // that reference, leaving the earlier overlay attached.
        if (loadingShown) {
            ((ViewGroup) (getWindow().findViewById(android.R.id.content))).removeView(this.loadingView);
        }
    }

    /**
     * 重写点击事件，用来处理快速点击的时候出现重叠的bug
     *
     * @param ev 事件
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Because of the short-circuit, isFastClick runs only when isTouchAllowed() is false;
            // a fast ACTION_DOWN is then consumed by returning true and never reaches the views.
            if (!isTouchAllowed()&&isFastClick()) {

                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 下载文件，并展示弹窗来提示用户更新进度
     *
     * @param url      下载路径
     * @param filePath 存储路径
     */
    public void downloadFile(String url, String filePath) throws IOException {
        // Code 4 goes out first, so the "preparing" dialog appears before any network work starts.
        sendHandlerMessage(4);
        // The file name is the text after the last slash; for example, ".../app-2.apk" gives
        // "app-2.apk", and any query string stays part of the name.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        URL httpUrl;
        try {
            httpUrl = new URL(url);
        } catch (MalformedURLException e) {
            // Every failure is rethrown as the same IOException, so DownloadTask reports all of
            // them through code 3.
            throw new IOException("网络故障");
        }
        URLConnection urlConnection;
        try {
            urlConnection = httpUrl.openConnection();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        try {
            urlConnection.connect();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        InputStream inputStream;
        try {
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        //文件总长度
        contentLength = urlConnection.getContentLength();
        // getContentLength returns -1 when the size is unknown; it is rejected because it divides
        // the progress percentage.
        if (contentLength <= 0) {
            throw new IOException("网络故障");
        }
        FileOutputStream fileOutputStream;
        //下载地址存在
        try {
            fileOutputStream = new FileOutputStream(filePath + fileName);
        } catch (FileNotFoundException e) {
            throw new IOException("网络故障");
        }
        // 1 MiB buffer; each successful read adds its byte count and posts one progress message.
        byte[] buf = new byte[1024 * 1024];
        //重置计数
        downloadedBytes = 0;
        int hasRead;
        while (true) {
            try {
                hasRead = inputStream.read(buf);
                if (hasRead == -1) {
                    break;
                } else {
                    fileOutputStream.write(buf, 0, hasRead);
                }
            } catch (IOException e) {
                throw new IOException("网络故障");
            }
            downloadedBytes += hasRead;
            //更新进度
            sendHandlerMessage(1);
            // The stop flag is checked after the chunk is written, so a cancel leaves a partial
            // file and skips the copy and the install.
            if (!isDownloading) {
                break;
            }
        }
        try {
            // Completion is delayed by 400 ms, and an interrupt during the sleep is reported as a
            // failure.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new IOException("网络故障");
        }
        if (isDownloading) {
            // The download is copied to the versioned apkPath, so a later update check finds it
            // and sends code 5 instead of downloading again.
            FileUtils.copyFile(filePath + fileName, apkPath);
            sendHandlerMessage(2);
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            throw new IOException("网络故障");
        }
    }

    /**
     * 获取手机屏幕比例密度
     *
     * @return float
     */
    public float getScreenDensity() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Grey mode is applied before the theme and super.onCreate, passing 0 when the "OpenGrey"
        // preference is on and 1 otherwise.
        if (PreferenceUtils2.getBoolean("OpenGrey")) {
            StatusBarUtils.applyGreyMode(this, 0);
        } else {
            StatusBarUtils.applyGreyMode(this, 1);
        }
        // A fresh start takes the theme from preferences, while a recreation reuses the saved one;
        // onResume then compares that theme with the preference.
        if (savedInstanceState == null) {
            currentTheme = ThemeUtils.getThemeStyle(this);
        } else {
            currentTheme = savedInstanceState.getInt("theme");
        }
        // setTheme must come before super.onCreate so that every view inflated afterwards uses
        // this theme.
        setTheme(currentTheme);
        super.onCreate(savedInstanceState);
        String phoneModel = Build.BRAND;
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //软键盘弹出时平移窗口内容
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
        //夜间模式降低窗口透明度
        if(currentTheme == R.style.AppTheme_Dark) {
            // In the dark theme the whole window is drawn at 50% opacity.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same "theme" key in onCreate.
        outState.putInt("theme", currentTheme);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts when the theme preference changed while this activity was away; the rest of
        // onResume still runs on the finishing instance.
        if (currentTheme != ThemeUtils.getThemeStyle(this)) {
            restartActivity();
        }
        // Registers this screen as the current one, then checks for an update on every resume; the
        // shared shown-flag stops the dialog from repeating.
        AppStore.currentActivity = this;
        checkUpdate();
    }

    protected void restartActivity(){
        Intent intent = getIntent();
        // Transitions are zeroed around both finish and start, and the NO_ANIMATION flag is added,
        // so the restart is not visible; the original intent keeps its extras.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
    /**
     * 显示下载完成，询问是否安装的对话框
     */
    public void showInstallDialog() {
        //发现新版本提示用户提醒用户安装
        DialogUtils.showConfirmDialog(CommonActivity.this, "您已下载新版本，是否立即安装",
                "立即安装", "稍后安装", CommonActivity.this::installApk, null);
    }

    /**
     * 显示加载进度条
     */
    public void showLoadingDialog() {
        // Inflated without a parent and added on top of android.R.id.content, so it covers the
        // whole layout; the empty click listener swallows taps meant for views below it.
        this.loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);

        ImageView imageView = this.loadingView.findViewById(R.id.loading_dialog_img);
        ViewGroup decor = (ViewGroup) (getWindow().findViewById(android.R.id.content));
        this.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件，防止穿透点击
            }
        });
        decor.addView(this.loadingView);
        loadingShown = true;
        int resId;
        // The animation is chosen from the current theme preference, not from currentTheme.
        if(ThemeUtils.getThemeStyle(this) == R.style.AppTheme_Dark) {
            resId = R.drawable.loading_yejian;
        }else {
            resId = R.drawable.loading_zhengchang;
        }
        Glide.with(this.getApplicationContext()).load(resId).into(imageView);
    }

    /**
     * 检查版本更新，有新版本时弹出更新对话框
     */
    protected void checkUpdate() {
        // The shared updateDialogShown flag lets the dialog be shown at most once until something
        // resets it.
        if (AppStore.versionInfo != null && !AppStore.updateDialogShown) {
            VerssionUpdataMode qingqiu = AppStore.versionInfo;
            if (qingqiu != null) {
                // Continues only when the server's maxVersion is newer than the installed version
                // name.
                if (compareVersion(qingqiu.data.maxVersion, VersionUtils.getVersionName(this)) > 0) {
                    VerisonMessage verisonMessage = qingqiu.data;
                    String title = "发现新版本 \n法宣在线" + verisonMessage.maxVersion + " \n \n" + verisonMessage.uploadInfo;
                    String content = "";
                    // The version is part of the file name, so an APK left over from an older
                    // update does not count as downloaded.
                    apkPath = getExternalFilesDir("") + File.separator + "法宣在线" + verisonMessage.maxVersion + ".apk";
                    // The data-usage notice is added only when the device is connected but not on
                    // Wi-Fi.
                    if (NetworkUtils.isConnected(this)) {
                        if (!NetworkUtils.isWifi(this)) {
                            content = "(当前网络状态为移动网络，继续使用会消耗您的流量)";

                        }
                    }
                    // updateMethod "0" is an optional update, whose second button calls
                    // onVersionChecked; any other value is forced, and its second button ends the
                    // process.
                    if (verisonMessage.updateMethod.equals("0")) {
                        DialogUtils.showUpdateDialog(CommonActivity.this, title, content, "立即更新", "稍后更新",
                                () -> startDownloadWithPermissionCheck(verisonMessage),
                                CommonActivity.this::onVersionChecked, 1);
                        AppStore.updateDialogShown = true;
                    } else {
                        DialogUtils.showUpdateDialog(CommonActivity.this, title, content, "立即更新", "退出应用",
                                () -> tryInstallOrDownload(verisonMessage),
                                () -> {
                                    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    // Runs after killProcess only if the process is still alive.
                                    System.exit(0);
                                }
                                , 0
                        );
                        AppStore.updateDialogShown = true;
                    }
                }
            }
        }
    }

    // Compares part by part as numbers, so "3.1" is newer than "3.0.9"; > 0 when a is newer.
    protected static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing or empty parts count as 0, so "3.0" equals "3"; for example, "2.10" against
        // "2.9" gives 10 > 9, which returns 1. A non-numeric part throws NumberFormatException.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int va = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }




    /**
     * 当进行版本更新时会根据当前状态不同而弹出来不用的弹窗，修改马上更新之后开始下载之前的弹窗，也可根据更新进度来编写弹窗UI
     *
     * @param operateType 弹窗状态 4：准备下载 0：开始下载
     */
    public void showDownloadDialog(int operateType) {
        // A new dialog is made on every call; it can be cancelled only for optional updates, and
        // cancelling stops the download loop through isDownloading.
        updateDialog = new AlertDialog.Builder(CommonActivity.this, R.style.Dialog).create();
        updateDialog.show();
        if (AppStore.versionInfo.data.updateMethod.equals("0")) {
            updateDialog.setCancelable(true);
        } else {
            updateDialog.setCancelable(false);
        }
        Window window = updateDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        // The layout is set after show(), once the window exists, and progressText is taken from
        // it for later progress updates.
        window.setContentView(R.layout.version_updata_dialog_layout);
        progressText = window.findViewById(R.id.progress);
        if (operateType == 4) {
            progressText.setText("正在准备下载...");
        } else if (operateType == 0) {
            progressText.setText("正在下载    5%");
        }
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //当弹窗关闭时停止下载
                isDownloading = false;
            }
        });
    }



    /**
     * 有的界面不允许操作
     * */
    public boolean isTouchAllowed() {
        // Returns false, so the fast-tap filter in dispatchTouchEvent is active; a subclass that
        // returns true turns it off.
        return false;
    }
    /**
     * 拒绝更新后的回调，子类可重写
     * */
    protected void onUpdateReady() {

    }

}
