/*
 * Lists exam notifications, styles read and unread items differently, and reports taps through
 * OnItemClickListener. Each bound row's item view carries its notification as a tag, and the
 * single click listener set at inflation reads that tag back, so a tap delivers the item last
 * bound to that view. The number of visible rows is held in itemCount. It starts at ten and is
 * lowered to the list size whenever the list is shorter; setData resets it and setItemCount
 * overrides it.
 */
package com.bravario.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.mode.examNotifyListMode;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;

import java.util.ArrayList;

public class NotifyListAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private ArrayList<examNotifyListMode> mNoifylist;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Row cap. getItemCount and setData only lower it to the list size; only setData resets it to
     * ten, and setItemCount sets it directly.
     */
    private int itemCount=10;
    /**
     * When true, titles may wrap to 1000 lines instead of two.
     */
    private boolean isSystem = false;

    public NotifyListAdapter(Context context,ArrayList<examNotifyListMode> noifylist){
        this.context=context;
        this.mNoifylist=noifylist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notify_list, null);
        // The adapter itself is the listener for every row; it uses the tag set in
        // onBindViewHolder rather than a position.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        examNotifyListMode item = mNoifylist.get(position);
        // A readflag of 1 gets the muted text colour for the current theme and the notify_yidu
        // icon, and hides the red dot. Any other value gets the full-strength colour and the
        // notify_weidu icon, and shows the dot.
        if (item.readflag == 1){
            // The theme is read through PreferenceHelper on every bind, so a theme change takes
            // effect on the next bind.
            if (PreferenceHelper.getTheme(context) == R.style.AppTheme_Dark){
                ((MyViewHolder) holder).notify_list_content.setTextColor(Color.parseColor("#aaaaaa"));
            }else {
                ((MyViewHolder) holder).notify_list_content.setTextColor(Color.parseColor("#666666"));
            }
            ((MyViewHolder) holder).notify_list_image.setBackgroundResource(R.drawable.notify_yidu);
            ((MyViewHolder) holder).curse_notify_red.setVisibility(View.GONE);
        }else {
            if (PreferenceHelper.getTheme(context) == R.style.AppTheme_Dark){
                ((MyViewHolder) holder).notify_list_content.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                ((MyViewHolder) holder).notify_list_content.setTextColor(context.getResources().getColor(R.color.text_black));
            }
            ((MyViewHolder) holder).notify_list_image.setBackgroundResource(R.drawable.notify_weidu);
            ((MyViewHolder) holder).curse_notify_red.setVisibility(View.VISIBLE);
        }

        if (isSystem){
            ((MyViewHolder) holder).notify_list_content.setMaxLines(1000);
        }else {
            ((MyViewHolder) holder).notify_list_content.setMaxLines(2);
        }

        ((MyViewHolder) holder).notify_list_content.setText(item.noticeTitle);
        ((MyViewHolder)holder).notify_list_time.setText(TimeUtils.format1(item.startTime));
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // This has a side effect: whenever the list is no longer than the cap, the cap itself is
        // lowered. Example: with a cap of 10 and a 6-item list, it returns 6 and itemCount stays 6
        // afterwards.
        if (mNoifylist.size()<=itemCount){
            itemCount=mNoifylist.size();
        }
        return itemCount;
    }

    public void setData(ArrayList<examNotifyListMode> list,boolean isSystem){
        this.mNoifylist = list;
        this.isSystem = isSystem;
        // Resets to ten, then clamps to the new list: 25 items show 10, and 3 items show 3.
        itemCount=10;
        if (mNoifylist.size()<=itemCount){
            itemCount=mNoifylist.size();
        }
        notifyDataSetChanged();
    }

    /**
     * Stored without checking the list size, and no change notification is sent from here.
     */
    public void setItemCount(int count){
        this.itemCount = count;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is registered.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(examNotifyListMode) v.getTag());
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView  notify_list_content;
        private TextView notify_list_time;
        private ImageView notify_list_image;
        private View curse_notify_red;

        public MyViewHolder(@NonNull View v) {
            super(v);
            notify_list_content = (TextView)itemView.findViewById(R.id.notify_list_content);
            notify_list_time = (TextView)itemView.findViewById(R.id.notify_list_time);
            notify_list_image = (ImageView)itemView.findViewById(R.id.notify_list_image);
            curse_notify_red = (View)itemView.findViewById(R.id.curse_notify_red);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, examNotifyListMode data);
    }
}
