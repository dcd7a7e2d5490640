/*
 * Shows the user's studied lessons as a list grouped by study date, capped at ten rows. A row that
 * starts a new date uses a group layout with a date header. Other rows use a plain layout, and
 * both share the same lesson binding. Tapping a row's practice button, when the lesson has
 * practice, starts a chain of three HTTP GETs. The first fetches a session id, the second lists
 * the course's practice papers, and the third loads one paper. Each step is fired from the
 * previous step's response. The results are stored in static AppStore fields, and then the exam or
 * practice screen is opened.
 */
package com.bravario.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.DoPracticeActivity;
import com.bravario.activity.ExamMainActivity;
import com.bravario.activity.LearnedLessonsActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.mode.LearnedCourseMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The context is the concrete LearnedLessonsActivity, and it serves for inflating layouts, toasts,
 * network requests and starting activities.
 */
public class LearnedLessonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LearnedLessonsActivity mContext;
    private List<LearnedCourseMode> mDataList;
    /**
     * View types: a plain row, or a row that starts a new date group and carries the date header.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;
    private LayoutInflater mLayoutInflater;

    public LearnedLessonsAdapter(LearnedLessonsActivity mContext, List<LearnedCourseMode> listMode) {
        this.mContext = mContext;
        this.mDataList=listMode;
        mLayoutInflater=LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout. Both layouts must contain every id that
        // NormalItemHolder looks up, because GroupItemHolder runs that constructor too.
        if (viewType == NORMAL_ITEM){
            View view = mLayoutInflater.inflate(R.layout.learnedlesson_item, parent, false);
            return new NormalItemHolder(view);
        } else{
            View  view = mLayoutInflater.inflate(R.layout.learnedlessons_group_item, parent, false);
            return new GroupItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        // Both view types show a lesson. A group row is a normal row with a date header added, not
        // a separate header item.
        LearnedCourseMode entity=mDataList.get(i);
        if(entity==null)
            return;
        if(viewholder instanceof  GroupItemHolder){
            bindGroupItem(entity,(GroupItemHolder)viewholder,i);
        }else{
            NormalItemHolder holder=(NormalItemHolder)viewholder;
            bindNormalItem(entity, holder.lesson_item_title,holder.curse_item_title,holder.curse_item_progress_tv,holder.curse_item_progress,holder.curse_item_imagebutton,holder.industry1,holder.industry2,holder.industry3,holder.industry);
        }

    }

    @Override
    public int getItemCount() {
        // At most the first ten lessons are shown, however long the list is.
        if(mDataList.size()<10){
            return mDataList.size();
        }
        return 10;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // The first row always starts a group, so the list opens with a date header.
        if (position == 0) {
            //如果是第一个位置的话，是绘制分组分割界面
            return GROUP_ITEM;
        }
        String currentHeadChar;
        String currtime=mDataList.get(position).getStudy_time();
        // The group key is the text before the first space of study_time, so study_time must
        // contain a space. A row becomes a group row when its key differs from the previous row's
        // key. The list is therefore expected to be ordered so that rows with the same date are
        // next to each other.
        currentHeadChar=currtime.substring(0,currtime.indexOf(" "));
        String laskHeadChar = mDataList.get(position - 1).getStudy_time().substring(0,mDataList.get(position - 1).getStudy_time().indexOf(" "));
        if (laskHeadChar.equals(currentHeadChar)) {
            //如果上一个item的 字段和当前的相同，则是绘制相同布局的界面
            return NORMAL_ITEM;
        } else {
            //否则就是绘制分组分割界面
            return GROUP_ITEM;
        }
    }
    /**
     * Shared binding for both view types. It fills the texts, the progress, the industry tags and
     * the practice button.
     */
    void bindNormalItem(final LearnedCourseMode entity, TextView lesson_item_title, TextView curse_item_title,TextView curse_item_progress_tv,ProgressBar curse_item_progress,ImageView curse_item_imagebutton,TextView industry1,TextView industry2,TextView industry3,LinearLayout industry) {
        lesson_item_title.setText(entity.getLessonName());
        // When the type contains "3", progress is on a 0–1000 scale. The bar gets max 1000 and the
        // label shows the value divided by ten, so 755 is shown as "75%". Other types use
        // progress_persent directly on a 0–100 scale.
        if(entity.getType().contains("3")) {
            curse_item_progress.setMax(1000);
            curse_item_progress_tv.setText((entity.getProgress()) / 10 + "%");
            curse_item_progress.setProgress(entity.getProgress());
        }else{
            curse_item_progress.setMax(100);
            curse_item_progress_tv.setText(entity.getProgress_persent()+ "%");
            curse_item_progress.setProgress(entity.getProgress_persent());
        }
        curse_item_title.setText("所属课程--" + entity.getCourseName());
        // The industry name is split on ";", and at most three parts are shown. A blank name hides
        // the whole tag row.
        if (!TextUtils.isEmpty(entity.getIndustryName())) {
            String[] ss = entity.getIndustryName().split(";");
            industry.setVisibility(View.VISIBLE);
            // industry1 is made visible but never hidden here. That is harmless because an empty
            // industry name hides the whole container instead.
            if (ss.length > 0) {
                industry1.setText(ss[0]);
                industry1.setVisibility(View.VISIBLE);
            }
            if (ss.length > 1) {
                industry2.setText(ss[1]);
                industry2.setVisibility(View.VISIBLE);
            } else {
                industry2.setVisibility(View.GONE);
            }
            if (ss.length > 2) {
                industry3.setText(ss[2]);
                industry3.setVisibility(View.VISIBLE);
            } else {
                industry3.setVisibility(View.GONE);
            }
        }else {
            industry.setVisibility(View.GONE);
        }
        // A practiceExist value of 0 greys the button and makes a tap only show a toast. Any other
        // value makes a tap start turnToLianxi for this lesson. This listener replaces the one set
        // in the holder constructor on every bind.
        if (entity.getPracticeExist() == 0) {
            curse_item_imagebutton.setImageResource(R.drawable.lianxi_unable);
            curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast toast = Toast.makeText(mContext, "该课程没有练习", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } else {
            curse_item_imagebutton.setImageResource(R.drawable.lianxi_able);
            curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnToLianxi(entity);
                }
            });
        }
    }
    /**
     * The lesson fields are bound first, then the date header and divider are added.
     */
    void bindGroupItem(final LearnedCourseMode entity, GroupItemHolder groupholder,final int pos) {
       bindNormalItem(entity, groupholder.lesson_item_title,groupholder.curse_item_title,groupholder.curse_item_progress_tv,groupholder.curse_item_progress,groupholder.curse_item_imagebutton,groupholder.industry1,groupholder.industry2,groupholder.industry3,groupholder.industry);
        String time=entity.getStudy_time();
        String tab=time.substring(0,time.indexOf(" "));
        // The row's date key is compared with the date part of the current time from
        // TimeUtils.getDateEN. A match is labelled "今天" (today), and any other date is shown as
        // is.
        if (tab.equals(TimeUtils.getDateEN().substring(0, TimeUtils.getDateEN().indexOf(" ")))) {
            groupholder.newsTime.setText("今天");
        } else {
            groupholder.newsTime.setText(tab);
        }
        // The first group has no divider above it. Later groups show one to separate them from the
        // group before.
        if(pos==0){
            groupholder.date_diviter.setVisibility(View.GONE);
        }else{
            groupholder.date_diviter.setVisibility(View.VISIBLE);
        }
        if (entity.getPracticeExist() == 0) {
            groupholder.curse_item_imagebutton.setImageResource(R.drawable.lianxi_unable);
            groupholder.curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast toast = Toast.makeText(mContext, "该课程没有练习", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } else {
            groupholder.curse_item_imagebutton.setImageResource(R.drawable.lianxi_able);
            groupholder.curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnToLianxi(entity);
                }
            });
        }
    }

    public class NormalItemHolder extends RecyclerView.ViewHolder{
        TextView lesson_item_title;//标题
        TextView curse_item_title;
        TextView curse_item_progress_tv;
        ProgressBar curse_item_progress;
        ImageView curse_item_imagebutton;
        TextView industry1;
        TextView industry2;
        TextView industry3;
        LinearLayout industry;
        public NormalItemHolder(View itemView) {
            super(itemView);
            lesson_item_title = itemView.findViewById(R.id.lesson_item_title);
            curse_item_title = itemView.findViewById(R.id.curse_item_title);
            curse_item_progress_tv = itemView.findViewById(R.id.curse_item_progress_tv);
            curse_item_progress = itemView.findViewById(R.id.curse_item_progress);
            curse_item_imagebutton = itemView.findViewById(R.id.curse_item_imagebutton);
            industry1=itemView.findViewById(R.id.industry1);
            industry2=itemView.findViewById(R.id.industry2);
            industry3=itemView.findViewById(R.id.industry3);
            industry=itemView.findViewById(R.id.industry);
            // This empty listener makes the row container consume taps, so tapping the row itself
            // does nothing.
            itemView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Asks the button's parent not to intercept touch events, so taps reach the button.
            curse_item_imagebutton.getParent().requestDisallowInterceptTouchEvent(true);
            // This constructor listener is overwritten by bindNormalItem on every bind, so the
            // bind-time listener is the one that runs.
            curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnToLianxi( mDataList.get(getPosition()-1));
                }
            });
        }


    }

    public class GroupItemHolder extends NormalItemHolder{
        TextView newsTime;//时间
        View date_diviter;
        /**
         * This field hides the parent's field of the same name. Both are looked up from the same
         * view id, so they refer to the same button.
         */
        ImageView curse_item_imagebutton;
        public GroupItemHolder(View itemView) {
            super(itemView);
            newsTime = itemView.findViewById(R.id.item_time);
            date_diviter=itemView.findViewById(R.id.date_diviter);
            curse_item_imagebutton = itemView.findViewById(R.id.curse_item_imagebutton);
            curse_item_imagebutton.getParent().requestDisallowInterceptTouchEvent(true);
            curse_item_imagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnToLianxi( mDataList.get(getPosition()-1));
                }
            });
        }


    }

    /**
     * Stores a random number from 0 to 49 in AppStore.randomSize. turnToLianxi sends it as the
     * paper's series.
     */
    private void getRandomSize(){
        // 获取练习的随机题号
        int questionSize;
        Random rand = new Random();
        questionSize = rand.nextInt(50);
        AppStore.randomSize = questionSize;
    }

    /**
     * The three requests run in order, and each is built inside the previous one's success
     * callback. The first response gives the ssid that the later two need. Any failure only shows
     * a Volley error toast and stops the chain.
     */
    public void turnToLianxi(final LearnedCourseMode entity) {
        String getusersidByUserAccountUrl = "http://api.training.example/useris/service/getusersidByUserAccount?userAccount=" +
                MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password+ "&ssid=" +  SpUtil.getData("loginSid");
        // The response's first line is taken as the ssid.
        CharsetStringRequeset httpUrlmyaccount = new CharsetStringRequeset(Request.Method.GET, getusersidByUserAccountUrl, resultBean->{
            String ssid = resultBean.split("\n")[0];
            String getCourseStudyUrl = "http://api.training.example/sps/service/getcoursestudy?courseId=" +
                    entity.getCourseId() + "&userAccount=" + MyApplication.getUserInfo().userid
                    + "&ssid=" + ssid;
            Log.e("🌈", "🌈" + getCourseStudyUrl);
            // The course study response is plain text read line by line.
            CharsetStringRequeset httpUrl1 = new CharsetStringRequeset(getCourseStudyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    String result=s;
                    String[] all = result.split("\n");
                    // Fewer than two lines means the course has no practice, so a toast is shown
                    // and nothing is stored.
                    if (all.length/2 == 0) {
                        Toast toast = Toast.makeText(mContext, "该课程没有练习", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        List<KeJianListRequestMode> keJianList1 = new ArrayList();
                        // One entry is read from every second line, starting at index 2. For five
                        // lines, 5/2 gives 2 entries, read from indices 2 and 4. Each line is
                        // split on "_" into id, title and type, so every line needs at least three
                        // parts.
                        for (int i = 0; i < all.length / 2; i++) {
                            String getAll = all[i * 2 + 2];
                            String[] detail = getAll.split("_");

                            KeJianListRequestMode mode = new KeJianListRequestMode();
                            mode.id = detail[0];
                            mode.title = detail[1];
                            mode.type = detail[2];
                                mode.curseId = entity.getCourseId();

                            keJianList1.add(mode);
                        }

                        // The course name and id are stored globally before branching, so both the
                        // exam screen and the practice screen can read them.
                        AppStore.curseName = entity.getCourseName();

                        AppStore.curseId = entity.getCourseId();

                        // With exactly one practice, its paper is loaded directly and the exam
                        // screen opens. With several, DoPracticeActivity is opened to let the user
                        // choose.
                        if (keJianList1.size() == 1) {

                            AppStore.mLianXiList = keJianList1;

                            // A practice of type "1" gets a random series. Any other type uses
                            // series 0.
                            if (keJianList1.get(0).type.trim().equals("1")) {
                                getRandomSize();
                            } else {
                                AppStore.randomSize = 0;
                            }

                            // Asks for the single practice's paper with the chosen series, the
                            // user account and the session id.
                            String getusersidByUserAccountUrl_four = "http://api.training.example/ess/service/getpapernew?paperId=" + keJianList1.get(0).id
                                    + "&series=" + AppStore.randomSize+ "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + ssid;
                            Log.e("🌈", "🌈" + getusersidByUserAccountUrl_four);
                            CharsetStringRequeset httpUrlmyaccount_four = new CharsetStringRequeset(getusersidByUserAccountUrl_four, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String resultBean) {
                                    Log.i("CYX", resultBean);
                                    List<ExamInfoMode>  list = null;
                                    try {
                                        // The response is parsed as a JSON array of ExamInfoMode.
                                        // Malformed JSON is logged and leaves list null, so
                                        // nothing further happens.
                                        list = new Gson().fromJson(resultBean, new TypeToken<ArrayList<ExamInfoMode>>() {
                                        }.getType());
                                    } catch (JsonSyntaxException e) {
                                        Log.e("CYX", "parse paper failed", e);
                                    }
                                    // Only a non-empty paper is stored and opens the exam. An
                                    // empty or unparsable paper does nothing and shows no message.
                                    if (list != null && list.size() != 0) {
                                        AppStore.ExamInfo = list;

                                        AppStore.questionId = "";
                                        // The question ids are joined with commas in paper order,
                                        // so ids 7, 9 and 12 give "7,9,12". The value is reset to
                                        // "" first so ids from an earlier paper are not kept.
                                        for (int j = 0; j < AppStore.ExamInfo.size(); j++) {
                                            if (j == 0) {
                                                AppStore.questionId = AppStore.questionId + AppStore.ExamInfo.get(j).questionId;
                                            } else {
                                                AppStore.questionId = AppStore.questionId + "," + AppStore.ExamInfo.get(j).questionId;
                                            }
                                        }

                                        // The exam screen is opened with the extra From set to
                                        // "0".
                                        Intent intent = new Intent(mContext, ExamMainActivity.class);
                                        intent.putExtra("From", "0");
                                        mContext.startActivity(intent);
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    VolleyErrorUtils.showToast(MyApplication.getContext() ,volleyError);
                                }
                            });
                            HttpTools.requestByGet(mContext, httpUrlmyaccount_four);



                        } else if (keJianList1.size() > 1) {
                            // The full practice list is stored for DoPracticeActivity to read, and
                            // no paper is fetched here.
                            AppStore.mLianXiList = keJianList1;
                            Intent it = new Intent(mContext, DoPracticeActivity.class);

                            mContext.startActivity(it);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyErrorUtils.showToast(MyApplication.getContext() ,volleyError);
                }
            });
            // Sends the course study request only once the ssid is known.
            HttpTools.requestByGet(mContext, httpUrl1);

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorUtils.showToast(MyApplication.getContext() ,volleyError);
            }
        });
        // The first request in the chain. Everything else starts from its response.
        HttpTools.requestByGet(mContext, httpUrlmyaccount);
    }


}
