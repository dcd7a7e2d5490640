/*
 * Fetches the user's notes for one course and shows them as a single scrolling list, with one
 * NotesAdapter section per courseware chained in a ConcatAdapter. The course id arrives as a
 * string extra and is compared as a string. The loading dialog opened in onCreate is dismissed on
 * both success and error.
 */
package com.bravario.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.bravario.adapter.NotesAdapter;
import com.bravario.mode.NoteList;
import com.bravario.overal.AppStore;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;

//一门课程下的笔记，按课件分组
public class NoteDetailActivity extends TitleBarActivity {

    private RecyclerView recycler;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_note_detail);
        courseId = getIntent().getStringExtra("courseId");
        setTitle(getIntent().getStringExtra("courseName"));
        setLeftDrawable(R.drawable.ic_back);

        recycler = (RecyclerView) findViewById(R.id.recycler_note_detail);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        showLoadingdialog();
        getNotes();
    }

    private void getNotes() {
        // Requests only page 1, with the domainCode and rankId of the logged-in user from
        // AppStore.
        String url = "http://apps.lawstudy.example/appbss/service/appNoteService!getUserNotes.do?userAccount=" + AppStore.getUserAccount() + "&courseId=" + courseId + "&page=1"
                + "&domainCode=" + AppStore.user.data.domainCode + "&rankId=" + AppStore.user.data.rankId;
        StringRequest stringRequest = new StringRequest(url, response -> {
            dismissLoadingDialog();
            NoteList noteList = new Gson().fromJson(response, NoteList.class);
            ConcatAdapter adapter = new ConcatAdapter();
            // The response can hold several courses, so only entries whose courseId equals this
            // screen's id are used; each of their coursewares becomes its own section, in the
            // server's order.
            for (NoteList.DataBean course : noteList.getData()) {
                if (course.getCourseId().equals(courseId)) {
                    for (NoteList.DataBean.CourseNotesBean courseWare : course.getCourseNotes()) {
                        adapter.addAdapter(new NotesAdapter(courseWare, this));
                    }
                }
            }
            recycler.setAdapter(adapter);
        }, volleyError -> {
            VolleyErrorUtils.showToast(this, volleyError);
            dismissLoadingDialog();
        });
        HttpTools.requestByGet(this, stringRequest);
    }

    @Override
    protected void initData() {

    }
}
