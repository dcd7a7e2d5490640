/*
 * Draws one numbered cell per ExamInfoMode and colours it by whether answerMapSet holds a
 * non-empty MyTreeSet at that position and whether the cell is the current one. The caller owns
 * the map and moves the highlight by calling notifyCurPosition for the new index and
 * notifyPrePosition for the old one, and each call rebinds just that row.
 */
package com.zalravan.law.app.examination.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.examination.util.MyTreeSet;
import com.bravario.mode.ExamInfoMode;

import java.util.List;
import java.util.Map;

public class TopicAdapter extends BaseQuickAdapter<ExamInfoMode, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no cell is treated as current or previous until a notify
     * call sets them.
     */
    private int prePosition = -1;
    private int curPosition = -1;
    /**
     * The map is shared with the caller and keyed by zero-based adapter position; changes to it
     * appear only when the affected rows are rebound.
     */
    private final Map<Integer, MyTreeSet> answerMapSet;

    public TopicAdapter(List<ExamInfoMode> data, Map<Integer, MyTreeSet> answerMapSet) {
        super(R.layout.topicadapter_item, data);
        this.answerMapSet = answerMapSet;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamInfoMode item) {
        // The displayed number is one-based, so position 0 shows "1".
        helper.setText(R.id.topicadapter_item_tv, (helper.getAdapterPosition() + 1) + "");
        MyTreeSet myTreeSet = answerMapSet.get(helper.getAdapterPosition());
        boolean aBoolean = true;
        // A missing or empty set counts as unanswered.
        if (null == myTreeSet||myTreeSet.size()==0) {
            aBoolean = false;
        }
        // The current cell is always highlighted, whether or not it has an answer.
        if (curPosition == helper.getAdapterPosition()) {
            helper.setBackgroundResource(R.id.topicadapter_item_tv, R.drawable.topicadapter_item_bg);
            helper.setTextColor(R.id.topicadapter_item_tv, ContextCompat.getColor(getContext(), R.color.white));
        } else if (prePosition == helper.getAdapterPosition()) {
            if (aBoolean) {
                helper.setBackgroundResource(R.id.topicadapter_item_tv, R.drawable.topicadapter_item_bg1);
                helper.setTextColor(R.id.topicadapter_item_tv, ContextCompat.getColor(getContext(), R.color.jhs));
            } else {
                helper.setBackgroundResource(R.id.topicadapter_item_tv, R.drawable.topicadapter_item_bg2);
                helper.setTextColor(R.id.topicadapter_item_tv, ContextCompat.getColor(getContext(), R.color.qhs));
            }
        } else {
            if (aBoolean) {
                helper.setBackgroundResource(R.id.topicadapter_item_tv, R.drawable.topicadapter_item_bg1);
                helper.setTextColor(R.id.topicadapter_item_tv, ContextCompat.getColor(getContext(), R.color.jhs));
            } else {
                helper.setBackgroundResource(R.id.topicadapter_item_tv, R.drawable.topicadapter_item_bg2);
                helper.setTextColor(R.id.topicadapter_item_tv, ContextCompat.getColor(getContext(), R.color.qhs));
            }

        }

    }

    /**
     * Only the given row is rebound; the row that was current before keeps its highlighted look
     * until notifyPrePosition or another refresh rebinds it.
     */
    public void notifyCurPosition(int position) {
        this.curPosition = position;
        notifyItemChanged(position);
    }

    public void notifyPrePosition(int prePosition) {
        this.prePosition = prePosition;
        notifyItemChanged(prePosition);
    }

}
