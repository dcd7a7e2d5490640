/*
 * Shows one consultation question as a header above the replies it received, and opens one
 * replier's thread when a reply row is tapped. initView reads the question's fields from the
 * launching Intent and fills an inflated header view. initData shows a loading dialog, and getData
 * fetches the replies for masterId and installs a new DetailListAdapter that carries that header.
 * addListener toggles the header text between five lines and full length using the isAll flag, and
 * relies on btn having been set in initView.
 */
package com.zalravan.law.app.mine.consult.consultDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.lawyer.lovereply.detail.DetailListAdapter;
import com.zalravan.law.app.mine.consult.consults.UserReplyListActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

public class ConsultDetailActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    DetailListAdapter mAdapter;
    private int page = 1;

    TextView data, content, type, btn;

    View header;

    private long masterId;
    private int contentId;
    private String strContent, strType, strName, strDate,image;
    private boolean isFromFreeConsult;
    private String userAccount;//咨询人员的唯一标识

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consult_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Missing extras fall back to 0 or false. masterId picks the question whose replies
        // getData loads, while contentId and isFromFreeConsult are only passed on to
        // UserReplyListActivity.
        masterId = getIntent().getLongExtra("masterId", 0);
        contentId = getIntent().getIntExtra("contentId", 0);
        strContent = getIntent().getStringExtra("content");
        strType = getIntent().getStringExtra("type");
        strName = getIntent().getStringExtra("name");
        strDate = getIntent().getStringExtra("date");
        image = getIntent().getStringExtra("image");
        isFromFreeConsult = getIntent().getBooleanExtra("isFromFreeConsult", false);
        userAccount = getIntent().getStringExtra("userAccount");
        // The same isFromFreeConsult flag picks the title here and decides on the next screen
        // whether the reply input is shown.
        if (isFromFreeConsult){
            ActionBarHelper.setupBar(this, getString(R.string.free_question), false, null);
        }else {
            ActionBarHelper.setupBar(this, getString(R.string.view_replies), false, null);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(manager);

        // Inflated with mRecycler as the parent but not attached (false), so it gets RecyclerView
        // layout params while the adapter decides where it goes. It is handed to the adapter in
        // getData.
        header = LayoutInflater.from(this).inflate(R.layout.header_consult_reply, mRecycler, false);
        type = header.findViewById(R.id.type);
        content = header.findViewById(R.id.content);
        btn = header.findViewById(R.id.btn);
        data = header.findViewById(R.id.date);


        content.setText(strContent);
        // A null or empty type hides the label instead of leaving a blank row.
        if (TextUtils.isEmpty(strType)) {
            type.setVisibility(View.GONE);
        } else {
            type.setText(strType);
        }
        data.setText(TimeUtils.formartYMDHHMMssToYMDHHMM(strDate));
        // Collapses the content to 5 lines and uses btn as the expander. The btn click handler in
        // addListener assumes this collapsed start state.
        StringUtils.showOrHideContent(content, btn, 5, "查看全文");
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        getData();
    }

    private void getData() {
        // The page argument is always 1 here, so only the first batch of replies is requested.
        ApiFactory.doGetReplayList(masterId, 1)
                .subscribe(listBaseBean -> {
                    dismissLoadingDialog();
                    List<ReplayInfo.DataBean> data = listBaseBean.getData();
                    // Each response builds a fresh adapter and re-attaches the same header, so the
                    // header stays at the top.
                    mAdapter = new DetailListAdapter(this, data);
                    mAdapter.setHeaderView(header);
                    mRecycler.setAdapter(mAdapter);
                    // The click listener is only set when replies exist. A tap forwards the
                    // question ids together with that row's replier as userAccount, which
                    // UserReplyListActivity uses to load that one conversation.
                    if (data.size() != 0) {
                        mAdapter.setOnItemClickListener((position, v) -> {
                            Intent intent = new Intent(this, UserReplyListActivity.class);
                            intent.putExtra("masterId", masterId);
                            intent.putExtra("contentId", contentId);
                            intent.putExtra("isFromFreeConsult", isFromFreeConsult);
                            intent.putExtra("userAccount", data.get(position).getReplier());
                            startActivity(intent);
                        });
                    }
                }, throwable -> {
                    // The loading dialog is dismissed on both paths so it never stays over an
                    // error.
                    dismissLoadingDialog();
                    showErr(2);
                });
    }

    /**
     * True while the header text is expanded. It starts false to match the 5-line collapse set in
     * initView.
     */
    boolean isAll = false;

    @Override
    protected void addListener() {
        btn.setOnClickListener(v -> {
            if (!isAll) {
                //还原全文
                content.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
                btn.setText("收起");
                isAll = true;
            } else {
                // Collapsing goes back to the same 5 lines used in initView.
                content.setMaxLines(5);
                btn.setText("查看全部");
                isAll = false;
            }
        });
    }
}
