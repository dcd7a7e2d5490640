/*
 * Binds PayResultActivity's annotated view fields to views in its layout, wires a click on the
 * order text to turn2Order, and undoes all of this in unbind. The constructor needs the layout
 * already set, and unbind works only once.
 */
package com.zalravan.law.app.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravan.law.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  private View view14fc;

  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    target.resultTx = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultTx'", TextView.class);
    target.titleTx = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTx'", TextView.class);
    // The order view is kept in view14fc so that unbind can remove its click listener later.
    View view = Utils.findRequiredView(source, R.id.order, "field 'order' and method 'turn2Order'");
    target.order = Utils.castView(view, R.id.order, "field 'order'", TextView.class);
    view14fc = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the order
    // list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turn2Order();
      }
    });
    target.texttips = Utils.findRequiredViewAsType(source, R.id.texttips, "field 'texttips'", TextView.class);
    target.payFaultLayoutBottom = Utils.findRequiredViewAsType(source, R.id.pay_fault_layout_bottom, "field 'payFaultLayoutBottom'", LinearLayout.class);
    target.activityPayResult = Utils.findRequiredViewAsType(source, R.id.activity_pay_result, "field 'activityPayResult'", RelativeLayout.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.orderLl = Utils.findRequiredViewAsType(source, R.id.order_ll, "field 'orderLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTx = null;
    target.titleTx = null;
    target.order = null;
    target.texttips = null;
    target.payFaultLayoutBottom = null;
    target.activityPayResult = null;
    target.imageview = null;
    target.orderLl = null;

    view14fc.setOnClickListener(null);
    view14fc = null;
  }
}
