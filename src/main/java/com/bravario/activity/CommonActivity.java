/*
 * Base activity that applies the saved theme and grey scheme before the window is created, and
 * reloads itself when the stored theme changes. On every resume it checks the shared version info
 * and may offer an update. The update path runs from showVersionDialog to APKTask, whose
 * background down_file posts integer codes through sendMsg to the main-thread handler. The handler
 * then builds or updates the progress dialog, installs the APK, or offers to install a file
 * already on disk. The fields dialog, progress, fileSize, downLoadFileSize, newFilePath and isGoOn
 * carry state between the download thread and these UI callbacks. The class also provides an
 * overlay loading view, a trial-mode prompt, and a filter that drops touch-downs arriving within
 * 300 ms of the previous one.
 */
package com.bravario.activity;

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

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.mode.VerssionUpdataMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.FileUtils;
import com.bravario.utils.GrayShemeUtils;
import com.bravario.utils.NetworkUtils;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.takephoto.uitl.TUriParse;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class CommonActivity extends AppCompatActivity {

    /**
     * The default only lasts until onCreate replaces it from preferences or saved state; onResume
     * compares it against the stored preference to decide whether to reload.
     */
    public int mTheme = R.style.AppTheme_Blue;
    //是否弹出对话框
    protected boolean isShowingDialog = false;
    /**
     * Holds the overlay most recently inflated by showLoadingdialog, so that dismissLoadingDialog
     * can remove that same view instance.
     */
    public View mLoadingView;


    /**
     * Percentage from 0 to 100, recomputed from downLoadFileSize and fileSize on each code-1
     * message.
     */
    private long _progress = 0;

    /**
     * Text view inside the current update dialog; upDataVersionDialog reassigns it each time it
     * builds a dialog.
     */
    private TextView progress;
    AlertDialog dialog;
    /**
     * Written by the download thread after every chunk and read by the main-thread handler to
     * compute the percentage.
     */
    int downLoadFileSize = 0;
    String filename;
    int fileSize;
    //    判断是否继续下载
    private boolean isGoOn = true;
    /**
     * Final location of the APK, set in showVersionDialog; down_file renames the finished download
     * to this path and anZhuang installs from it.
     */
    private String newFilePath = "";
    /**
     * 记录下载过程的Hendler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                // Codes: 0 replaces the dialog with a progress dialog at 5%, 1 refreshes the
                // percentage, 2 installs, 3 reports failure, 4 opens the "preparing" dialog, and 5
                // asks whether to install an already downloaded file.
                switch (msg.what) {
                    case 0:
                        //关闭当前dialog，弹出更新dialog

                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        upDataVersionDialog(0);

                        break;
                    case 1:
                        //更新进度
                        _progress = (long) downLoadFileSize * 100 / fileSize;

                        // The long cast stops downLoadFileSize * 100 from overflowing int once
                        // more than about 21 MB has been read. Text is only refreshed on multiples
                        // of 5: after 1 MiB of a 10 MiB file, 1048576*100/10485760 = 10 is shown;
                        // after 3 MiB of a 7 MiB file, the result is 42 and the previous text
                        // stays.
                        if (_progress > 0 && _progress % 5 == 0) {
                            progress.setText("正在下载    " + _progress + "%");
                        }
                        break;
                    case 2:
                        anZhuang();

                        break;
                    case 3:
                        // down_file sends code 4 before it can fail, and messages are handled in
                        // order, so the dialog has already been created by code 4 when code 3
                        // arrives.
                        dialog.dismiss();
                        Toast.makeText(CommonActivity.this, "下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        upDataVersionDialog(4);
                        break;
                    case 5:

                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // Reached when the APK for this version already exists at newFilePath, so
                        // no download is started.
                        showExistDialog();


                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /**
         * 「沉浸式状态栏」
         */
        QMUIStatusBarHelper.translucent(this);

        // The status bar is made translucent with light-mode icons before the theme and
        // super.onCreate run.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        /**
         * 「展示灰色」
         */
        if (SpUtil.getBoolean("OpenGrey")) {
            GrayShemeUtils.setGraySheme(this, 0);
        } else {
            GrayShemeUtils.setGraySheme(this, 1);
        }

        // A fresh start reads the preferred theme. A recreation keeps the theme the instance was
        // built with, so that onResume can detect a change and reload.
        if (savedInstanceState == null) {
            // current theme will only be obtained at the first call
            mTheme = PreferenceHelper.getTheme(this);
        } else {
            mTheme = savedInstanceState.getInt("theme");
        }

        // setTheme must come before super.onCreate so that the window being created uses this
        // theme.
        setTheme(mTheme);

        super.onCreate(savedInstanceState);

        String after = Build.BRAND;

        // In the dark theme, the whole window is drawn at half opacity.
        if (mTheme == R.style.AppTheme_Dark) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.alpha = 0.5F;
            this.getWindow().setAttributes(localLayoutParams);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that the recreated instance restores the same theme in onCreate.
        outState.putInt("theme", mTheme);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the preferred theme changed while this screen was in the background, the activity
        // restarts itself to pick up the new theme.
        if (mTheme != PreferenceHelper.getTheme(this)) {
            reload();
        }
        // Records the foreground activity, then checks for an update on every resume; the AppStore
        // flag inside showVersionDialog keeps the prompt from appearing more than once.
        AppStore.nowActivity = this;
        showVersionDialog();
    }


    /**
     * Relaunches the same intent. Animations are suppressed on both the finish and the start, so
     * the theme swap shows no transition.
     */
    protected void reload() {

        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);

    }


    /**
     * 试用状态下弹出试用提示对话框
     */
    public void OpenShiYongDialog() {

        // The dialog is built in mhandler, which runs on the main thread, and only when AppStore
        // marks the trial state.
        if (AppStore.isShiYong) {
            mhandler.sendEmptyMessage(10000);
        }

    }


    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 10000) {
                // The dialog cannot be dismissed by back or an outside tap; only the close button
                // dismisses it, while login and contact open their screens and leave it showing.
                // It is shown before setContentView so that its window exists, then sized to 80%
                // of the display width, e.g. 1080 px gives 864 px.
                final AlertDialog mDialog = new AlertDialog.Builder(CommonActivity.this, R.style.Dialog).create();
                mDialog.setCancelable(false);
                mDialog.show();
                mDialog.setContentView(R.layout.dialog_shiyong);

                Window window = mDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                window.setAttributes(layoutParams);


                TextView mLogin = (TextView) mDialog.findViewById(R.id.dialog_shiyong_login);
                TextView mContact = (TextView) mDialog.findViewById(R.id.dialog_shiyong_contact);
                TextView mButton = (TextView) mDialog.findViewById(R.id.dialog_shiyong_button);


                mLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CommonActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });

                mContact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(CommonActivity.this, ContactUsActivity.class);
                        startActivity(mIntent);
                    }
                });

                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }

        }
    };


    public void showLoadingdialog() {
        // A new overlay is inflated and added to the content root on every call; its empty click
        // listener consumes taps so they do not reach the views underneath.
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);
        ImageView progressBar = (ImageView) mLoadingView.findViewById(R.id.loading_dialog_img);

        final ViewGroup rootView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // 拦截点击，避免穿透到下层界面
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView.addView(mLoadingView);
        isShowingDialog = true;

        int defseat = 0;
        // The animated image follows the current preferred theme, not mTheme, and is loaded
        // through Glide.
        if (PreferenceHelper.getTheme(this) == R.style.AppTheme_Dark) {
            defseat = R.drawable.loading_yejian;
        } else {
            defseat = R.drawable.loading_zhengchang;
        }

        Glide.with(getApplicationContext())
                .load(defseat)
                .into(progressBar);
    }


    public void dismissLoadingDialog() {
        if (isShowingDialog) {
            // Removes the view held in mLoadingView, which is the overlay from the most recent
            // showLoadingdialog call.
            final ViewGroup group = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            group.removeView(mLoadingView);
        }
    }

    /**
     * 显示升级、更新对话框
     */
    protected void showVersionDialog() {
        // A prompt appears only when version info exists, no version dialog has been shown yet (a
        // process-wide AppStore flag), and the server's maxVersion is greater than the installed
        // version.
        if (AppStore.verssionInfo != null) {
            if (!AppStore.isShowingVersionDialog) {
                if (AppStore.verssionInfo != null) {
                    String newVersion = AppStore.verssionInfo.data.maxVersion;
                    String netWorkStr = "";
                    if (compareVersion(newVersion, VersionUtils.getVersion(CommonActivity.this)) > 0) {
                        VerssionUpdataMode.VerisonMessage verssionMessage = AppStore.verssionInfo.data;
                        String text = "发现新版本 \n" + "法宣在线" + verssionMessage.maxVersion + " \n \n" + verssionMessage.uploadInfo;
                        // The path contains the version number, so a file left by an earlier
                        // download of the same version is detected and reused.
                        newFilePath = getExternalFilesDir("") + File.separator + "法宣在线" + verssionMessage.maxVersion + ".apk";
                        if (NetworkUtils.isConnected(CommonActivity.this)) {
                            // The mobile-data warning is added only when the device is connected
                            // but not on Wi-Fi.
                            if (!NetworkUtils.isWifi(CommonActivity.this)) {
                                netWorkStr = "(当前网络状态为移动网络，继续使用会消耗您的流量)";
                            }

                        }
                        // updateMethod "0" means an optional update: "later" sets the stored code
                        // to "200" and calls the notUpdatedTemporarily hook. Any other value
                        // forces the update, and the second button ends the process.
                        if (verssionMessage.updateMethod.equals("0")) {

                            DialogUtils.PromptDialog(this, text, netWorkStr, "立即更新", "稍后更新", () -> {
                                try {
                                    if (FileUtils.isFileExists(newFilePath)) {
                                        sendMsg(5);
                                    } else {
                                        new APKTask().execute(verssionMessage.fileName);
                                    }

                                } catch (Exception e) {

                                }
                                Toast.makeText(this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                            }, () -> {
                                AppStore.verssionInfo.code = "200";
                                notUpdatedTemporarily();

                            }, 1);
                            // Set after showing, so later resumes in the same process do not
                            // prompt again.
                            AppStore.isShowingVersionDialog = true;
                        } else {

                            DialogUtils.PromptDialog(this, text, netWorkStr, "立即更新", "退出应用", () -> {
                                if (FileUtils.isFileExists(newFilePath)) {
                                    sendMsg(5);
                                } else {
                                    new APKTask().execute(verssionMessage.fileName);
                                }
                            }, () -> {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }, 0);
                            AppStore.isShowingVersionDialog = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares dot-separated numeric segments from left to right, treating missing or empty
     * segments as 0. For example, "1.10" vs "1.9" gives 10 > 9 and returns 1, while "1.2" vs
     * "1.2.0" returns 0. A non-numeric segment makes Integer.parseInt throw NumberFormatException.
     */
    protected static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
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
     * Runs down_file off the main thread into the app's external files directory; any IOException
     * it raises becomes code 3, the failure toast.
     */
    class APKTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                down_file(params[0], getExternalFilesDir("").getPath());
            } catch (IOException e) {
                sendMsg(3);
            }

            return null;
        }

    }


    /**
     * @param filePath 文件路径
     * @param urlStr   资源路径
     * @throws IOException
     */
    public void down_file(String urlStr, String filePath) throws IOException {
        // Code 4 is sent first, so the progress dialog exists before any progress, success or
        // failure message arrives.
        sendMsg(4);
        // The temporary file name is the last path segment of the URL.
        filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new IOException("网络故障");
        }
        URLConnection conn;
        try {
            conn = url.openConnection();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        try {
            conn.connect();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        InputStream is = null;
        try {
            is = conn.getInputStream();
        } catch (IOException e) {
            throw new IOException("网络故障");
        }
        fileSize = conn.getContentLength();
        // A missing or zero content length is treated as failure; this also keeps the handler from
        // dividing by zero when it computes the percentage.
        if (fileSize <= 0) throw new IOException("网络故障");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath + filename);
        } catch (FileNotFoundException e) {
            throw new IOException("网络故障");
        }

        // Reads in chunks of up to 1 MiB, sending one progress message per chunk.
        byte[] buf = new byte[1024 * 1024];

        downLoadFileSize = 0;

        int eachTimeFileSize = 0;

        while (true) {
            try {
                eachTimeFileSize = is.read(buf);
            } catch (IOException e) {
                throw new IOException("网络故障");
            }
            if (eachTimeFileSize == -1) {
                break;
            }
            try {
                fos.write(buf, 0, eachTimeFileSize);
            } catch (IOException e) {
                throw new IOException("网络故障");
            }
            // 累计读取的文件大小
            downLoadFileSize += eachTimeFileSize;
            sendMsg(1);
            // isGoOn is cleared when the progress dialog is cancelled, so the loop stops after the
            // chunk currently being written.
            if (!isGoOn) {
                break;
            }
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new IOException("网络故障");
        }
        // Only a download that was not cancelled is renamed to newFilePath and triggers the
        // install through code 2.
        if (isGoOn) {
            //false 不继续下载
            FileUtils.renameToNewFile(filePath + filename, newFilePath);
            sendMsg(2);
        }


        try {
            is.close();
        } catch (Exception e) {
            throw new IOException("网络故障");
        }
    }


    /**
     * The handler was created with the activity on the main thread, so calling this from the
     * download thread runs the message handling on the UI thread.
     */
    private void sendMsg(int i) {
        Message message = new Message();
        message.what = i;
        handler.sendMessage(message);
    }

    /**
     * 升级dialog
     */
    public void upDataVersionDialog(int i) {

        // Each call builds a new dialog and replaces the dialog and progress fields. Only optional
        // updates (updateMethod "0") can be cancelled, and cancelling stops the download loop
        // through isGoOn.
        dialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        dialog.show();

        if (AppStore.verssionInfo.data.updateMethod.equals("0")) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.version_updata_dialog_layout);
        progress = (TextView) window.findViewById(R.id.progress);

        if (i == 4) {
            progress.setText("正在准备下载...");
        } else if (i == 0) {
            progress.setText("正在下载    5%");
        } else if (i == 5) {
            progress.setText("下载完成！");
        } else if (i == 6) {
            progress.setText("下载失败！");
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isGoOn = false;
            }
        });
    }


    private void anZhuang() {
        // Dismisses the progress dialog before starting the installer.
        if (dialog != null) {
            dialog.dismiss();
        }

        File apk = new File(newFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, the APK is passed as a content URI from TUriParse with a temporary read
        // grant; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = TUriParse.getUriForFile(this, apk);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }

    public void showExistDialog() {

        // The "later" button has no action, so the file stays at newFilePath and is offered again
        // by code 5 on the next update prompt.
        DialogUtils.doubleBtnConfirm(this, "您已下载新版本，是否立即安装", "立即安装", "稍后安装", new Runnable() {
            @Override
            public void run() {
                anZhuang();

            }
        }, null);

    }


    /**
     * 暂不更新后的逻辑
     */
    protected void notUpdatedTemporarily() {
    }
    /**
     * 屏幕密度
     *
     * @return
     */
    public float getDensity() {
        // Returns the logical density of the default display, e.g. 3.0 on a 480 dpi screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    private long LAST_CLICK_TIME;

    /**
     * Returns true when this call comes less than 300 ms after the previous one, and always
     * updates the timestamp. For downs at 0, 200 and 450 ms, the second is blocked (200 < 300) and
     * so is the third (250 after the second).
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag;

        if (time - LAST_CLICK_TIME < 300) {
            flag = true;
        } else {
            flag = false;
        }
        LAST_CLICK_TIME = time;
        return flag;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered. Consuming it means the rest of that gesture never reaches
        // the view hierarchy.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (!allowMultiClick()) {
                if (isFastClick()) {
                    //可以用Toast提示用户操作过快
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按钮是否允许连续点击，默认为false
     */
    public boolean allowMultiClick() {
        // Subclasses return true to let rapid repeated taps through.
        return false;
    }


}
