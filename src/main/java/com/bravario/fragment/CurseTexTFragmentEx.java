/*
 * Shows one courseware text as a paged reader inside CurseDetailsActivity. initDataX first fetches
 * a session id, then fetches the courseware JSON. calculationPage flattens the description's
 * paragraph markup into full-width text, and initString cuts it into pages sized to the pager. The
 * pager reuses at most three views: mPosition says which page view 0 shows, changeText fills the
 * views, and the page-change listener shifts mPosition and snaps back to the middle view. Progress
 * lives in a KeJianListMode row, mirrored on a 0–100 seek bar, and the static
 * isLastClick/isNextClick flags decide whether a fling switches chapter.
 */
package com.bravario.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.CurseDetailsActivity;
import com.bravario.common.MyApplication;
import com.bravario.listener.SeekBarTextChangeListener;
import com.bravario.mode.KeJianDetailMode;
import com.bravario.mode.KeJianListMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.LogUtil;
import com.bravario.utils.MyCallBack;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.SaveHelper;
import com.bravario.utils.ScreenBrightnessHelper;
import com.bravario.utils.SizeUtils;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.ToastUtil;
import com.bravario.utils.XutilTools;
import com.bravario.view.NoPreloadViewPager;
import com.bravario.view.popupWindow.ProgressPopup;
import com.bravario.view.popupWindow.SettingPopup;
import com.bravario.view.widget.MTextView;
import com.bravario.view.widget.dragview.MyDragView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 类描述：课件内容文本的显示
 */
public class CurseTexTFragmentEx extends Fragment implements GestureDetector.OnGestureListener {
    /**
     * Holds at most three recycled page views; a page number is mapped to a view through
     * mPosition, not through the pager index.
     */
    private NoPreloadViewPager mViewPager;
    /**
     * Points at whichever page text view was bound most recently; several methods reassign it, so
     * it does not stay tied to one page.
     */
    private MTextView mWebView;
    private TextView pager_num;
    public TextView num_toast;
    private String id;
    /**
     * Up to three inflated item views, rebuilt by calculationPage. View i shows page mPosition +
     * i, so the pager never holds more than three pages.
     */
    private List<View> mViewList = new ArrayList<>();
    private View view0;
    private DisplayMetrics outMetrics;
    /**
     * Measuring paint: calculationPage sets its text size and typeface before initString calls
     * breakText on it.
     */
    Paint mPaint = new Paint();
    public SettingPopup mSettingPopup;
    public ProgressPopup mProgressPopup;
    public DbManager db;
    private KeJianDetailMode mode;
    private String curseName;
    private int courseId;
    private RelativeLayout parent_rl;
    /**
     * Static, so every instance shares these flags. isLastClick is true on the first page and lets
     * flingLeft open the previous chapter; isNextClick is true on the last page and lets
     * flingRight open the next one.
     */
    private static boolean isLastClick = false;
    private static boolean isNextClick = false;
    /**
     * Background colours, indexed by the theme number saved per user under the SettingPopup_Theme
     * key; index 0 is the default.
     */
    private int[] mBgColors;

    /**
     * Full description after tag stripping and full-width conversion; initString splits this into
     * pages.
     */
    String str = "";
    /**
     * Line count for page one, which is smaller than height because the first page also shows the
     * title.
     */
    private int firstPageHeight = 0;
    /**
     * Stored progress row for this courseware id. It is re-read in initDraw and saved after every
     * progress change.
     */
    private KeJianListMode kejianMode = null;
    private boolean isProgressShow = false;
    private CurseDetailsActivity mContext;
    private Activity mCtx;
    SharedPreferences mySharedPreferences;

    /**
     * Both flags come from the fragment arguments and are handed to ProgressPopup unchanged.
     */
    private boolean isFirstData = false;
    private boolean isLastData = false;
    private boolean isChangeSize = false;//默认是没有改變字體大小 的 false

    /**
     * Set when onPageSelected has moved the three-page window. The next idle scroll state then
     * rebinds the texts and snaps to view 1, and while it is set, page selections are not saved as
     * progress.
     */
    private boolean mIsChanged = false; //是否更换过数据，初始为false
    /**
     * One-based page number shown by mViewList[0]; views 1 and 2 show mPosition + 1 and mPosition
     * + 2.
     */
    private int mPosition = 1; //作为viewPager的标记
    private final String TAG = CurseTexTFragmentEx.class.getSimpleName();

