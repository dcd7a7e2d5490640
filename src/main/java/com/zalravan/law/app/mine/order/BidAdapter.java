/*
 * ListView adapter for the bids on one order. It keeps its own copy of the bids, one selected
 * index, and a flag that says whether that index is the winner or just the user's pick. The state
 * column shows the matching label only on the selected row.
 */
package com.zalravan.law.app.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.order.bean.BidInfo;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标律师：头像、姓名、类型、投标时间；选中的一项标为“已选择”，定标的一项（chosen）标为“中标”
 */
public class BidAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A private copy; changing a list handed in later does not affect the rows until updateRes is
     * called.
     */
    private final List<BidInfo.DataBean> data = new ArrayList<>();
    /**
     * -1 means nothing is selected; any index outside the list behaves the same way.
     */
    private int selected = -1;
    /**
     * True when the selected row is the winner, not a pick; it changes the row label and stops
     * getSelectBid from returning it.
     */
    private boolean chosen;

    public BidAdapter(Context context, List<BidInfo.DataBean> data) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Replaces all rows but leaves the selected index alone, so a stored index now points into the
     * new list.
     */
    public void updateRes(List<BidInfo.DataBean> res) {
        data.clear();
        data.addAll(res);
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; the caller must refresh the list to see the change.
     */
    public void setSelectedPosition(int position, boolean chosen) {
        selected = position;
        this.chosen = chosen;
    }

    public BidInfo.DataBean getSelectBid() {
        // Returns a bid only for a user's own pick inside the list. A winner mark (chosen) or an
        // index out of range gives null.
        return !chosen && selected >= 0 && selected < data.size() ? data.get(selected) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so every field below must be set each time to
        // avoid showing values from an earlier bid.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_bid, null);
        BidInfo.DataBean item = data.get(position);
        ImageUtil.getImage(context, item.getImageUrl(), (ImageView) view.findViewById(R.id.icon));
        ((TextView) view.findViewById(R.id.name)).setText(item.getNickName());
        ((TextView) view.findViewById(R.id.type)).setText(item.getRealType() == 0 ? R.string.practing_lawyer : R.string.legal_adviser);
        ((TextView) view.findViewById(R.id.date)).setText(item.getBidTime());
        ((TextView) view.findViewById(R.id.state)).setText(position != selected ? "" : context.getString(chosen ? R.string.bid_win : R.string.selected));
        return view;
    }
}
