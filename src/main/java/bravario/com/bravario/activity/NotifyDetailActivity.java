/*
 * Fetches one notice's detail by its id as plain text, lays it out, and records the notice as read
 * in the local database. onCreate reads the id and start time from the Intent, shows a loading
 * view and calls loadData. loadData queues a Volley request. On success the response is split into
 * lines and message 0 goes to the Handler; on failure the error is shown and message 1 is posted.
 * The Handler inflates the layout, binds the views, fills them from the lines, then inserts a read
 * row for this noticeId if the table has none.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.examNotifyListMode;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.view.MyListView;

import app.base.ui.adapter.PicListAdapter;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NotifyDetailActivity extends TitleBarActivity {
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private MyListView detailPicListView;
    private RequestQueue requestQueue;

    private String[] responseLines;
    private int noticeId;
    private String startTime;
    DbManager dbManager;

    /**
     * Views are created and filled only here, after the response arrives, so every view field is
     * null until message 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The layout must be shown before setupTitleBar, because findView can only
                    // find views that are already inflated.
                    showLayout(R.layout.activity_notify_detail);
                    setupTitleBar();
                    timeText.setText(TimeUtils.formatTime(startTime));

                    break;
                case 1:
                    showOtherErrorView();
                    // Returns early, so an error skips parsing, the database write and the title
                    // bar setup below.
                    return;
            }
            // Each key sits on its own line and its value is two lines below it. For example,
            // lines "noticeTitle", "x", "Hello" set the title to "Hello".
            for (int i = 1; i < responseLines.length; i++) {
                if (responseLines[i].trim().equals("noticeTitle")) {
                    titleText.setText(responseLines[i + 2]);
                } else if (responseLines[i].trim().equals("noticeContent")) {
                    String temp = responseLines[i + 2];
                    // The content runs on past its first value line until a line that starts with
                    // "$". Each extra line is joined with a newline before the HTML is rendered.
                    for (int j = i + 3; j < responseLines.length && responseLines[j].indexOf("$") != 0; j++) {
                        temp += "\n" + responseLines[j];//换行处理
                    }
                    contentText.setText(Html.fromHtml(temp));//显示html标签
                } else if (responseLines[i].trim().equals("resourceUrl")) {
                    String picUrls = responseLines[i + 2].trim();
                    // The picture list is made visible and given an adapter only when the
                    // resourceUrl value is non-empty after trimming.
                    if (!TextUtils.isEmpty(picUrls)) {
                        detailPicListView.setVisibility(View.VISIBLE);
                        detailPicListView.setAdapter(new PicListAdapter(NotifyDetailActivity.this, picUrls));
                    }
                }
            }
            try {
                examNotifyListMode notifyListMode = dbManager.selector(examNotifyListMode.class).
                        where("noticeId", "=", noticeId)
                        .findFirst();
                // A row is written only when none exists, so an existing row keeps its stored
                // readflag.
                if (notifyListMode == null) {
                    notifyListMode = new examNotifyListMode();
                    notifyListMode.noticeId = noticeId;
                    notifyListMode.readflag = 1;
                    dbManager.saveOrUpdate(notifyListMode);
                }
            } catch (DbException e) {
                e.getMessage();
            }

            setTitleText("通知详情");
            setReturnIcon(R.drawable.ic_back);
        }
    };

    private void setupTitleBar() {
        titleText = (TextView) findView(R.id.message_detail_title);
        contentText = (TextView) findView(R.id.message_detail_content);
        timeText = (TextView) findView(R.id.message_detail_time);
        detailPicListView = (MyListView) findView(R.id.detail_pic_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbManager = x.getDb(((MyApplication)getApplicationContext()).getDaoConfig());
        Intent intent = getIntent();
        // A missing extra gives id 0, which is still sent in the request and used for the database
        // lookup.
        noticeId = intent.getIntExtra("noticeId", 0);
        startTime = intent.getStringExtra("start_time");

        showLoadingView();
        loadData();
    }

    @Override
    protected void loadData() {
        requestQueue = RequestHelper.getQueue(this);

        String url = "http://mobile.backend.example/useris/service/getnoticedetail?" + "noticeId=" + noticeId;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseLines = response.split("\n");
                // Only the split lines are stored here; the views are filled in the Handler.
                handler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorUtils.showError(MyApplication.getAppContext(), error);
                handler.sendEmptyMessage(1);
            }
        });
        requestQueue.add(stringRequest);
    }
}
