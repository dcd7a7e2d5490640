/*
 * Seek bar strip for choosing text size, starting at the size saved for the current user in
 * preferences. The XML constructor inflates the layout, finds the seek bar and moves its thumb to
 * the stored size. The other two constructors do neither, which leaves seekBar null. setTextlist
 * or bindViews then attaches a TextSizeSeekBarListener that acts on the given views as the thumb
 * moves.
 */
package bravario.com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.utils.PreferenceUtils;

import app.base.ui.listener.TextSizeSeekBarListener;

import java.util.List;

public class TextSizeBar extends LinearLayout {

    private SeekBar seekBar;
    private Context context;
    private TextSizeSeekBarListener.OnSizeChangeListener sizeChangeListener;

    public TextSizeBar(Context context) {
        super(context);
    }

    public TextSizeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextSizeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_layout, this);
        seekBar = (SeekBar) findViewById(R.id.curse_item_progress_tv);
        // The preference key is the current user id followed by "SettingPopup_TextSize", with 16
        // as the default, so MyApplication.getUserInfo() must be available when this view is
        // inflated.
        setProgress(PreferenceUtils.getInt(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16));
    }

    public void setTextlist(List<TextView> textlist) {
        TextSizeSeekBarListener seekb = new TextSizeSeekBarListener(context, textlist);
        // A listener is passed on only if setSizeChangeLinsener was called before this; setting
        // one later does not reach the seek bar listener created here.
        if (this.sizeChangeListener != null) {
            seekb.setSizeChangeListener(sizeChangeListener);
        }
        seekBar.setOnSeekBarChangeListener(seekb);
    }

    public void bindViews(List<TextView> textlist, List<ListView> listViews) {
        // Replaces any listener set by setTextlist; no size change listener is passed on here.
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this.context, textlist, listViews));
    }

    public void setProgress(int textsize) {
        // Maps the five supported sizes to progress steps of 10; for example, 20 goes to 20 and 26
        // to 40. Any other size goes to 0, the same as 12.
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
    public void setSizeChangeLinsener(TextSizeSeekBarListener.OnSizeChangeListener linsener){
        this.sizeChangeListener=linsener;
    }

}
