/*
 * Lists the user's study notes grouped by course, one row per course. Each row shows the course
 * name, the first note's text and time, and the note count. Tapping a row opens NoteDetailActivity
 * for that course, and the delete button asks for confirmation before a GET request removes all of
 * the course's notes on the server. On success the row leaves the local list, and MyNoteActivity
 * is told to show its empty state once nothing is left.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.bravario.activity.MyNoteActivity;
import com.bravario.activity.NoteDetailActivity;
import com.bravario.mode.BaseMode;
import com.bravario.mode.MyNote;
import com.bravario.overal.AppStore;
import com.bravario.utils.ButtonUtils;
import com.bravario.utils.DialogUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.NetworkUtils;
import com.bravario.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//学习笔记中的列表适配器
public class MyNoteAdapter extends RecyclerView.Adapter<MyNoteAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference to the list passed in, so updateRes and addRes change the caller's list
     * too.
     */
    private List<MyNote.DataBean> data;

    /**
     * A null list is replaced with an empty one, so the list-mutating methods always have a
     * target.
     */
    public MyNoteAdapter(List<MyNote.DataBean> date, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (date != null) {
            data = date;
        } else {
            data = new ArrayList<>();
        }
    }

    /**
     * Replaces all rows; null or empty input is ignored and keeps the current rows.
     */
    public void updateRes(List<MyNote.DataBean> data) {
        if (data == null || data.size() == 0) {

        } else {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Appends a further page of rows after the existing ones; null or empty input changes nothing.
     */
    public void addRes(List<MyNote.DataBean> data) {
        if (data == null || data.size() == 0) {

        } else {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_my_note, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MyNote.DataBean dataBean = data.get(position);
        // Each course row must carry at least one course note with at least one courseware note,
        // since only the first of each is shown.
        final MyNote.DataBean.CourseNotesBean courseNotesBean = dataBean.getCourseNotes().get(0);
        final MyNote.DataBean.CourseNotesBean.CourseWareNotesBean courseWareNotesBean = courseNotesBean.getCourseWareNotes().get(0);
        ((TextView) holder.getView(R.id.my_note_title)).setText(dataBean.getCourseName());
        ((TextView) holder.getView(R.id.my_note_content)).setText(courseWareNotesBean.getNoteContent());
        ((TextView) holder.getView(R.id.my_note_time)).setText(StringUtils.getStandardDate(courseWareNotesBean.getCreateTime()));
        // The delete confirmation passes the bind-time position and course id to deleteNote.
        holder.getView(R.id.my_note_delete).setOnClickListener(v -> {
            DialogUtils.PromptDialog(context, "提示", "确认删除该课程下的所有笔记吗?", "确认", "取消", () -> {
                deleteNote(position, dataBean.getCourseId());
            }, null, 1);
        });
        ((TextView) holder.getView(R.id.my_note_count)).setText(dataBean.getCourseNoteCount());
        // Navigation runs only when ButtonUtils.isFastClick() returns true; otherwise the tap does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (ButtonUtils.isFastClick()) {

                MyNote.DataBean dataBean2 = data.get(position);
                String courseId = dataBean2.getCourseId();
                String courseName = dataBean2.getCourseName();
                Intent intent = new Intent(context, NoteDetailActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("courseName", courseName);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches view lookups by id, so findViewById runs once per id per holder and repeat binds
         * reuse the result.
         */
        private Map<Integer, View> mCacheViews = new HashMap<>();

        private ViewHolder(View itemView) {
            super(itemView);

        }

        private View getView(int viewId) {
            View view;
            if (mCacheViews.containsKey(viewId)) {
                view = mCacheViews.get(viewId);
            } else {
                view = itemView.findViewById(viewId);
                mCacheViews.put(viewId, view);
            }
            return view;
        }


    }

    //远程删除当前课程下的笔记
    private void deleteNote(final int position, String courseId) {
        // Without a connection no request is sent; only a toast is shown.
        if (NetworkUtils.isConnected(context)) {
            String url = "http://mobile.studyplatform.example/sss/service/noteService!delNoteByCourses.do?vo.noteBean.courseId=" + courseId + "&vo.noteBean.userAccount=" + AppStore.getUserAccount() + "&code=YOUR_SERVICE_CODE";
            Log.e("111", "deleteNote: " + url);
            // The item is captured before the request and later removed by object, not index, so a
            // row that shifted position meanwhile is still the one removed.
            final MyNote.DataBean item = data.get(position);
            StringRequest request = new StringRequest(url, response -> {
                Log.e("111", "onResponse: " + response);
                Gson gson = new Gson();
                BaseMode baseMode = gson.fromJson(response, BaseMode.class);
                // Only status 1 removes the row and shows the server's message; other statuses and
                // request errors leave the list unchanged.
                if (baseMode.getStatus() == 1) {
                    data.remove(item);
                    notifyDataSetChanged();
                    Toast.makeText(context, baseMode.getMessage(), Toast.LENGTH_SHORT).show();
                    // When the last row is removed, the activity's static showNoRes switches to
                    // its empty display.
                    if (data.size() == 0) {
                        MyNoteActivity.showNoRes();
                    }
                }


            }, error -> {

            });
            HttpTools.requestByGet(context, request);
        } else {
            Toast.makeText(context, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

}
