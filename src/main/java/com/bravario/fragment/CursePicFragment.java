/*
 * Shows a courseware as a swipeable gallery of zoomable pictures with an HTML caption, and records
 * reading progress in a local database row. onCreateView either builds a one-picture list from a
 * JSON argument or calls initData. initData chains two GET requests: the first answers with a
 * session value on its first line, and the second returns the courseware JSON, which is parsed
 * into mode plus one inflated page view per picture before handler message 0 binds the pager. The
 * handler and the page listener keep the KeJianListMode row whose kejian_id equals the id argument
 * up to date with page count, current 1-based page and a truncated percentage, and goBack saves it
 * once more. Horizontal flings forwarded by the host activity open the previous or next chapter
 * when the first or last page is showing.
 */
package com.bravario.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.CurseDetailsActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.KeJianDetailMode;
import com.bravario.mode.KeJianListMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.SaveHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.view.widget.HackyViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CursePicFragment extends Fragment implements GestureDetector.OnGestureListener {

    /**
     * Root layout handed to the activity's onLoading and onLoadingOK so it can show or hide its
     * loading state over this fragment.
     */
    private RelativeLayout parent_rl;
    /**
     * Holds the caption and page counter; showOrhideContent toggles it between VISIBLE and GONE.
     */
    private LinearLayout content_layout;

    private HackyViewPager mViewPager;// 放图片的地方

    /**
     * One map per picture, holding "coursewareDiscripition" (HTML caption text) and "resourceUrl";
     * its size is the adapter's page count.
     */
    private List<Map<String, Object>> piclist;
    /**
     * Page views inflated ahead of time, one per picture and in the same order as piclist, because
     * the adapter looks them up by position.
     */
    private List<View> mViewList = new ArrayList<View>();
    private TextView picture_iv_index;
    /**
     * pager_num1 shows "current/" and pager_num2 the total, and flingLeft and flingRight compare
     * these texts to find the first and last page.
     */
    private TextView pager_num1, pager_num2;

    /**
     * Courseware JSON passed as an argument; when it is non-empty the network path in initData is
     * skipped.
     */
    private String json;

    public DbManager db;
    /**
     * Progress row for this courseware; it stays null until the handler or the page listener loads
     * it, and goBack saves only when it is set.
     */
    private KeJianListMode kejianMode = null; // 数据库实体类
    /**
     * Used both as the kejian_id database key and as the coursewareId request parameter.
     */
    private String id;
    private String curseName;
    private int curseId;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so the network callbacks can test it
     * before calling back into a detached host.
     */
    private Activity mCtx;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mCtx = null;
    }

    /**
     * Runs on the thread that created the fragment after the second request has filled mode; it is
     * only messaged from that callback, so mode is non-null here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses can arrive after the fragment has left its activity, in which case nothing
            // is bound.
            if (getActivity() == null) {
                return;
            }
            piclist = mode.getCourseWarePicData();
            int len = piclist.size();
            // A courseware with no pictures shows the activity's remove-error layout instead of an
            // empty pager.
            if (len == 0) {
                if (mCtx != null) {
                    ((CurseDetailsActivity) mCtx).setRemoveErrorLayout();
                    ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                }
                return;
            }

            mViewPager.setAdapter(new ViewPagerAdapter());
            mViewPager
                    .setOnPageChangeListener(new ViewPagerChangeListener());

            try {
                // Loads the stored progress row for this courseware; page_count is refreshed from
                // the current picture count on every load.
                kejianMode = db.selector(KeJianListMode.class)
                        .where("kejian_id", "=", id).findFirst();

                kejianMode.page_count = len;
                kejianMode.type = "2";
                // A progress of 0 marks a first visit, so page 1 is recorded together with the
                // study time, title and course fields.
                if (kejianMode.progress == 0) {
                    kejianMode.progress = 1;
                    kejianMode.study_time = TimeUtils.getDateEN();
                    kejianMode.title = mode.courseWareName;

                    kejianMode.curseName = curseName;
                    kejianMode.curseId = curseId;

                    // Float division gives the percentage of one page read, and the text before
                    // the decimal point is kept, so it truncates: with 4 pictures, 1/4*100 is
                    // "25.0", giving 25.
                    Double persent = new Double((float) 1 / len * 100);// 算出已学百分比
                    // 取小数点前的整数部分
                    kejianMode.progress_persent = Integer.parseInt(persent
                            .toString().substring(0,
                                    persent.toString().indexOf(".")));

                    mViewPager.setCurrentItem(0);
                    picture_iv_index.setText(Html.fromHtml(""
                            + piclist.get(0).get("coursewareDiscripition")));
                    pager_num1.setText("1/");
                } else {
                    // On a return visit progress is 1-based, so page 3 opens pager index 2.
                    int prog = kejianMode.progress;
                    mViewPager.setCurrentItem(prog - 1);
                    picture_iv_index.setText(Html.fromHtml(""
                            + piclist.get(mViewPager.getCurrentItem()).get("coursewareDiscripition")));
                    pager_num1.setText(prog + "/");
                }
                pager_num2.setText(piclist.size() + "");

                db.update(kejianMode);
            } catch (DbException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
            // Selects the stored page again after the database step; progress is at least 1 here
            // because a first visit set it to 1.
            if (kejianMode.progress != 0) {
                mViewPager.setCurrentItem(kejianMode.progress - 1);
            }
            if (mCtx != null) {
                ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
            }

        }

    };
    private KeJianDetailMode mode;
    /**
     * Whether content_layout is visible; showOrhideContent flips it and the page listener reads it
     * to set the overlay on a newly selected page.
     */
    private boolean isShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity passes its touch events to the registered listener, which feeds them
        // to this detector, so onFling below sees swipes even though the ViewPager consumes the
        // touches itself; the host must be a CurseDetailsActivity or the cast throws.
        final GestureDetector mGestureDetector = new GestureDetector(
                getActivity(), this);

        CurseDetailsActivity.MyOnTouchListener myOnTouchListener = new CurseDetailsActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        ((CurseDetailsActivity) getActivity())
                .registerMyOnTouchListener(myOnTouchListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curse_pic_view, container, false);
        initView(view);
        // Opens the xUtils database from the application's DaoConfig; the handler and the page
        // listener read and write progress rows through it.
        db = x.getDb(((MyApplication) getActivity().getApplicationContext())
                .getDaoConfig());
        // 取传值
        Bundle extras = getArguments();
        if (extras != null) {
            id = extras.getString("id");
            json = extras.getString("json");
            curseName = extras.getString("curseName");
            curseId = extras.getInt("courseId");

        }
        // The loading state begins here and is ended by onLoadingOK on every success and error
        // path.
        if (mCtx != null) {
            ((CurseDetailsActivity) mCtx).onLoading(parent_rl);
        }
        ((CurseDetailsActivity) getActivity()).changeParentRl(R.color.text_black);
        // The local path builds a one-entry piclist from the single description and URL in the
        // JSON and inflates one page view for it; the parsed mode is a local variable, so the mode
        // field and kejianMode stay null and no progress is stored.
        if (!TextUtils.isEmpty(json)) {// 判断是否有数据，有就从本地加载
            KeJianDetailMode mode = new Gson().fromJson(json,
                    KeJianDetailMode.class);
            if (mCtx != null) {
                ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
            }
            piclist = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("coursewareDiscripition", mode.couresWareDiscription);
            map.put("resourceUrl", mode.resourceUrl);
            piclist.add(map);
            mViewList.add(getActivity().getLayoutInflater().inflate(
                    R.layout.picture_item, null));

            mViewPager.setAdapter(new ViewPagerAdapter());

            picture_iv_index.setText(Html.fromHtml(""
                    + mode.couresWareDiscription));
            pager_num1.setText("1/");
            pager_num2.setText("1");
        } else
            initData();
        return view;
    }

    public void initView(View view) {
        parent_rl = (RelativeLayout) view.findViewById(R.id.parent_rl);
        content_layout = (LinearLayout) view.findViewById(R.id.content_layout);

        mViewPager = (HackyViewPager) view.findViewById(R.id.photo_vp);
        // Caption size comes from a per-user setting keyed by the user id plus
        // "SettingPopup_TextSize", defaulting to 20; TextView.setTextSize(float) treats it as sp.
        int font = SaveHelper.getInt(getActivity(),
                MyApplication.getUserInfo().userid + "SettingPopup_TextSize",
                20);
        picture_iv_index = (TextView) view.findViewById(R.id.picture_iv_index);
        picture_iv_index.setTextSize(font);
        // Lets long captions scroll inside the TextView.
        picture_iv_index.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        pager_num1 = (TextView) view.findViewById(R.id.pager_num1);
        pager_num2 = (TextView) view.findViewById(R.id.pager_num2);

    }

    public void initData() {
        String url = "http://mobile.host.example/useris/service/getusersidByUserAccount?userAccount="
                + MyApplication.getUserInfo().userid
                + "&password="
                + MyApplication.getUserInfo().password
                + "&ssid=" + SpUtil.getData("loginSid");

        // 日志中不输出密码和会话号
        Log.e("🌈", "🌈" + url.substring(0, url.indexOf("&password=")));
        CharsetStringRequeset request = new CharsetStringRequeset(
                Request.Method.GET, url,

                resultBean -> {
                    String strMessage;
                    // Only the first line of the first response is used, and it becomes the ssid
                    // of the content request.
                    strMessage = resultBean.split("\n")[0];
                    String url2 = "http://mobile.host.example/sss/service/getcoursecontent?coursewareId="
                            + id
                            + "&userAccount="
                            + MyApplication.getUserInfo().userid
                            + "&ssid=" + strMessage;
                    Log.e("🌈", "🌈" + url2.substring(0, url2.indexOf("&ssid=")));
                    CharsetStringRequeset request2 = new CharsetStringRequeset(
                            url2, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            try {
                                // Everything before the first "{" is dropped; a response without
                                // "{" makes substring throw, and the catch below shows the
                                // remove-error layout.
                                String substring = arg0.substring(
                                        arg0.indexOf("{"), arg0.length());
                                JSONObject object = new JSONObject(
                                        substring);
                                mode = new KeJianDetailMode();
                                mode.courseId = object.getInt("courseId");
                                mode.coursewareId = object
                                        .getInt("coursewareId");
                                mode.courseWareType = object
                                        .getInt("courseWareType");
                                mode.couresWareDiscription = object
                                        .getString("couresWareDiscription");
                                mode.courseWareTemplate = object
                                        .getInt("courseWareTemplate");
                                mode.courseWareName = object
                                        .getString("courseWareName");
                                mode.userAccount = object.getString("userAccount");
                                JSONArray array1 = object
                                        .getJSONArray("courseWarePicData");
                                // A local list that reaches the handler through
                                // mode.setCourseWarePicData; the handler then copies it into the
                                // field.
                                List<Map<String, Object>> piclist = new ArrayList<Map<String, Object>>();
                                for (int k = 0; k < array1.length(); k++) {
                                    JSONObject o = array1.getJSONObject(k);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("coursewareDiscripition",
                                            o.get("coursewareDiscripition"));
                                    map.put("resourceUrl",
                                            o.get("resourceUrl"));
                                    piclist.add(map);

                                    // One page view is inflated per picture here so that mViewList
                                    // and piclist line up by index.
                                    mViewList.add(getActivity()
                                            .getLayoutInflater().inflate(
                                                    R.layout.picture_item,
                                                    null));
                                }
                                mode.setCourseWarePicData(piclist);

                                // Passes control to the handler, which binds the pager and updates
                                // the progress row.
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                if (mCtx != null) {
                                    ((CurseDetailsActivity) mCtx)
                                            .setRemoveErrorLayout();
                                    ((CurseDetailsActivity) mCtx)
                                            .onLoadingOK(parent_rl);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // A network failure on the content request shows the activity's
                            // other-error layout and ends the loading state.
                            if (mCtx != null) {
                                ((CurseDetailsActivity) mCtx)
                                        .setOtherErrorLayout();
                                ((CurseDetailsActivity) mCtx)
                                        .onLoadingOK(parent_rl);
                            }
                        }
                    });
                    HttpTools.requestByGet(getActivity(), request2);
                }, volleyError -> {
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Returns no body parameters; every value travels in the query string of the GET
                // URL.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        HttpTools.requestByGet(getActivity(), request);
    }

    // 内容区域的显示或隐藏
    public void showOrhideContent() {
        ((CurseDetailsActivity) getActivity()).hideBottomBar();
        // Hides the content when it is showing and shows it when hidden, then records the new
        // state.
        if (isShow) {
            content_layout.setVisibility(View.GONE);
        } else {
            content_layout.setVisibility(View.VISIBLE);
        }
        isShow = !isShow;
    }

    public void flingLeft() {
        if (mCtx == null) {
            return;
        }
        // Swipes are ignored while the activity is loading or while another fragment is the
        // current one.
        if (((CurseDetailsActivity) mCtx).isLoading
                || !(((CurseDetailsActivity) mCtx).currentFragment instanceof CursePicFragment)) {
            return;
        }
        // Only on the first page, whose counter reads "1/", does a rightward swipe open the
        // previous chapter.
        if (pager_num1.getText().toString().equals("1/")) {
            ((CurseDetailsActivity) getActivity()).LastChapter(null, null);
        }
    }

    public void flingRight() {
        if (mCtx == null) {
            return;
        }
        if (((CurseDetailsActivity) mCtx).isLoading
                || !(((CurseDetailsActivity) mCtx).currentFragment instanceof CursePicFragment)) {
            return;
        }
        // Only when the counter equals the total, for example "5/" with total "5", does a leftward
        // swipe open the next chapter.
        if (pager_num1.getText().toString()
                .equals(pager_num2.getText().toString() + "/")) {
            ((CurseDetailsActivity) getActivity()).NextChapter(null, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mCtx == null) {
            return;
        }
        // Puts back the parent background that onCreateView set to black, choosing the colour by
        // the current theme.
        if (PreferenceHelper.getTheme(getActivity()) == R.style.AppTheme_Dark) {
            ((CurseDetailsActivity) getActivity())
                    .changeParentRl(R.color.dark_background);
        } else {
            ((CurseDetailsActivity) getActivity())
                    .changeParentRl(R.color.gree);
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        try {
            // A swipe counts when it travels more than 200 px horizontally at over 200 px/s of
            // horizontal speed with under 50 px of vertical drift; a leftward swipe goes forward.
            if (((e1.getX() - e2.getX()) > 200)
                    && (Math.abs(vX) > 200)
                    && (Math.abs(e1.getY() - e2.getY()) < 50)) {// 往左边滑动
                flingRight();
                return false;
            } else if ((e2.getX() - e1.getX()) > 200
                    && Math.abs(vX) > 200
                    && (Math.abs(e1.getY() - e2.getY()) < 50)) {// 往右边滑动
                flingLeft();
                return false;
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed and false is returned in every case, so the event is never
        // consumed here.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Called when leaving; it always returns true, and when no progress row was loaded it saves
     * nothing.
     */
    public boolean goBack() {
        if (kejianMode == null) {
            return true;
        }
        try {
            // Integer division happens before the Double is built, so progress 2 of 3 pages gives
            // 200/3 = 66, shown as "66.0", and 66 is kept.
            Double persent = new Double(kejianMode.progress * 100
                    / kejianMode.page_count);
            kejianMode.progress_persent = Integer.parseInt(persent.toString()
                    .substring(0, persent.toString().indexOf(".")));// 算出已学百分比
            // saveOrUpdate inserts the row when it is not yet stored, unlike the plain update
            // calls elsewhere.
            db.saveOrUpdate(kejianMode);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return true;
    }

    // viewPager适配器类
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Reuses the view inflated earlier for this position instead of inflating a new one;
            // mViewList must hold at least getCount() entries.
            View view = mViewList.get(position);
            PhotoView itemImage = (PhotoView) view.findViewById(R.id.picture_iv_item);
            itemImage.setMaxScale(5.5f);

            // Transparent overlay on the page: tapping it toggles the content and hides the
            // overlay, while taps on the photo toggle the content and show the overlay again.
            View viewpage = (View) view.findViewById(R.id.view);
            viewpage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrhideContent();
                    viewpage.setVisibility(View.GONE);
                }
            });
            itemImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    showOrhideContent();
                    viewpage.setVisibility(View.VISIBLE);
                }
            });
            itemImage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    showOrhideContent();
                    viewpage.setVisibility(View.VISIBLE);
                }
            });
            RequestOptions options = new RequestOptions();
            // Caps the decoded image at 4096 pixels per side and prefers 16-bit RGB_565 pixels,
            // halving memory per pixel compared with ARGB_8888.
            options.override(4096).format(DecodeFormat.PREFER_RGB_565);
            Glide.with(getActivity()).setDefaultRequestOptions(options)
                    .load(piclist.get(position).get("resourceUrl").toString())
                    .into(itemImage);
            // The view is added to the container and returned as its own key, which
            // isViewFromObject checks by identity and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return piclist.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    // viewPager页面切换监听
    private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            ((CurseDetailsActivity) getActivity()).hideBottomBar();
            // arg0 is zero-based, so the counter and the stored progress use arg0 + 1.
            int len = piclist.size();
            int index = arg0 + 1;
            // The overlay on the newly shown page follows the current content visibility, so the
            // tap behaviour stays in step after a swipe.
            int visibility = isShow ? View.VISIBLE : View.GONE;
            mViewList.get(arg0).findViewById(R.id.view).setVisibility(visibility);
            picture_iv_index.setText(Html.fromHtml(""
                    + piclist.get(arg0).get("coursewareDiscripition")));
            pager_num1.setText(index + "/");

            try {
                // The row is loaded again on each page change, so a row loaded by the handler is
                // replaced by a fresh copy.
                kejianMode = db.selector(KeJianListMode.class)
                        .where("kejian_id", "=", id).findFirst();

                // Same truncating percentage as in the handler: with 4 pages, selecting index 0
                // gives 1/4*100 = 25.0, stored as 25.
                Double persent = new Double((float) index / len * 100);// 算出已学百分比
                kejianMode.progress_persent = Integer.parseInt(persent
                        .toString().substring(0,
                                persent.toString().indexOf(".")));
                kejianMode.study_time = TimeUtils.getDateEN();
                // The page is stored 1-based, which is what the handler expects when it restores
                // progress - 1.
                kejianMode.progress = index;
                db.update(kejianMode);

            } catch (DbException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
