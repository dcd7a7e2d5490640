/*
 * Lets the user search course names locally. On creation it fetches the full course list once from
 * the server into allCourses, and every later lookup filters that in-memory list by substring
 * instead of querying again. Typing drives the suggestion list through searchTextWatcher, while
 * pressing Enter, tapping a suggestion or tapping a history tag all end in performSearch, which
 * fills the result list and records the keyword in SearchHistory. Tapping a result stores the
 * course in AppStore and opens CurseListActivity with its details as extras. Until the course
 * request succeeds, allCourses is empty, so searches and suggestions find nothing.
 */
package bravario.com.bravario.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.CurseListMode;
import bravario.com.bravario.mode.StudyMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.SearchHistory;
import bravario.com.bravario.utils.ErrorUtils;

import app.ui.list.adapter.CourseResultAdapter;
import app.ui.list.adapter.SuggestionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearshActivity extends CommonActivity {

    private LinearLayout resultLayout;
    private EditText searchEditText;

    private ListView suggestionListView; //显示搜索提醒的listview
    /**
     * Filled by the text watcher and also read by the suggestion click handler, so row i of the
     * suggestion adapter maps to suggestions.get(i) as long as the list isn't refilled between
     * display and click.
     */
    private List<StudyMode> suggestions = new ArrayList<>();

    private ListView resultListView; // 显示搜索结果的listview
    /**
     * Reused across searches: performSearch clears and refills it, and the result click handler
     * indexes it by the clicked row.
     */
    private List<StudyMode> searchResults = new ArrayList<>();
    private TextView resultCountText;

    // 历史搜索
    private RelativeLayout historyLayout;
    private View historyCancelView;

    private View cancelView, titleBarNotifyView;
    private TextView finishText;
    private TagFlowLayout tagFlowLayout;
    private SearchHistory searchHistory;
    /**
     * Replaced in onCreate by the list SearchHistory returns; the tag layout adapter is built on
     * it once there.
     */
    private List<String> historyList = new ArrayList<String>();

    // 所有课程
    private List<StudyMode> allCourses = new ArrayList<>();

    /**
     * Matching is a case-sensitive substring test via indexOf, so keyword "Java" finds "Java基础"
     * but not "java入门". An empty keyword matches every course, since indexOf("") is 0. After the
     * toast, the result panel is shown and the keyword is saved to history even when nothing
     * matched.
     */
    private void performSearch() {
        String keyword = searchEditText.getText().toString().trim();

        // 在所有课程中搜索
        searchResults.clear();
        for (StudyMode course : allCourses) {
            if (course.courseName.indexOf(keyword) != -1) {
                searchResults.add(course);
            }
        }
        if (searchResults.size() == 0) {
            Toast.makeText(SearshActivity.this,"很抱歉，没有找到相关课程", Toast.LENGTH_SHORT).show();
        }

        // 修改页面，显示结果
        resultLayout.setVisibility(View.VISIBLE);
        // Hides the suggestion list, which the text watcher may just have reopened when a caller
        // set the edit text right before calling here.
        suggestionListView.setVisibility(View.GONE);
        resultCountText.setText("共搜索到"+searchResults.size()+"个结果");
        resultListView.setAdapter(new CourseResultAdapter(this, searchResults));

        // 保存历史记录
        searchHistory.save(searchEditText.getText().toString().trim());
    }

    /**
     * Fires one GET request with the login's domainCode, rankId and politicsCode plus the user id.
     * On success it replaces allCourses wholesale with the parsed rows. A missing domainCode
     * aborts before any request and closes the loading dialog already shown.
     */
    private void loadCourseList() {
        showLoadingDialog();

        String domainCode = AppStore.loginData.get("domainCode");
        if(TextUtils.isEmpty(domainCode)) {
            Toast.makeText(SearshActivity.this,"domainCode为空", Toast.LENGTH_SHORT).show();
            removeLoadingView();
            return;
        }
        String url = "http://apps.study-portal.example/appbss/service/appCourseService!getappbasecourselist.do" + "?domainCode=" + domainCode + "&rankId="
                + AppStore.loginData.get("rankId") + "&politicsCode="+AppStore.loginData.get("politicsCode") + "&userAccount=" + MyApplication.getUser().userid + "&courseClassify=" + "&terminalCode=" + "ANDROID";
        RequestHelper.addToQueue(this, new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        removeLoadingView();
                        Gson gs = new Gson();
                        CurseListMode mode = gs.fromJson(s, CurseListMode.class);
                        // Assigns a new list rather than copying into the old one; the watcher and
                        // performSearch read the field each time, so they see the new courses from
                        // the next keystroke or search on.
                        allCourses = mode.getRows();

                       String  c= allCourses.size()+"";
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure allCourses stays as it was, which is empty on first load, so searches
                // report no results.
                ErrorUtils.handleError(MyApplication.getContext(), volleyError);
                removeLoadingView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No body parameters; everything the request needs is in the query string.
                return new HashMap<String, String>();
            }
        });
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the field hides both the clear button and the suggestions but leaves any
            // shown search results in place.
            if (searchEditText.getText().toString().trim().equals("")) {
                cancelView.setVisibility(View.INVISIBLE);

                suggestionListView.setVisibility(View.GONE);
            }else {
                cancelView.setVisibility(View.VISIBLE);

                String keyword = searchEditText.getText().toString().trim();
                // Recomputed from scratch on every change with the same substring rule as
                // performSearch, and a fresh adapter is set each time.
                suggestions.clear();
                for (StudyMode course : allCourses) {
                    if (course.courseName.indexOf(keyword) != -1) {
                        suggestions.add(course);
                    }
                }
                if (suggestions.size() == 0) {
                    suggestionListView.setVisibility(View.GONE);
                }else {
                    suggestionListView.setVisibility(View.VISIBLE);
                    suggestionListView.setAdapter(new SuggestionAdapter(SearshActivity.this, suggestions));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void bindSearchWatcher(View v) {
        EditText t = (EditText) v.findViewById(R.id.searsh_edittext);
        t.addTextChangedListener(searchTextWatcher);
    }

    private void initViews() {
        cancelView = (View) findViewById(R.id.cancle_view);
        finishText = (TextView) findViewById(R.id.finish_tv);
        searchEditText = (EditText) findViewById(R.id.searsh_edittext);

        suggestionListView = (ListView) findViewById(R.id.tixing_listview);

        resultListView = (ListView) findViewById(R.id.show_listview);
        resultLayout = (LinearLayout) findViewById(R.id.searsh_show_layout);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);

        resultCountText = (TextView) findViewById(R.id.show_tv);

        searchEditText.addTextChangedListener(searchTextWatcher);

        historyCancelView = (View) findViewById(R.id.history_cancle_view);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);

        // ================ Event Handlers ==================
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Setting empty text fires the watcher, which hides this button and the
                 // suggestion list.
                 searchEditText.setText("");
            }
        });

        // 取消
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 联想列表点击
        suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The course name is read before setText because setText fires the watcher, which
                // clears and refills suggestions. performSearch then hides the list the watcher
                // reopened.
                searchEditText.setText(suggestions.get(i).courseName);
                performSearch();
            }
        });

        // 搜索结果列表点击
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is stored both in the static AppStore fields and in the intent
                // extras for CurseListActivity.
                AppStore.currentCourseName = searchResults.get(i).courseName; // 存储当前选中的课程
                AppStore.currentCourseId = searchResults.get(i).courseId;

                StudyMode item = searchResults.get(i);
                Intent intent = new Intent();
                intent.setClass(SearshActivity.this, CurseListActivity.class);
                intent.putExtra("courseId",item.courseId);
                intent.putExtra("courseWareCount",item.getCourseWareCount());
                intent.putExtra("courseName",item.getCourseName());
                intent.putExtra("courseDiscription",item.courseDiscription);
                intent.putExtra("industryName",item.getIndustryName());

                startActivityForResult(intent, 1);
            }
        });

        // 删除历史记录
        historyCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears stored history and hides the panel; the tags already shown in the flow
                // layout are not rebuilt here.
                searchHistory.clear();
                historyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searsh);

        titleBarNotifyView = (View)findViewById(R.id.titlebar_notify_view);
        if(android.os.Build.VERSION.SDK_INT<19){
            titleBarNotifyView.setVisibility(View.GONE);
        }

        // Init Views and Events
        initViews();

        // Load all the courses
        loadCourseList();

        // =========load history data======================
        searchHistory = new SearchHistory(this);
        // searchHistory is created only here, after initViews has attached handlers that use it.
        // Those handlers are all user-triggered, so they run after onCreate has set it.
        historyList = searchHistory.getHistory();
        if(historyList.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        }

        tagFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, final String s) {
                final TextView tv = (TextView) LayoutInflater.from(SearshActivity.this)
                        .inflate(R.layout.item_tv, tagFlowLayout, false);
                tv.setText(s);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as a suggestion tap: fill the field, then search so the
                        // result panel replaces the suggestions.
                        searchEditText.setText(s);
                        performSearch();
                    }
                });
                return tv;
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so one press searches once rather than
                // again on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (searchEditText.getText().toString().trim().equals("")){
                        Toast.makeText(SearshActivity.this,"请输入关键词", Toast.LENGTH_SHORT).show();
                        return false;
                    }else
                        performSearch();
                    // Returning false in every branch lets the EditText also process the key.
                    return false;
                }
                return false;
            }
        });
    }

}
