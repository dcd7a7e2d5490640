/*
 * Shows one of two notice lists, picked by a radio group, fetched as JSON arrays and revealed ten
 * rows at a time. The read state of each row is merged from the local database. loadData picks the
 * URL and a message code (0 for the base button, 100 otherwise), parses the array into notifyList
 * and posts that code to the Handler. Case 0 builds a new adapter whose clicks open the detail
 * screen; case 100 refreshes the existing adapter and makes clicks mark items as read. pageOffset
 * is shared by the Handler, onLoadMore, onRefresh and filter changes, and sets how many rows the
 * adapter shows.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.SystemNotifyListMode;
import bravario.com.bravario.mode.examNotifyListMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.view.SpaceItemDecoration;

import app.base.ui.adapter.NotifyListAdapter;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NotifyListActivity extends TitleBarActivity{

    private TextView emptyText;
    private XRecyclerView listView;
    private RadioGroup filterGroup;
    private RequestQueue requestQueue;
    private NotifyListAdapter listAdapter;

    DbManager dbManager;
    /**
     * Replaced on every loadData and on every parsed response, so it always holds only the latest
     * fetch.
     */
    private ArrayList<examNotifyListMode> notifyList;//通知列表集合

    private String keyword = "";
    /**
     * Paging is done on the client: the whole list is fetched once, and this counter only limits
     * how many rows the adapter shows.
     */
    private int pageOffset = 0;//当前显示的条数

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Copies the stored readflag onto each fetched item that has a matching
                        // row; items without a row keep the value parsed from JSON.
                        for (int i = 0;i<notifyList.size();i++) {

                            examNotifyListMode notifyListMode = dbManager.selector(examNotifyListMode.class)
                                    .where("noticeId", "=", notifyList.get(i).noticeId)
                                    .findFirst();
                            if(notifyListMode!=null){
                                notifyList.get(i).readflag=notifyListMode.readflag;
                            }
                        }
                    } catch (DbException e) {

                        e.getMessage();
                    }
                    // A new adapter is made on each load. It is set even when the list is empty,
                    // so rows from the earlier list are cleared.
                    listAdapter = new NotifyListAdapter(NotifyListActivity.this, notifyList);
                    if(notifyList.size()==0){
                        //没有解析出数据就显示暂无公告
                        listView.setAdapter(listAdapter);
                        emptyText.setText("暂无公告");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    else {
                        pageOffset += 10;
                        int maxLength = notifyList.size();//列表长度
                        //最后一页后面没有数据，动态改变显示条数
                        if (maxLength ==0){
                            pageOffset=0;
                        }
                        else if (pageOffset > maxLength) {
                            pageOffset -= 10;//减的是10
                            pageOffset += maxLength % 10;
                            listView.setLoadingMoreEnabled(false);
                        }
                        listAdapter.setShowCount(pageOffset);
                        listView.setAdapter(listAdapter);
                        listAdapter.setOnItemClickListener(
                                (view, data) -> openDetail(view, data)
                        );
                    }
                    break;
                case 1:
                    showOtherErrorView();
                    break;

                case 100:

                    if (notifyList.size() == 0) {
                        //没有解析出数据就显示暂无消息
                        emptyText.setText("暂无消息");
                        emptyText.setVisibility(View.VISIBLE);

                    }

                    // Same clamping as case 0: with 23 items the first page shows 10 rows.
                    pageOffset += 10;
                    int maxLength = notifyList.size();//列表长度
                    //最后一页后面没有数据，动态改变显示条数
                    if (maxLength == 0) {
                        pageOffset = 0;
                    } else if (pageOffset > maxLength) {
                        pageOffset -= 10;//减的是10
                        pageOffset += maxLength % 10;
                        listView.setLoadingMoreEnabled(false);
                    }
                    listAdapter.setShowCount(pageOffset);
                    try {
                        for (int i = 0;i<notifyList.size();i++) {
                            examNotifyListMode mM =  notifyList.get(i);
                            // When the id is present in the SystemNotifyListMode table, the item
                            // is saved to the examNotifyListMode table with readflag 1, so the
                            // lookup just below then reports it as read.
                            SystemNotifyListMode notifyListMode1 = dbManager.selector(SystemNotifyListMode.class)
                                    .where("noticeId", "=", mM.noticeId)
                                    .findFirst();
                            if(notifyListMode1!=null){
                                notifyList.get(i).readflag=mM.readflag;

                                mM.readflag = 1;
                                dbManager.saveOrUpdate(mM);
                            }
                            examNotifyListMode notifyListMode = dbManager.selector(examNotifyListMode.class).
                                    where("noticeId", "=",mM.noticeId )
                                    .findFirst();
                            if(notifyListMode!=null){
                                notifyList.get(i).readflag=notifyListMode.readflag;
                            }
                        }
                    } catch (DbException e) {

                        e.getMessage();
                    }
                    // Reuses the adapter built by an earlier load rather than making a new one as
                    // case 0 does.
                    listAdapter.refreshData(notifyList, true);
                    //通知listView刷新完成
                    if (listView != null) {
                        listView.refreshComplete();
                    }

                    //为列表项目设置监听器
                    listAdapter.setOnItemClickListener(
                            (view, data) -> markAsRead(view, data)
                    );

                    break;

            }

        }

        /**
         * 打开详情
         */
        private void openDetail(View view, examNotifyListMode data) {

            // Greys the row text at once; the readflag itself is written to the database by the
            // detail screen.
            TextView contentTextView = (TextView) view.findViewById(R.id.notify_list_content);

            //内容文字变灰色
            contentTextView.setTextColor(Color.parseColor("#666666"));

            Intent intent = new Intent(NotifyListActivity.this, NotifyDetailActivity.class);
            intent.putExtra("noticeId", data.noticeId);
            intent.putExtra("start_time", data.startTime);
            startActivity(intent);
        }

        /**
         * 标记为已读
         */
        private void markAsRead(View view, examNotifyListMode data) {

            try {
                data.readflag = 1;
                dbManager.saveOrUpdate(data);
                // The entry is found with indexOf. If no entry matches, get(-1) throws, the catch
                // swallows it, and the adapter is still notified.
                notifyList.get(notifyList.indexOf(data)).readflag = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            listAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的消息");
        setReturnIcon(R.drawable.ic_back);

        dbManager = x.getDb(((MyApplication)getApplicationContext()).getDaoConfig());
        requestQueue = RequestHelper.getQueue(this);
        showLayout(R.layout.activity_notify_llist);
        setupTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume starts from the first page and picks up read flags written by
        // the detail screen.
        pageOffset = 0;
        showLoadingDialog();
        loadData();
    }

    @Override
    protected void loadData() {
        notifyList = new ArrayList<>();
        // With no domainCode no request is sent; the list stays empty and only the loading view is
        // removed.
        String domainCode = AppStore.values.get("domainCode");
        if(domainCode==null){
            removeLoadingView();
            return;
        }
        String url = "";
        // The message code is fixed when the request is sent, so the response is handled by the
        // branch for the filter chosen at that moment.
        Message msg = new Message();
        if (filterGroup.getCheckedRadioButtonId() == R.id.notify_base_radiobutton) {
            url = "http://apps.backend.example/appbss/service/appNoticeService!" +
                    "getNoticelist.do?" +
                    "domainCode=" + domainCode;
            msg.what = 0;
        } else {
            url = "http://apps.backend.example/appbss/service/appInfoMationService!" +
                    "getInformation.do?" +
                    "domainCode=" + domainCode;
            msg.what = 100;
        }
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeLoadingView();

                try {
                    JsonParser parser = new JsonParser();
                    // Malformed JSON or a non-array response throws a RuntimeException, which the
                    // catch turns into the error view.
                    JsonArray jsonArray = parser.parse(response).getAsJsonArray();
                    Gson gson = new Gson();
                    notifyList =  new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {

                        examNotifyListMode peopleBean = gson.fromJson(jsonArray.get(i), examNotifyListMode.class);
                        notifyList.add(peopleBean);
                    }
                } catch (RuntimeException e) {
                    handler.sendEmptyMessage(1);
                    if (listView != null) {
                        listView.refreshComplete();
                    }
                    return;
                }
                handler.sendMessage(msg);

                if (listView != null) {
                    listView.refreshComplete();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeLoadingView();
                handler.sendEmptyMessage(1);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Binds the views and sets up the list's layout, spacing, paging and filter listeners. It must
     * run after showLayout.
     */
    private void setupTitleBar() {

        listView = (XRecyclerView) findView(R.id.notify_list_listview);
        emptyText = (TextView)findViewById(R.id.nodata_tv);
        filterGroup = (RadioGroup) findViewById(R.id.searsh_radiogroup);


        /**
        * 为列表项添加分割线
        */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.list_divide_height);
        listView.addItemDecoration(new SpaceItemDecoration(space));

        //加载进度的样式，有BallPulse、LineSpinFadeLoader、Pacman
        listView.setLoadingMoreProgressStyle(-1);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            /**
             * 加载更多内容
             */
            @Override
            public void onLoadMore() {
                // A list of ten or fewer items is already fully shown by the first page, so the
                // load-more step just completes.
                if(notifyList.size()<=10) {
                    listView.loadMoreComplete();
                    return;
                }
                // With 23 items, a second load shows 20 rows. A third gives 30, which is clamped
                // to 20+3=23; that equals the length, so loading more is turned off.
                pageOffset += 10;
                int maxLength = notifyList.size();//内容完整的长度
                if(pageOffset > maxLength) {
                    pageOffset -= 10;//减的是10
                    pageOffset += maxLength % 10;
                }
                listAdapter.setShowCount(pageOffset);
                listAdapter.notifyDataSetChanged();
                listView.loadMoreComplete();
                if(pageOffset==maxLength){
                    listView.setLoadingMoreEnabled(false);
                    listView.noMoreLoading();
                }
            }

            /**
             * 刷新列表内容
             */
            @Override
            public void onRefresh() {

                // A pull-to-refresh refetches from the first page and turns loading more back on,
                // since the earlier list may have turned it off.
                pageOffset = 0;
                listView.setLoadingMoreEnabled(true);
                loadData();
            }
        });
        /**
         * 设置过滤器选项的选中改变监听器
         */

        filterGroup.setOnCheckedChangeListener(
                (radioGroup, i) -> onFilterChanged(radioGroup, i)
        );


    }

    /**
     * 过滤器选项的选中改变
     */
    private void onFilterChanged(RadioGroup radioGroup, int radioButtonId) {
        // Clears the list's refresh and load state and hides the empty text before the other list
        // is fetched.
        listView.reset();
        listView.setLoadingMoreEnabled(true);
        emptyText.setVisibility(View.GONE);

        if (radioGroup.getCheckedRadioButtonId() == R.id.notify_base_radiobutton) {
            pageOffset = 0;
            loadData();
            setRightText("");
            // The mark-all-read action is offered only for the second list.
            setRightTextListener(null);//清除监听器
        } else {
            pageOffset = 0;
            loadData();
            setRightText("全部已读");
            setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Each save uses a fresh object carrying only the id and readflag 1. A failed
                    // save is logged without stopping the loop, and the in-memory flag is set only
                    // when the save succeeds.
                    for (int i = 0;i<notifyList.size();i++) {
                        examNotifyListMode mM = new examNotifyListMode();
                        mM.noticeId = notifyList.get(i).noticeId;
                        try {
                            mM.readflag = 1;
                            dbManager.saveOrUpdate(mM);
                            notifyList.get(i).readflag =1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listAdapter.refreshData(notifyList, true);
                }
            });
        }
    }


}
