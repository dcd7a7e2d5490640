/*
 * Builds and shows the app's modal dialogs: confirm and cancel prompts, one-button notices, an
 * image notice, a privacy-consent dialog with tappable agreement links, and a gesture-pattern
 * lock. Most methods create an AlertDialog with setCancelable(false) and show it. They then
 * replace the window's content with a layout resource and wire its views, so only the dialog's own
 * buttons close it. Handlers run the caller's optional Runnable around dismissing. The static
 * dialog field is shared only by LockerDialog and cancleP, so the lock dialog can be cancelled
 * later from anywhere.
 */
package com.bravario.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bravario.R;
import com.bravario.listener.onLockerClicktenter;
import com.bravario.view.gusturelock.OnPatternChangeListener;
import com.bravario.view.gusturelock.PatternLockerView;
import com.bravario.wangkai.activity.WebActivity;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class DialogUtils
{
    /**
     * Holds the dialog most recently created by LockerDialog, for cancleP to close. The other
     * methods use a local variable with the same name, so their dialogs are never stored here. A
     * second LockerDialog call overwrites the reference to the first.
     */
    static AlertDialog dialog;

    /**
     * Either task may be null. Each button runs its task first and then dismisses, so a task that
     * throws leaves the dialog open. The built dialog is neither stored nor returned.
     */
    public static void doubleBtnConfirm(final Activity ctx, String message, String positiveText,
                                        String negativeText, final Runnable yesTask, final Runnable noTask)
    {
        DoubleBtnDialog.Builder builder = new DoubleBtnDialog.Builder(ctx);
        builder.setMessage(message).setNegativeButton(negativeText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (noTask != null)
                {
                    noTask.run();
                }
                dialog.dismiss();
            }
        }).setPositiveButton(positiveText, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (yesTask != null)
                {
                    yesTask.run();
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * The whole RelativeLayout row is the click target, not just the button text. yesTask may be
     * null and runs before the dialog is dismissed.
     */
    public static void singleBtnDialog(Activity activity,String title, String message,String button_msg,
                                       final Runnable yesTask){
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog).create();
        dialog.setCancelable(false);
        // show() must come before window.setContentView. Showing lets AlertDialog install its own
        // content, which the custom layout then replaces; the findViewById calls below only work
        // after that.
        dialog.show();
        Window window=dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.singlebtn_dialog_layout);
        RelativeLayout button_rl= (RelativeLayout) window.findViewById(R.id.button_rl);
        TextView textView1= (TextView) window.findViewById(R.id.textView1);
        TextView textView2= (TextView) window.findViewById(R.id.textView2);
        TextView button= (TextView) window.findViewById(R.id.button);
        textView1.setText(title);
        textView2.setText(message);
        button.setText(button_msg);
        button_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(yesTask!=null){
                    yesTask.run();
                }
                dialog.dismiss();
            }
        });
    }
        /**
         * Full-height variant with only a message and a real Button, using the Dialog2 style and
         * the same run-then-dismiss order.
         */
        public static void singleBtnDialogForTips(Activity activity, String msg,
                                                  final Runnable yesTask) {
            AlertDialog tipsDialog = new AlertDialog.Builder(activity, R.style.Dialog2).create();
            tipsDialog.setCancelable(false);
            tipsDialog.show();
            Window window = tipsDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the window fills the screen
            // height.
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.singlebtn_dialog_layout_tips);
            Button button = (Button) window.findViewById(R.id.button);
            TextView textView2 = (TextView) window.findViewById(R.id.textView2);
            textView2.setText(msg);

                 button.setOnClickListener(arg0 -> {
                    if (yesTask != null) {
                        yesTask.run();
                    }
                    tipsDialog.dismiss();
                });
        }

    /**
     * Like singleBtnDialog, but shows the drawable resource imagesrc above the message in place of
     * a title.
     */
    public static void okDialog(Activity activity,int imagesrc,String message,String button_msg,
                                final Runnable yesTask) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.ok_dialog_layout);
        RelativeLayout button_rl = (RelativeLayout) window.findViewById(R.id.button_rl);
        TextView textView1 = (TextView) window.findViewById(R.id.textView);
        ImageView imageview = (ImageView) window.findViewById(R.id.imageview);
        TextView button = (TextView) window.findViewById(R.id.button);
        textView1.setText(message);
        imageview.setImageResource(imagesrc);
        button.setText(button_msg);
        button_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (yesTask != null) {
                    yesTask.run();
                }
                    dialog.dismiss();
            }
        });
    }
    /**
     * cancleflag==1 点击确定按钮后关闭弹窗, 反之则不关闭
     */
      public static void PromptDialog(final Context activity,String title, String message,String positiveText,
                                        String negativeText, final Runnable yesTask, final Runnable noTask,final int cancleflag) {
        // The negative button always runs noTask and dismisses. Only the positive button honours
        // cancleflag, so with any value other than 1 the dialog stays open until the negative
        // button is pressed.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.dialog_prompt_layout);
        Button negativeButton = window.findViewById(R.id.negativeButton);
        Button positiveButton = window.findViewById(R.id.positiveButton);
        TextView textView1 = (TextView) window.findViewById(R.id.textView1);
        TextView textView2 = (TextView) window.findViewById(R.id.textView2);
        textView1.setText(title);
        // An empty or null message hides textView2 entirely (GONE) rather than leaving a blank
        // line under the title.
        if (android.text.TextUtils.isEmpty(message)){
            textView2.setVisibility(View.GONE);
        }else {
            textView2.setText(message);
        }
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (yesTask != null) {
                    yesTask.run();
                }
                // For example, cancleflag 0 keeps the dialog open, so pressing the positive button
                // again runs yesTask again.
                if (cancleflag==1){
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (noTask != null) {
                    noTask.run();
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * cancleflag==1 点击确定按钮后关闭弹窗, 反之则不关闭
     */
    public static void PromptDialog2(final Context activity,String title, String message,String positiveText,
                                    String negativeText, final Runnable yesTask, final Runnable noTask,final int cancleflag) {
        // Uses the same layout, wiring and cancleflag rule as PromptDialog, step for step; the two
        // currently behave identically.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.dialog_prompt_layout);
        Button negativeButton = window.findViewById(R.id.negativeButton);
        Button positiveButton = window.findViewById(R.id.positiveButton);
        TextView textView1 = (TextView) window.findViewById(R.id.textView1);
        TextView textView2 = (TextView) window.findViewById(R.id.textView2);
        textView1.setText(title);
        if (TextUtils.isEmpty(message)){
            textView2.setVisibility(View.GONE);
        }else {
            textView2.setText(message);
        }

        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (yesTask != null) {
                    yesTask.run();
                }
                if (cancleflag==1){
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (noTask != null) {
                    noTask.run();
                }
                dialog.dismiss();
            }
        });
    }
    public static void showPrivacyDialog(final Context context,Runnable yesTask,Runnable noTask) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        //设置弹窗不可取消
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        // Width is the display width minus DensityUtil.dip2px(92), and height wraps the content.
        // For example, on a 1080-pixel display where dip2px(92) gives 276, the dialog is 804
        // pixels wide.
        window.setLayout(window.getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(92), LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置弹窗视图
        window.setContentView(R.layout.dialog_privacy);
        TextView text = (TextView) window.findViewById(R.id.tv_content);
        TextView confirm = window.findViewById(R.id.tv_confirm);
        TextView cancel = window.findViewById(R.id.tv_cancel);
        //  使用 SpannableString 给 textview 添加点击事件
        String textMsg = context.getResources().getString(R.string.privacy_tips_content);
        String key1 = context.getResources().getString(R.string.user_service_agreement);
        String key2 = context.getResources().getString(R.string.privacy_policy);
        int unClickColor = context.getResources().getColor(R.color.black); //未点击字符串颜色
        int clickColor = context.getResources().getColor(R.color.color_19A7E7); //点击字符串颜色
        SpannableString spannableString = new SpannableString(textMsg);
        // The whole text is coloured with unClickColor first; the two key ranges then get a second
        // span with clickColor.
        spannableString.setSpan(new ForegroundColorSpan(unClickColor), 0, textMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf takes the final occurrence, so a key that appears twice is only linked at
        // its last copy. Each key must occur in textMsg: otherwise start is -1 and setSpan rejects
        // the negative range.
        int start1 = textMsg.lastIndexOf(key1);
        int end1 = start1 + key1.length();
        int start2 = textMsg.lastIndexOf(key2);
        int end2 = start2 + key2.length();
        spannableString.setSpan(new ForegroundColorSpan(clickColor), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
        spannableString.setSpan(new ForegroundColorSpan(clickColor), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
        // Overriding updateDrawState without calling super skips ClickableSpan's default link
        // colour and underline. The link therefore keeps clickColor and shows no underline.
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(context,"用户服务协议","http://www.lawcloud.example/bps/mobile/t/" +
                        "yhfw_1_t.html");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(context,"隐私条款","http://www.lawcloud.example/bps/mobile/t/" +
                        "ystk_1_t.html");
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The clickable spans reuse the colour ranges, so the tappable area is exactly the
        // coloured text.
        spannableString.setSpan(clickSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpans. The transparent
        // highlight hides the tint shown while a link is pressed.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setHighlightColor(context.getResources().getColor(R.color.transparent));
        text.setText(spannableString);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other dialogs here, both buttons dismiss before running their task.
                dialog.dismiss();
                if (yesTask!=null){
                    yesTask.run();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (noTask!=null){
                    noTask.run();
                }
            }
        });
    }
    /**
     * Passes the title and url as the "title" and "url" extras, using whatever Context the caller
     * supplied.
     */
    private static void startActivity(Context context,String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * Stores the dialog in the static field for cancleP and also returns it. answer goes to
     * PatternLockerView.setAnswer, and number is shown as plain text. Results go to
     * lockerClicktenter: finish() on success, lose() on a wrong pattern.
     */
    public static AlertDialog LockerDialog(final Context activity, onLockerClicktenter lockerClicktenter, List<Integer> answer, String number) {
        dialog = new AlertDialog.Builder(activity, R.style.Dialog).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window=dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.popup_locker_layout);
        PatternLockerView patternLockerView= (PatternLockerView) window.findViewById(R.id.patternLockerView);
        TextView tv_password= (TextView) window.findViewById(R.id.tv_password);
        tv_password.setText(number);
        patternLockerView.setAnswer(answer);
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList, boolean success) {
                // The dialog is dismissed before updateStatus(false) and finish() run.
                if (success){
                    dialog.dismiss();
                    view.updateStatus(false);
                    lockerClicktenter.finish();
                }else {
                    // A pattern of fewer than 4 points is not counted as an attempt: only a toast
                    // appears. For example, 3 points gives a toast only, while 4 wrong points
                    // gives the failure toast, updateStatus(true) and lose().
                    if (hitIndexList.size()<4){
                        Toast.makeText(activity, "手势密码不能少于4个点", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(activity, "验证失败", Toast.LENGTH_LONG).show();
                        view.updateStatus(true);
                        lockerClicktenter.lose();
                    }
                }
            }

            @Override
            public void onClear(PatternLockerView view) {

            }
        });
        return dialog;
    }
    /**
     * Cancels the stored lock dialog only if it exists and is showing, so repeated calls do
     * nothing. Dialogs from the other methods are never stored here and are unaffected.
     */
    public static void cancleP(){
        if (dialog!=null){
            if (dialog.isShowing()){
                dialog.cancel();
            }
        }
    }
}
