/*
 * Module dialogs built on the parent DialogUtils. Most methods fill in a title, button text or
 * task and delegate to the parent's singleBtnDialog, PromptDialog or showPrivacyDialog. The
 * confirm dialog and the image-message dialog are built here. Tasks run on the button press, and
 * the error-code variant also clears the stored user and opens the login page.
 */
package com.zalravan.law.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bravario.utils.DoubleBtnDialog;
import com.zalravan.law.R;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.image.ImageUtil;

/**
 * 对话框：程序的 com.bravario.utils.DialogUtils（确认框、单按钮框、提示框、隐私政策），另加本模块的几种
 */
public class DialogUtils extends com.bravario.utils.DialogUtils {

    /**
     * 单按钮提示，确定后执行 yesTask
     */
    public static void singleBtnDialog(Activity activity, String message, String buttonText, Runnable yesTask) {
        singleBtnDialog(activity, null, message, buttonText, yesTask);
    }

    /**
     * 确认框；cancelable 为 false 时点框外与返回键不关闭
     */
    public static void doubleBtnConfirm(Activity activity, String message, String positiveText, String negativeText,
                                        boolean cancelable, Runnable yesTask, Runnable noTask) {
        DoubleBtnDialog dialog = new DoubleBtnDialog.Builder(activity).setMessage(message)
                .setNegativeButton(negativeText, (d, which) -> {
                    // Either task may be null; on both buttons the dialog is dismissed after the
                    // task has run.
                    if (noTask != null) {
                        noTask.run();
                    }
                    d.dismiss();
                })
                .setPositiveButton(positiveText, (d, which) -> {
                    if (yesTask != null) {
                        yesTask.run();
                    }
                    d.dismiss();
                }).create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 提示框；cancelFlag 为 "1" 时点确定后关闭，否则确定后仍留着
     */
    public static void PromptDialog(Context context, String title, String message, String cancelFlag,
                                    String positiveText, String negativeText, Runnable yesTask, Runnable noTask) {
        // cancelFlag must be a numeric string, since Integer.parseInt throws NumberFormatException
        // otherwise, e.g. for null or an empty string. The parsed value becomes the parent's last
        // argument.
        PromptDialog(context, title, message, positiveText, negativeText, yesTask, noTask, Integer.parseInt(cancelFlag));
    }

    /**
     * 账号被锁定的提示，确定后执行 yesTask
     */
    public static void showAcountLock(Activity activity, String title, String message, String buttonText, Runnable yesTask) {
        singleBtnDialog(activity, title, message, buttonText, yesTask);
    }

    public static void PrivacyDialog(Activity activity, Runnable yesTask, Runnable noTask) {
        showPrivacyDialog(activity, yesTask, noTask);
    }

    /**
     * 签到结果：获得的积分与连续签到天数
     */
    public static void singleBtnDialogForSignIn(Activity activity, String title, String message, Runnable yesTask) {
        // Uses the confirm string as the button text; title and message come from the caller.
        singleBtnDialog(activity, title, message, activity.getString(R.string.confirm), yesTask);
    }

    /**
     * 收不到短信验证码时的帮助
     */
    public static void singleBtnDialogForSmsHelp(Activity activity, Runnable yesTask) {
        // Title, message and button all come from string resources; only the task varies.
        singleBtnDialog(activity, activity.getString(R.string.sms_help_title), activity.getString(R.string.sms_help),
                activity.getString(R.string.confirm), yesTask);
    }

    /**
     * 图片消息：点图片执行 clickTask，点关闭执行 closeTask，两者都关闭对话框
     */
    public static void singleBtnDialogForMsg(Activity activity, String imgUrl, Runnable closeTask, Runnable clickTask) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_law_msg, null);
        // Not cancelable, so only the image or the close button dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        ImageView image = view.findViewById(R.id.iv_msg);
        ImageUtil.getImage(activity, imgUrl, image);
        image.setOnClickListener(v -> {
            // The dialog is dismissed before the task runs. clickTask and closeTask must both be
            // non-null, because each is called without a check.
            dialog.dismiss();
            clickTask.run();
        });
        view.findViewById(R.id.iv_msg_close).setOnClickListener(v -> {
            dialog.dismiss();
            closeTask.run();
        });
        dialog.show();
    }

    /**
     * 服务端的登录失效（502）与账号在别处登录（301）：确定后清除登录的用户并打开登录页，finish 时关闭本页面
     */
    public static void singleBtnDialog(Activity activity, String message, String buttonText, int code, boolean finish) {
        singleBtnDialog(activity, null, message, buttonText, () -> {
            // Only 502 and 301 clear the saved user and open LoginLawActivity; setUser(null)
            // removes the "user" key. Other codes just close the dialog, and finish applies to
            // every code.
            if (code == 502 || code == 301) {
                SpUtil.setUser(null);
                activity.startActivity(new Intent(activity, LoginLawActivity.class));
            }
            if (finish) {
                activity.finish();
            }
        });
    }

    public static void singleBtnDialog(Activity activity, String message, String buttonText, int code) {
        // Same as the five-argument form with finish false, so the current page stays open.
        singleBtnDialog(activity, message, buttonText, code, false);
    }

    /**
     * 新版本提示：updateMethod 为 0 时可以稍后更新，否则只能立即更新
     */
    public static void showUpdateDialog(Activity activity, String uploadInfo, int updateMethod, String updateText,
                                        String laterText, Runnable updateTask, Runnable laterTask) {
        String title = activity.getString(R.string.law_update_title);
        // 0 gives a two-button prompt with a later option, passing 1 as the last argument, as the
        // string form does for "1". Any other value gives a single update button with no way to
        // postpone.
        if (updateMethod == 0) {
            PromptDialog(activity, title, uploadInfo, updateText, laterText, updateTask, laterTask, 1);
        } else {
            singleBtnDialog(activity, title, uploadInfo, updateText, updateTask);
        }
    }
}
