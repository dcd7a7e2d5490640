/*
 * Shows the user's exam list and keeps a local copy of it for the search box. The Handler carries
 * a chain of steps: initData asks for the user's industry codes and sends message 2, which loads
 * one list (plus a second list via message 0 when CurseType is CURSE_BIXIU). Message 1 orders and
 * stores the exams and looks up industry names, and message 3 builds the adapter and shows the
 * list. The search box filters the ExamMode rows that doOrder wrote to the xUtils database.
 * Pull-to-refresh reruns the chain, and load-more only raises the number of rows the adapter
 * shows.
 */
package com.bravario.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.ContactUsActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.MyPointActivity;
import com.bravario.adapter.ExamAdapter;
import com.bravario.common.MyApplication;
import com.bravario.databinding.ActivityExamBinding;
import com.bravario.mode.ExamMode;
import com.bravario.mode.IndustryData;
import com.bravario.mode.IndustryMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.SpaceItemDecoration;
import com.bravario.wangkai.base.BaseTestActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ExamActivity extends BaseTestActivity<ActivityExamBinding> {


    /**
     * The two values CurseType can take; CurseType is compared to them with ==, so it must only
     * ever be assigned one of these constants and never an equal string built elsewhere.
     */
    private static final String CURSE_XUANXIU = "11";//选修
    private static final String CURSE_BIXIU = "12";//必修
    private View mNotifyRedView;

    private TextView mPointTv;

    private TextView mNoInternetTv;

    private TextView mNoDataTv;

    private Button mRefreshBtn;

    private RelativeLayout mLoadingLayout;
    private View mLoadingView;
    private ExamAdapter mAdapter;

    private XRecyclerView mRecyclerView;

    private ImageView mPointImg;

    private List<ExamMode> mList;
    /**
     * List size when the adapter was last built in message 3; onLoadMore compares pageSize to it
     * to decide when to stop offering more rows.
     */
    private int mLastListsize = 0;
    private String domainCode = "";
    /**
     * Number of rows the adapter is told to show: 10 at start, reset to 5 by pull-to-refresh and
     * raised by 5 on each load-more.
     */
    private int pageSize = 10;//每页显示的最大的数量
    /**
     * True while a refresh is expected (pull-to-refresh, or any onResume after the first); onError
     * uses it to keep an already shown list instead of always showing the no-network view.
     */
    private boolean isReference = false;
    /**
     * Lets onResume tell its first call apart from later ones.
     */
    private boolean isFirst = true;
    /**
     * Sent with every list request; stays at this default unless getIndustryCodes gets a usable
     * reply. The same value is skipped when industry codes are collected in message 1.
     */
    private String industryCodes = "00000000";

    /**
     * Message codes form the load pipeline: 2 starts the list fetch, 0 appends a second fetch, 1
     * orders the data and fetches industry names, 3 shows the list, and 10000 opens the trial-mode
     * dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                // The dialog cannot be cancelled with back or an outside tap, so one of the three
                // buttons must dismiss it.
                AlertDialog dialog = new AlertDialog.Builder(ExamActivity.this, R.style.Dialog).create();
                dialog.setCancelable(false);
                dialog.show();
                dialog.setContentView(R.layout.dialog_shiyong_exam);
                //修改dialog的宽度
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Sets the dialog width to 80% of the default display width; for example, a
                // 1080-pixel-wide display gives 864.
                params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                window.setAttributes(params);
                // The views are looked up only after setContentView, because they live in that
                // dialog layout.
                TextView login = dialog.findViewById(R.id.dialog_shiyong_login);
                TextView contact = dialog.findViewById(R.id.dialog_shiyong_contact);
                TextView button = dialog.findViewById(R.id.dialog_shiyong_button);
                login.setOnClickListener((View v) -> {
                    Intent intent = new Intent(ExamActivity.this, LoginActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                });
                contact.setOnClickListener((View v) -> {
                    Intent intent = new Intent(ExamActivity.this, ContactUsActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                });
                button.setOnClickListener((View v) ->
                {
                    dialog.dismiss();

                });
            } else if (msg.what == 0) {
                // Second fetch, reached only from the CURSE_BIXIU branch of message 2 after that
                // branch has replaced mList. It asks for yearType 0 and merges the results into
                // the existing mList instead of starting a new list.
                final String url = "http://mobile.exam-service.example/ess/service/myexam/myExamAo!doGetPcExamList.do" +
                        "?domainCode=" + domainCode +
                        "&rank=" + AppStore.userInfo.get("rankId") +
                        "&yearType=0" +
                        "&userAccount=" + MyApplication.getUserInfo().userid +
                        "&industryCodes=" + industryCodes +
                        "&politicsCode=" + AppStore.userInfo.get("politicsCode") +
                        "&languageType=" + "1";
                Response.Listener<String> succesListFudao = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultBean) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(resultBean).getAsJsonArray();
                        // A reply of at most two characters after trimming, such as an empty
                        // array, adds nothing; the parse above still runs first.
                        if ((resultBean.trim()).length() > 2) {
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement elem = array.get(i);
                                ExamMode entry = gson.fromJson(elem, ExamMode.class);
                                // Insertion keeps mList ordered from the latest begin time to the
                                // earliest. For example, with begin times [30, 20, 10], an entry
                                // at 15 goes in at index 2 and one at 5 goes to the end. An entry
                                // equal to the head, or later than it, goes to index 0, while a
                                // tie with any later element lands after it.
                                if (mList.size() == 0) {
                                    mList.add(0, entry);
                                } else {

                                    if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) < TimeUtils.TimezhuanLong(mList.get(0).examBeginTime, 1)) {
                                        int size = mList.size();
                                        for (int j = 0; j < size; j++) {
                                            if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) > TimeUtils.TimezhuanLong(mList.get(j).examBeginTime, 1)) {
                                                mList.add(j, entry);
                                                break;
                                            } else if (j + 1 == size) {
                                                mList.add(j + 1, entry);
                                            }
                                        }
                                    } else {
                                        mList.add(0, entry);
                                    }


                                }

                            }
                        }
                        // Both fetches have now been merged, so processing moves to ordering and
                        // industry lookup.
                        handler.sendEmptyMessage(1);
                    }
                };
                Response.ErrorListener errListenerFudao = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onError();
                    }

                };
                // getParams repeats values that are already in the URL query string.
                HttpTools.requestByGet(ExamActivity.this, new CharsetStringRequeset(Request.Method.GET, url,
                        succesListFudao, errListenerFudao) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("domainCode", domainCode);
                        params.put("rank", AppStore.userInfo.get("rankId"));
                        params.put("userAccount", MyApplication.getUserInfo().userid);
                        params.put("yearType", "0");
                        return params;
                    }


                });
            } else if (msg.what == 1) {
                // An empty result skips ordering and the adapter: only the no-data text, a zero
                // count and the end of the loading state are shown.
                if (mList.size() == 0) {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    tv_outcome_number.setText("0");
                    mRecyclerView.refreshComplete();
                    onLoadingOK();
                } else {
                    // doOrder runs first, so the industry codes below come from the reordered list
                    // and the database already holds the rows the search box reads.
                    doOrder();
                    String industry = "";
                    for (ExamMode mode : mList) {
                        // Builds a ';'-separated list of distinct codes by substring check and
                        // leaves out the default code. For example, codes 11000000, 00000000,
                        // 11000000, 12000000 give "11000000;12000000;".
                        if (!industry.contains(mode.getIndustryCodes()) && !mode.getIndustryCodes().equals("00000000")) {
                            industry += mode.getIndustryCodes() + ";";
                        }
                    }

                    Log.e("ExamFragment", "行业code" + industry);
                    // Both paths end in message 3; the name lookup sends it after it saves the
                    // names.
                    if (!TextUtils.isEmpty(industry)) {
                        getIndustryName(industry);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }
            } else if (msg.what == 3) {
                // When the box is empty, the text is reset with listenForChanges off so the
                // watcher does not run, and the hint is restored.
                if (mSearshEt.getText().toString().equals("")) {
                    listenForChanges = false;
                    mSearshEt.setText("");
                    listenForChanges = true;
                    mSearshEt.setHint("按考试名称检索");
                }
                tv_outcome_number.setText(mList.size() + "");
                ll_search.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                mNoInternetTv.setVisibility(View.GONE);
                // A new adapter is built on every load, with the current pageSize, so earlier
                // load-more progress is replaced.
                mAdapter = new ExamAdapter(db, ExamActivity.this, mList, pageSize);
                mRecyclerView.setAdapter(mAdapter);
                mLastListsize = mList.size();
                mRecyclerView.refreshComplete();
                onLoadingOK();
            } else if (msg.what == 2) {
                // This check picks the data set: CURSE_BIXIU asks for yearType 1 and then chains
                // to message 0, while the other type asks for yearType 2 and goes straight to
                // message 1.
                if (CurseType == CURSE_BIXIU) {
                    String url = "http://mobile.exam-service.example/ess/service/myexam/myExamAo!doGetPcExamList.do" +
                            "?domainCode=" + domainCode +
                            "&rank=" + AppStore.userInfo.get("rankId") +
                            "&yearType=" + "1" +
                            "&userAccount=" + MyApplication.getUserInfo().userid +
                            "&industryCodes=" + industryCodes +
                            "&politicsCode=" + AppStore.userInfo.get("politicsCode") +
                            "&languageType=" + "1";
                    Response.Listener<String> succesListFudao = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String resultBean) {
                            // Replacing mList here starts each load from an empty list, so results
                            // from an earlier load or tab never mix in.
                            mList = new ArrayList<>();
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(resultBean).getAsJsonArray();
                            if ((resultBean.trim()).length() > 2) {
                                for (int i = 0; i < array.size(); i++) {
                                    JsonElement elem = array.get(i);
                                    ExamMode entry = gson.fromJson(elem, ExamMode.class);
                                    if (mList.size() == 0) {
                                        mList.add(0, entry);
                                    } else {

                                        if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) < TimeUtils.TimezhuanLong(mList.get(0).examBeginTime, 1)) {
                                            int size = mList.size();
                                            for (int j = 0; j < size; j++) {
                                                if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) > TimeUtils.TimezhuanLong(mList.get(j).examBeginTime, 1)) {
                                                    mList.add(j, entry);
                                                    break;
                                                } else if (j + 1 == size) {
                                                    mList.add(j + 1, entry);
                                                }
                                            }
                                        } else {
                                            mList.add(0, entry);
                                        }


                                    }

                                }
                            }
                            // Goes on to message 0, which appends the yearType 0 exams to this
                            // list.
                            handler.sendEmptyMessage(0);
                        }
                    };
                    Response.ErrorListener errListenerFudao = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            onError();
                        }

                    };
                    HttpTools.requestByGet(ExamActivity.this, new CharsetStringRequeset(Request.Method.GET, url,
                            succesListFudao, errListenerFudao) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("domainCode", domainCode);
                            params.put("rank", AppStore.userInfo.get("rankId"));
                            params.put("userAccount", MyApplication.getUserInfo().userid);
                            params.put("yearType", "1");//1年度题，2人前题
                            return params;
                        }


                    });
                } else {
                    // Same request and merge as the branch above, but with yearType 2 and no
                    // second fetch.
                    String url = "http://mobile.exam-service.example/ess/service/myexam/myExamAo!doGetPcExamList.do" +
                            "?domainCode=" + domainCode +
                            "&rank=" + AppStore.userInfo.get("rankId") +
                            "&yearType=" + "2" +
                            "&userAccount=" + MyApplication.getUserInfo().userid +
                            "&industryCodes=" + industryCodes +
                            "&politicsCode=" + AppStore.userInfo.get("politicsCode") +
                            "&languageType=" + "1";
                    Response.Listener<String> succesListFudao = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String resultBean) {
                            Log.i("zhoukang", resultBean);
                            mList = new ArrayList<>();
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            JsonArray array = parser.parse(resultBean).getAsJsonArray();
                            if ((resultBean.trim()).length() > 2) {
                                for (int i = 0; i < array.size(); i++) {
                                    JsonElement elem = array.get(i);
                                    ExamMode entry = gson.fromJson(elem, ExamMode.class);
                                    if (mList.size() == 0) {
                                        mList.add(0, entry);
                                    } else {

                                        if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) < TimeUtils.TimezhuanLong(mList.get(0).examBeginTime, 1)) {
                                            int size = mList.size();
                                            for (int j = 0; j < size; j++) {
                                                if (TimeUtils.TimezhuanLong(entry.examBeginTime, 1) > TimeUtils.TimezhuanLong(mList.get(j).examBeginTime, 1)) {
                                                    mList.add(j, entry);

                                                    break;
                                                } else if (j + 1 == size) {
                                                    mList.add(j + 1, entry);
                                                }
                                            }
                                        } else {
                                            mList.add(0, entry);
                                        }


                                    }

                                }
                            }
                            // Only one fetch is needed for this type, so the list goes directly to
                            // ordering.
                            handler.sendEmptyMessage(1);
                        }
                    };
                    Response.ErrorListener errListenerFudao = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            onError();
                        }

                    };
                    HttpTools.requestByGet(ExamActivity.this, new CharsetStringRequeset(Request.Method.GET, url,
                            succesListFudao, errListenerFudao) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("domainCode", domainCode);
                            params.put("rank", AppStore.userInfo.get("rankId"));
                            params.put("userAccount", MyApplication.getUserInfo().userid);
                            params.put("yearType", "2");//1年度题，2人前题
                            return params;
                        }


                    });
                }

            }


        }


    };
    /**
     * Selected tab; starts as CURSE_BIXIU and is changed only by the two tab click handlers.
     */
    private String CurseType = CURSE_BIXIU;

    /**
     * Fetches display names for the ';'-separated industry codes and replaces the stored
     * IndustryData rows with them. The exam adapter is then shown through message 3.
     */
    public void getIndustryName(String industry) {
        String url = "http://apps.exam-service.example/appbss/service/industryService!getIndustryName.do" + "?industryCodes=" + industry;
        Response.Listener<String> succesListFudao = new Response.Listener<String>() {
            @Override
            public void onResponse(String resultBean) {
                Gson gson = new Gson();
                IndustryMode indumode = gson.fromJson(resultBean, IndustryMode.class);
                // A null parse result still moves the pipeline on to message 3, so the list is
                // shown without refreshed names.
                if (indumode == null) {
                    handler.sendEmptyMessage(3);
                    return;
                }
                List<IndustryData> list = indumode.getData();
                try {
                    // The whole IndustryData table is cleared before the new rows are saved. Any
                    // failure here, including a null data list, is ignored, and message 3 is still
                    // sent.
                    db.delete(IndustryData.class);
                    for (IndustryData data : list) {
                        db.save(data);
                    }
                } catch (Exception e) {
                }
                handler.sendEmptyMessage(3);
                //通知更新界面

            }
        };
        // A failed name lookup goes through onError, and message 3 is not sent for this load.
        Response.ErrorListener errListenerFudao = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }

        };
        HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.GET, url,
                succesListFudao, errListenerFudao) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        });


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.headView.getLayoutParams();
        // Pushes the header below the status bar, and uses 80 when the helper reports a height of
        // 0.
        lp.topMargin = QMUIStatusBarHelper.getStatusbarHeight(this) == 0 ? 80 : QMUIStatusBarHelper.getStatusbarHeight(this);


        ((MainActivity) MainActivity.getInstance()).getUserPoint(new Runnable() {
            @Override
            public void run() {
                // This callback uses mPointTv, which is only assigned by initFindView below.
                mPointTv.setText(AppStore.userInfo.get("tpoint"));
            }
        });

        initFindView();
        // The loading view must be added after initFindView, because it is placed inside
        // mLoadingLayout, which initFindView looks up.
        onLoading();
        // The database handle is shared by the handler steps, doOrder, the search watcher and
        // getIndustryName.
        db = x.getDb(MyApplication.getInstance().getDaoConfig());
        // Created here because onResume registers it and onPause unregisters it.
        dataReceiver = new DataReceiver();

        OpenShiYongDialog();

        // When the caller asks for it, the renqian tab is selected by simulating a click, which
        // runs that tab's full reload.
        if (getIntent().getBooleanExtra("isYearType", false)) {
            rl_exam_renqian.performClick();
        }

    }


    @Override
    public void onResume() {
        // The first resume is treated as a normal load; later resumes set isReference so that a
        // load error keeps the current list.
        if (!isFirst) {
            isReference = true;
        } else {
            isFirst = false;
        }
        mNotifyRedView.setVisibility(View.GONE);
        // Registration is paired with the unregister in onPause; a "send_ok" broadcast while the
        // screen is resumed shows the red notification dot.
        IntentFilter intentFilter = new IntentFilter();

        //add action

        intentFilter.addAction("send_ok");

        //注册广播
        registerReceiver(dataReceiver, intentFilter);

        ((MainActivity) MainActivity.getInstance()).isHaveUnreadMsg();
        super.onResume();
    }

    /**
     * Unregisters the receiver registered in onResume, so the two must stay paired.
     */
    @Override
    public void onPause() {
        //注销广播
        unregisterReceiver(dataReceiver);
        super.onPause();
    }

    /**
     * 搜索框
     */
    EditText mSearshEt;
    /**
     * 搜索没有问题的时候显示的layout
     */
    LinearLayout ll_search;
    /**
     * 显示结果数量
     */
    TextView tv_outcome_number;

    private RelativeLayout rl_exam_niandu;
    private RelativeLayout rl_exam_renqian;

    private TextView tv_exam_niandu;
    private TextView tv_exam_renqian;
    private LinearLayout searsh_type_layout;

    /**
     * Binds views, sets up the pull-to-refresh / load-more list and wires the header, point and
     * tab click handlers.
     */
    private void initFindView() {
        initSearch();

        searsh_type_layout = (LinearLayout) findViewById(R.id.searsh_type_layout);
        rl_exam_niandu = (RelativeLayout) findViewById(R.id.rl_exam_niandu);
        tv_exam_niandu = (TextView) findViewById(R.id.tv_exam_niandu);
        rl_exam_renqian = (RelativeLayout) findViewById(R.id.rl_exam_renqian);
        tv_exam_renqian = (TextView) findViewById(R.id.tv_exam_renqian);

        mNotifyRedView = findViewById(R.id.curse_notify_red);

        mPointTv = (TextView) findViewById(R.id.exam_point);
        mNoInternetTv = (TextView) findViewById(R.id.exam_nointernet_tv);
        mNoDataTv = (TextView) findViewById(R.id.exam_nodata_tv);
        mRefreshBtn = (Button) findViewById(R.id.exam_refresh_button);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.exam_loading_layout);
        mRecyclerView = (XRecyclerView) findViewById(R.id.exam_recyclerview);
        mPointImg = (ImageView) findViewById(R.id.exam_point_img);


        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.message_space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        // A value of -1 passed to XRecyclerView as the load-more progress style.
        mRecyclerView.setLoadingMoreProgressStyle(-1);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The search text is cleared with the watcher off so the watcher does not filter
                // while the reload starts. The full pipeline is then rerun and paging restarts at
                // 5 rows.
                listenForChanges = false;
                mSearshEt.setText("");
                listenForChanges = true;
                mSearshEt.setHint("按考试名称检索");
                initData();
                mLastListsize = 0;
                pageSize = 5;
                mRecyclerView.reset();
                mRecyclerView.setLoadingMoreEnabled(true);
                isReference = true;
            }


            @Override
            public void onLoadMore() {
                // Load-more only raises the number of rows the adapter shows and fetches nothing.
                // pageSize grows even before an adapter exists.
                pageSize = pageSize + 5;
                if (mAdapter == null) {
                    return;
                }
                mAdapter.setPageSize(pageSize);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreComplete();
                // For example, with 12 exams, going from 10 to 15 rows turns load-more off. After
                // a refresh, 5 becomes 10 and then 15, so it turns off on the second load-more.
                if (pageSize >= mLastListsize) {
                    // 当显示数量大于等于列表数量时，取消上拉加载更多
                    mRecyclerView.setLoadingMoreEnabled(false);
                    mRecyclerView.noMoreLoading();
                }
            }



        });
        binding.back.setOnClickListener(view -> {
            finish();

        });
        binding.mianMy.setOnClickListener(
                view -> {
                    Intent intent2 = new Intent(ExamActivity.this, MyActivity.class);
                    startActivity(intent2);
                }
        );


        mPointTv.setText(AppStore.userInfo.get("tpoint"));
        mPointTv.setOnClickListener((View view) ->
                {
                    Intent pointIntent = new Intent(ExamActivity.this, MyPointActivity.class);
                    startActivity(pointIntent);
                }
        );

        // The niandu tab sets CURSE_BIXIU and reloads through getIndustryCodes, which eventually
        // reaches message 2 with the new type.
        rl_exam_niandu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_exam_niandu.setBackgroundColor(getResources().getColor(R.color.message_button_select));
                rl_exam_renqian.setBackgroundColor(getResources().getColor(R.color.white));
                tv_exam_niandu.setTextColor(getResources().getColor(R.color.white));
                tv_exam_renqian.setTextColor(getResources().getColor(R.color.message_button_select));
                CurseType = CURSE_BIXIU;
                getIndustryCodes(ExamActivity.this);
                mSearshEt.setText("");
                // Unlike initData, the text is cleared with listenForChanges left on, so the
                // watcher stays active.
                listenForChanges = true;
                //重置recycleview
                mRecyclerView.setVisibility(View.INVISIBLE);
                // The list stays invisible until message 3 makes it visible again with the new
                // data.
                mRecyclerView.reset();
                mRecyclerView.setLoadingMoreEnabled(true);
                mRecyclerView.reset();
            }
        });

        // The renqian tab mirrors the niandu one, but selects CURSE_XUANXIU, which loads yearType
        // 2.
        rl_exam_renqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_exam_renqian.setBackgroundColor(getResources().getColor(R.color.message_button_select));
                rl_exam_niandu.setBackgroundColor(getResources().getColor(R.color.white));
                tv_exam_renqian.setTextColor(getResources().getColor(R.color.white));
                tv_exam_niandu.setTextColor(getResources().getColor(R.color.message_button_select));
                CurseType = CURSE_XUANXIU;
                getIndustryCodes(ExamActivity.this);
                mSearshEt.setText("");
                listenForChanges = true;
                //重置recycleview
                mRecyclerView.setVisibility(View.INVISIBLE);
                mRecyclerView.reset();
                mRecyclerView.setLoadingMoreEnabled(true);
                mRecyclerView.reset();

            }
        });
    }

    private void initSearch() {
        ll_search = findViewById(R.id.ll_search);
        tv_outcome_number = findViewById(R.id.tv_outcome_number);
        mSearshEt = findViewById(R.id.searsh_edittext);
    }

    /**
     * Entry point of the load pipeline. It reads domainCode, starts the domain switch check and
     * the industry-code request, and attaches the search watcher. Pull-to-refresh and the retry
     * button call it again.
     */
    @Override
    public void initData() {
        domainCode = AppStore.userInfo.get("domainCode");
        doGetDomainSwitch(ExamActivity.this);

        // The text is reset with listenForChanges off so the watcher does nothing during the
        // reset.
        listenForChanges = false;
        mSearshEt.setText("");
        Log.e("fasfasf", "fafa");
        listenForChanges = true;
        getIndustryCodes(ExamActivity.this);
        mSearshEt.addTextChangedListener(mWatcher);
    }


    /**
     * Handles a failed list or name request. During a refresh, the retry UI is shown only if there
     * is no list at all, so an already shown list stays. Otherwise the retry UI is always shown.
     * In both cases the loading view is removed and the pull-to-refresh indicator stops.
     */
    private void onError() {
        if (isReference) {
            isReference = false;
            if (mList == null) {
                mRefreshBtn.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                mNoInternetTv.setVisibility(View.VISIBLE);
                mRefreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRefreshBtn.setVisibility(View.GONE);
                        mNoInternetTv.setVisibility(View.GONE);
                        initData();
                        onLoading();
                    }
                });
            }
            onLoadingOK();
            mRecyclerView.refreshComplete();
        } else {
            // The retry button hides itself, reruns initData and shows the loading view again.
            mRefreshBtn.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            mNoInternetTv.setVisibility(View.VISIBLE);
            mRefreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefreshBtn.setVisibility(View.GONE);
                    mNoInternetTv.setVisibility(View.GONE);
                    initData();
                    onLoading();
                }
            });
            onLoadingOK();
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Each call inflates a new loading view into mLoadingLayout and keeps only the latest one in
     * mLoadingView, which onLoadingOK removes. The GIF depends on whether the saved theme is the
     * dark theme.
     */
    private void onLoading() {
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        mLoadingLayout.addView(mLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mImageView = (ImageView) mLoadingLayout.findViewById(R.id.loading_view_imaeview);
        int loading = PreferenceHelper.getTheme(this) == R.style.AppTheme_Dark ?
                R.drawable.loading_yejian : R.drawable.loading_zhengchang;
        Glide.with(this).load(loading).into(mImageView);
    }

    private void onLoadingOK() {
        // Removes only the view saved by the most recent onLoading.
        mLoadingLayout.removeView(mLoadingView);
    }

    /**
     * 试用模式提示框
     */
    @Override
    public void OpenShiYongDialog() {
        // In trial mode, the dialog is opened through the handler and the point icon and count are
        // hidden.
        if (AppStore.isShiYong) {
            handler.sendEmptyMessage(10000);
            mPointImg.setVisibility(View.GONE);
            mPointTv.setVisibility(View.GONE);
        }
    }

    /**
     * 按进行中、未开始、已结束排序，并存入数据库
     */
    private void doOrder() {
        // The ExamMode table is cleared first, so after this method it holds exactly the reordered
        // list that the search watcher reads.
        try {
            db.delete(ExamMode.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<ExamMode> mListShiShiing = new ArrayList();
        List<ExamMode> mListtoBegin = new ArrayList();
        List<ExamMode> mListover = new ArrayList();
        final List<ExamMode> nowList = new ArrayList();

        // Only CURSE_BIXIU lists are grouped by state; the other type keeps the date order from
        // the merge and is only saved.
        if (CurseType == CURSE_BIXIU) {
            for (ExamMode mode : mList) {
                //当前时间大于开始时间，小于结束时间(进行中)
                if (TimeUtils.TimezhuanLong(mode.examBeginTime, 1) <= mode.sysTime
                        && TimeUtils.TimezhuanLong(mode.examEndTime, 1) >= mode.sysTime) {
                    mListShiShiing.add(mode);
                }
                //当前时间小于开始时间（未开始）
                else if (TimeUtils.TimezhuanLong(mode.examBeginTime, 1) > mode.sysTime) {
                    // Inserting at the front reverses the latest-first order, so not-started exams
                    // come out soonest first. For example, begin times 50 then 40 become [40, 50].
                    mListtoBegin.add(0, mode);
                }
                //当前时间大于结束时间(已结束)
                else {
                    mListover.add(mode);
                }
            }
            //将正在进行的存入到展示的List里面
            for (ExamMode mode : mListShiShiing) {
                // Shown order is ongoing, then not started, then ended, and each row is saved to
                // the database in that same order.
                nowList.add(mode);
                try {
                    db.save(mode);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            //将未开始的存入到展示的List里面
            for (ExamMode mode : mListtoBegin) {
                nowList.add(mode);
                try {
                    db.save(mode);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }


            //将已结束的存入到展示的List里面
            for (ExamMode mode : mListover) {
                nowList.add(mode);
                try {
                    db.save(mode);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // mList now points to the reordered list, which message 3 hands to the adapter.
            mList = nowList;
        } else {
            for (ExamMode mode : mList) {
                nowList.add(mode);
                try {
                    db.save(mode);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            mList = nowList;
        }

    }


    /**
     * Asks for the user's industry codes and stores a usable reply in industryCodes. It always
     * goes on to message 2 on success, and on failure it only shows a toast, so no list request
     * follows.
     */
    public void getIndustryCodes(final Context context) {
        String url = "http://mobile.exam-service.example/bss/service/getIndustryCodes" +
                "?domainCode=" + AppStore.userInfo.get("domainCode") +
                "&userAccount=" + MyApplication.getUserInfo().userid +
                "&ssid=" + SpUtil.getData("sid");
        // The logged URL is cut before the ssid parameter, so the session value is not written to
        // the log.
        Log.e("🌈", "🌈" + url.substring(0, url.indexOf("&ssid=")));
        Response.Listener<String> succesList = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String re = response.trim();
                // A reply counts as usable only if it is non-empty, longer than two characters and
                // does not contain "-1"; otherwise the previous industryCodes value is kept.
                if (!TextUtils.isEmpty(re) && !re.contains("-1") && re.length() > 2) {

                    // Keeps only the text after the first line break. If there is no line break,
                    // indexOf gives -1, so the start is 0 and the whole reply is kept.
                    re = re.substring(re.indexOf("\n") + 1, re.length());
                    industryCodes = re;
                }
                handler.sendEmptyMessage(2);
            }
        };
        Response.ErrorListener errList = volleyError -> VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);


        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url,
                succesList, errList) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        });
    }

    /**
     * Shows the tab bar only when the domain reply has code 200 and data "1", and hides it for any
     * other code or data. A reply that is not valid JSON leaves the visibility unchanged.
     */
    public void doGetDomainSwitch(final Context context) {
        String url = "http://mobile.exam-service.example/bss/service/domainService!doGetDomainSwitch.do" +
                "?domainCode=" + domainCode +
                "&type=x";
        Response.Listener<String> succesList = new Response.Listener<String>() {
            @Override
            public void onResponse(String resultBean) {
                try {
                    JSONObject jo = new JSONObject(resultBean);
                    int code = jo.optInt("code");
                    String data = jo.optString("data");
                    if (code == 200) {
                        if (data.equals("1")) {
                            searsh_type_layout.setVisibility(View.VISIBLE);
                        } else {
                            searsh_type_layout.setVisibility(View.GONE);
                        }
                    } else {
                        searsh_type_layout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }


            }
        };
        Response.ErrorListener errList = volleyError -> VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);


        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url,
                succesList, errList) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        });
    }

    /**
     * Filters the list by exam name while the user types. Matching rows come from the ExamMode
     * table, not from mList, so clearing the box restores every stored exam even after an earlier
     * search has shrunk mList.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        String str;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing during programmatic resets (listenForChanges false) or before message 3
            // has built the adapter.
            if (listenForChanges && mList != null && mAdapter != null) {
                str = s.toString().trim();

                final List<ExamMode> list = new ArrayList<>();
                // An empty query selects every stored row; otherwise a row matches when its exam
                // name contains the query as a substring.
                if (str.equals("") && str.length() == 0) {
                    try {
                        for (ExamMode mode : db.selector(ExamMode.class).findAll()) {
                            list.add(mode);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        for (ExamMode modes : db.selector(ExamMode.class).findAll()) {
                            if (modes.getExamName().indexOf(str) != -1) {
                                list.add(modes);
                            }
                        }
                    } catch (DbException e) {

                        e.printStackTrace();
                    }
                }


                Log.e("zhoukang", "mList" + mList.size());
                Log.e("zhoukang", "mList_" + (mList.size() == 0 ? 0 : (mList.size() + "")));
                // When nothing matches, only the no-data text and a zero count are shown, and
                // mList and the adapter are left as they were.
                if (list.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNoDataTv.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            tv_outcome_number.setText("0");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mSearshEt.getText().toString().equals("")) {
                                listenForChanges = false;
                                mSearshEt.setText("");
                                listenForChanges = true;
                                mSearshEt.setHint("按考试名称检索");
                            }
                            tv_outcome_number.setText(list.size() + "");
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mNoDataTv.setVisibility(View.GONE);
                            mNoInternetTv.setVisibility(View.GONE);
                            // mList is changed in place to hold the matches, and the adapter is
                            // told through noti.
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.noti(mList);
                            mRecyclerView.refreshComplete();
                        }
                    });
                }
            }
        }
    };
    /**
     * 是否监听变化
     */
    boolean listenForChanges;

    //定义个广播接听器
    DataReceiver dataReceiver;

    //定义写数据的表
    DbManager db;

    /**
     * Shows the red notification dot when a "send_ok" broadcast arrives; onResume hides the dot
     * again.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mNotifyRedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        // Layout used for this screen.
        return R.layout.activity_exam;
    }

    @Override
    protected boolean getHead() {
        // Returns false for the base class's header option; the screen uses its own head view from
        // the binding.
        return false;
    }
}
