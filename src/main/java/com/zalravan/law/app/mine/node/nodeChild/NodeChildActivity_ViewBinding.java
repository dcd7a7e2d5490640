/*
 * Connects NodeChildActivity's annotated fields to the views in its layout and sends back-button
 * clicks to onViewClicked, then undoes all of it on unbind. The constructor looks up each view by
 * id and fails if a view is missing or has the wrong type. unbind may run only once, since a
 * second call throws.
 */
package com.zalravan.law.app.mine.node.nodeChild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravan.law.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NodeChildActivity_ViewBinding implements Unbinder {
  private NodeChildActivity target;

  private View ivBarBackView;

  public NodeChildActivity_ViewBinding(NodeChildActivity target) {
    // This form searches from the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public NodeChildActivity_ViewBinding(final NodeChildActivity target, View source) {
    this.target = target;

    target.nodeTitleTv = Utils.findRequiredViewAsType(source, R.id.noderecycleradapter_item_title, "field 'nodeTitleTv'", TextView.class);
    target.nodeNumTv = Utils.findRequiredViewAsType(source, R.id.nodechildactivity_note_num_tv, "field 'nodeNumTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_bar_back, "field 'ivBarBack' and method 'onViewClicked'");
    target.ivBarBack = Utils.castView(view, R.id.iv_bar_back, "field 'ivBarBack'", ImageView.class);
    // Kept so unbind can detach the click listener.
    ivBarBackView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.nodechildactivity_recyclerview, "field 'recyclerview'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.nodechildactivity_refresh, "field 'refreshLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    NodeChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.nodeTitleTv = null;
    target.nodeNumTv = null;
    target.ivBarBack = null;
    target.tvBarTitle = null;
    target.recyclerview = null;
    target.refreshLayout = null;

    ivBarBackView.setOnClickListener(null);
    ivBarBackView = null;
  }
}
