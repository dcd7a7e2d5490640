/*
 * Shows the notes of one courseware item. Each row gets the note text and its creation time
 * formatted by StringUtils.getStandardDate, and only the first row also shows the courseware name
 * as a heading. The view holder caches view lookups by id, so rebinding a recycled row skips
 * findViewById.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.mode.NoteList;
import com.bravario.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private NoteList.DataBean.CourseNotesBean data;

    public NotesAdapter(NoteList.DataBean.CourseNotesBean courseNotesBean, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.data = courseNotesBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.note_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        TextView noteTitle = (TextView) holder.getView(R.id.note_title);
        TextView noteContent = (TextView) holder.getView(R.id.note_content);
        TextView noteTime = (TextView) holder.getView(R.id.note_time);

        // The heading appears only on row 0; other rows hide it explicitly because holders are
        // reused.
        if (position == 0) {
            noteTitle.setVisibility(View.VISIBLE);
            noteTitle.setText(data.getCourseWareName());
        } else {
            noteTitle.setVisibility(View.GONE);
        }
        noteContent.setText(data.getCourseWareNotes().get(position).getNoteContent());
        noteTime.setText(StringUtils.getStandardDate(data.getCourseWareNotes().get(position).getCreateTime()));
    }

    @Override
    public int getItemCount() {
        // A null note list counts as empty, so onBindViewHolder is never reached for it.
        return data.getCourseWareNotes() != null ? data.getCourseWareNotes().size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> mCacheViews = new HashMap<>();

        private ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first lookup of an id runs findViewById and stores the result, even a null one.
         * Later calls return the stored entry without searching again.
         */
        private View getView(int id) {
            View v;
            if (mCacheViews.containsKey(id)) {
                v = mCacheViews.get(id);
            } else {
                v = itemView.findViewById(id);
                mCacheViews.put(id, v);
            }
            return v;
        }
    }


}
