/*
 * A full-width bottom popup with a text field and a send button. Each edit to the text is passed
 * to the listener with invisible false. Send passes the current text with true, then clears the
 * field and closes the popup. The Activity is kept only to anchor the popup to its window.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zalravan.law.R;

/**
 * 底部的回复输入框：输入时把文字交给 listener（invisible 为 false），点“发送”时交给 listener 并关闭（invisible 为 true）
 */
public class ReplyPopWindow extends PopupWindow {
    public interface OnReplyListener {
        void onReply(String replyStr, boolean invisible);
    }

    private final Activity activity;

    public ReplyPopWindow(Activity activity, OnReplyListener listener) {
        super(View.inflate(activity, R.layout.pop_reply, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        EditText content = getContentView().findViewById(R.id.et_content);
        // skipInitialValue stops the field's starting empty text from being reported when the
        // window is built.
        RxTextView.textChanges(content).skipInitialValue().subscribe(s -> listener.onReply(s.toString(), false));
        getContentView().findViewById(R.id.btn).setOnClickListener(v -> {
            listener.onReply(content.getText().toString(), true);
            // Clearing the text fires the change stream again, so after a send the listener also
            // receives an empty string with false.
            content.setText("");
            dismiss();
        });
    }

    public void showReplyPopWindow() {
        // The popup is anchored to the decor view at the bottom edge with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
