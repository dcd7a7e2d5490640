/*
 * Shows a message feed with a news tab, three law-related tabs (laws, cases, wiki) and an optional
 * game tile. Each tab click sets the shared fields type, state, anLiNum and page, then initData
 * (news) or getBaiKeData (the other three) refetches the whole list with a page size that grows
 * with page. Each response replaces mList and posts to mHandler, which builds the MessageAdapter
 * on the first non-empty result and refreshes it afterwards. Read markers are kept in a local
 * xUtils database: they are checked as items are parsed and written when an item is opened. Header
 * titles follow ThemeObservable, and a receiver registered between onResume and onPause lights a
 * red notice dot.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.bravario.activity.AccountSecurityActivity;
import com.bravario.activity.ContactUsActivity;
import com.bravario.activity.GameActivity;
import com.bravario.activity.LoginActivity;
import com.bravario.activity.MainActivity;
import com.bravario.activity.MessageDetailActivity;
import com.bravario.activity.MessageVideoActivity;
import com.bravario.activity.MyPointActivity;
import com.bravario.adapter.MessageAdapter;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.BindingNotifyDBMode;
import com.bravario.dbmode.MessageDBMode;
import com.bravario.mode.FrontThemeMode;
import com.bravario.mode.GameMode;
import com.bravario.mode.MessageListMode;
import com.bravario.observable.ThemeObservable;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.view.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 消息页面
 */
public class MessageFragment extends ShouYeBaseFragment implements Observer {
    private final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Created anew on every onResume and unregistered in onPause, so the two calls must stay
     * paired.
     */
    DataReceiver dataReceiver;
    private View view;
    private TextView tvNews, tvLaw, tvCase, tvWiki, tv_name;
    private View mNotifyRedView;
    private LinearLayout llNews, llLaw, llCase, llWiki;
    private RelativeLayout llGame, mLoadingLayout;
    private ImageView bgNews, bgLaw, bgCase, bgWiki, bgGame;
    private ImageView icNews, icLaw, icCase, icWiki, icGame;
    private Context context;
    private String gameTitle = "", gameLink;
    private TextView prompt_textview, nodata_tv;
    private TextView mNoInternetTv, mPointTv;
    private XRecyclerView mRecycleView;
    private View mLoadingView;
    private ImageView mTiXingButton, mPointImg;
    private LinearLayout mTiXingLayout;
    private MessageAdapter mAdapter;
    /**
     * Always holds the complete list for the current tab, not one page; every response clears it
     * and refills it from index 0.
     */
    private List<MessageListMode> mList = new ArrayList<MessageListMode>();
    private Button mRefreshButton;
    /**
     * Size of mList after the previous response; if the next response returns the same size,
     * mHandler tells the list that nothing more can be loaded.
     */
    private int mLastListsize = 0;   //标志位
    /**
     * Used as a multiplier: the news request asks for page * 5 items, and the other tabs ask for
     * page * 5 - 1.
     */
    private int page = 2;  //默认为第二页
    private int state = 0; //0是正常状态 1是当前在百科状态
    private final int BASE_PAGE = 2;  //默认第二页
    private int anLiNum = 0;//0法律 1案例 2百科
    /**
     * Set by a tab click so that the next mHandler pass scrolls back to the top, then cleared
     * there.
     */
    private boolean isOnChange = false;
    private int type = 0;            //新闻,法律等分类类型,点击新闻等找详情页use
    /**
     * Assigned in onCreateView before initView, because initView already queries the
     * binding-reminder table.
     */
    DbManager db;

    /**
     * Puts the paging and tab fields back to their starting values, so a recreated fragment opens
     * on the news tab at the base page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = null;
        type = 0;
        page = 2;
        mLastListsize = 0;
        state = 0; //0是正常状态 1是当前在百科状态
    }

    /**
     * Order matters here: the database is needed by initView, views must exist before
     * initOnChecked attaches listeners, and onLoading adds the spinner before initData starts the
     * first news request. The game request and the theme titles then fill in the header.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = LayoutInflater.from(context).inflate(R.layout.fragment_message, null);
        ThemeObservable.getInstance().addObserver(this);
        db = x.getDb(((MyApplication) getActivity().getApplicationContext()).getDaoConfig());
        initView();
        initOnChecked();
        onLoading();
        initData();
        doGetGameList(getActivity());
        showTheme();
        return view;
    }

    /**
     * ThemeObservable callback, registered in onCreateView; it re-reads the stored theme and
     * rewrites the header titles.
     */
    @Override
    public void update(Observable o, Object arg) {
        showTheme();
    }

