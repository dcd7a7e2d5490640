/*
 * Tells whether an EditText's text is taller than its visible text area.
 */
package com.zalravan.law.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 输入框的文字超出其高度、可以上下滚动时为 true
     */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        // Example: a layout height of 600 and a view height of 400 with paddings of 20 and 20 give
        // an extent of 360 and a difference of 240. At scrollY 0 the result is true, because 0 <
        // 239.
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }
}
