/*
 * Fills a ViewFlipper with pages of up to two single-line consultation texts taken from the list,
 * and starts automatic flipping only when there is more than one page. The shared instance holds
 * no state, so one object serves any flipper. Each call clears the flipper first, so calling it
 * again replaces the pages rather than adding to them.
 */
package com.zalravan.law.utils.viewFlipperUtil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalravan.law.model.ConsultInfo;

import java.util.List;

/**
 * 滚动显示的咨询：每页两条，多于一页时自动翻页，点击一条交给 listener（其在列表中的位置）
 */
public class ViewFlipperUtil {
    private static final ViewFlipperUtil instance = new ViewFlipperUtil();

    public interface ViewOnClickListener {
        void onSubViewClick(int postion);
    }

    public static ViewFlipperUtil getInstance() {
        return instance;
    }

    public void setViewFlipper(Context context, ViewFlipper flipper, List<ConsultInfo.DataBean> list,
                               ViewOnClickListener listener) {
        flipper.removeAllViews();
        // Steps by two, so five items give pages [0,1], [2,3] and [4]; an empty list adds no page,
        // and flipping is then stopped below.
        for (int i = 0; i < list.size(); i += 2) {
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            for (int j = i; j < Math.min(i + 2, list.size()); j++) {
                TextView text = new TextView(context);
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText(list.get(j).getContent());
                // Copied into an effectively final local so that each lambda reports its own list
                // index rather than the loop variable.
                int position = j;
                text.setOnClickListener(v -> listener.onSubViewClick(position));
                page.addView(text);
            }
            flipper.addView(page);
        }
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }
}