    /**
     * Hides the red dot each time the page comes back into view, then lets the host activity
     * recheck unread messages; the cast requires the host to be MainActivity.
     */
    @Override
    public void onResume() {
        if (getActivity() == null)
            return;
        dataReceiver = new DataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // A "send_ok" broadcast arriving while the fragment is resumed makes DataReceiver show the
        // red dot again.
        intentFilter.addAction("send_ok");
        getActivity().registerReceiver(dataReceiver, intentFilter);
        mNotifyRedView.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        ((MainActivity) getActivity()).isHaveUnreadMsg();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (getActivity() == null)
            return;
        getActivity().unregisterReceiver(dataReceiver);//取消注册
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Binds every view, sets the first visibility of the game tile and the binding reminder, and
     * wires the list's refresh and load-more callbacks to whichever fetch matches the current
     * state.
     */
    protected void initView() {
        super.setViewHold(view.findViewById(R.id.view_hold));
        bgNews = (ImageView) view.findViewById(R.id.iv_bg_news);
        bgLaw = (ImageView) view.findViewById(R.id.iv_bg_law);
        bgCase = (ImageView) view.findViewById(R.id.iv_bg_case);
        bgWiki = (ImageView) view.findViewById(R.id.iv_bg_wiki);
        bgGame = (ImageView) view.findViewById(R.id.iv_bg_game);
        icNews = (ImageView) view.findViewById(R.id.ic_news);
        icLaw = (ImageView) view.findViewById(R.id.ic_law);
        icCase = (ImageView) view.findViewById(R.id.ic_case);
        icWiki = (ImageView) view.findViewById(R.id.ic_wiki);
        icGame = (ImageView) view.findViewById(R.id.ic_game);
        llNews = (LinearLayout) view.findViewById(R.id.ll_news);
        llLaw = (LinearLayout) view.findViewById(R.id.ll_law);
        llCase = (LinearLayout) view.findViewById(R.id.ll_case);
        llWiki = (LinearLayout) view.findViewById(R.id.ll_wiki);
        llGame = (RelativeLayout) view.findViewById(R.id.ll_game);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.msg_loading_layout);
        // Uses the flag that doGetGameList stored on an earlier run, so the tile shows before this
        // run's game request returns. Making bgGame INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (SpUtil.getBoolean("isShowGame")) {
            llGame.setVisibility(View.VISIBLE);
            bgGame.setVisibility(View.INVISIBLE);
        } else {
            llGame.setVisibility(View.GONE);
            bgGame.setVisibility(View.GONE);
        }
        tvNews = (TextView) view.findViewById(R.id.tv_news);
        tvLaw = (TextView) view.findViewById(R.id.tv_law);
        tvCase = (TextView) view.findViewById(R.id.tv_case);
        tvWiki = (TextView) view.findViewById(R.id.tv_wiki);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        mNotifyRedView = view.findViewById(R.id.curse_notify_red);
        prompt_textview = (TextView) view.findViewById(R.id.prompt_textview);
        mPointTv = (TextView) view.findViewById(R.id.message_point_tv);
        nodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
        mRecycleView = (XRecyclerView) view.findViewById(R.id.message_recycleview);
        mTiXingButton = (ImageView) view.findViewById(R.id.message_tixing_button);
        mTiXingLayout = (LinearLayout) view.findViewById(R.id.message_tixing_layout);
        mNoInternetTv = (TextView) view.findViewById(R.id.message_nointernet_tv);
        mRefreshButton = (Button) view.findViewById(R.id.message_refresh_button);
        mPointImg = (ImageView) view.findViewById(R.id.message_point_img);
        // In trial mode the points icon and count are hidden.
        if (AppStore.isShiYong) {
            mPointImg.setVisibility(View.GONE);
            mPointTv.setVisibility(View.GONE);
        }
        // Retry repeats the fetch for the current tab and keeps the current page, so after a
        // failed load-more the larger page size is requested again.
        mRefreshButton.setOnClickListener(v -> {
            onLoading();
            mRefreshButton.setVisibility(View.GONE);
            if (state == 1) {
                getBaiKeData();
            } else {
                initData();
            }
        });
        // The reminder shows only when userBindingType is "0", and then only if no dismissal was
        // saved or the last one is at least 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms (seven days)
        // old. Any exception, including a missing userBindingType, is swallowed and leaves the
        // reminder hidden.
        if (!AppStore.isShiYong) {
            try {
                BindingNotifyDBMode mode = db.selector(BindingNotifyDBMode.class).findFirst();
                if (AppStore.userInfo.get("userBindingType").equals("0")) {
                    if (mode != null) {
                        if (TimeUtils.getNowTime() - mode.time >= 7 * 24 * 60 * 60 * 1000) {
                            mTiXingLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mTiXingLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            // Dismissing saves the current time in the single BindingNotifyDBMode row, creating
            // the row on first use, so the reminder stays hidden for the next seven days.
            mTiXingButton.setOnClickListener(v -> {
                mTiXingLayout.setVisibility(View.GONE);
                try {
                    BindingNotifyDBMode mode = db.selector(BindingNotifyDBMode.class).findFirst();
                    if (mode == null) {
                        mode = new BindingNotifyDBMode();
                    }
                    mode.time = TimeUtils.getNowTime();
                    db.saveOrUpdate(mode);
                } catch (Exception e) {
                }
            });
        }
        int u = getResources().getDimensionPixelSize(R.dimen.message_space);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(u));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setLoadingMoreProgressStyle(-1);
        mRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the base page and clears mLastListsize so that the
                // "no more" comparison starts again. For example, on the news tab it requests 10
                // items again.
                page = BASE_PAGE;
                mLastListsize = 0;
                mRecycleView.reset();
                if (state == 1) {
                    getBaiKeData();
                } else {
                    initData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more widens the request instead of asking for the next slice. On news, page
                // 2 becomes 3, so the request goes from 10 to 15 items and the whole list is
                // replaced.
                page++;
                if (state == 1) {
                    getBaiKeData();
                } else {
                    initData();
                }
            }
        });
        mPointTv.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyPointActivity.class)));
        mPointTv.setText(AppStore.userInfo.get("tpoint"));
        mTiXingLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AccountSecurityActivity.class));
        });
    }

    /**
     * Reads the stored front-theme bean and spreads it over four header lines. Nothing changes
     * when no theme or theme name is stored.
     */
    private void showTheme() {
        TextView name1 = (TextView) view.findViewById(R.id.title1);
        TextView name2 = (TextView) view.findViewById(R.id.title2);
        TextView name3 = (TextView) view.findViewById(R.id.title4);
        TextView name4 = (TextView) view.findViewById(R.id.title5);
        FrontThemeMode.DataBean mode = (FrontThemeMode.DataBean) SpUtil.getData("fronttheme", FrontThemeMode.DataBean.class);
        if (mode != null && mode.getThemeName() != null) {
            String content = mode.getThemeName();
            // Splits on the full-width comma, and only the first two parts are shown. "A，B，C"
            // gives "A" and "B". "A，" gives the single part "A" and leaves name2 as it was. A lone
            // "，" gives an empty array, so name1 is hidden.
            if (content.contains("，")) {
                String[] contents = content.split("，");
                if (contents.length > 0) {
                    name1.setText(contents[0]);
                    name1.setVisibility(View.VISIBLE);
                } else {
                    name1.setVisibility(View.GONE);
                }
                if (contents.length > 1) {
                    name2.setText(contents[1]);
                    name2.setVisibility(View.VISIBLE);
                }
            } else {
                // With no comma, the whole name goes on the first line and the second line is
                // hidden.
                name2.setVisibility(View.GONE);
                name1.setText(content);
            }
            // The organizer and sponsor lines each appear only when their text is non-empty, with
            // a fixed label in front.
            if (!TextUtils.isEmpty(mode.getOrganizer())) {
                name3.setText("主办：" + mode.getOrganizer());
                name3.setVisibility(View.VISIBLE);
            } else {
                name3.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mode.getSponsor())) {
                name4.setText("协办：" + mode.getSponsor());
                name4.setVisibility(View.VISIBLE);
            } else {
                name4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tab handler repaints the tab bar, resets paging, sets type and state (and anLiNum for
     * the law-related tabs), and starts a fetch. isOnChange is set after the request is queued;
     * the Volley response arrives later on the main thread, so the flag is already set when
     * mHandler runs.
     */
    private void initOnChecked() {
        llNews.setOnClickListener(v -> {
            pickNews();
            mLastListsize = 0;
            mRecycleView.reset();
            type = 0;
            page = BASE_PAGE;
            state = 0; //0是正常状态 1是当前在百科状态
            initData();
            isOnChange = true;
            HttpTools.getTimePianYi(getActivity());

        });
        llLaw.setOnClickListener(v -> {
            pickLaw();
            mLastListsize = 0;
            mRecycleView.reset();
            type = 1;
            page = BASE_PAGE;
            // State 1 sends paging, retry and refresh to getBaiKeData. anLiNum goes out as the
            // classify value: 0 for this tab, 1 for cases, 2 for wiki.
            state = 1; //0是正常状态 1是当前在百科状态
            anLiNum = 0;
            getBaiKeData();

            isOnChange = true;
            HttpTools.getTimePianYi(getActivity());
        });
        llCase.setOnClickListener(v -> {
            pickCase();
            mLastListsize = 0;
            mRecycleView.reset();
            type = 2;
            page = BASE_PAGE;
            state = 1; //0是正常状态 1是当前在百科状态
            anLiNum = 1;
            getBaiKeData();
            isOnChange = true;
            HttpTools.getTimePianYi(getActivity());
        });
        llWiki.setOnClickListener(v -> {
            pickWiki();
            mLastListsize = 0;
            mRecycleView.reset();
            type = 3;
            page = BASE_PAGE;
            state = 1; //0是正常状态 1是当前在百科状态
            anLiNum = 2;
            getBaiKeData();
            isOnChange = true;
            HttpTools.getTimePianYi(getActivity());
        });
        // In trial mode the tile opens a not-logged-in dialog instead of the game. Otherwise the
        // game opens only once doGetGameList has stored a non-empty link.
        llGame.setOnClickListener(view -> {
            if (AppStore.isShiYong) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog).create();
                dialog.setCancelable(false);
                dialog.show();
                // The layout and width are applied after show(). The width is 80% of the screen
                // width, so a 1080 px wide display gives a dialog 864 px wide.
                dialog.setContentView(R.layout.dialog_shiyong_exam);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度设置为屏幕宽度的0.8
                p.width = width;
                dialogWindow.setAttributes(p);
                TextView title = (TextView) dialog.findViewById(R.id.dialog_shiyong_title);
                title.setText("对不起，您尚未登录，不能进入" + gameTitle);
                TextView login = (TextView) dialog.findViewById(R.id.dialog_shiyong_login);
                TextView contact = (TextView) dialog.findViewById(R.id.dialog_shiyong_contact);
                TextView buttonOk = (TextView) dialog.findViewById(R.id.dialog_shiyong_button);
                login.setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    dialog.dismiss();
                });
                contact.setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), ContactUsActivity.class));
                    dialog.dismiss();
                });
                buttonOk.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            } else {
                if (!TextUtils.isEmpty(gameLink)) {
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra("link", gameLink);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Fetches the news list for the user's area. It returns without any request when areaCode is
     * absent, and then the loading spinner added earlier stays in place.
     */
    private void initData() {
        if (AppStore.userInfo.get("areaCode") == null) {
            return;
        }
        String path;
        // The area code keeps all but its last four characters and pads them with "0000", so
        // "123456" becomes "120000"; this assumes the code has at least four characters. The page
        // size is page * 5, so 10 on the base page.
        path = "http://apps.lawnews.example/appbss/service/getappbasenewslist?areaCode=" + AppStore.userInfo.get("areaCode").substring(0, AppStore.userInfo.get("areaCode").length() - 4) + "0000"
                + "&pageSize=" + (page * 5) + "&domainCode=" + AppStore.userInfo.get("domainCode");
        HttpTools.requestByGet(getActivity(), new CharsetStringRequeset(Request.Method.GET, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mList.clear();
                mNoInternetTv.setVisibility(View.GONE);
                mRefreshButton.setVisibility(View.GONE);
                // Removes every backslash, then unwraps objects that were sent as quoted strings
                // by dropping a quote before "{" and after "}", so that "{\"id\":1}" with its
                // surrounding quotes becomes the bare object {"id":1}. A backslash that belongs
                // inside a value is also removed.
                s = s.replaceAll("\\\\", "").replaceAll("\"\\{", "{").replaceAll("\\}\"", "\\}");
                JsonArray jsonArray = new JsonParser().parse(s).getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    MessageListMode mode = new Gson().fromJson(jsonArray.get(i), MessageListMode.class);
                    // Any row in the read-marker table with this id in zixun_id marks the item as
                    // read.
                    mode.isRead = doDBFind("zixun_id", mode.id);
                    mList.add(mode);
                }
                // Message 0 builds the adapter the first time; message 1 pushes the new list into
                // the existing one.
                if (mAdapter == null) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                onLoadingOK();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onLoadingOK();
                onError();
            }
        }));
    }

    //法律、案例、百科列表
    private void getBaiKeData() {
        String url;
        // Requests page * 5 - 1 entries, so 9 on the base page and 14 after one load-more,
        // filtered by anLiNum as the classify value.
        url = "http://apps.lawnews.example/appbss/service/getappbaselawslist?pageSize=" + (page * 5 - 1) + "&classify=" + anLiNum;
        HttpTools.requestByGet(getActivity(), new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onLoadingOK();
                mNoInternetTv.setVisibility(View.GONE);
                mRefreshButton.setVisibility(View.GONE);
                mList.clear();
                // The body is split on CRLF lines. Items are read from index 2 onward, one on
                // every second line, so 7 lines give items at indexes 2, 4 and 6. With fewer than
                // three lines the list is left empty and the adapter is still updated.
                String[] arrays = s.split("\r\n");
                if (arrays.length < 3) {
                    mHandler.sendEmptyMessage(mAdapter == null ? 0 : 1);
                    return;
                }
                Gson gson = new Gson();
                for (int i = 2; i < arrays.length; ) {
                    MessageListMode mode = gson.fromJson(arrays[i], MessageListMode.class);
                    // These three tabs share the other_id column for read markers, kept apart from
                    // the news ids in zixun_id.
                    mode.isRead = doDBFind("other_id", mode.id);
                    mList.add(mode);
                    i = i + 2;
                }
                if (mAdapter == null) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                onLoadingOK();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
                onLoadingOK();
            }
        }));
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread whose looper was
     * current when the fragment was built. Codes: 0 builds the adapter, 1 refreshes it after a
     * successful load, 2 refreshes it after onError.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // An empty first result shows the no-data text and returns before any adapter is
                // created, so the next response sends 0 again. The early return also skips the
                // scroll and "no more" checks below.
                if (mList == null || mList.size() == 0) {
                    nodata_tv.setVisibility(View.VISIBLE);
                    mRefreshButton.setVisibility(View.GONE);
                    mNoInternetTv.setVisibility(View.GONE);
                    return;
                } else {
                    nodata_tv.setVisibility(View.GONE);
                }
                mAdapter = new MessageAdapter(getActivity(), type);
                mAdapter.setList(mList);
                mRecycleView.setAdapter(mAdapter);
                // The listener's position is one more than the list index, hence every position -
                // 1. View type 3 opens the video screen, and any other type opens the detail
                // screen.
                mAdapter.setOnItemClickListener((view, position, mList1) -> {
                    Intent intent = new Intent();

                    if (mAdapter.getItemViewType(position - 1) == 3) {
                        intent.setClass(getActivity(), MessageVideoActivity.class);
                    } else
                        intent.setClass(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("type", mAdapter.getItemViewType(position - 1));
                    intent.putExtra("newstype", type);
                    intent.putExtra("id", ((MessageListMode) mList1.get(position - 1)).id);
                    intent.putExtra("state", state);
                    intent.putExtra("image", ((MessageListMode) mList1.get(position - 1)).imgPath);
                    // 标记并更新数据库，下次显示为已读
                    ((MessageListMode) mList1.get(position - 1)).isRead = true;
                    // Writes the read marker to the same column that was used to look it up:
                    // zixun_id for news, other_id for the other tabs.
                    doDbInsertOrUpdata(state == 0 ? "zixun_id" : "other_id", ((MessageListMode) mList1.get(position - 1)).id);
                    mAdapter.notifyDataSetChanged();
                    startActivity(intent);
                });
            } else {
                // The type is pushed again because a tab switch reuses this adapter.
                mAdapter.setType(type);
                mAdapter.setList(mList);
                if (mList == null || mList.size() == 0) {
                    // 2 comes from onError, which has already shown the retry button
                    if (msg.what == 1) {
                        nodata_tv.setVisibility(View.VISIBLE);
                        mRefreshButton.setVisibility(View.GONE);
                        mNoInternetTv.setVisibility(View.GONE);
                    }
                } else {
                    mRefreshButton.setVisibility(View.GONE);
                    mNoInternetTv.setVisibility(View.GONE);
                    nodata_tv.setVisibility(View.GONE);
                }
                mAdapter.setOnItemClickListener((view, position, mList1) -> {
                    Intent intent = new Intent();
                    if (mAdapter.getItemViewType(position - 1) == 3) {
                        intent.setClass(getActivity(), MessageVideoActivity.class);
                    } else
                        intent.setClass(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("type", mAdapter.getItemViewType(position - 1));
                    intent.putExtra("newstype", type);
                    intent.putExtra("id", ((MessageListMode) mList1.get(position - 1)).id);
                    intent.putExtra("state", state);
                    intent.putExtra("image", ((MessageListMode) mList1.get(position - 1)).imgPath);
                    // 标记并更新数据库，下次显示为已读
                    ((MessageListMode) mList1.get(position - 1)).isRead = true;
                    doDbInsertOrUpdata(state == 0 ? "zixun_id" : "other_id", ((MessageListMode) mList1.get(position - 1)).id);
                    mAdapter.notifyDataSetChanged();
                    startActivity(intent);
                });
                Log.i("CYX", "adapter数据刷新了");
                // Ends both the refresh and load-more indicators, whichever one started this
                // fetch.
                mRecycleView.loadMoreComplete();
                mRecycleView.refreshComplete();

            }
            // Jumps to the top only after a tab switch, and only when there is something to show.
            if (isOnChange) {
                if (mList.size() != 0)
                    mRecycleView.scrollToPosition(0);
                isOnChange = false;
            }

            // For example, a load-more that still returns 10 items after a 10-item list stops
            // further loading, while 15 items store 15 for the next comparison.
            if (mList.size() == mLastListsize)
                mRecycleView.noMoreLoading();
            else
                mLastListsize = mList.size();
        }
    };


    /**
     * Leaves the no-internet text hidden while the binding reminder is on screen. When an adapter
     * already exists, message 2 pushes the emptied list to it without showing the no-data text.
     */
    private void onError() {
        if (mTiXingLayout.getVisibility() != View.VISIBLE) {
            mNoInternetTv.setVisibility(View.VISIBLE);
        }
        mRefreshButton.setVisibility(View.VISIBLE);
        nodata_tv.setVisibility(View.GONE);
        mList.clear();
        if (mAdapter != null)
            mHandler.sendEmptyMessage(2);
    }

    /**
     * Inserts a row only when none matches the column and id; an existing row is left as it is.
     * Failures are printed and do not stop the item from opening.
     */
    private void doDbInsertOrUpdata(String clum, int id) {
        try {
            MessageDBMode mode = db.selector(MessageDBMode.class).where(clum, "=", id).findFirst();
            if (mode == null) {
                mode = new MessageDBMode();
                if (clum.equals("zixun_id")) {
                    mode.zixun_id = id;
                } else {
                    mode.other_id = id;
                }
                db.saveOrUpdate(mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any query failure counts as unread.
     */
    private boolean doDBFind(String clum, int id) {
        MessageDBMode mode;
        try {
            mode = db.selector(MessageDBMode.class).where(clum, "=", id).findFirst();
            if (mode != null)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Refreshes the points count from the same "tpoint" entry used in initView.
     */
    @Override
    public void setTime() {
        mPointTv.setText(AppStore.userInfo.get("tpoint"));
    }

    /**
     * This method and the next three differ only in which tab gets white text, the focus
     * background, the visible underlay and the checked icon; all other tabs are reset.
     */
    private void pickNews() {
        tvNews.setTextColor(getResources().getColor(R.color.white));
        tvLaw.setTextColor(getResources().getColor(R.color.black));
        tvCase.setTextColor(getResources().getColor(R.color.black));
        tvWiki.setTextColor(getResources().getColor(R.color.black));

        llNews.setBackgroundColor(getResources().getColor(R.color.message_focus_color));
        llLaw.setBackgroundColor(getResources().getColor(R.color.white));
        llCase.setBackgroundColor(getResources().getColor(R.color.white));
        llWiki.setBackgroundColor(getResources().getColor(R.color.white));

        bgNews.setVisibility(View.VISIBLE);
        bgLaw.setVisibility(View.INVISIBLE);
        bgCase.setVisibility(View.INVISIBLE);
        bgWiki.setVisibility(View.INVISIBLE);

        icNews.setImageResource(R.mipmap.ic_news_check);
        icLaw.setImageResource(R.mipmap.ic_law_not);
        icCase.setImageResource(R.mipmap.ic_case_not);
        icWiki.setImageResource(R.mipmap.ic_wiki_not);
    }

    private void pickLaw() {
        tvNews.setTextColor(getResources().getColor(R.color.black));
        tvLaw.setTextColor(getResources().getColor(R.color.white));
        tvCase.setTextColor(getResources().getColor(R.color.black));
        tvWiki.setTextColor(getResources().getColor(R.color.black));

        llNews.setBackgroundColor(getResources().getColor(R.color.white));
        llLaw.setBackgroundColor(getResources().getColor(R.color.message_focus_color));
        llCase.setBackgroundColor(getResources().getColor(R.color.white));
        llWiki.setBackgroundColor(getResources().getColor(R.color.white));

        bgNews.setVisibility(View.INVISIBLE);
        bgLaw.setVisibility(View.VISIBLE);
        bgCase.setVisibility(View.INVISIBLE);
        bgWiki.setVisibility(View.INVISIBLE);

        icNews.setImageResource(R.mipmap.ic_news_not);
        icLaw.setImageResource(R.mipmap.ic_law_check);
        icCase.setImageResource(R.mipmap.ic_case_not);
        icWiki.setImageResource(R.mipmap.ic_wiki_not);
    }

    private void pickCase() {
        tvNews.setTextColor(getResources().getColor(R.color.black));
        tvLaw.setTextColor(getResources().getColor(R.color.black));
        tvCase.setTextColor(getResources().getColor(R.color.white));
        tvWiki.setTextColor(getResources().getColor(R.color.black));

        llNews.setBackgroundColor(getResources().getColor(R.color.white));
        llLaw.setBackgroundColor(getResources().getColor(R.color.white));
        llCase.setBackgroundColor(getResources().getColor(R.color.message_focus_color));
        llWiki.setBackgroundColor(getResources().getColor(R.color.white));

        bgNews.setVisibility(View.INVISIBLE);
        bgLaw.setVisibility(View.INVISIBLE);
        bgCase.setVisibility(View.VISIBLE);
        bgWiki.setVisibility(View.INVISIBLE);

        icNews.setImageResource(R.mipmap.ic_news_not);
        icLaw.setImageResource(R.mipmap.ic_law_not);
        icCase.setImageResource(R.mipmap.ic_case_check);
        icWiki.setImageResource(R.mipmap.ic_wiki_not);
    }

    private void pickWiki() {
        tvNews.setTextColor(getResources().getColor(R.color.black));
        tvLaw.setTextColor(getResources().getColor(R.color.black));
        tvCase.setTextColor(getResources().getColor(R.color.black));
        tvWiki.setTextColor(getResources().getColor(R.color.white));

        llNews.setBackgroundColor(getResources().getColor(R.color.white));
        llCase.setBackgroundColor(getResources().getColor(R.color.white));
        llLaw.setBackgroundColor(getResources().getColor(R.color.white));
        llWiki.setBackgroundColor(getResources().getColor(R.color.message_focus_color));

        bgNews.setVisibility(View.INVISIBLE);
        bgLaw.setVisibility(View.INVISIBLE);
        bgCase.setVisibility(View.INVISIBLE);
        bgWiki.setVisibility(View.VISIBLE);

        icNews.setImageResource(R.mipmap.ic_news_not);
        icLaw.setImageResource(R.mipmap.ic_law_not);
        icCase.setImageResource(R.mipmap.ic_case_not);
        icWiki.setImageResource(R.mipmap.ic_wiki_check);
    }

    /**
     * 获取游戏链接
     */
    public void doGetGameList(Context context) {
        // The response's code must be 200 and its data list non-empty for the tile to show. The
        // result is also persisted as "isShowGame" for initView on the next run, and a network
        // error hides and persists the tile as off.
        CharsetStringRequeset requeset = new CharsetStringRequeset(Request.Method.GET, "http://apps.lawnews.example/appbss/service/appGameService!doGetGameList.do?applyCode=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment is detached is dropped before it
                // touches any view.
                if (getActivity() == null)
                    return;
                GameMode mode = new Gson().fromJson(response, GameMode.class);
                if (mode.getCode() == 200) {
                    llGame.setVisibility(View.VISIBLE);
                    List<GameMode.DataBean> dataBeanList = mode.getData();
                    if (dataBeanList == null || dataBeanList.size() == 0) {
                        SpUtil.setData("isShowGame", false);
                        llGame.setVisibility(View.GONE);
                    } else {
                        SpUtil.setData("isShowGame", true);

                        // Each entry overwrites the link, title and icon, so the last entry in the
                        // list is the one shown.
                        for (GameMode.DataBean bean : dataBeanList) {
                            gameLink = bean.getLinkUrl();
                            gameTitle = bean.getGameName();
                            Glide.with(context).load(bean.getImgPath()).into(icGame);
                            tv_name.setText(gameTitle);
                        }
                    }
                } else {
                    SpUtil.setData("isShowGame", false);
                    llGame.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SpUtil.setData("isShowGame", false);
                llGame.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        HttpTools.requestByGet(context, requeset);
    }

    /**
     * Inflates a fresh spinner on each call and picks the night-mode image when the stored theme
     * is AppTheme_Dark; onLoadingOK removes only the view inflated most recently.
     */
    private void onLoading() {
        if (getActivity() == null)
            return;
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
        mLoadingLayout.addView(mLoadingView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ImageView imageView = (ImageView) mLoadingLayout.findViewById(R.id.loading_view_imaeview);
        int resID = PreferenceHelper.getTheme(getActivity()) == R.style.AppTheme_Dark ? R.drawable.loading_yejian : R.drawable.loading_zhengchang;
        Glide.with(getActivity()).load(resID).into(imageView);
    }

    private void onLoadingOK() {
        mLoadingLayout.removeView(mLoadingView);
    }

    /**
     * Its only effect is to show the red notice dot; onResume hides the dot again.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNotifyRedView.setVisibility(View.VISIBLE);
        }
    }
}
