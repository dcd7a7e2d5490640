/*
 * Lists notices or messages, depending on which radio button is checked. onResume, pull-to-refresh
 * and a radio change all reset paging and call initData, which fetches a JSON array from the
 * endpoint for the current tab, parses it into mNotifyList and posts message 0 (notices), 100
 * (messages) or 1 (error) to handler. Handler merges read flags stored in the local db, binds
 * NotifyListAdapter and shows rows ten at a time; onLoadMore widens that window. Read state lives
 * in examNotifyListMode rows keyed by noticeId, which NotifyDetailActivity also writes; onResume
 * refetches, so those rows are reflected after returning from a detail.
 */
package com.bravario.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.adapter.NotifyListAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.SystemNotifyListMode;
import com.bravario.mode.examNotifyListMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.view.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 我的消息
 */
public class NotifyListActivity extends TitleBarActivity
{

    /**
     * Replaced by a new list on every initData and every successful parse, so listeners read
     * whichever list was loaded last.
     */
    private ArrayList<examNotifyListMode> mNotifyList;
    private RequestQueue mQueue;
    private NotifyListAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private TextView noDataTv;
    private RadioGroup mRadioGroup;
    private String buwei = "";
    /**
     * Number of rows the adapter is told to show: it grows by 10 per page and is capped at the
     * list size.
     */
    private int listItemCount = 0;

    DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的消息");
        setLeftDrawable(R.drawable.ic_back);
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        mQueue = HttpTools.getQueen(this);
        setMyContentView(R.layout.activity_notify_llist);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 0 makes the reload start again at the first page of ten.
        listItemCount = 0;
        showLoadingdialog();
        initData();
    }

    private void initView() {
        mRecyclerView = (XRecyclerView) findView(R.id.notify_list_listview);
        noDataTv = (TextView) findViewById(R.id.nodata_tv);
        mRadioGroup = (RadioGroup) findViewById(R.id.searsh_radiogroup);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources()
                .getDimensionPixelSize(R.dimen.list_divide_height);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setLoadingMoreProgressStyle(-1);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                listItemCount = 0;
                mRecyclerView.setLoadingMoreEnabled(true);
                initData();
            }

            @Override
            public void onLoadMore() {
                // With ten or fewer entries the first page already holds them all, so there is
                // nothing to page.
                if (mNotifyList.size() <= 10) {
                    mRecyclerView.loadMoreComplete();
                    return;
                }
                // Trace with 23 entries: the first page shows 10; load more gives 20; the next
                // gives 30 > 23, so 30-10+3 = 23, which equals the total and disables loading
                // more.
                listItemCount = listItemCount + 10;
                int totleCount = mNotifyList.size();
                if (listItemCount > totleCount)
                    listItemCount = listItemCount - 10 + totleCount % 10;
                mAdapter.setItemCount(listItemCount);
                mAdapter.notifyDataSetChanged();

                mRecyclerView.loadMoreComplete();
                if (listItemCount == totleCount) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    mRecyclerView.noMoreLoading();
                }
            }
        });

        // Any tab switch clears the list state and refetches; only the messages tab gets the
        // right-hand "mark all read" action.
        mRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            mRecyclerView.reset();
            mRecyclerView.setLoadingMoreEnabled(true);
            noDataTv.setVisibility(View.GONE);
            if (radioGroup.getCheckedRadioButtonId() == R.id.notify_base_radiobutton) {
                listItemCount = 0;
                initData();
                setRightText("");
                setRightTextClick(null);
            } else {
                listItemCount = 0;
                initData();

                setRightText("全部已读");
                this.setRightTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each entry is saved as a new object holding only its noticeId and
                        // readflag 1, and the in-memory flag is also set; a failure on one entry
                        // is printed and the loop moves on.
                        for (int i = 0; i < mNotifyList.size(); i++) {
                            examNotifyListMode mode = new examNotifyListMode();
                            mode.noticeId = mNotifyList.get(i).noticeId;
                            try {

                                mode.readflag = 1;
                                db.saveOrUpdate(mode);
                                mNotifyList.get(i).readflag = 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Hands the updated flags back to the adapter so every row redraws as
                        // read.
                        mAdapter.setData(mNotifyList, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

        mNotifyList = new ArrayList<>();
        String userId = AppStore.userInfo.get("domainCode");
        // Without a domainCode no request is sent; the loading dialog is closed and mNotifyList
        // stays the empty list created above.
        if (userId == null) {
            dismissLoadingDialog();
            return;
        }
        String notifyUrl;
        // The message type is fixed by the tab checked when the request starts, not when the
        // response comes back.
        final Message m = new Message();
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.notify_base_radiobutton) {
            notifyUrl = "http://apps.noticeapp.example/appbss/service/appNoticeService!getNoticelist.do?domainCode=" + userId;
            m.what = 0;
        } else {
            notifyUrl = "http://apps.noticeapp.example/appbss/service/appInfoMationService!getInformation.do?domainCode=" + userId;
            m.what = 100;
        }
        CharsetStringRequeset request = new CharsetStringRequeset(notifyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JsonParser parser = new JsonParser();
                    // Anything other than a top-level JSON array, or an element Gson cannot map,
                    // throws a RuntimeException and goes to the error path below.
                    JsonArray Jarray = parser.parse(response).getAsJsonArray();
                    Gson gson = new Gson();

                    mNotifyList = new ArrayList<examNotifyListMode>();
                    for (int i = 0; i < Jarray.size(); i++) {
                        examNotifyListMode item = gson.fromJson(Jarray.get(i), examNotifyListMode.class);
                        mNotifyList.add(item);
                    }
                } catch (RuntimeException e) {
                    // A parse failure shows the error layout and stops the refresh indicator; m is
                    // not sent.
                    handler.sendEmptyMessage(1);
                    if (mRecyclerView != null)
                        mRecyclerView.refreshComplete();
                    return;
                }
                handler.sendMessage(m);

                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the dialog and shows the error layout through message 1.
                dismissLoadingDialog();
                handler.sendEmptyMessage(1);
            }
        });
        mQueue.add(request);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    // Notice entries take their read flag from the local row with the same
                    // noticeId when one exists; otherwise the parsed value is kept.
                    for (int i = 0; i < mNotifyList.size(); i++) {
                        examNotifyListMode item = db.selector(examNotifyListMode.class).where("noticeId", "=", mNotifyList.get(i).noticeId).findFirst();
                        if (item != null)
                            mNotifyList.get(i).readflag = item.readflag;
                    }
                } catch (DbException e) {
                    Log.e("CurseFragment", e.getMessage());
                }

                // A new adapter is built on every notice load, so old rows and paging state are
                // dropped.
                mAdapter = new NotifyListAdapter(NotifyListActivity.this,
                        mNotifyList);
                // The empty adapter is still bound so that earlier rows disappear before the
                // placeholder shows.
                if (mNotifyList.size() == 0) {
                    mRecyclerView.setAdapter(mAdapter);
                    noDataTv.setText("暂无公告");
                    noDataTv.setVisibility(View.VISIBLE);
                } else {
                    // From 0 the first page is 10; with 7 entries 10 > 7 gives 10-10+7 = 7, and
                    // loading more is turned off.
                    listItemCount = listItemCount + 10;
                    int totleCount = mNotifyList.size();
                    if (totleCount == 0) {
                        listItemCount = 0;
                    } else if (listItemCount > totleCount) {
                        listItemCount = listItemCount - 10 + totleCount % 10;
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                    mAdapter.setItemCount(listItemCount);

                    mRecyclerView.setAdapter(mAdapter);
                    // A click turns the content text grey at once and opens the detail screen,
                    // which writes the read row that the next onResume picks up.
                    mAdapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, examNotifyListMode data) {
                            //已读
                            ((TextView) view.findViewById(R.id.notify_list_content)).setTextColor(Color.parseColor("#666666"));

                            Intent mIntent = new Intent(NotifyListActivity.this, NotifyDetailActivity.class);
                            mIntent.putExtra("noticeId", data.noticeId);
                            mIntent.putExtra("start_time", data.startTime);
                            startActivity(mIntent);
                        }
                    });
                }
            } else if (msg.what == 1) {
                setOtherErrorLayout();
            } else if (msg.what == 100) {
                // The messages branch uses the adapter bound by an earlier notice load instead of
                // creating one.
                if (mNotifyList.size() == 0) {
                    noDataTv.setText("暂无消息");
                    noDataTv.setVisibility(View.VISIBLE);
                }
                // Same first-page sizing as the notice branch: 10, or the list size when that is
                // smaller.
                listItemCount = listItemCount + 10;
                int totleCount = mNotifyList.size();
                if (totleCount == 0) {
                    listItemCount = 0;
                } else if (listItemCount > totleCount) {
                    listItemCount = listItemCount - 10 + totleCount % 10;
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                mAdapter.setItemCount(listItemCount);
                try {
                    for (int i = 0; i < mNotifyList.size(); i++) {
                        examNotifyListMode item = mNotifyList.get(i);
                        // An entry that already has a SystemNotifyListMode row is saved as read
                        // into the examNotifyListMode table.
                        if (db.selector(SystemNotifyListMode.class).where("noticeId", "=", item.noticeId).findFirst() != null) {
                            mNotifyList.get(i).readflag = item.readflag;
                            item.readflag = 1;
                            db.saveOrUpdate(item);
                        }
                        // The stored examNotifyListMode row, if any, then decides the displayed
                        // flag, overriding the parsed value.
                        item = db.selector(examNotifyListMode.class).where("noticeId", "=", item.noticeId).findFirst();
                        if (item != null)
                            mNotifyList.get(i).readflag = item.readflag;
                    }
                } catch (DbException e) {
                    Log.e("CurseFragment", e.getMessage());
                }

                mAdapter.setData(mNotifyList, true);
                if (mRecyclerView != null)
                    mRecyclerView.refreshComplete();
                // A message click only marks that entry read in the db and in the list, then
                // redraws; it opens no detail screen.
                mAdapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, examNotifyListMode data) {
                        try {
                            data.readflag = 1;
                            db.saveOrUpdate(data);
                            // indexOf finds the entry by equals and writes the flag onto it.
                            mNotifyList.get(mNotifyList.indexOf(data)).readflag = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

    };
}