    /**
     * Keeps the activity so the async callbacks and fling handlers can tell whether the fragment
     * is still attached before touching it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCtx = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the same private preferences file that initDataX checks for the first-read flag.
        mySharedPreferences = getActivity().getSharedPreferences("curse_shared",
                Activity.MODE_PRIVATE);
        // The cast requires the host to be CurseDetailsActivity; every later mContext call depends
        // on it.
        mContext = (CurseDetailsActivity) getActivity();

        // 注册activity的划动事件
        GestureDetector mGestureDetector = new GestureDetector(getActivity(), this);
        // The activity forwards raw touch events here, and the gesture detector turns them into
        // onFling calls that can switch chapter.
        myOnTouchListener = new CurseDetailsActivity.MyOnTouchListener() {

            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        mContext.registerMyOnTouchListener(myOnTouchListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.curse_text_view, container, false);
        // The flags are static, so a new view resets the values left behind by a previous
        // instance.
        isLastClick = false;
        isNextClick = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            curseName = bundle.getString("curseName");
            courseId = bundle.getInt("courseId");
            isFirstData = bundle.getBoolean("isFirstData");
            isLastData = bundle.getBoolean("isLastData");
            // Sets up the activity's voice reading for this course; it only runs when arguments
            // are present.
            mContext.setVoiceInit(courseId, 4);
        }

        // initView must run first because it creates db, which the query below uses.
        initView(rootView);
        try {
            // A DbException is shown as a toast and leaves kejianMode as it was.
            kejianMode = db.selector(KeJianListMode.class).where("kejian_id", "=", id).findFirst();
        } catch (DbException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        //DisplayMetrics
        WindowManager wm = getActivity().getWindowManager();
        outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Shows the loading overlay over parent_rl; the second request's callback removes it
        // through onLoadingOK.
        if (mCtx != null)
            ((CurseDetailsActivity) mCtx).onLoading(parent_rl);
        // Loading is asynchronous: pagination happens in the response callback. By then
        // calculationPage can read the pager's laid-out size, which it needs to size pages.
        initDataX();
        setPopupWindowListener();

        return rootView;
    }

    public MyDragView readBtn;

    public void initView(View rootView) {
        parent_rl = (RelativeLayout) rootView.findViewById(R.id.parent_rl);
        pager_num = (TextView) rootView.findViewById(R.id.pager_num);
        num_toast = (TextView) rootView.findViewById(R.id.num_toast);
        // Opens the xUtils database using the configuration held by MyApplication.
        db = x.getDb(((MyApplication) getActivity().getApplicationContext()).getDaoConfig());
        mViewPager = (NoPreloadViewPager) rootView.findViewById(R.id.viewpager);

        mSettingPopup = new SettingPopup(mContext);
        mProgressPopup = new ProgressPopup(mContext, isFirstData, isLastData, 1);
        // Keeps the popup's seek bar, which shows reading progress as a percentage from 0 to 100.
        curse_item_progress = mProgressPopup.curse_item_progress;
        mProgressPopup.setOnSeekBarDragListener(new ProgressPopup.OnSeekBarDragListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                isChangeSize = false;
                float progress = seekbar.getProgress();
                try {
                    if (mStringList == null) {
                        return;
                    }
                    // Turns the seek position into a page number by truncating. With progress 50
                    // and 40 pages, 50/100 × 40 = 20.0, the text before the dot is "20", so cc =
                    // 20.
                    Double d = new Double(progress / 100 * mStringList.size());
                    String s = d.toString().substring(0, d.toString().indexOf("."));
                    int cc = Integer.parseInt(s);

                    turnToPos(cc);

                    Log.e("zhoukang", "CurseTexTFragmentEx_" + cc);

                    // The study time is refreshed on every drag, but the stored page only ever
                    // grows, so dragging backwards never lowers saved progress.
                    kejianMode.study_time = TimeUtils.getDateEN();
                    if (cc > kejianMode.progress) {
                        kejianMode.progress = cc;
                        db.saveOrUpdate(kejianMode);
                    }
                } catch (DbException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        mBgColors = new int[]{0XFFFFFFFF, 0XFFE9FBFF, 0XFFFFFFED, 0XFFFCEFFF, 0XFFEEFAEE, 0XFFF0ECEB};
        // The dark theme keeps its own colours, so the saved background is applied only to the
        // other themes.
        if (((CurseDetailsActivity) mContext).mTheme != R.style.AppTheme_Dark) {
            int color = SaveHelper.getInt(mContext, MyApplication.getUserInfo().userid + "SettingPopup_Theme",
                    0);
            mViewPager.setBackgroundColor(mBgColors[color]);
            pager_num.setBackgroundColor(mBgColors[color]);
        }

        // Starts from the current system brightness; a per-user saved value overrides it and is
        // applied to the window on the 0–255 scale that setBrightness expects.
        int brightness = ScreenBrightnessHelper.getBrightness(mContext);
        brightness = SaveHelper.getInt(mContext, MyApplication.getUserInfo().userid + "SettingPopup_Brightness", brightness);
        setBrightness(brightness);

        readBtn = (MyDragView) rootView.findViewById(R.id.readBtn);
        initTtsFlag();
    }

    private void initTtsFlag() {
        // Asks the server whether text-to-speech is enabled for this account, using the ssid
        // stored under "sid".
        String ssid = SpUtil.getData("sid");
        String url = "http://user-gateway.example/bss/service/userService!doGetTextToAudioFlag.do?userAccount="
                + AppStore.user.data.userAccount + "&ssid=" + ssid;
        HttpTools.requestByGet(getActivity(), new CharsetStringRequeset(0, url, (String response) -> {
            LogUtil.e(TAG, "onValidate: " + response);
            try {
                JSONObject jo = new JSONObject(response);
                // The button is shown and wired only when code is "200" and data is true. Any
                // other code hides it, and code 200 with false leaves the layout's default
                // visibility. A missing field throws JSONException, which is printed and changes
                // nothing; network errors are ignored.
                String code = jo.getString("code");
                boolean flag = jo.getBoolean("data");
                if (code.equals("200")) {
                    if (flag) {
                        readBtn.setVisibility(View.VISIBLE);
                        readBtn.setOnClickListener((v) -> readPlay());
                    }
                } else {
                    readBtn.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        }));
    }


    /**
     * The first tap sends the whole text to the activity's read; later taps only resume or pause
     * it.
     */
    public boolean isFirstPlay = true;

