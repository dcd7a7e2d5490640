/*
 * Fetches one notice by the id passed in the intent and renders its title, HTML body and an
 * optional image carousel. The network callback splits the plain-text response into lines, and
 * mHandler then scans those lines for key names, reading each value from two lines below its key.
 * The handler fills shared fields (lines, content, imageurls, imageAll) that the two arrow click
 * listeners later read, so the arrows work only after the response has been parsed. imageNum is
 * the single cursor shared by the first image load and both arrows.
 */
package com.bravario.module.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;

public class ExamNoticeDetailActivity extends BaseActivity {
    /**
     * Whole response split on newlines; written by the network callback and read only by mHandler.
     */
    private String lines[];
    private RelativeLayout changeLayout, numLayout;
    //访问网络的队列
    private RequestQueue mQueue;
    private ImageView mXiaYiGe, mShangYiGe, imageView;
    private WebView tvContent;
    private TextView tvTitle, tvImageNum, tvImageAll;
    private TitleBarUI mTitleBar;

    /**
     * imageNum is the zero-based index of the shown image and imageAll the URL count; the
     * on-screen counter always shows imageNum + 1.
     */
    private int noticeTemplate, imageNum = 0, imageAll = 0;

    private String content = "";

    private String[] imageurls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_new);
        // Views are bound before the request is queued, so the later response handling always
        // finds them assigned.
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tupian_title);
        numLayout = (RelativeLayout) findViewById(R.id.notify_numLayout);
        changeLayout = (RelativeLayout) findViewById(R.id.notify_changeLayout);
        mTitleBar = (TitleBarUI) findViewById(R.id.notify_new_titlebar);
        mXiaYiGe = (ImageView) findViewById(R.id.tupian_xiayige);
        mShangYiGe = (ImageView) findViewById(R.id.tupian_shangyige);
        imageView = (ImageView) findViewById(R.id.tupian_image);
        tvImageNum = (TextView) findViewById(R.id.tupian_num);
        tvImageAll = (TextView) findViewById(R.id.tupian_zongshu);
        mTitleBar.setZhongjianText("通知详情");
        mTitleBar.setLeftImageResources(R.drawable.left);
        // Only the left title-bar action does anything; it closes the screen.
        mTitleBar.setListener(new TitleBarListener() {
            @Override
            public void zuobian() {
                finish();
            }

            @Override
            public void zhongjian() {

            }

            @Override
            public void youbian() {

            }
        });

        mShangYiGe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one image and wraps from the first to the last: with imageAll = 3,
                // index 0 becomes 2 and the label reads "3".
                if (imageNum != 0) {
                    imageNum = imageNum - 1;
                    tvImageNum.setText(imageNum + 1 + "");
                    Glide.with(ExamNoticeDetailActivity.this).load(imageurls[imageNum]).into(imageView);
                } else {
                    imageNum = imageAll - 1;
                    tvImageNum.setText(imageNum + 1 + "");
                    Glide.with(ExamNoticeDetailActivity.this).load(imageurls[imageNum]).into(imageView);
                }
            }
        });
        mXiaYiGe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one image and wraps from the last to the first: with imageAll = 3,
                // index 2 becomes 0 and the label reads "1".
                if (imageNum != imageAll - 1) {
                    imageNum = imageNum + 1;
                    tvImageNum.setText(imageNum + 1 + "");
                    Glide.with(ExamNoticeDetailActivity.this).load(imageurls[imageNum]).into(imageView);
                } else {
                    imageNum = 0;
                    tvImageNum.setText(imageNum + 1 + "");
                    Glide.with(ExamNoticeDetailActivity.this).load(imageurls[imageNum]).into(imageView);
                }
            }
        });
    }

    private void initData() {
        mQueue = HttpTools.getQueen(this);
        // A missing "noticeId" extra falls back to 0, and that value is still sent.
        int noticeId = getIntent().getIntExtra("noticeId", 0);
        mQueue.add(new CharsetStringRequeset("http://mobile.exam-portal.example/useris/service/getnoticedetail?noticeId=" + noticeId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("CYX", response);
                        // Parsing and view updates are left to mHandler; the lines array is the
                        // only thing handed over.
                        lines = response.split("\n");
                        Log.i("CYX", lines[1]);
                        mHandler.sendEmptyMessage(0);
                        dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
            }
        }));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Scanning starts at index 1, so a key on the very first line is never matched; each
            // value sits two lines after its key, e.g. "noticeTitle", "", "Rules" sets the title
            // to "Rules".
            for (int i = 1; i < lines.length; i++) {
                Log.i("CYX", lines[i]);
                if (lines[i].trim().equals("noticeTitle")) {
                    tvTitle.setText(lines[i + 2]);
                    Log.i("CYX", "标题设置了");

                }
                if (lines[i].trim().equals("noticeTemplate")) {
                    // Template "0" shows the first WebView and every other value shows the second;
                    // "2" also hides the image and all of its navigation controls.
                    if (lines[i + 2].trim().equals("0")) {
                        tvContent = (WebView) findViewById(R.id.tupian_content1);
                    } else {
                        tvContent = (WebView) findViewById(R.id.tupian_content2);
                    }
                    if (lines[i + 2].trim().equals("2")) {
                        imageView.setVisibility(View.GONE);
                        mXiaYiGe.setVisibility(View.GONE);
                        mShangYiGe.setVisibility(View.GONE);
                        tvImageNum.setVisibility(View.GONE);
                        tvImageAll.setVisibility(View.GONE);

                    }
                    tvContent.setVisibility(View.VISIBLE);

                }
                if (lines[i].trim().equals("noticeContent")) {
                    // The body starts two lines after the key and takes in each following line
                    // until one begins with "$". For example, "<p>a", "b", "$x" yields "<p>a\nb".
                    content = lines[i + 2];
                    // 内容持续到下一个以 $ 开头的行
                    for (int k = i + 3; k < lines.length && lines[k].indexOf("$") != 0; k++) {
                        content = content + "\n" + lines[k];
                    }
                    Log.i("CYX", "内容设置了");
                }
                if (lines[i].trim().equals("resourceUrl")) {
                    if (!lines[i + 2].trim().equals("")) {
                        // A value such as "a.jpg,b.jpg" gives imageAll = 2. In that case the
                        // counter and arrow layouts are shown, while a single URL hides the arrows
                        // and counter but keeps the image.
                        imageurls = lines[i + 2].trim().split(",");
                        imageAll = imageurls.length;
                        if (imageAll == 1) {
                            mXiaYiGe.setVisibility(View.GONE);
                            mShangYiGe.setVisibility(View.GONE);
                            tvImageNum.setVisibility(View.GONE);
                            tvImageAll.setVisibility(View.GONE);
                        } else {
                            numLayout.setVisibility(View.VISIBLE);
                            changeLayout.setVisibility(View.VISIBLE);
                        }
                        // Loads the image at imageNum, which is still 0 unless an arrow was
                        // pressed before this runs.
                        Glide.with(ExamNoticeDetailActivity.this).load(imageurls[imageNum]).into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        mXiaYiGe.setVisibility(View.GONE);
                        mShangYiGe.setVisibility(View.GONE);
                        tvImageNum.setVisibility(View.GONE);
                        tvImageAll.setVisibility(View.GONE);
                    }
                    // The counter is always written, so an empty URL list leaves the hidden labels
                    // reading "1" and "/0".
                    tvImageNum.setText(imageNum + 1 + "");
                    tvImageAll.setText("/" + imageAll);
                }
            }

            // Runs once after the whole scan, loading the collected body as UTF-8 HTML with no
            // base URL into whichever WebView the template entry selected.
            tvContent.getSettings().setDefaultTextEncodingName("UTF-8");
            tvContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        }
    };
}
