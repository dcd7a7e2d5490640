/*
 * Wraps a SeekBar used to choose a text size. The two-argument (XML) constructor inflates the
 * layout and restores the saved size. The other constructors leave seekBar and context null, so
 * the setters work only after XML inflation. Dragging is handled by SeekBarTextChangeListener,
 * which setTextlist or setAdapterList installs. setSizeChangeLinsener must come before setTextlist
 * for the size callback to be passed on; setAdapterList never passes it on.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.listener.SeekBarTextChangeListener;
import com.bravario.utils.SaveHelper;

import java.util.List;

public class TextSizeBar extends LinearLayout {
    private Context context;
    private SeekBar seekBar;
    private SeekBarTextChangeListener.SizeChangeLinsener linsener;


    public TextSizeBar(Context context) {
        super(context);

    }

    public TextSizeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_layout, this);
        seekBar=(SeekBar)findViewById(R.id.curse_item_progress_tv);
        // The key is the user id followed by "SettingPopup_TextSize"; the default 16 maps to
        // progress 10.
        int tsize= SaveHelper.getInt(context,MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16);
        setProgress(tsize);
    }

    public TextSizeBar(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setTextlist( List<TextView> textlist){
        SeekBarTextChangeListener seekListener=new SeekBarTextChangeListener(context,textlist);
        if (linsener!=null){
            seekListener.setSizeChangeLinsener(linsener);
        }
        seekBar.setOnSeekBarChangeListener(seekListener);
    }
    public void setAdapterList( List<TextView> textlist,List<ListView> mAdapterList){
        seekBar.setOnSeekBarChangeListener(new SeekBarTextChangeListener(context,textlist,mAdapterList));
    }

    public void setSizeChangeLinsener(SeekBarTextChangeListener.SizeChangeLinsener linsener) {
        this.linsener = linsener;
    }

    /**
     * Maps sizes to progress in steps of 10: 12→0, 16→10, 20→20, 24→30, 26→40. Any other size
     * falls back to 0, the same as 12.
     */
    public void setProgress(int textsize) {
        switch (textsize){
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
