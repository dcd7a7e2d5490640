/*
 * Checks the server for a newer app version, shows its release notes with an update button,
 * downloads the APK on a background thread, and installs it only if its signatures match the
 * installed app. The worker thread (run, then down_file) never touches views; it posts integer
 * codes through sendMsg to the handler, which opens the progress dialog (4, then 0), updates the
 * percentage (1), installs (2), reports failure (3) or offers to install an existing file (5).
 * isGoOn is shared between the dialog's cancel listener and the download loop, so cancelling ends
 * the loop and skips the rename and install.
 */
package com.bravario.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.mode.VerssionUpdataMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.FileUtils;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.NetworkUtils;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.takephoto.uitl.TUriParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateVersionActivity extends TitleBarActivity implements Runnable {

    /**
     * Same code as handler case 3, which dismisses the progress dialog and shows the failure
     * toast; run sends it for every download exception.
     */
    private static final int DOWNLOAD_FAIL = 3;
    AlertDialog dialog;
    /**
     * Content length reported by the server and used as the divisor for the percentage; down_file
     * throws before any progress message when it is zero or negative, so case 1 never divides by
     * zero.
     */
    long fileSize;
    /**
     * Last path segment of the download URL; bytes are first written under this name, and the file
     * is renamed to newFilePath only when the download finishes.
     */
    String filename;
    private long _progress = 0;
    private TextView progress, textview;
    private Button update_btn;
    /**
     * Bytes written so far. It is reset to 0 before each download and read by the handler on the
     * main thread.
     */
    long downLoadFileSize = 0;
    /**
     * Cleared by the progress dialog's cancel listener and set back to true just before each
     * download thread starts.
     */
    private boolean isGoOn = true;
    private String loadUrl = "";
    /**
     * Filled only when the server reports a newer version; before that both paths stay empty.
     */
    private String newFilePath = "";
    /**
     * Created with the activity, so it runs on the main thread, and every view and dialog change
     * from the worker goes through here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Any message re-enables the update button, so taps are ignored only until the first
            // code arrives (4 at the start of a download, or 5).
            isUpBtnClick = false;
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        if (dialog != null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Replaces the "preparing" dialog from code 4 with a fresh one whose text
                        // starts at 5%.
                        upDataVersionDialog(0);

                        break;
                    case 1:
                        // Long integer percentage, e.g. 512000 of 1024000 bytes gives 50; the text
                        // changes only on multiples of 5, so 37% leaves the previous text showing.
                        _progress = downLoadFileSize * 100 / fileSize;
                        if (_progress > 0 && _progress % 5 == 0) {
                            progress.setText("正在下载    " + _progress + "%");
                        }
                        break;
                    case 2:
                        anZhuang();
                        break;
                    case 3:
                        dialog.dismiss();
                        Toast.makeText(UpdateVersionActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        upDataVersionDialog(4);
                        break;
                    case 5:
                        if(dialog!=null&&dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // A file for this version already exists at newFilePath, so the download
                        // is skipped and the user is asked to install it.
                        showExistDialog();
                        break;
                }

            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftDrawable(R.drawable.ic_back);
        setTitle("应用更新");
        initData();
    }

    @Override
    protected void initData() {
        setLoadingLayout("正在检查更新");
        // The query carries the installed version name plus fixed machine and apply codes.
        String url = "http://apps.lawstudy.example/appbss/service/applyService!doGetMessage.do?version=" + VersionUtils.getVersion(this) + "&machineCode=100001&applyCode=1";
        GsonRequest<VerssionUpdataMode> request = new GsonRequest<VerssionUpdataMode>(
                Request.Method.GET, url, VerssionUpdataMode.class, new Response.Listener<VerssionUpdataMode>() {
            @Override
            public void onResponse(VerssionUpdataMode response) {
                // The real layout replaces the loading layout only after a response; on error it
                // is never set here.
                setMyContentView(R.layout.activity_update_version);
                textview = findViewById(R.id.textview);
                update_btn = findViewById(R.id.update_btn);
                VerssionUpdataMode.VerisonMessage data = response.data;
                //最高版本
                String maxVersionCode = data.maxVersion;
                //当前版本
                String thisVersionCode = VersionUtils.getVersion(UpdateVersionActivity.this);

                // Only a positive compareVersion result, meaning the server's maximum version
                // ranks above the installed one, shows the update button.
                if (compareVersion(maxVersionCode, thisVersionCode) > 0) {
                    textview.setText("发现新版本 \n法宣在线" + data.maxVersion+" \n \n" + data.uploadInfo);
                    // Includes the version in the name, so a finished earlier download of the same
                    // version is found by the existence checks below.
                    newFilePath = getExternalFilesDir("") + File.separator + "法宣在线" + data.maxVersion + ".apk";
                    loadUrl = data.fileName;
                    // Takes the text after the last slash, e.g. ".../dl/app.apk" gives "app.apk";
                    // with no slash, lastIndexOf returns -1 and the whole string is kept.
                    filename = loadUrl.substring(loadUrl.lastIndexOf("/") + 1);
                    update_btn.setVisibility(View.VISIBLE);
                    update_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isUpBtnClick) {
                                return;
                            }

                            isUpBtnClick = true;
                            // Connected but not on Wi-Fi: asks for confirmation before using
                            // mobile data; the existence check and thread start then run inside
                            // the confirm callback.
                            if(NetworkUtils.isConnected(UpdateVersionActivity.this)&&!NetworkUtils.isWifi(UpdateVersionActivity.this)){
                                DialogUtils.PromptDialog(UpdateVersionActivity.this, "当前网络状态为移动网络，继续使用会消耗您的流量", "", "立即更新", "稍后更新", new Runnable() {
                                    @Override
                                    public void run() {
                                        if(FileUtils.isFileExists(newFilePath)){
                                            sendMsg(5);
                                        }else {
                                            isGoOn = true;
                                            new Thread(UpdateVersionActivity.this).start();
                                        }


                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The "later" choice starts no download and only sets this
                                        // shared code.
                                        AppStore.verssionInfo.code = "200";
                                    }
                                },1);
                                // Stops here so the Wi-Fi path below does not also start a
                                // download.
                                return;
                            }


                            if(FileUtils.isFileExists(newFilePath)){
                                sendMsg(5);
                            }else {
                                isGoOn = true;
                                new Thread(UpdateVersionActivity.this).start();
                            }


                        }
                    });
                } else {
                    textview.setText("法宣在线" +VersionUtils.getVersion(UpdateVersionActivity.this) + " \n您的应用当前是最新版本");
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        });
        HttpTools.requestByGet(this, request);
    }

    /**
     * Runs on the worker thread. Code 4 shows "preparing" before connecting, and code 0 switches
     * to the progress dialog once the length is known. The loop then copies up to 1 MiB per read
     * and sends code 1 after each write, ending at end of stream or on cancel. Every exception,
     * including interruption of the sleep, is rewrapped as IOException, so run always reports a
     * failure with code 3.
     */
    @Override
    public void down_file(String urlStr, String path) throws IOException {
        sendMsg(4);
        filename = urlStr.substring(urlStr.lastIndexOf("/") + 1);
        if (!isGoOn) {
            return;
        }
        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream is = connection.getInputStream();
            fileSize = connection.getContentLength();

            if (!isGoOn) {
                return;
            }

            // A missing length (-1) is treated like a network failure, before any file is created.
            if (fileSize <= 0) {
                throw new IOException("网络故障");
            }

            // 根据Url创建文件
            FileOutputStream fos = new FileOutputStream(path + filename);
            // 缓冲大小
            byte[] buffer = new byte[1024 * 1024];
            int length = 0;
            downLoadFileSize = 0;
            sendMsg(0);

            do {
                try {
                    length = is.read(buffer);
                } catch (IOException e) {
                    throw new IOException("网络故障");
                }
                if (length == -1) {

                    break;
                }
                try {
                    fos.write(buffer, 0, length);
                } catch (IOException e) {
                    throw new IOException("网络故障");
                }

                downLoadFileSize += length;

                sendMsg(1);
            } while (isGoOn);
            Thread.sleep(400);
            // A cancelled download leaves the partial file under its temporary name and never
            // reaches the install step.
            if (isGoOn) {
                FileUtils.renameToNewFile(path + filename, newFilePath);
                sendMsg(2);
            }
            is.close();
        } catch (Exception e) {
            throw new IOException("网络故障");
        }
    }

    /**
     * Called from both the worker thread and click callbacks; the message is always handled on the
     * handler's main thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    @Override
    public void upDataVersionDialog(int type) {
        dialog = new AlertDialog.Builder(this, R.style.Dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.version_updata_dialog_layout);
        progress = window.findViewById(R.id.progress);
        if (type == 4) {
            progress.setText("正在准备下载...");
        } else if (type == 0) {
            progress.setText("正在下载    5%");
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isGoOn = false;
            }
        });
    }

    private void anZhuang() {
        if (dialog != null) {
            dialog.dismiss();
        }
        File apkfile = new File(newFilePath);
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            Toast.makeText(UpdateVersionActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(TUriParse.getUriForFile(UpdateVersionActivity.this, apkfile), "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * True only when the archive parses, has at least one signature, declares this app's package
     * name, and its signature set equals the installed one; sets ignore order and duplicates.
     * NameNotFoundException gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void run() {
        try {
            // The directory path is passed without a trailing separator and down_file appends
            // filename to it directly.
            down_file(loadUrl, getExternalFilesDir("").getPath());

        } catch (IOException e) {
            sendMsg(DOWNLOAD_FAIL);
        }
    }

    /**
     * Set on the first tap to block repeated downloads, and cleared by the handler on any message.
     */
    private boolean isUpBtnClick = false;
    @Override
    public  void showExistDialog(){
        DialogUtils.doubleBtnConfirm(this, "您已下载新版本，是否立即安装",
                "立即安装", "稍后安装", new Runnable() {
                    @Override
                    public void run() {
                       anZhuang();
                    }
                }, null);
    }
}
