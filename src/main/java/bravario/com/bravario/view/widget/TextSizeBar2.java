/*
 * Text-size seek bar like TextSizeBar, but its progress changes go to an
 * AdapterTextSizeSeekBarListener built around a ViewParsingAdapter. Only the XML constructor
 * inflates the layout, finds the seek bar and restores the saved size. setAdapterList must be
 * called afterwards before moving the bar has any effect.
 */
package bravario.com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.utils.PreferenceUtils;

import app.base.ui.adapter.ViewParsingAdapter;
import app.base.ui.listener.AdapterTextSizeSeekBarListener;

public class TextSizeBar2 extends LinearLayout {

    private SeekBar seekBar;
    private Context context;
    private AdapterTextSizeSeekBarListener.OnSizeChangeListener sizeChangeListener;

    public TextSizeBar2(Context context) {
        super(context);
    }

    public TextSizeBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextSizeBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_layout, this);
        seekBar = (SeekBar) findViewById(R.id.curse_item_progress_tv);
        // Reads the size stored under the current user id plus "SettingPopup_TextSize", with 16 as
        // the default; a user must be available from MyApplication.
        setProgress(PreferenceUtils.getInt(context, MyApplication.getUserInfo().userid+"SettingPopup_TextSize", 16));
    }

    public void setAdapterList(ViewParsingAdapter viewParsingAdapter){
        // Each call replaces the previous seek bar listener.
        seekBar.setOnSeekBarChangeListener(new AdapterTextSizeSeekBarListener(this.context,viewParsingAdapter));
    }

    public void setProgress(int textsize) {
        // Progress steps: 12 gives 0, 16 gives 10, 20 gives 20, 24 gives 30 and 26 gives 40;
        // unknown sizes fall back to 0.
        switch (textsize) {
            case 26:
                seekBar.setProgress(40);
                break;
            case 24:
                seekBar.setProgress(30);
                break;
            case 20:
                seekBar.setProgress(20);
                break;
            case 16:
                seekBar.setProgress(10);
                break;
            case 12:
                seekBar.setProgress(0);
                break;
            default:
                seekBar.setProgress(0);
                break;

        }
    }
    public void setSizeChangeLinsener(AdapterTextSizeSeekBarListener.OnSizeChangeListener linsener){
        this.sizeChangeListener=linsener;
    }

}
