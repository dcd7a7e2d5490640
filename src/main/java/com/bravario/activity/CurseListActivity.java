/*
 * Shows a course header from intent extras and the course's courseware list. Every onResume
 * fetches the list from the server, merges each item into the local xUtils row with the same
 * kejian_id, saves it and refreshes the adapter. Tapping a ware marks it on every row and opens
 * CurseDetailsActivity, which reads these same rows by curseId, so the save here is what lets the
 * details screen find them.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.bravario.adapter.KeJianListAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.KeJianListMode;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

//一门课程的课件列表
public class CurseListActivity extends TitleBarActivity {

    private ListView mListView;
    /**
     * The adapter is built on this same list, so clearing, adding and then notifying updates the
     * view.
     */
    private List<KeJianListMode> mList = new ArrayList<>();
    private KeJianListAdapter mAdapter;
    private int courseId;
    private String courseName;
    private DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_curse_list);
        courseId = getIntent().getIntExtra("courseId", 0);
        courseName = getIntent().getStringExtra("courseName");
        setTitle(courseName);
        setLeftDrawable(R.drawable.ic_back);
        db = x.getDb(MyApplication.getInstance().getDaoConfig());

        ((TextView) findViewById(R.id.curse_list_name)).setText(courseName);
        ((TextView) findViewById(R.id.curse_list_discription)).setText(getIntent().getStringExtra("courseDiscription"));
        ((TextView) findViewById(R.id.curse_list_industry)).setText("行业：" + getIntent().getStringExtra("industryName"));
        ((TextView) findViewById(R.id.curse_list_count)).setText("课件：" + getIntent().getIntExtra("courseWareCount", 0));
        mListView = (ListView) findViewById(R.id.curse_list_view);
        mAdapter = new KeJianListAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        // Every row gets the tapped id as clickId so the adapter can tell which ware was opened
        // last.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            KeJianListMode mode = mList.get(position);
            for (KeJianListMode m : mList) {
                m.clickId = mode.kejian_id;
            }
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent(this, CurseDetailsActivity.class);
            intent.putExtra("id", mode.kejian_id);
            intent.putExtra("courseId", courseId);
            intent.putExtra("curseName", courseName);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, e.g. after the details screen closes.
        getCourseWares();
    }

    private void getCourseWares() {
        String url = "http://course-gateway.example/appbss/service/getcoursewarelist?courseId=" + courseId + "&userAccount=" + MyApplication.getUserInfo().userid;
        HttpTools.requestByGet(this, new StringRequest(url, response -> {
            try {
                JSONArray array = new JSONArray(response);
                // Cleared only after the response parses as an array, so a bad response leaves the
                // old list in place.
                mList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String kejianId = json.getString("coursewareId");
                    // Reuses the stored row so fields not set below keep their saved values; a new
                    // row starts with only kejian_id.
                    KeJianListMode mode = db.selector(KeJianListMode.class).where("kejian_id", "=", kejianId).findFirst();
                    if (mode == null) {
                        mode = new KeJianListMode();
                        mode.kejian_id = kejianId;
                    }
                    mode.type = json.getString("courseWareType");
                    mode.title = json.getString("courseWareName");
                    mode.lecturer = json.getString("lecturer");
                    mode.courseWarePeroid = json.getString("courseWarePeroid");
                    mode.publishDate = json.getString("publishDate");
                    mode.CourseWareStuts = json.getInt("courseWareStuts");
                    // curseId is what CurseDetailsActivity filters on when it reads the wares
                    // back.
                    mode.curseId = courseId;
                    mode.curseName = courseName;
                    db.saveOrUpdate(mode);
                    mList.add(mode);
                }
            } catch (JSONException | DbException e) {
                // On a failure midway, rows already added stay in the list, the rest are dropped,
                // and the adapter is still notified.
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }, volleyError -> VolleyErrorUtils.showToast(this, volleyError)));
    }

    @Override
    protected void initData() {

    }
}
