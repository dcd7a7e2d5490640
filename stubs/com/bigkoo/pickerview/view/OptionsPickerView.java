/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves here. A
 * dialog with one wheel (NumberPicker) per level of options; a lower level shows the items under
 * the choice above it (from its first item again when restoreItem is set). Items show as text
 * (String.valueOf). The submit button tells the listener the chosen indexes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int textSize;
    private final Integer cancelColor, submitColor;
    private final boolean restoreItem;
    private List<? extends T> items1 = new ArrayList<>();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textSize,
                             Integer cancelColor, Integer submitColor, boolean restoreItem) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.textSize = textSize;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
        this.restoreItem = restoreItem;
    }

    public void setPicker(List<T> items1) {
        setPicker(items1, null, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        setPicker(items1, items2, null);
    }

    public void setPicker(List<? extends T> items1, List<? extends List<? extends T>> items2,
                          List<? extends List<? extends List<? extends T>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        NumberPicker[] pickers = new NumberPicker[items3 != null ? 3 : items2 != null ? 2 : 1];
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 NumberPicker has no setTextSize, so the content text size set on the
            // builder is dropped there.
            if (textSize > 0 && android.os.Build.VERSION.SDK_INT >= 29) {
                pickers[i].setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            int level = i;
            pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                selected[level] = newValue;
                fill(pickers, level + 1);
            });
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(pickers, 0);
        // The listener gets null for its view argument, where the library passes the clicked view,
        // and the button texts are fixed rather than settable.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> listener.onOptionsSelect(selected[0], selected[1], selected[2], null))
                .show();
        if (cancelColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        if (submitColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
    }

    /** Shows the items of each level from the given one down, under the choices above it. */
    private void fill(NumberPicker[] pickers, int from) {
        for (int level = from; level < pickers.length; level++) {
            List<? extends T> items = level == 0 ? items1 : level == 1 ? at(items2, selected[0]) : at(at(items3, selected[0]), selected[1]);
            if (from > 0 && (restoreItem || selected[level] >= items.size())) {
                selected[level] = 0;
            }
            String[] names = new String[Math.max(items.size(), 1)];
            for (int i = 0; i < names.length; i++) {
                names[i] = items.isEmpty() ? "" : String.valueOf(items.get(i));
            }
            pickers[level].setDisplayedValues(null);
            pickers[level].setMinValue(0);
            pickers[level].setMaxValue(names.length - 1);
            pickers[level].setDisplayedValues(names);
            selected[level] = Math.min(selected[level], names.length - 1);
            pickers[level].setValue(selected[level]);
        }
    }

    private static <E> List<? extends E> at(List<? extends List<? extends E>> lists, int index) {
        return index < lists.size() ? lists.get(index) : new ArrayList<>();
    }
}
