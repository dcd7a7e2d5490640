/*
 * Binds a small set of pre-inflated exam page views to a ViewPager, each page showing one question
 * from the shared AppStore lists at index nowIndex plus the page position. instantiateItem looks
 * up the page's widgets once into a holder and attaches an ExamMainAdapter for the options list.
 * When showView is set, it also fills in the chosen and correct answers, the result, the source
 * and an analysis that loads over Volley on tap. Callers shift the window by changing nowIndex
 * through IndexAdd, IndexDelete or setNowIndex, then call notifyPageChanged, which rebinds the
 * holders already created instead of rebuilding the pages.
 */
package com.bravario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.TitleBarActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamMainViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> mViewPagerList;
    private Context context;
    /**
     * Page count reported to the ViewPager; it is taken as given and never checked against the
     * size of the view list.
     */
    private int count;
    /**
     * Offset added to every page position to get the question index into AppStore.TiMuXinXi and
     * the answer, result and source lists; nothing here bounds it, so callers keep nowIndex plus
     * the highest position inside those lists.
     */
    private int nowIndex = 0;
    private boolean showView;
    /**
     * Indexed by page position, so instantiateItem can store adapters only for positions 0 to 2;
     * getAdapters reads the adapters back from the holders rather than from this array.
     */
    private ExamMainAdapter[] mAdapters = new ExamMainAdapter[3];
    /**
     * Holders in page-position order; notifyPageChanged pairs entry i with question nowIndex + i,
     * so the order must match the pages. Entries stay here after destroyItem removes a page.
     */
    private List<MyViewHolder> mViewHolderList = new ArrayList<>();

    private class MyViewHolder {
        public TextView mExamContent;
        public TextView mTypeTv;
        public ListView mListView;
        public TextView mNumTv;

        public TextView mAnswerTv;
        public TextView mTrueTv;
        public LinearLayout mAnswerLayout;
        public TextView mStateTv;
        public ImageView mJieXiLayout;
        public TextView mJieXiTv;
        public LinearLayout mLaiYuanLayout;
        public TextView mLaiYuanTv;
        public LinearLayout jiexi_text;
    }

    /**
     * The views in mViewPager are owned by the caller and are added to or removed from the
     * ViewPager as pages come and go; showView switches every page between answering and
     * reviewing.
     */
    public ExamMainViewPagerAdapter(Context context, ArrayList<View> mViewPager, boolean
            showView, int count) {
        this.mViewPagerList = mViewPager;
        this.context = context;
        this.showView = showView;
        this.count = count;
    }

    public int getNowIndex() {
        return nowIndex;
    }


    @Override
    public int getCount() {
        return count;
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Adds the stored page view for this position, caches its widgets in a new holder and binds
     * question nowIndex + position to it. The context must be a TitleBarActivity, since the
     * analysis tap casts it to show and dismiss the loading dialog.
     */
    @Override
    public Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(mViewPagerList.get(position));
        final MyViewHolder holder = new MyViewHolder();
        holder.mExamContent = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_content_tv);
        holder.mTypeTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_type_tv);
        holder.mNumTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_questionnum_tv);
        holder.mListView = (ListView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_listview);
        holder.mAnswerTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_you_tv);
        holder.mTrueTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_true_tv);
        holder.mAnswerLayout = (LinearLayout) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_state_layout);
        holder.mStateTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_question_state_tv);
        holder.mJieXiLayout = (ImageView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_jiexi_layout);
        holder.mJieXiTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .exam_main_jiexi_tv);

        holder.mLaiYuanLayout = (LinearLayout) mViewPagerList.get(position).findViewById(R.id
                .laiyuan_layout);
        holder.mLaiYuanTv = (TextView) mViewPagerList.get(position).findViewById(R.id
                .laiyuan_tv);

        holder.jiexi_text = (LinearLayout) mViewPagerList.get(position).findViewById(R.id
                .jiexi_text);
        // Inserts at index position, which needs position to be no larger than the current holder
        // count or the list throws.
        mViewHolderList.add(position, holder);
        final ExamQuestionMode mode = AppStore.TiMuXinXi.get(nowIndex + position);
        holder.mExamContent.setText(mode.content);
        // The option adapter gets the absolute question index and the inverse of showView.
        mAdapters[position] = new ExamMainAdapter(context, mode, nowIndex + position, !showView);
        holder.mListView.setAdapter(mAdapters[position]);
        // The counter here uses position alone: position 0 shows "(1/N)" with N the total question
        // count, whatever nowIndex is.
        holder.mNumTv.setText("(" + (position + 1) + "/" + AppStore.TiMuXinXi.size() + ")");
        // The analysis text starts hidden; the tap handler below reveals it only once a reply has
        // arrived.
        holder.mJieXiTv.setVisibility(View.GONE);
        if (showView) {
            holder.mAnswerTv.setVisibility(View.VISIBLE);
            holder.mTrueTv.setVisibility(View.VISIBLE);
            holder.mAnswerLayout.setVisibility(View.VISIBLE);
            holder.mAnswerTv.setText("您所选的答案为:" + AppStore.LianXiAnswerString.get(nowIndex +
                    position).yourAnswer);
            holder.mTrueTv.setText("正确答案为:" + AppStore.LianXiAnswerString.get(nowIndex +
                    position).realAnswer);
            holder.mJieXiLayout.setVisibility(View.VISIBLE);
            holder.jiexi_text.setVisibility(View.VISIBLE);
            holder.mJieXiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on an open analysis only hides it and restores the show icon; no
                    // request is made.
                    if (holder.mJieXiTv.getVisibility() == View.VISIBLE) {
                        holder.mJieXiTv.setVisibility(View.GONE);
                        holder.mJieXiLayout.setImageResource(R.mipmap.jixishow);
                    } else {
                        ((TitleBarActivity) context).showLoadingdialog();
  // The query carries the question id, the user id from MyApplication and the stored sid,
  // concatenated without URL encoding.
  String wwwss="http://mobile.quizserver.example/ess/service/getanalysis?questionId="+
                                AppStore.TiMuXinXi.get(nowIndex + position).questionId+"&isUpGrade=1"+"&userAccount="+ MyApplication.getUserInfo().userid+"&ssid="+SpUtil.getData("sid");

                        // the session id is left out of the log
                        Log.e("🌈", "🌈" + wwwss.substring(0, wwwss.lastIndexOf("&ssid=")));
                        CharsetStringRequeset request = new CharsetStringRequeset(Request
                                .Method.GET, wwwss, new Response
                                .Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.i("CYX", s);
                                ((TitleBarActivity) context).dismissLoadingDialog();
                                // Trimming drops surrounding whitespace and trailing line breaks,
                                // so the split below counts only real lines.
                                String result_ = s.trim();
                                holder.mJieXiTv.setVisibility(View.VISIBLE);
                                holder.mJieXiLayout.setImageResource(R.mipmap.jiexidismiss);
                                // the analysis text is on the second line of the response
                                String[] test = result_.split("\r\n");
                                // Example: "ok\r\nSome text" splits into two parts and shows "Some
                                // text"; a reply with no CRLF gives one part and shows the fixed
                                // placeholder instead.
                                if (test.length == 1) {
                                    holder.mJieXiTv.setText("无");
                                } else {
                                    holder.mJieXiTv.setText(test[1]);
                                }
                            }
                        }, new Response.ErrorListener() {
                            // On failure only the dialog is closed; the analysis stays hidden and
                            // the icon unchanged, so the user can tap again.
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ((TitleBarActivity) context).dismissLoadingDialog();
                            }
                        }) {
                            // Returns no parameters; every value the server needs is already in
                            // the query string.
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                return map;
                            }
                        };
                        // Hands the request to HttpTools.requestByGet with the activity context;
                        // both listeners run later, when the reply or error arrives.
                        HttpTools
                                .requestByGet(context, request);

                    }
                }
            });
            // Result value 1 and value 2 each select their own label; any other value, such as 0,
            // shows the third.
            if (AppStore.DaTiKaJieGuo.get(nowIndex + position) == 1) {
                holder.mStateTv.setText("回答正确");
            } else if (AppStore.DaTiKaJieGuo.get(nowIndex + position) == 2) {
                holder.mStateTv.setText("回答错误");
            } else {
                holder.mStateTv.setText("未回答");
            }
            // The source row is shown and filled only when a source list exists; otherwise the
            // layout's own visibility stands.
            if (AppStore.mLaiYuanList != null) {
                holder.mLaiYuanLayout.setVisibility(View.VISIBLE);
                holder.mLaiYuanTv.setText("来源：《" + AppStore.mLaiYuanList.get(nowIndex + position) + "》");
            }
        } else {
            // In answering mode only the answer views are hidden; the analysis controls keep the
            // visibility the layout gives them.
            holder.mAnswerTv.setVisibility(View.GONE);
            holder.mTrueTv.setVisibility(View.GONE);
            holder.mAnswerLayout.setVisibility(View.GONE);
        }

        // Type codes are trimmed before comparison; a code other than "1", "2" or "3" leaves the
        // type label as it was.
        if (mode.type.trim().equals("1")) {
            holder.mTypeTv.setText("单选题");
        }
        if (mode.type.trim().equals("2")) {
            holder.mTypeTv.setText("多选题");
        }
        if (mode.type.trim().equals("3")) {
            holder.mTypeTv.setText("判断题");
        }

        // The returned view is the key that isViewFromObject compares against.
        return mViewPagerList.get(position);
    }

    /**
     * Only detaches the view; its holder and option adapter remain and are reused by
     * notifyPageChanged.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mViewPagerList.get(position));
    }

    /**
     * Steps the window one question forward; call notifyPageChanged afterwards so the pages show
     * the new questions.
     */
    public void IndexAdd() {
        nowIndex++;
        Log.i("CYX", "add" + nowIndex);
    }

    public void IndexDelete() {
        nowIndex--;
        Log.i("CYX", "delete" + nowIndex);
    }

    /**
     * Stores one less than the argument: setNowIndex(5) makes nowIndex 4, so page 0 shows question
     * index 4 and page 1 index 5.
     */
    public void setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex - 1;
        Log.i("CYX", "nowIndex" + this.nowIndex);

    }

    /**
     * Rebinds every holder created so far to question nowIndex + i, updating the existing option
     * adapter through setData rather than replacing it.
     */
    public void notifyPageChanged() {
        Log.i("CYX", "notifyPageChanged" + mViewHolderList.size());
        for (int i = 0; i < mViewHolderList.size(); i++) {
            final ExamQuestionMode mode = AppStore.TiMuXinXi.get(nowIndex + i);
            mViewHolderList.get(i).mExamContent.setText(mode.content);
            ((ExamMainAdapter) mViewHolderList.get(i).mListView.getAdapter()).setData(mode,
                    nowIndex + i);
            // This counter uses the absolute index: with nowIndex 4, holder 0 shows "(5/N)".
            mViewHolderList.get(i).mNumTv.setText("(" + (nowIndex + i + 1) + "/" + AppStore
                    .TiMuXinXi.size() + ")");
            if (showView) {
                mViewHolderList.get(i).mAnswerTv.setVisibility(View.VISIBLE);
                mViewHolderList.get(i).mTrueTv.setVisibility(View.VISIBLE);
                mViewHolderList.get(i).mAnswerLayout.setVisibility(View.VISIBLE);
                mViewHolderList.get(i).mAnswerTv.setText("您所选的答案为:" + AppStore.LianXiAnswerString
                        .get(nowIndex + i).yourAnswer);
                mViewHolderList.get(i).mTrueTv.setText("正确答案为:" + AppStore.LianXiAnswerString.get
                        (nowIndex + i).realAnswer);
                mViewHolderList.get(i).mJieXiLayout.setVisibility(View.VISIBLE);
                // Any analysis opened for the previous question is closed and its icon reset,
                // since that text belonged to the old question.
                mViewHolderList.get(i).mJieXiTv.setVisibility(View.GONE);
                mViewHolderList.get(i).mJieXiLayout.setImageResource(R.mipmap.jixishow);

                if (AppStore.DaTiKaJieGuo.get(nowIndex + i) == 1) {
                    mViewHolderList.get(i).mStateTv.setText("回答正确");
                } else if (AppStore.DaTiKaJieGuo.get(nowIndex + i) == 2) {
                    mViewHolderList.get(i).mStateTv.setText("回答错误");
                } else {
                    mViewHolderList.get(i).mStateTv.setText("未回答");
                }
                if (AppStore.mLaiYuanList != null) {
                    mViewHolderList.get(i).mLaiYuanLayout.setVisibility(View.VISIBLE);
                    mViewHolderList.get(i).mLaiYuanTv.setText("来源：《" + AppStore.mLaiYuanList.get
                            (nowIndex + i) + "》");
                }
            } else {
                mViewHolderList.get(i).mAnswerTv.setVisibility(View.GONE);
                mViewHolderList.get(i).mTrueTv.setVisibility(View.GONE);
                mViewHolderList.get(i).mAnswerLayout.setVisibility(View.GONE);
            }

            if (mode.type.trim().equals("1")) {
                mViewHolderList.get(i).mTypeTv.setText("单选题");
            }
            if (mode.type.trim().equals("2")) {
                mViewHolderList.get(i).mTypeTv.setText("多选题");
            }
            if (mode.type.trim().equals("3")) {
                mViewHolderList.get(i).mTypeTv.setText("判断题");
            }
        }

    }

    /**
     * Collects the option adapters from the holders' ListViews in page order, so the list reflects
     * setData updates and has one entry per instantiated page.
     */
    public List<ExamMainAdapter> getAdapters() {
        List<ExamMainAdapter> list = new ArrayList<>();
        for (MyViewHolder holder:mViewHolderList){
            list.add((ExamMainAdapter) holder.mListView.getAdapter());
        }
        return list;
    }
}
