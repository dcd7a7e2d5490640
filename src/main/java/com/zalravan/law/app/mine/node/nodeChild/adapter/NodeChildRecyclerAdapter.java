/*
 * RecyclerView adapter for the notes in one group. Each row shows the note text as the title, the
 * quoted content below it and the time on the right. It does not own the data: it reads a list
 * held by the caller, who changes that list and then calls one of the two notify methods.
 */
package com.zalravan.law.app.mine.node.nodeChild.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseViewHolder;
import com.zalravan.law.model.NodeChild;

import java.util.List;

/**
 * 一组里的笔记：笔记内容、所引的内容、时间
 */
public class NodeChildRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The same list object the caller passed in, not a copy, so any change the caller makes shows
     * up at the next bind.
     */
    private final List<NodeChild.NoteListBean> list;

    public NodeChildRecyclerAdapter(LayoutInflater inflater, List<NodeChild.NoteListBean> list) {
        this.inflater = inflater;
        this.list = list;
    }

    /**
     * For changes to the whole list, such as a reload.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * 第 position 行已从列表中删除
     */
    public void notifyDataChanged(int position) {
        // The caller must already have removed the item from the list. Otherwise getItemCount does
        // not shrink and the list falls out of step with its rows.
        notifyItemRemoved(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_law_mine_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The note text goes into the title view and the quoted content into the content view, the
        // reverse of what the view ids suggest.
        NodeChild.NoteListBean bean = list.get(position);
        ((TextView) holder.getView(R.id.tv_title)).setText(bean.getNotesContent());
        ((TextView) holder.getView(R.id.tv_content)).setText(bean.getQuoteName());
        ((TextView) holder.getView(R.id.tv_value)).setText(bean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
