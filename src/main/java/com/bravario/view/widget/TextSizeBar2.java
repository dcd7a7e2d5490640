/*
 * Wraps a SeekBar for choosing text size. The two-argument constructor inflates the layout, finds
 * the bar and places it from the saved per-user size. setSizeChangeLinsener must come before
 * setAdapterList, because setAdapterList builds the seek listener and hands it the callback stored
 * at that moment. setProgress turns a font size into a bar position.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bravario.R;
import com.bravario.adapter.ViewParsingAdapter;
import com.bravario.common.MyApplication;
import com.bravario.listener.SeekBarTextChangeListener2;
import com.bravario.utils.SaveHelper;

public class TextSizeBar2 extends LinearLayout
{
    private SeekBar seekBar;
    private Context context;
    private SeekBarTextChangeListener2.SizeChangeLinsener linsener;

    public TextSizeBar2(Context context)
    {
        super(context);

    }

    public TextSizeBar2(Context context, AttributeSet attrs)
    {
        // Only this constructor inflates the layout and sets seekBar and context.
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_layout, this);
        seekBar = findViewById(R.id.curse_item_progress_tv);
        // The key joins the user id with "SettingPopup_TextSize"; with nothing saved, 16 is used,
        // which puts the bar at 10.
        setProgress(SaveHelper.getInt(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16));
    }

    public TextSizeBar2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /* 设置适配器 */
    public void setAdapterList(ViewParsingAdapter viewParsingAdapter){

        SeekBarTextChangeListener2 seekBarListener = new SeekBarTextChangeListener2(context, viewParsingAdapter);
        seekBarListener.setSizeChangeLinsener(linsener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

    }

    /* 设置监听事件 */
    public void setSizeChangeLinsener(SeekBarTextChangeListener2.SizeChangeLinsener linsener){

        this.linsener = linsener;

    }

    /* 设置进度 */
    public void setProgress(int textsize) {
        // Five sizes map to steps of 10, so 20 gives 20 and 26 gives 40; any other size, such as
        // 14, falls to 0 like 12.
        switch (textsize) {
            case 12:
                seekBar.setProgress(0);
                break;
            case 16:
                seekBar.setProgress(10);
                break;
            case 20:
                seekBar.setProgress(20);
                break;
            case 24:
                seekBar.setProgress(30);
                break;
            case 26:
                seekBar.setProgress(40);
                break;
            default:
                seekBar.setProgress(0);
                break;
        }
    }
}
