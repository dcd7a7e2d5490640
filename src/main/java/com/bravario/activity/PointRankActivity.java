/*
 * Shows the user's own score, rank and avatar above a pull-to-refresh list of rankings for the
 * user's unit. initData always requests page 1, with a size that grows by ten on each load-more
 * and resets to ten on refresh. The JSON reply is parsed in two passes and handed to the Handler,
 * which builds the views once, fills them and stops paging when the list ends. Failed replies go
 * to setOtherErrorLayout or onError.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.bravario.adapter.PointRankAdapter;

import com.bravario.mode.PointRankMode;
import com.bravario.mode.RankUserMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//本单位积分排行
public class PointRankActivity extends TitleBarActivity {

    private TextView noDataText, scoreText, rankText, updateTimeText;
    private XRecyclerView recyclerView;
    private PointRankAdapter adapter;
    private ImageView avatarImage, rankBadge;
    /**
     * Replaced on every successful reply; userMode and userAccountMode are filled afterwards from
     * its nested JSON strings.
     */
    private PointRankMode rankMode;
    /**
     * Number of entries requested from page 1; load-more adds 10, refresh resets it to 10, and
     * reaching 50 stops further loading.
     */
    private int pageSize = 10;
    /**
     * True until initViews first runs, which keeps later replies from inflating the layout and
     * adding listeners again.
     */
    private boolean initialized = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // initViews must run before refreshView, because the views are only looked up
                    // when the first reply arrives.
                    initViews();
                    refreshView();
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();

                    if (rankMode.userAccountMode.list == null) {
                        return;
                    }

                    // Ends paging when the cap is hit or the server returns fewer rows than asked,
                    // e.g. 20 > 14 when pageSize is 20 and 14 rows arrive.
                    if (pageSize == 50 || pageSize > rankMode.userAccountMode.list.size()) {
                        recyclerView.noMoreLoading();
                    }
                    break;
            }
        }
    };

    private void refreshView() {
        updateTimeText.setText("截止到" + rankMode.endTime);

        List<RankUserMode.userAcount> list = rankMode.userAccountMode.list;
        if (list == null) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created once and later receives the whole new list, because each
            // request fetches again from the top instead of appending.
            if (adapter == null) {
                adapter = new PointRankAdapter(this, list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setList(list);
            }
        }

        // Without user data, the score, rank and avatar views keep their layout defaults.
        if (rankMode.userMode == null) {
            return;
        }
        scoreText.setText("" + rankMode.userMode.pointScore);
        // Only ranks 1 to 3 set and show a badge image; other ranks set the text only.
        if (rankMode.userMode.ranking == 1) {
            rankText.setText("第" + rankMode.userMode.ranking + "名");
            rankBadge.setImageResource(R.mipmap.rank1);
            rankBadge.setVisibility(View.VISIBLE);
        } else if (rankMode.userMode.ranking == 2) {
            rankText.setText("第" + rankMode.userMode.ranking + "名");
            rankBadge.setImageResource(R.mipmap.rank2);
            rankBadge.setVisibility(View.VISIBLE);
        } else if (rankMode.userMode.ranking == 3) {
            rankText.setText("第" + rankMode.userMode.ranking + "名");
            rankBadge.setImageResource(R.mipmap.rank3);
            rankBadge.setVisibility(View.VISIBLE);
        } else {
            rankText.setText("第" + rankMode.userMode.ranking + "名");
        }

        // 设置头像
        Map<String, String> users = AppStore.userInfo;
        if (users != null && !TextUtils.isEmpty(users.get("imageUrl"))) {
            // The current-time query makes the URL differ on every load, so Glide fetches the
            // stored avatar again instead of reusing an image cached for the same URL.
            Glide.with(this).load(users.get("imageUrl")
                    + "?key=" + TimeUtils.getStrNowTime()).into(avatarImage);
        } else {
            // 用户头像
            Glide.with(this).load(rankMode.userMode.imageUrl).into(avatarImage);
        }

    }

    /**
     * 初始化view
     */
    private void initViews() {
        if (initialized) {
            initialized = false;
            // Replaces the loading layout set in onCreate with the ranking content.
            setMyContentView(R.layout.activity_pointrank);

            noDataText = (TextView) this.findViewById(R.id.nodata_tv);

            scoreText = (TextView) this.findViewById(R.id.rank_user_point);
            rankText = (TextView) this.findViewById(R.id.rank_user_rank);
            updateTimeText = (TextView) this.findViewById(R.id.rank_updatetime);
            avatarImage = (ImageView) this.findViewById(R.id.rank_my_image);
            rankBadge = (ImageView) this.findViewById(R.id.rank_my_rankimage);

            recyclerView = (XRecyclerView) this.findViewById(R.id.rank_recyclerview);
            // 设置layoutManager
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLoadingMoreProgressStyle(-1);

            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh returns to the first ten entries before requesting again.
                    pageSize = 10;
                    recyclerView.reset();
                    initData();
                }

                @Override
                public void onLoadMore() {
                    // Load-more asks for page 1 again with ten more entries instead of fetching a
                    // next page.
                    pageSize = pageSize + 10;
                    initData();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle("本单位积分排行");
        this.setLeftDrawable(R.mipmap.left);
        this.setLoadingLayout();

        initData();
    }

    @Override
    protected void initData() {
        // pageNo is fixed at 1; pages carries pageSize, and the account and domain code come from
        // AppStore.user.
        String URL = "http://mobile.points.example/pss/service/pointService!getPointRanking.do?pageNo=1&pages=" + pageSize + "&userAccount="
                + AppStore.user.data.userAccount + "&domainCode=" + AppStore.user.data.domainCode
                + "&version=" + VersionUtils.getVersion(this);


        HttpTools.requestByGet(this, new CharsetStringRequeset(0, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String resultBean) {
                Gson gson = new Gson();
                rankMode = gson.fromJson(resultBean, PointRankMode.class);
                if (rankMode.code.equals("200")) {
                    // 转 user
                    String str_user = "user      " + rankMode.user;
                    // user and userAccounts arrive as JSON text inside the reply, so each is
                    // parsed again; the account array is wrapped as {"list": ...} to fit
                    // RankUserMode.
                    rankMode.userMode = gson.fromJson(rankMode.user, PointRankMode.User.class);

                    // 转UserAccount
                    String str_useracount = "userAccounts            list:" + rankMode.userAccounts;
                    rankMode.userAccountMode = gson.fromJson("{\"list\":" + rankMode.userAccounts + "}", RankUserMode.class);

                    // UI updates are posted to the Handler.
                    handler.sendEmptyMessage(0);
                } else {
                    setOtherErrorLayout();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(volleyError);
            }
        }) {
            // Sends the request with an empty header map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                return header;
            }
        });
    }


}
