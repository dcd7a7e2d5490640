/*
 * RecyclerView adapter that lists one row per Data entry, showing its 1-based position and an icon
 * chosen by the entry's result. A divider and a right edge view appear only on every 11th row and
 * on the last row, while the left edge view is always shown. All state comes from the list and
 * context passed to the constructor.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.wangkai.bean.Data;

import java.util.List;

public class ExamCjAdapter extends RecyclerView.Adapter {
    private List<Data> mList;
    private Context context;

    public ExamCjAdapter(List<Data> mDate, Context context) {
        this.mList = mDate;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout parameters are not taken from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_examcj_details, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        Data d = mList.get(position);
        // Positions are 0-based, so the shown number is position + 1.
        myHolder.mXuHaoTv.setText((position + 1) + "");

        // Each branch sets the visibility explicitly because holders are recycled. With 25 items,
        // rows numbered 11, 22 and 25 show the line and all others hide it.
        if ((position + 1) % 11 == 0) {
            myHolder.line.setVisibility(View.VISIBLE);
        } else if ((position + 1) == mList.size()) {
            myHolder.line.setVisibility(View.VISIBLE);
        } else {
            myHolder.line.setVisibility(View.GONE);
        }

        myHolder.left.setVisibility(View.VISIBLE);
        // The right view follows the same rule as the line: every 11th row or the final row.
        if ((position + 1) % 11 == 0 || (position + 1) == mList.size()) {
            myHolder.right.setVisibility(View.VISIBLE);
        } else {
            myHolder.right.setVisibility(View.GONE);
        }

        // Result 0 picks ic_wrong, 2 picks ic_weida, and any other value picks ic_success.
        if (d.getResult() == 0) {
            myHolder.imageView.setImageResource(R.mipmap.ic_wrong);
        } else if (d.getResult() == 2) {
            myHolder.imageView.setImageResource(R.mipmap.ic_weida);
        } else {
            myHolder.imageView.setImageResource(R.mipmap.ic_success);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList != null ? mList.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mXuHaoTv;
        private View line, left, right;
        private AppCompatImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mXuHaoTv = (TextView) itemView.findViewById(R.id.xuhaotv);
            line = (View) itemView.findViewById(R.id.line);
            left = (View) itemView.findViewById(R.id.left);
            right = (View) itemView.findViewById(R.id.right);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.img);
        }

    }
}