    private void readPlay() {
        String content = "";
        // Builds the spoken text from the name plus the description with its paragraph tags turned
        // into commas and spaces. For name N and "<p>A</p><p>B</p>" this gives "N，A,B ".
        if (mode != null) {
            content = mode.getCourseWareName() + "，" + mode.getCouresWareDiscription().replaceAll("</p><p>", ",").replaceAll("<p>", "").replaceAll("</p>", " ");
        }
        // When mode has not loaded yet, content stays empty and only the toast appears.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容暂无语音阅读");
            return;
        }
        // Toggles the button's play state first, so the isPlay checks below see the new state.
        readBtn.changePlayStadus();
        mContext.setReading(readBtn.isPlay);
        if (readBtn.isPlay) {
            if (isFirstPlay) {
                isFirstPlay = false;
                mContext.read(content);
            } else {
                mContext.onResume();
            }
        } else {
            mContext.onPause();
        }
    }

    /**
     * Page texts in reading order; index k holds page k + 1.
     */
    private List<String> mStringList;

    //初始化翻页器和阅读进度
    public void initDraw(boolean isChangeSize) {

        // Requires mStringList to be built already, so this must only be called from
        // calculationPage after initString.
        final int listSize = mStringList.size();
        // On a font-size change the pager's current setup is left alone, and the progress jump and
        // seek reset below are skipped as well.
        if (!isChangeSize) {
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().notifyDataSetChanged();
            }
            mViewPager.setOffscreenPageLimit(listSize);
        }
        /*读取课件学习记录*/
        try {
            kejianMode = db.selector(KeJianListMode.class).where("kejian_id", "=", id).findFirst();
        } catch (DbException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Assumes the row exists; the study time is refreshed each time the pages are laid out.
        kejianMode.study_time = TimeUtils.getDateEN();

        try {
            // Progress 0 marks a courseware never opened. The row is initialised at page 1 with
            // the percentage of one page: with 8 pages, 1/8 × 100 = 12.5, which truncates to 12.
            if (kejianMode.progress == 0) {
                kejianMode.progress = 1;
                kejianMode.page_count = listSize;
                Double d = new Double(1.0f / listSize) * 100;
                String s = d.toString().substring(0, d.toString().indexOf("."));
                kejianMode.title = mode.courseWareName;
                kejianMode.curseName = curseName;
                kejianMode.curseId = courseId;
                kejianMode.type = "1";
                kejianMode.progress_persent = Integer.parseInt(s);
                db.saveOrUpdate(kejianMode);
                pager_num.setText("1" + "/" + listSize);
                num_toast.setText("1" + "/" + listSize);

                // Page one: a right fling may leave for the previous chapter, but a left fling may
                // not advance.
                isLastClick = true;
                isNextClick = false;
            } else {

                // Restores the page from the stored percentage, rounding half up: 37% of 20 pages
                // is 7.4, which gives page 7.
                Double d = kejianMode.progress_persent / 100.0;
                int pager_size = new BigDecimal(listSize * d).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                kejianMode.progress = pager_size;

                if (!isChangeSize) {
                    turnToPos(pager_size);
                    // The seek bar briefly takes the page number here; the percentage set further
                    // down replaces it whenever isChangeSize is false.
                    curse_item_progress.setProgress(pager_size);
                }
                db.saveOrUpdate(kejianMode);
            }
            // With a single page, a fling either way leaves the chapter.
            if (listSize == 1) {
                isLastClick = true;
                isNextClick = true;
            }
        } catch (DbException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        /*给拖动条进行初始化*/
        if (!isChangeSize) {
            // The seek bar always works in percent, so its maximum is fixed at 100.
            curse_item_progress.setMax(100);
            curse_item_progress.setProgress(kejianMode.progress_persent);
        }

        // A fresh adapter is installed on every call, so the pager rebuilds its pages from the
        // current mViewList.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // At most three, whatever the page count; real page numbers come from mPosition.
                return mViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position >= mViewList.size()) {
                    return null;
                }
                // Each bound page takes the saved per-user text size, with 20sp as the default.
                int textsize = SaveHelper.getInt(mContext, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 20);
                container.addView(mViewList.get(position), position);
                if (position < mViewList.size()) {
                    TextView title_tv = (TextView) mViewList.get(position).findViewById(R.id.title_tv);
                    mWebView = (MTextView) mViewList.get(position).findViewById(R.id.webview);
                    mWebView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                    // The title appears only on view 0, and only while the window starts at page
                    // 1.
                    if (mPosition == 1 && position == 0) {
                        title_tv.setVisibility(View.VISIBLE);
                        title_tv.setText(mode.courseWareName); //第一页设置标题
                    } else {
                        title_tv.setVisibility(View.GONE);
                    }
                    // Refills all three views from mPosition, not just this one, so the texts stay
                    // consistent with the window.
                    changeText();
                    // Touching the text hides the activity's bottom bar, and returning true
                    // consumes the touch.
                    mWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            isProgressShow = false;
                            ((CurseDetailsActivity) CurseTexTFragmentEx.this.getActivity()).hideBottomBar();
                            return true;
                        }
                    });

                    if (PreferenceHelper.getTheme(CurseTexTFragmentEx.this.getActivity()) == R.style.AppTheme_Dark) {
                        mWebView.setTextColor(CurseTexTFragmentEx.this.getResources()
                                .getColor(R.color.dark_list_item_text));
                    }
                }
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Guards against positions left over from a larger adapter after mViewList shrank.
                if (mViewList.size() > position) {
                    container.removeView(mViewList.get(position));
                }
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the view itself, so identity decides the match.
                return arg0 == arg1;
            }
        });

        mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 0 is taken as the end of scrolling. After a window shift the texts are
                // rebound and the pager jumps to view 1 without animation, so the same page stays
                // on screen with the window moved.
                if (arg0 == 0 && mIsChanged) {
                    changeText();
                    mViewPager.setCurrentItem(1, false);
                    mIsChanged = false;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // View arg0 shows page mPosition + arg0. With mPosition 4, view 1 and 20 pages,
                // 5/20 × 100 = 25%. It is saved only if higher than the stored percentage, but the
                // seek bar always follows.
                if (!mIsChanged) {
                    try {
                        float cc = (float) (mPosition + arg0) / (float) mStringList.size() * 100;
                        Double aa = new Double(cc);
                        int c = new BigDecimal(aa).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        if (c > kejianMode.progress_persent) {
                            kejianMode.progress = mPosition + arg0;
                            kejianMode.progress_persent = c;
                            kejianMode.study_time = TimeUtils.getDateEN();
                            db.saveOrUpdate(kejianMode);
                        }

                        curse_item_progress.setProgress(c);
                    } catch (DbException e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                // An index of 0 is shown as page 1 so the counter never reads 0.
                int tag = mPosition + arg0 == 0 ? 1 : mPosition + arg0;

                pager_num.setText(tag + "/" + mStringList.size());
                num_toast.setText(tag + "/" + mStringList.size());
                if (tag == 1) {
                    isLastClick = true;
                    isNextClick = false;
                } else {
                    if (tag == mStringList.size()) {
                        isNextClick = true;
                        isLastClick = false;
                    } else {
                        isLastClick = false;
                        isNextClick = false;
                    }
                }

                // Reaching view 2 moves the window forward unless it already ends at the last
                // page. With 10 pages mPosition stops at 8, where views 0–2 show pages 8–10.
                // Reaching view 0 moves it back until it starts at page 1.
                if (arg0 == 2 && mPosition < mStringList.size() - 2) {
                    mPosition++;
                    mIsChanged = true;
                } else if (arg0 == 0 && mPosition >= 2) {
                    mPosition--;
                    mIsChanged = true;
                }
            }
        });
        // Applies the saved position again after the adapter is set, truncating percentage × pages
        // + 0.5: 37% of 20 pages is 7.4 + 0.5 = 7.9, so page 7.
        if (kejianMode.progress != 0 && kejianMode.progress != 1) {
            if (!isChangeSize) {
                Double dd = new Double((float) kejianMode.progress_persent / (float) 100 * (float) listSize + 0.5);
                String ss = dd.toString().substring(0, dd.toString().indexOf("."));
                int cc = Integer.parseInt(ss);
                turnToPos(cc);

            }
        }
    }

    /**
     * Jumps to one-based page cc by choosing mPosition and a view index; 0 is treated as page 1.
     */
    private void turnToPos(int cc) {
        int tag = cc == 0 ? 1 : cc;
        pager_num.setText(tag + "/" + mStringList.size());
        num_toast.setText(tag + "/" + mStringList.size());
        // The flags are updated only at page 1 and at the last page; for middle pages they keep
        // their previous values.
        if (tag == 1) {
            isLastClick = true;
            isNextClick = false;
        } else {
            if (tag == mStringList.size()) {
                isNextClick = true;
                isLastClick = false;
            }
        }

        // A single page always shows on view 0 with mPosition 1.
        if (mStringList.size() == 1) {
            mPosition = 1;
            changeText();
            isNextClick = true;
            mViewPager.setCurrentItem(0, false);

        } else if (mStringList.size() == 2) {
            if (cc <= 1) {
                mPosition = 1;
                changeText();
                mViewPager.setCurrentItem(0, false);
            } else if (cc < mStringList.size() - 1) {
                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);
            } else if (cc == mStringList.size() - 1) {

                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);

            } else if (cc > mStringList.size() - 1) {

                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);

            }

        } else {
            // For three or more pages, pages 2 to size − 1 sit on the middle view with mPosition =
            // cc − 1. Page cc beyond size − 1 goes on view 2 with mPosition = cc − 2; for 10
            // pages, cc = 10 gives mPosition 8.
            if (cc <= 1) {
                mPosition = 1;
                changeText();
                mViewPager.setCurrentItem(0, false);
            } else if (cc < mStringList.size() - 2) {
                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);
            } else if (cc == mStringList.size() - 2) {

                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);
            } else if (cc == mStringList.size() - 1) {

                mPosition = cc - 1;
                changeText();
                mViewPager.setCurrentItem(1, false);
            } else if (cc > mStringList.size() - 1) {
                mPosition = cc - 2;
                changeText();
                mViewPager.setCurrentItem(2, false);
            }
        }
    }

    //接待数据
    public void initDataX() {
        // Credentials come from the logged-in user and go into the first request, which exchanges
        // them and the stored loginSid for a session id.
        final String uid = MyApplication.getUserInfo().userid;//获取userID
        final String psw = MyApplication.getUserInfo().password;//获取密码
        String ssid = SpUtil.getData("loginSid");
        String url = "http://user-gateway.example/useris/service/getusersidByUserAccount?" +
                "userAccount=" + uid + "&password=" + psw + "&ssid=" + ssid;
        // 日志中不输出密码
        Log.e("🌈", "🌈" + url.replace("&password=" + psw, "&password=***"));
        XutilTools.Get(url, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "onSuccess: " + result);
                // Only the first line of the reply is used, and it becomes the ssid of the
                // courseware request.
                String[] relus = result.split("\n");
                String cc = relus[0];

                String s = "http://course-gateway.example/appbss/service/getcoursewarelist?" + "coursewareId=" + id + "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + cc;
                Log.e("🌈", "🌈" + s);
                XutilTools.Get(s, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // Everything before the first '{' is dropped so the reply parses as a JSON
                        // object.
                        result = result.substring(result.indexOf("{"), result.length());
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            // If parsing fails, mode may be missing or partly filled and the
                            // activity shows its error layout. calculationPage still runs, and its
                            // exceptions are caught and printed.
                            mode = new KeJianDetailMode();
                            mode.courseId = json.getInt("courseId");
                            mode.coursewareId = json.getInt("coursewareId");
                            mode.courseWareType = json.getInt("courseWareType");
                            mode.couresWareDiscription = json.getString("couresWareDiscription");
                            mode.courseWareTemplate = json.getInt("courseWareTemplate");
                            mode.courseWareName = json.getString("courseWareName");
                            mode.userAccount = json.getString("userAccount");
                        } catch (Exception e) {
                            if (mCtx != null)
                                ((CurseDetailsActivity) mCtx).setRemoveErrorLayout();
                        }
                        try {
                            calculationPage(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fragment may have been detached while the request was in flight.
                        if (getActivity() == null) {
                            return;
                        }
                        SharedPreferences share = getActivity().getSharedPreferences("curse_shared", Activity.MODE_PRIVATE);
                        // The guide page is added only once: the flag is stored false right after,
                        // in the same file opened in onCreate.
                        if (share.getBoolean("isFirstRead", true)) {
                            // 添加一个引导页，仅首次阅读时执行
                            ((CurseDetailsActivity) getActivity()).addGuidePage(R.drawable.guide_page);

                            SharedPreferences.Editor editor = share.edit();
                            editor.putBoolean("isFirstRead", false);
                            editor.commit();
                        }
                        // Removes the loading overlay started in onCreateView, whether or not
                        // parsing succeeded.
                        if (mCtx != null)
                            ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (mCtx != null) {
                            ((CurseDetailsActivity) mCtx).setOtherErrorLayout();
                            ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                        }
                    }
                });
            }

        });
    }

    //半角转全角
    public String ToSBC(String input) {
        // Spaces and digits are first replaced with their full-width forms.
        String SBC = input.replaceAll(" ", "　").replaceAll("1", "１")
                .replaceAll("2", "２").replaceAll("3", "３").replaceAll("4", "４")
                .replaceAll("5", "５").replaceAll("6", "６").replaceAll("7", "７")
                .replaceAll("8", "８").replaceAll("9", "９").replaceAll("0", "０");

        char c[] = SBC.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Newlines are kept, because initString uses them to end lines.
            if (c[i] == '\n')
                continue;
            // Remaining characters below '\177' are moved by 65248 into the full-width block, so
            // 'A' (65) becomes 'Ａ' (65313). initString cuts every line at one character count n,
            // which works when characters share a width.
            if (c[i] == ' ') {
                c[i] = '　';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    //给文章进行分页截取
    private void initString() {
        // Rebuilds the page list from str using width, height and firstPageHeight, which
        // calculationPage sets first.
        mStringList = new ArrayList<>();
        // n is how many characters of a fixed long sample string fit in width with mPaint, minus
        // one; every line is then cut at n characters.
        int n = mPaint
                .breakText(
                        "法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线"
                                + "法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线"
                                + "法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线"
                                + "法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线法宣在线"
                                + "法宣在线法宣在线法宣在线法宣在线法宣在线", true, width, null) - 1;

        String tempStr = str;

        int count = 0;
        boolean bFlag = true;
        String cStr = "";
        // Each pass takes one line: up to n characters, or the slice up to and including its first
        // newline. With n = 20, a 50-character paragraph ending in '\n' makes lines of 20, 20 and
        // 11 characters. A page is closed after firstPageHeight lines for page one and after
        // height lines for the rest.
        while (tempStr.length() != 0) {
            String sStr;
            if (tempStr.length() > n) {
                sStr = tempStr.substring(0, n);
            } else {
                sStr = tempStr;
            }
            if (sStr.indexOf("\n") != -1) {
                count++;
                cStr += sStr.substring(0, sStr.indexOf("\n") + 1);
                if (bFlag) {
                    if (count == firstPageHeight) {
                        mStringList.add(cStr);
                        Log.i("CYX", "Add1" + cStr);
                        cStr = "";
                        count = 0;
                        bFlag = false;
                    }
                } else if (count == height) {
                    mStringList.add(cStr);
                    Log.i("CYX", "Add2" + cStr);
                    cStr = "";
                    count = 0;
                }

                // Drops only the text up to the newline; the remainder of the slice starts the
                // next line.
                tempStr = tempStr.substring(sStr.indexOf("\n") + 1);// 删除截取的字符串
            } else {
                cStr += sStr;
                count++;
                if (bFlag) {
                    if (count == firstPageHeight) {
                        mStringList.add(cStr);
                        Log.i("CYX", "Add3" + cStr);
                        cStr = "";
                        count = 0;
                        bFlag = false;
                    }
                } else {
                    if (count == height) {
                        mStringList.add(cStr);
                        Log.i("CYX", "Add4" + cStr);
                        cStr = "";
                        count = 0;
                    }

                }
                if (tempStr.length() > n) {
                    tempStr = tempStr.substring(n);
                } else {
                    tempStr = "";
                }
            }
        }
        // The leftover lines form a shorter last page.
        if (cStr.length() != 0)
            mStringList.add(cStr);
    }

    /**
     * Usable line width in pixels: the pager's measured width minus its horizontal padding.
     */
    private int width;

    /**
     * Lines per page after page one.
     */
    private int height;
    private SeekBar curse_item_progress;

    public void calculationPage(boolean isChangeSize) {
        final Activity activity = getActivity();
        // Called from a network callback, so the fragment may no longer be attached.
        if (activity == null) {
            return;
        }
        // A throwaway item view, used only to read the text view's size and padding at the saved
        // text size.
        view0 = View.inflate(activity, R.layout.item_viewpager, null);
        mWebView = (MTextView) view0.findViewById(R.id.webview);
        final int textsize = SaveHelper.getInt(mContext, MyApplication.getUserInfo().userid + "SettingPopup_TextSize",
                20);
        mWebView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        width = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft()
                - mViewPager.getPaddingRight();
        // Converts the markup to plain lines. Source newlines go, "<p>" becomes a two-space
        // indent, "</p>" and "<p><p>" become newlines, and entities are decoded;
        // "<p>Hi</p><p>Yo</p>" becomes "  Hi\n  Yo\n". ToSBC then widens the indent spaces too.
        str = mode.couresWareDiscription.replaceAll("\n", "")
                .replaceAll("<p><p>", "\n").replaceAll("<p>", "  ")
                .replaceAll("<\\/p>", "\n").replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">").replaceAll("&quot;", "“")
                .replaceAll("&apos;", "”").replaceAll("&amp;", "&");
        str = ToSBC(str);
        float fd = mWebView.getTextSize();
        mPaint.setTextSize(fd);
        // Line count is the pager height minus a 40dp margin, divided by line height (text px +
        // bottom padding). Pager 1600px, density 3, 60px text, no padding: (1600 − 120) / 60 = 24
        // lines. Page one reserves 110dp: (1600 − 330) / 60 = 21.
        height = (mViewPager.getHeight() - SizeUtils.dip2px(getActivity(), 40.0f))
                / ((int) mPaint.getTextSize() + mWebView.getPaddingBottom());

        firstPageHeight = (mViewPager.getHeight() - SizeUtils.dip2px(getActivity(),
                110.0f))
                / ((int) mPaint.getTextSize() + mWebView.getPaddingBottom());

        // The typeface must be set before initString calls breakText, because it changes the
        // measured width.
        mPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        initString();
        mViewList.clear();
        // Only min(pages, 3) views exist; changeText and the adapter index them within that bound.
        int size = mStringList.size() < 3 ? mStringList.size() : 3;
        for (int i = 0; i < size; i++) {
            View view = View.inflate(getActivity(), R.layout.item_viewpager, null);
            mViewList.add(view);
        }
        initDraw(isChangeSize);
    }

    /**
     * Writes pages mPosition, mPosition + 1 and mPosition + 2 into views 0, 1 and 2, skipping any
     * that don't exist. With mPosition 4 and 10 pages, views show pages 4, 5 and 6.
     */
    private void changeText() {
        TextView title_tv = (TextView) mViewList.get(0).findViewById(
                R.id.title_tv);
        // Requires mode to be loaded, because the title is read from it.
        if (mPosition == 1) {//第一页设置标题
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(mode.courseWareName);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        if (mPosition > 0 && mPosition <= mStringList.size()) {
            ((MTextView) mViewList.get(0).findViewById(R.id.webview))
                    .setText(mStringList.get(mPosition - 1));
            Log.i("CYX", "1+" + mStringList.get(mPosition - 1));
        }
        if (mPosition < mStringList.size()) {
            ((MTextView) mViewList.get(1).findViewById(R.id.webview))
                    .setText(mStringList.get(mPosition));
            Log.i("CYX", "2+" + mStringList.get(mPosition));
        }
        if ((mPosition + 1) < mStringList.size() && mViewList.size() > 2) {
            ((MTextView) mViewList.get(2).findViewById(R.id.webview))
                    .setText(mStringList.get(mPosition + 1));
            Log.i("CYX", "3+" + mStringList.get(mPosition + 1));
        }
    }

    CurseDetailsActivity.MyOnTouchListener myOnTouchListener;

    private void setPopupWindowListener() {
        mSettingPopup
                .setOnSettingChangedListener(new SettingPopup.OnSettingChangedListener() {

                    @Override
                    public void onThemeChanged(int currentTheme) {
                        // Live theme changes follow the same dark-theme rule as initView.
                        if (((CurseDetailsActivity) mContext).mTheme != R.style.AppTheme_Dark) {
                            mViewPager.setBackgroundColor(mBgColors[currentTheme]);
                            pager_num.setBackgroundColor(mBgColors[currentTheme]);
                        }
                    }

                    @Override
                    public void onBrightnessChanged(int brightness) {
                        // Brightness changes apply to this window straight away; onStop saves
                        // them.
                        setBrightness(brightness);
                    }
                });
    }


    /**
     * 设置字体大小
     */
    public void showTxtChange() {

        // Collects the current page text views and hands them to the text-size seek bar, which can
        // resize them directly.
        final List<TextView> textlist = new ArrayList<>();

        for (View mView : mViewList) {
            mWebView = (MTextView) mView.findViewById(R.id.webview);
            textlist.add(mWebView);
        }

        SeekBarTextChangeListener.SizeChangeLinsener sizeChangeLinsener = new SeekBarTextChangeListener.SizeChangeLinsener() {
            @Override
            public void pagechange() {
                {
                    // After a size change the pages are rebuilt in place, and with isChangeSize
                    // true initDraw skips its own jump. The page is then chosen from the seek
                    // bar's percentage: 50 of 100 with 31 pages is 15.5 + 0.5 = 16.0, so page 16.
                    isChangeSize = true;
                    calculationPage(isChangeSize);
                    Double dd = new Double((float) curse_item_progress.getProgress() / curse_item_progress.getMax() * CurseTexTFragmentEx.this.mStringList.size() + 0.5);
                    String ss = dd.toString().substring(0, dd.toString().indexOf("."));
                    int cc = Integer.parseInt(ss);
                    turnToPos(cc);
                    try {
                        // page_count takes mViewList.size(), the number of recycled views, which
                        // is at most three.
                        kejianMode.page_count = mViewList.size();
                        db.saveOrUpdate(kejianMode);

                    } catch (DbException e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        mSettingPopup.mTextsizeSeekBar.setSizeChangeLinsener(sizeChangeLinsener);
        mSettingPopup.mTextsizeSeekBar.setTextlist(textlist);
    }

    public void setBrightness(float brightness) {
        // 调节亮度
        WindowManager.LayoutParams attributes = mContext.getWindow()
                .getAttributes();
        // Maps the 0–255 scale to the window's 0–1 screenBrightness; 128 gives about 0.502.
        float f = brightness / 255.0f;
        attributes.screenBrightness = f;
        mContext.getWindow().setAttributes(attributes);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the popup's theme and brightness per user, so initView restores them next time.
        SaveHelper.save(mContext, MyApplication.getUserInfo().userid + "SettingPopup_Theme", mSettingPopup.getTheme());
        SaveHelper.save(mContext, MyApplication.getUserInfo().userid + "SettingPopup_Brightness", mSettingPopup
                .getmBrightness());
        // Returns the window to the current system brightness reading when the reader stops.
        int brightness = ScreenBrightnessHelper.getBrightness(mContext);
        setBrightness(brightness);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

            try {
                // A fling counts only if it covers more than 200px horizontally, moves faster than
                // 200px/s, and drifts less than 50px vertically. Right-to-left calls flingRight
                // (next chapter on the last page), left-to-right calls flingLeft; exceptions are
                // ignored.
                if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 200
                        && Math.abs(e1.getY() - e2.getY()) < 50) { // 向左滑动
                    flingRight();
                    return false;
                } else if (e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 200
                        && Math.abs(e1.getY() - e2.getY()) < 50) {// 向右滑动
                    flingLeft();
                }
            } catch (Exception e) {
            }
        return false;
    }

    /**
     * Does nothing when detached, while the activity is loading, or when another fragment type is
     * current. Otherwise it opens the previous chapter only from the first page.
     */
    public void flingLeft() {
        if (mCtx == null)
            return;
        if (((CurseDetailsActivity) mCtx).isLoading) {
            return;
        }
        if (((CurseDetailsActivity) mCtx).currentFragment instanceof CurseTexTFragmentEx) {
            if (isLastClick) {
                mContext.LastChapter(null, null);
            }
        }
    }

    /**
     * Same guards as flingLeft; it opens the next chapter only from the last page.
     */
    public void flingRight() {
        if (mCtx == null)
            return;
        if (((CurseDetailsActivity) mCtx).isLoading) {
            return;
        }
        if (((CurseDetailsActivity) mCtx).currentFragment instanceof CurseTexTFragmentEx) {
            if (isNextClick) {
                mContext.NextChapter(null, null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.onPause();
    }

    /**
     * Stops reading aloud if it is playing; readBtn must already be set by initView.
     */
    public void goBack() {
        if (readBtn.isPlay) {
            readBtn.stopPlay();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {


    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
