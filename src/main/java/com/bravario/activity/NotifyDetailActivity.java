/*
 * Shows one notice in full. onCreate reads the noticeId and start_time extras and shows a loading
 * layout, then initData chains two GET requests: the first returns a session id, and the second
 * uses it to fetch the notice detail as newline-separated text. The detail lines go into str and
 * message 0 is posted to handler, which inflates the real layout, finds the views and fills them
 * from labelled lines; any request error posts message 1 instead, which shows an error layout.
 * After a successful display, a local db row is written so the notice counts as read.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.MessageDetailAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.examNotifyListMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.MyListView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 消息详情
 */
public class NotifyDetailActivity extends TitleBarActivity{

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mTimeTv;
    private int noticeId;
    private RequestQueue mQueue;
    private String start_time;
    private MyListView mPicListView;
    DbManager db ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here so that handler can record the read state after the detail is shown.
        db= x.getDb(((MyApplication)getApplicationContext()).getDaoConfig());
        Intent mIntent = getIntent();
        // Falls back to 0 when the extra is missing; the value is sent to the server and used as
        // the db key as is.
        noticeId = mIntent.getIntExtra("noticeId", 0);
        start_time = mIntent.getStringExtra("start_time");
        // Only the loading layout exists at this point; initView runs later in handler, after
        // setMyContentView, so the text views stay null until message 0 arrives.
        setLoadingLayout();


        initData();
    }

    private void initView() {
        mTitleTv = (TextView) findView(R.id.message_detail_title);
        mContentTv = (TextView) findView(R.id.message_detail_content);
        mTimeTv = (TextView) findView(R.id.message_detail_time);
        mPicListView = (MyListView) findView(R.id.detail_pic_listview);
    }

    /**
     * Written by the detail response callback just before message 0 is posted, and read only in
     * handler on that path.
     */
    private String [] str;
    @Override
    protected void initData() {
        String userId = MyApplication.getUserInfo().userid;
        String password = MyApplication.getUserInfo().password;
        String ssid_url ="http://mobile.noticeapp.example/useris/service/getusersidByUserAccount?userAccount="+
                userId+"&password="+password+"&ssid="+ SpUtil.getData("loginSid");
        // log only the part before the credentials
        Log.e("🌈","🌈"+ssid_url.substring(0, ssid_url.indexOf("&password=")));
        HttpTools.requestByGet(this, new CharsetStringRequeset(0, ssid_url, result -> {
            // Only the first line of the session response is used, so for "abc\nrest" the session
            // id is "abc".
            String returnssid = result.split("\n")[0];
            mQueue = HttpTools.getQueen(this);
            String url = "http://mobile.noticeapp.example/useris/service/getnoticedetail?noticeId="+noticeId+"&userAccount="+MyApplication.getUserInfo().userid+"&ssid="+returnssid;
            // The second request is queued only from inside the first one's success callback, so
            // it always carries a freshly returned session id.
            CharsetStringRequeset request = new CharsetStringRequeset(url, response -> {
                str = response.split("\n");
                handler.sendEmptyMessage(0);
            }, error -> {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                handler.sendEmptyMessage(1);
            });
            mQueue.add(request);
        }, error -> {
            VolleyErrorUtils.showToast(MyApplication.getContext(), error);
            handler.sendEmptyMessage(1);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        });

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 must swap in the content layout and call initView before any view is
            // touched below.
            if (msg.what == 0)
            {
                setMyContentView(R.layout.activity_notify_detail);
                initView();
                mTimeTv.setText(TimeUtils.format1(start_time));
            }else if (msg.what == 1)
            {
                setOtherErrorLayout();
                // Returning here keeps the parsing loop away from str, which was never filled on
                // the error path.
                return;
            }

            // Each field is a label line whose value sits two lines further down; for
            // ["x","noticeTitle","","Hello"], i=1 matches and the title becomes "Hello". Index 0
            // is skipped.
            for (int i=1;i<str.length;i++)
            {
                if (str[i].trim().equals("noticeTitle"))
                {
                    mTitleTv.setText(str[i+2]);
                }else if (str[i].trim().equals("noticeContent"))
                {
                    String content = str[i+2];
                    // The content runs on until the next line that starts with "$": value "A",
                    // then "B", then "$end" gives "A\nB".
                    for (int j=i+3;j<str.length;j++)
                    {
                        if (!(str[j].indexOf("$")==0))
                        {
                            content = content+"\n"+str[j];
                        }else {
                            break;
                        }
                    }

                    // Parsed as HTML, so the joined newlines render as plain whitespace; line
                    // breaks must come from tags in the content.
                    mContentTv.setText(Html.fromHtml(content));
                }else if (str[i].trim().equals("resourceUrl")){
                    String pic_url = str[i+2].trim();
                    // The picture list is only made visible and bound when the value after
                    // resourceUrl is non-blank.
                    if (!TextUtils.isEmpty(pic_url)){
                        mPicListView.setVisibility(View.VISIBLE);
                        MessageDetailAdapter mAdapter = new MessageDetailAdapter(NotifyDetailActivity.this,pic_url);
                        mPicListView.setAdapter(mAdapter);
                    }
                }
            }
            try {
                // A read row is inserted only when none exists for this noticeId; an existing row
                // is left untouched.
                examNotifyListMode mode = db.selector(examNotifyListMode.class).where("noticeId", "=", noticeId).findFirst();
                if (mode ==null)
                {
                    mode = new examNotifyListMode();
                    mode.noticeId = noticeId;
                    mode.readflag = 1;
                    db.saveOrUpdate(mode);
                }
            } catch (DbException e) {
                Log.e("CurseFragment", e.getMessage());
            }
            // Title and back icon are set only on the success path, because message 1 returns
            // earlier.
            setTitle("通知详情");
            setLeftDrawable(R.drawable.ic_back);
        }

    };

}
