/*
 * Binds AnswerFragment's views with ButterKnife. The constructor looks up each view id in the
 * fragment's root view and assigns it to the matching field, throwing if a required view is absent
 * or has the wrong type. unbind sets those fields back to null.
 */
package com.zalravan.law.app.home.details.answer;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravan.law.R;

/**
 * AnswerFragment 的视图绑定
 **/
public class AnswerFragment_ViewBinding implements Unbinder {
  private AnswerFragment target;

  public AnswerFragment_ViewBinding(AnswerFragment target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.web_answer, "field 'mWebview'", WebView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.rlAsk = Utils.findRequiredViewAsType(source, R.id.rl_ask, "field 'rlAsk'", RelativeLayout.class);
    target.rlHandle = Utils.findRequiredViewAsType(source, R.id.rl_handle, "field 'rlHandle'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.deliver_line, "field 'line'");
  }

  @Override
  public void unbind() {
    AnswerFragment target = this.target;
    // A second unbind throws because target is set to null before the fields are cleared, and the
    // fragment stops holding view references after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.llAnswer = null;
    target.rlAsk = null;
    target.rlHandle = null;
    target.line = null;
  }
}
