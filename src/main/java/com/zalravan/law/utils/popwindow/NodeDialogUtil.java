/*
 * Shows a reusable note-entry dialog and, on save, posts the note to the server. save checks that
 * the text is not empty, then asks contentListener to fill the shared CommitNode. It returns early
 * when the user is not logged in or there is no node. Otherwise it turns the node's fields into a
 * string map, adds the content and channel code, and sends the request. The dialog is built on the
 * first show and reused until destroyDialog.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加笔记的对话框：保存时先让页面把用户与引用的内容填进笔记（未登录时页面去登录），
 * 再把笔记内容连同引用（quoteId、quoteName、quoteType）提交到 doAddFNotes
 */
public class NodeDialogUtil {
    private final Activity activity;
    /**
     * Created on the first show and kept for later calls; destroyDialog clears it so the next show
     * rebuilds it.
     */
    private Dialog dialog;
    /**
     * The quote data to send; contentListener receives this same object during save, so it can
     * fill its fields in place before it is read.
     */
    private CommitNode node;
    private NodeSaveContentListener contentListener;

    public NodeDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void setContentListener(NodeSaveContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setNode(CommitNode node) {
        this.node = node;
    }

    public CommitNode getNode() {
        return node;
    }

    /**
     * @param showQuote 是否显示所引用内容的标题
     */
    public void show(boolean showQuote, String title) {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_node);
            dialog.findViewById(R.id.tv_node_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.tv_node_save).setOnClickListener(v -> save());
        }
        TextView quote = dialog.findViewById(R.id.tv_node_quote);
        quote.setVisibility(showQuote ? View.VISIBLE : View.GONE);
        quote.setText(title);
        ((EditText) dialog.findViewById(R.id.et_node)).setText("");
        dialog.show();
    }

    private void save() {
        // The trim makes input of only spaces count as empty, which shows the node_empty toast and
        // keeps the dialog open.
        String content = ((EditText) dialog.findViewById(R.id.et_node)).getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.show(R.string.node_empty);
            return;
        }
        // The listener runs before the login check so the page can start a login when the user is
        // signed out.
        if (contentListener != null) contentListener.saveContent(node);
        // When not logged in or with no node, the dialog just closes and nothing is sent.
        if (!SpUtil.isLogin() || node == null) {
            dialog.dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Gson turns the node into a JSON object and each value is stored as a string, so numeric
        // fields are sent as text; Gson by default omits null fields, so they are left out.
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(node).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        // These two keys are put after the node's fields, so they replace any same-named field
        // from the node.
        map.put("notesContent", content);
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        ApiFactory.doAddFNotes(map).subscribe(bean -> {
            if (bean.getCode() == 200) {
                ToastUtil.show(R.string.node_saved);
                dialog.dismiss();
            } else if (bean.getCode() == 502 || bean.getCode() == 301) {
                DialogUtils.singleBtnDialog(activity, bean.getMsg(), activity.getString(R.string.confirm), bean.getCode());
            } else {
                ToastUtil.show(bean.getMsg());
            }
        }, e -> ToastUtil.show(R.string.net_work_err_toast));
    }

    public void destroyDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface NodeSaveContentListener {
        void saveContent(CommitNode node);
    }
}
