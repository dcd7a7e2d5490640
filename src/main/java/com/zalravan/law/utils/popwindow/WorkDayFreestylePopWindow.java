/*
 * Builds a vertical list of check boxes from the week string array with a confirm button under
 * them. On confirm it collects the positions of the checked boxes, passes that list to the
 * listener and closes. With nothing checked it does nothing.
 */
package com.zalravan.law.utils.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravan.law.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义工作日：周一到周日多选，确定后把选中的序号（0 为周一）交给 listener
 */
public class WorkDayFreestylePopWindow extends PopupWindow {

    public interface OnDaysCheckedListener {
        void onChecked(List<Integer> days);
    }

    public WorkDayFreestylePopWindow(Activity activity, OnDaysCheckedListener listener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        // One box is made per entry of R.array.week, in array order, so each box's position in
        // boxes is the day's number.
        for (String day : activity.getResources().getStringArray(R.array.week)) {
            CheckBox box = new CheckBox(activity);
            box.setText(day);
            layout.addView(box);
            boxes.add(box);
        }
        Button confirm = new Button(activity);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            List<Integer> days = new ArrayList<>();
            // Positions are gathered in ascending order; for example, ticking the first and third
            // boxes gives [0, 2].
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    days.add(i);
                }
            }
            // With no box checked the listener is not called and the popup stays open.
            if (!days.isEmpty()) {
                listener.onChecked(days);
                dismiss();
            }
        });
        layout.addView(confirm);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
