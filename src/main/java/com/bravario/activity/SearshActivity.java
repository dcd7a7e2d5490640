/*
 * Runs a course search screen. initData downloads the course list once into mStudyList. While the
 * user types, mWatcher filters that list locally into a suggestion list. doSearsh filters it again
 * into the result list and stores the keyword in the search-history database, whose saved keywords
 * are shown as clickable tags. Picking a result stores the course in AppStore and opens
 * CurseListActivity; db must be created before any tag, suggestion or Enter search runs doSearsh.
 */
package com.bravario.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.bravario.adapter.SearshShowAdapter;
import com.bravario.adapter.SearshTiXingAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.CurseListMode;
import com.bravario.mode.StudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.DBUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearshActivity extends CommonActivity {
    /**
     * Status-bar spacer view; it is hidden below KitKat (API 19).
     */
    private View mNotifyView;

    private View mCancleView;
    private View CancleHistoryView;
    private TextView mFinishTv;
    private EditText mSearshEt;
    private ListView mTiXingListView, mShowListView;
    private LinearLayout mShowLayout;
    private TextView mShowTv;
    private TagFlowLayout mFlowLayout;
    /**
     * Saved history keywords; onCreate replaces this list with the database rows before handing it
     * to the tag adapter.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Full course list from the server; it stays empty until initData's request succeeds, and all
     * filtering reads only from it.
     */
    private List<StudyMode> mStudyList = new ArrayList<>();
    /**
     * Live suggestions rebuilt on every text change; item clicks index into it, so it must match
     * the adapter last set on mTiXingListView.
     */
    private List<StudyMode> mTiXingList = new ArrayList<>();
    /**
     * Current search results; rebuilt by doSearsh and read by position when a result row is
     * clicked.
     */
    private List<StudyMode> mShowList = new ArrayList<>();
    private DBUtils db;
    private RelativeLayout history_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searsh);
        mNotifyView = findViewById(R.id.titlebar_notify_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mNotifyView.setVisibility(View.GONE);
        }
        initView();
        initData();
        db = new DBUtils(this);
        mList = db.findSearsh();
        // With no saved keywords the whole history block is hidden.
        if (mList.size() == 0) {
            history_layout.setVisibility(View.GONE);
        }

        // The tags are built from the list read here; doSearsh writes new keywords to the database
        // but not to mList, so this layout shows the history as it was at creation.
        mFlowLayout.setAdapter(new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, final String tag) {
                TextView tv = (TextView) LayoutInflater.from(SearshActivity.this).inflate(R.layout.item_tv, mFlowLayout, false);
                tv.setText(tag);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setText fires mWatcher, which may show suggestions; doSearsh then hides
                        // them, so this order leaves only the results visible.
                        mSearshEt.setText(tag);
                        doSearsh();
                    }
                });
                return tv;
            }
        });
        mSearshEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press runs at most one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearshActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A blank keyword is rejected here because indexOf("") matches every course
                    // name.
                    if (mSearshEt.getText().toString().trim().equals("")) {
                        Toast.makeText(SearshActivity.this, "请输入关键词", Toast.LENGTH_SHORT).show();
                    } else {
                        doSearsh();
                    }
                }
                // Returning false lets the key event continue to the EditText's normal handling.
                return false;
            }
        });
    }

    private void initView() {
        mCancleView = findViewById(R.id.cancle_view);
        mFinishTv = (TextView) findViewById(R.id.finish_tv);
        mSearshEt = (EditText) findViewById(R.id.searsh_edittext);
        mTiXingListView = (ListView) findViewById(R.id.tixing_listview);
        mShowListView = (ListView) findViewById(R.id.show_listview);
        mShowLayout = (LinearLayout) findViewById(R.id.searsh_show_layout);
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);
        mShowTv = (TextView) findViewById(R.id.show_tv);
        // mWatcher is a field initializer, so it already exists when onCreate reaches this call.
        mSearshEt.addTextChangedListener(mWatcher);
        CancleHistoryView = findViewById(R.id.history_cancle_view);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearshEt.setText("");
            }
        });
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTiXingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same order as the tag click: the watcher reacts to setText, then doSearsh hides
                // the suggestion list and shows results.
                mSearshEt.setText(mTiXingList.get(i).courseName);
                doSearsh();
            }
        });
        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen course is kept in the global AppStore as well as passed as intent
                // extras.
                AppStore.curseName = mShowList.get(position).courseName;
                AppStore.curseId = mShowList.get(position).courseId;
                StudyMode studyMode = mShowList.get(position);
                Intent intent = new Intent();
                intent.setClass(SearshActivity.this, CurseListActivity.class);
                intent.putExtra("courseId", studyMode.courseId);
                intent.putExtra("courseWareCount", studyMode.getCourseWareCount());
                intent.putExtra("courseName", studyMode.getCourseName());
                intent.putExtra("courseDiscription", studyMode.courseDiscription);
                intent.putExtra("industryName", studyMode.getIndustryName());
                startActivityForResult(intent, 1);
            }
        });
        CancleHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and hides the block, but the tags already built in
                // mFlowLayout are left as they are.
                db.cleanSearsh();
                history_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each exit path dismisses the loading dialog opened here: the empty-domainCode return, the
     * success listener and the error listener.
     */
    private void initData() {
        showLoadingdialog();
        String domainCode = AppStore.userInfo.get("domainCode");
        if (TextUtils.isEmpty(domainCode)) {
            Toast.makeText(this, "domainCode为空", Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();
            return;
        }
        // Query values are taken from AppStore.userInfo and the current user's id and joined into
        // the URL as they are; courseClassify is sent empty.
        String url = "http://service.example/appbss/service/appCourseService!getappbasecourselist.do?" +
                "domainCode=" + domainCode + "&rankId=" + AppStore.userInfo.get("rankId") + "&politicsCode=" + AppStore.userInfo.get("politicsCode") +
                "&userAccount=" + MyApplication.getUserInfo().userid + "&courseClassify=&terminalCode=ANDROID";
        Log.i("CYX", url);
        HttpTools.requestByGet(SearshActivity.this, new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissLoadingDialog();
                Log.i("CYX", s);
                // The JSON body is parsed into CurseListMode, and its rows replace mStudyList
                // wholesale.
                CurseListMode mode = new Gson().fromJson(s, CurseListMode.class);
                mStudyList = mode.getRows();
                Log.i("CYX", mStudyList.size() + "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors leave mStudyList unchanged, so later searches filter whatever list it
                // already holds.
                VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                dismissLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        });
    }

    private void initSearch(View view) {
        ((EditText) view.findViewById(R.id.searsh_edittext)).addTextChangedListener(mWatcher);
    }

    //点击输入框 汉字改变监听
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed, so input that is only spaces counts as empty: the clear button
            // and the suggestions are hidden.
            if (mSearshEt.getText().toString().trim().equals("")) {
                mCancleView.setVisibility(View.INVISIBLE);
                mTiXingListView.setVisibility(View.GONE);
            } else {
                mCancleView.setVisibility(View.VISIBLE);
                String keyWord = mSearshEt.getText().toString().trim();
                mTiXingList.clear();
                for (StudyMode studyMode : mStudyList) {
                    // Case-sensitive substring match: the keyword "法" picks every course whose
                    // name contains that character, in the order of mStudyList.
                    if (studyMode.courseName.indexOf(keyWord) != -1) {
                        mTiXingList.add(studyMode);
                    }
                }
                if (mTiXingList.size() == 0) {
                    mTiXingListView.setVisibility(View.GONE);
                } else {
                    mTiXingListView.setVisibility(View.VISIBLE);
                    // A new adapter is built on every keystroke that leaves at least one match.
                    mTiXingListView.setAdapter(new SearshTiXingAdapter(SearshActivity.this, mTiXingList));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //执行搜索
    private void doSearsh() {
        // Filtering follows the same substring rule as the suggestions. For example, 3 matching
        // courses give the header "共搜索到3个结果".
        String keyWord = mSearshEt.getText().toString().trim();
        mShowList.clear();
        for (StudyMode studyMode : mStudyList) {
            if (studyMode.courseName.indexOf(keyWord) != -1) {
                mShowList.add(studyMode);
            }
        }
        // With zero matches a toast is shown, but the result block still becomes visible with a
        // count of 0 and an empty list.
        if (mShowList.size() == 0) {
            Toast.makeText(this, "很抱歉，没有找到相关课程", Toast.LENGTH_SHORT).show();
        }
        mShowLayout.setVisibility(View.VISIBLE);
        mTiXingListView.setVisibility(View.GONE);
        mShowTv.setText("共搜索到" + mShowList.size() + "个结果");
        mShowListView.setAdapter(new SearshShowAdapter(this, mShowList));
        // The trimmed keyword is saved to history after every search, even one with no results.
        db.insertSearsh(mSearshEt.getText().toString().trim());
    }

}
