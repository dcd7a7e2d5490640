/*
 * Shows a points ranking. Each row binds a user's name, an avatar loaded through Glide, and a
 * point score, and marks the rank with an image for ranks 1 to 3 or with the rank number as text.
 * setList replaces the contents of the held list in place and refreshes the view.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.mode.RankUserMode;

import java.util.List;

public class PointRankAdapter extends RecyclerView.Adapter{
    private List<RankUserMode.userAcount> mList;
    private Context context;


    public PointRankAdapter(Context context,List<RankUserMode.userAcount> list){
        this.context = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item root are not resolved
        // against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rank, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankUserMode.userAcount item = mList.get(position);
        ((MyViewHolder)holder).mName.setText(item.userName);
        // Glide loads the avatar into the recycled image view, so each bind replaces the request
        // left by the row's previous item.
        Glide.with(context).load(item.imageUrl).into(((MyViewHolder)holder).mIcon);
        ((MyViewHolder)holder).mPoint.setText(""+item.pointScore);
        // Ranks 1, 2 and 3 hide the text and show the rank1, rank2 or rank3 image. Any other
        // value, including 0, shows the number as text, so 7 shows "7". Both views are set on
        // every path because holders are recycled.
        if (item.ranking == 1){
            ((MyViewHolder)holder).mRankTv.setVisibility(View.GONE);
            ((MyViewHolder)holder).mRankIcon.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).mRankIcon.setImageResource(R.mipmap.rank1);
        }else if (item.ranking == 2){
            ((MyViewHolder)holder).mRankTv.setVisibility(View.GONE);
            ((MyViewHolder)holder).mRankIcon.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).mRankIcon.setImageResource(R.mipmap.rank2);
        }else if (item.ranking == 3){
            ((MyViewHolder)holder).mRankTv.setVisibility(View.GONE);
            ((MyViewHolder)holder).mRankIcon.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).mRankIcon.setImageResource(R.mipmap.rank3);
        }else {
            ((MyViewHolder)holder).mRankTv.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).mRankIcon.setVisibility(View.GONE);
            ((MyViewHolder)holder).mRankTv.setText(item.ranking+"");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and refills the same list object instead of swapping references, so the list the
     * caller passed to the constructor changes as well.
     */
    public void setList(List<RankUserMode.userAcount> list){
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mName;
        private ImageView mIcon;
        private TextView mPoint;
        private ImageView mRankIcon;
        private TextView mRankTv;

        public MyViewHolder(@NonNull View v) {
            super(v);
            mName = (TextView)itemView.findViewById(R.id.rank_item_name);
            mIcon = (ImageView)itemView.findViewById(R.id.rank_item_img);
            mPoint = (TextView)itemView.findViewById(R.id.rank_item_point);
            mRankIcon = (ImageView)itemView.findViewById(R.id.rank_item_rankimg);
            mRankTv = (TextView)itemView.findViewById(R.id.rank_item_ranktv);
        }
    }
}
