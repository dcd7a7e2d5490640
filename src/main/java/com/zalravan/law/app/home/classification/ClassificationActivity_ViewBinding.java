/*
 * Connects the parentPanel view of ClassificationActivity to turn2QuestList through a debouncing
 * click listener, and removes that listener on unbind.
 */
package com.zalravan.law.app.home.classification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravan.law.R;

public class ClassificationActivity_ViewBinding implements Unbinder {
  private ClassificationActivity target;

  private View parentPanelView;

  public ClassificationActivity_ViewBinding(ClassificationActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ClassificationActivity_ViewBinding(final ClassificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.parentPanel, "method 'turn2QuestList'");
    parentPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turn2QuestList();
      }
    });
  }

  @Override
  public void unbind() {
    ClassificationActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    parentPanelView.setOnClickListener(null);
    parentPanelView = null;
  }
}
