/*
 * Checks the server for a newer app version, shows its release notes, and on request downloads the
 * APK on a background thread and opens the system installer. loadData sends a Volley request, and
 * its response sets apkPath2 and downloadUrl and wires the update button. The button either posts
 * message 5 when the APK already exists at apkPath2, or starts a Thread that runs this activity's
 * run(). run() calls downloadFile, which streams into the external files directory and posts
 * numbered messages to the main-thread handler: 4 preparing, 0 progress dialog, 1 progress, 2
 * install, 3 failure. The downloading flag is cleared when the dialog is cancelled, and the worker
 * reads it between reads.
 */
package bravario.com.bravario.activity;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.mode.VerssionUpdataMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.DialogUtils;
import bravario.com.bravario.utils.FileUtils;
import bravario.com.bravario.utils.GsonRequest;
import bravario.com.bravario.utils.NetworkUtils;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.takephoto.util.PhotoFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateVersionActivity extends TitleBarActivity implements Runnable{

    private TextView versionInfoText;
    private Button updateButton;

    /**
     * Message code 3; the other codes passed to sendHandlerMessage are the plain literals 0, 1, 2,
     * 4 and 5, all handled by the same switch.
     */
    private static final int MSG_DOWNLOAD_FAILED = 3;

    /**
     * Whole-number percentage, recomputed in the handler from downloadedBytes2 and totalSize each
     * time message 1 is handled.
     */
    private long progressPercent = 0;
    /**
     * Set from the response's Content-Length by the worker thread and read by the handler on the
     * main thread.
     */
    long totalSize;
    /**
     * Written by the worker after each chunk; the handler reads it when a message is processed,
     * not when it was sent, so several messages may show the same value.
     */
    long downloadedBytes2 = 0;
    /**
     * Cleared by the progress dialog's cancel listener and set true just before each download
     * thread starts; the worker checks it before connecting, after connecting and after every
     * chunk.
     */
    private boolean downloading = true;
    private String downloadUrl = "";
    /**
     * Final APK location built from the server's maxVersion; it is both the "already downloaded"
     * check in the button handler and the file handed to the installer.
     */
    private String apkPath2 = "";

    //通知对话框
    AlertDialog progressDialog;
    private TextView progressText2;
    /**
     * Last segment of the download URL; the raw download is written to path + fileName2 before
     * being copied to apkPath2.
     */
    String fileName2;

    /**
     * Runs on the main thread and turns the worker's numbered messages into UI work. Every message
     * clears isUpdating, so the update button can be tapped again once the first message (4, or 5
     * when the file already exists) has been handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            isUpdating = false;
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // 开始下载
                    case 0:
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        showDownloadDialog(0);
                        break;

                    // 更新进度
                    case 1:
                        // Integer division truncates; e.g. 3,000,000 of 10,000,000 bytes gives 30
                        // and the label shows 30%, while 3,300,000 gives 33 and leaves the label
                        // unchanged. downloadFile only posts message 1 after checking that
                        // totalSize is positive.
                        progressPercent = downloadedBytes2 * 100 / totalSize;
                        // With 1 MB chunks many chunks land between multiples of 5, so the label
                        // moves in uneven steps.
                        if (progressPercent > 0 && (progressPercent % 5 == 0))
                        {
                            progressText2.setText("正在下载    " + progressPercent + "%");
                        }

                        break;

                    // 安装APK
                    case 2:
                        // installApk dismisses the progress dialog itself before starting the
                        // installer.
                        installApk();
                        break;

                    // 下载失败
                    case MSG_DOWNLOAD_FAILED:
                        progressDialog.dismiss();
                        Toast.makeText(UpdateVersionActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
                        break;
                    // Posted first by downloadFile, so the "preparing" dialog is up before the
                    // connection is opened.
                    case 4:
                        showDownloadDialog(4);
                        break;
                    // Message 5 means a complete APK is already at apkPath2, so the download is
                    // skipped and the user is asked whether to install.
                    case 5:
                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                        showInstallDialog();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    private boolean isUpdating = false;

    /**
     * Sends ACTION_VIEW with the APK MIME type so the system package installer opens the file at
     * apkPath2.
     */
    private void installApk() {
        if (progressDialog != null)
        {

            progressDialog.dismiss();
        }
        File apkFile = new File(apkPath2);
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = PhotoFileProvider.getUriForFile(UpdateVersionActivity.this,apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    /**
     * Used from both the worker thread and the main thread, so all UI changes go through the
     * handler on the main thread.
     */
    private void sendHandlerMessage(int flag){
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    @Override
    public void downloadFile(String url, String path) throws IOException {
        sendHandlerMessage(4);
        // For a URL ending in "/dl/app.apk" this gives "app.apk"; with no slash, lastIndexOf
        // returns -1 and the whole string is used.
        fileName2 = url.substring(url.lastIndexOf("/") + 1);
        InputStream input = null;
        OutputStream output = null;

        if (!downloading)
        {
            return;
        }
        try
        {
            URL downloadUrl = new URL(url);
            URLConnection conn = downloadUrl.openConnection();

            conn.connect();
            input = conn.getInputStream();
            // getContentLength returns -1 when the length is unknown; that case and an empty body
            // both end in the exception just below.
            totalSize = conn.getContentLength();

            if (!downloading)
            {
                return;
            }

            if (totalSize <= 0)
            {
                throw new IOException("网络故障");
            }

            output = new FileOutputStream(path + fileName2);
            byte[] buffer = new byte[1024 * 1024];
            int buffer_size = 0;
            // Reset so each attempt counts from zero even if an earlier one stopped partway.
            downloadedBytes2 = 0;
            // Message 0 replaces the "preparing" dialog with the progress dialog before the first
            // byte is read.
            sendHandlerMessage(0);

            while (true)
            {
                try {

                    buffer_size = input.read(buffer);
                } catch (IOException e) {
                    throw new IOException("网络故障");
                }

                if (buffer_size == -1)
                {
                    break;
                }
                try {
                    output.write(buffer, 0, buffer_size);
                } catch (IOException e) {
                    throw new IOException("网络故障");
                }
                downloadedBytes2 += buffer_size;
                sendHandlerMessage(1);
                // Cancelling the dialog ends the loop after the current chunk; the partial file is
                // then neither copied nor installed.
                if (!downloading)
                {
                    break;
                }
            }
            // After a 400 ms pause the copy and install request happen only if the download was
            // not cancelled.
            Thread.sleep(400);
            if (downloading)
            {
                FileUtils.copyFile(path + fileName2, apkPath2);
                sendHandlerMessage(2);
            }
            input.close();
        }
        catch (Exception e)
        {
            // Every failure, including InterruptedException from the sleep and the rethrown read
            // and write errors, reaches the caller as the same IOException.
            throw new IOException("网络故障");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setReturnIcon(R.drawable.ic_back);
        setTitleText("应用更新");

        loadData();

    }

        @Override
        public void showInstallDialog() {
            DialogUtils.showConfirmDialog(this,"您已下载新版本，是否立即安装","立即安装","稍后安装",
                    new Runnable() {
                        @Override
                        public void run() {
                            installApk();
                        }
                    }
                    , null);
        }


    @Override
    public void run() {
        try {
            downloadFile(downloadUrl, this.getExternalFilesDir("").getPath());
        } catch (IOException e) {
            sendHandlerMessage(MSG_DOWNLOAD_FAILED);
        }
    }

    @Override
    public void showDownloadDialog(int data) {

        progressDialog = new AlertDialog.Builder(this, R.style.Dialog)
                .create();

        progressDialog.show();
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.version_updata_dialog_layout);

        progressText2 = (TextView)window.findViewById(R.id.progress);
        if (data == 4) {
            progressText2.setText("正在准备下载...");
        }
        else if (data == 0) {
                progressText2.setText("正在下载    5%");
            }

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloading = false;
            }
        });
    }

    @Override
    protected void loadData() {
        showLoadingMessage("正在检查更新");
        GsonRequest<VerssionUpdataMode> request = new GsonRequest<>(0,"http://apps.learnhub.example/appbss/service/applyService!doGetMessage.do?version="+ VersionUtils.getVersionName(UpdateVersionActivity.this)+ "&machineCode=100001",
                VerssionUpdataMode.class,new Response.Listener<VerssionUpdataMode>() {

            @Override
            public void onResponse(VerssionUpdataMode resultBean) {
                showLayout(R.layout.activity_update_version);
                versionInfoText = (TextView) findViewById(R.id.textview);
                updateButton = (Button) findViewById(R.id.update_btn);
                VerssionUpdataMode.VerisonMessage message = resultBean.data;
                // The update UI is set up only when compareVersion reports the server's maxVersion
                // as greater than the installed versionName; otherwise the up-to-date text is
                // shown and the button stays hidden.
                if (compareVersion(message.maxVersion, VersionUtils.getVersionName(UpdateVersionActivity.this)) > 0) {
                    versionInfoText.setText("发现新版本 \n知行课堂"+ message.maxVersion + " \n \n"+message.uploadInfo);

                    //文件本地路径
                    apkPath2 = getExternalFilesDir("") + File.separator+"知行课堂" +message.maxVersion + ".apk";

                    //服务器APK路径
                    downloadUrl = message.fileName;

                    fileName2 = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

                    updateButton.setVisibility(View.VISIBLE);

                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ignores further taps until the handler processes the next message,
                            // which clears the flag.
                            if (isUpdating)
                                return;
                            isUpdating = true;
                            // On a connected network that is not Wi-Fi, the user must first
                            // confirm mobile-data use; otherwise the file check or download starts
                            // at once.
                            if (NetworkUtils.isNetworkConnected(UpdateVersionActivity.this) && !NetworkUtils.isWifiConnected(UpdateVersionActivity.this)) {
                                DialogUtils.showMessageDialog(UpdateVersionActivity.this ,"当前网络状态为移动网络，继续使用会消耗您的流量","","立即更新","稍后更新",
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (FileUtils.fileExists(apkPath2)) {

                                                    sendHandlerMessage(5);

                                                } else {
                                                    downloading = true;
                                                    new Thread(UpdateVersionActivity.this).start();
                                                }
                                            }
                                        }
                                        ,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Choosing to update later sets
                                                // AppStore.versionCheckResult.code to "200".
                                                AppStore.versionCheckResult.code = "200";
                                            }
                                        },1);

                            } else {

                                if (FileUtils.fileExists(apkPath2)) {
                                    sendHandlerMessage(5);

                                } else {
                                    downloading = true;
                                    new Thread(UpdateVersionActivity.this).start();
                                }
                            }
                        }
                    });
                }
                else {
                    versionInfoText.setText("知行课堂"+ VersionUtils.getVersionName(UpdateVersionActivity.this) + " \n"+"您的应用当前是最新版本");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorView(error);
            }
        });

        // The request is queued through RequestHelper with this activity passed along.
        RequestHelper.addRequest(UpdateVersionActivity.this,request);
    }

}
