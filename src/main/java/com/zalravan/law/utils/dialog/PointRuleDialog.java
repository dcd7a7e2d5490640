/*
 * Builds a dialog that shows the score rule text and an invite button. The caller passes the rule
 * to the Builder, may set a Runnable, then calls create with a Context to get a dialog it still
 * has to show. Tapping invite closes the dialog first and then runs the Runnable.
 */
package com.zalravan.law.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.model.ScoreRule;

/**
 * 积分规则：规则文字与“邀请好友”按钮
 */
public class PointRuleDialog extends Dialog {

    public PointRuleDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Null means no rule was loaded, and create then shows empty text instead of calling
         * getContent.
         */
        private final ScoreRule scoreRule;
        private Runnable listener;

        /**
         * scoreRule 未取到时为 null，规则文字为空
         */
        public Builder(Context context, ScoreRule scoreRule) {
            this.scoreRule = scoreRule;
        }

        /**
         * 点“邀请好友”时执行
         */
        public Builder setListener(Runnable listener) {
            this.listener = listener;
            return this;
        }

        public PointRuleDialog create(Context context) {
            PointRuleDialog dialog = new PointRuleDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_point_rule, null);
            ((TextView) view.findViewById(R.id.tv_point_rule)).setText(scoreRule == null ? "" : scoreRule.getContent());
            // The dialog is dismissed before the listener runs, so the action it starts opens over
            // a closed dialog.
            view.findViewById(R.id.tv_point_invite).setOnClickListener(v -> {
                dialog.dismiss();
                listener.run();
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
