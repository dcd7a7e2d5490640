/*
 * Reads one course's coursewares from the local xUtils database, ordered by id, and points mIndex
 * at the ware whose kejian_id matches the "id" extra; showWare then puts a text, picture or PDF
 * fragment into the content area, or starts video or shows a message. The fragments call back into
 * this activity: LastChapter and NextChapter move mIndex and rebuild, onLoading and onLoadingOK
 * add and remove a spinner overlay, registerMyOnTouchListener receives every touch before normal
 * dispatch, and getInstance gives them the static handle. The bottom bar serves text wares only,
 * opening their progress and setting popups. setTimerState measures study time and reports whole
 * minutes.
 */
package com.bravario.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravario.R;
import com.bravario.baidutts.BaseVoiceActivity;
import com.bravario.common.MyApplication;
import com.bravario.fragment.CoursePdfFragment;
import com.bravario.fragment.CursePicFragment;
import com.bravario.fragment.CurseTexTFragmentEx;
import com.bravario.mode.KeJianListMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.zalravan.law.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

//课件阅读：按课件类型放文本、图片或 PDF 页（视频课件全屏播放），左右翻到头时换上一章 / 下一章
public class CurseDetailsActivity extends BaseVoiceActivity {

    /**
     * True while an overlay added by onLoading is on screen; onLoadingOK sets it back to false.
     */
    public boolean isLoading = false;
    /**
     * The fragment last placed by showWare; a video or unsupported ware returns early, so this
     * keeps pointing at the previous fragment in those cases.
     */
    public Fragment currentFragment;
    /**
     * Filled once in onCreate from rows saved by CurseListActivity; mIndex indexes into it.
     */
    private List<KeJianListMode> mList = new ArrayList<>();
    private int mIndex;
    private int courseId;
    private String curseName;
    private View mLoadingView;
    private View mBottomBar;
    /**
     * Touch listeners of the current fragment; showWare clears it on every new fragment so a
     * replaced fragment stops getting events.
     */
    private List<MyOnTouchListener> onTouchListeners = new ArrayList<>();
    /**
     * Set in onCreate so fragments can reach this activity through getInstance.
     */
    private static CurseDetailsActivity instance;
    /**
     * Start of the current timing run in milliseconds, or 0 when no run is active.
     */
    private long timerStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setMyContentView(R.layout.activity_curse_details);
        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(v -> onBackPressed());
        courseId = getIntent().getIntExtra("courseId", 0);
        curseName = getIntent().getStringExtra("curseName");
        String id = getIntent().getStringExtra("id");
        mBottomBar = findView(R.id.curse_details_bottom_bar);
        findView(R.id.curse_details_progress).setOnClickListener(v -> {
            if (currentFragment instanceof CurseTexTFragmentEx) {
                ((CurseTexTFragmentEx) currentFragment).mProgressPopup.showAtLocation(mBottomBar, Gravity.BOTTOM, 0, 0);
            }
        });
        findView(R.id.curse_details_setting).setOnClickListener(v -> {
            if (currentFragment instanceof CurseTexTFragmentEx) {
                ((CurseTexTFragmentEx) currentFragment).showTxtChange();
                ((CurseTexTFragmentEx) currentFragment).mSettingPopup.showAtLocation(mBottomBar, Gravity.BOTTOM, 0, 0);
            }
        });
        // A failed query is only logged, leaving mList empty.
        try {
            List<KeJianListMode> wares = x.getDb(MyApplication.getInstance().getDaoConfig()).selector(KeJianListMode.class).where("curseId", "=", courseId).orderBy("id").findAll();
            if (wares != null) {
                mList.addAll(wares);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The loop does not break, so with duplicate ids the last match wins; with no match mIndex
        // stays 0 and the first ware is shown.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).kejian_id.equals(id)) {
                mIndex = i;
            }
        }
        showWare();
    }

    private void showWare() {
        // Requires mIndex to be a valid position in mList.
        KeJianListMode mode = mList.get(mIndex);
        setTitle(mode.title);
        Fragment fragment;
        // Type "1" is text, "2" pictures, "4" PDF; "3" starts video in another activity without
        // replacing the fragment, and any other type only shows a message.
        if ("1".equals(mode.type)) {
            fragment = new CurseTexTFragmentEx();
        } else if ("2".equals(mode.type)) {
            fragment = new CursePicFragment();
        } else if ("4".equals(mode.type)) {
            fragment = new CoursePdfFragment();
        } else if ("3".equals(mode.type)) {
            playVideo(mode.kejian_id);
            return;
        } else {
            setNodataLayout("该课件请在电脑上学习");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", mode.kejian_id);
        bundle.putString("curseName", curseName);
        bundle.putInt("courseId", courseId);
        // Tells the fragment whether a previous or next chapter exists, e.g. with three wares and
        // mIndex 2, isFirstData is false and isLastData is true.
        bundle.putBoolean("isFirstData", mIndex == 0);
        bundle.putBoolean("isLastData", mIndex == mList.size() - 1);
        fragment.setArguments(bundle);
        // Cleared before the new fragment is attached so only its own listeners get registered
        // afterwards.
        onTouchListeners.clear();
        currentFragment = fragment;
        mBottomBar.setVisibility(fragment instanceof CurseTexTFragmentEx ? View.VISIBLE : View.GONE);
        getFragmentManager().beginTransaction().replace(R.id.curse_details_content, fragment).commit();
    }

    // 视频课件：取视频地址，全屏播放（播放时计学习时间）
    private void playVideo(String id) {
        // The request carries the courseware id, the user id and the session id stored under
        // "sid".
        String url = "http://mobile.courseapp.example/sss/service/getcoursecontent?coursewareId=" + id
                + "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + SpUtil.getData("sid");
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, response -> {
            try {
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // Parsing starts at the first "{" because the response may carry leading text;
                // with no "{" the substring throws and, like any parse failure, ends in the
                // deleted-ware layout.
                intent.putExtra("path", new JSONObject(response.substring(response.indexOf("{"))).getString("resourceUrl"));
                intent.putExtra("isTime", true);
                startActivity(intent);
            } catch (Exception e) {
                setRemoveErrorLayout();
            }
        }, error -> setOtherErrorLayout()));
    }

    // 朗读停下（2 读完，或出错暂停）：关掉当前文本课件的朗读按钮，下次点按从头再读
    @Override
    public void update(Observable o, Object arg) {
        // Only acts when a text fragment is current; the UI changes are posted with runOnUiThread,
        // and super.update always runs.
        if (currentFragment instanceof CurseTexTFragmentEx) {
            CurseTexTFragmentEx text = (CurseTexTFragmentEx) currentFragment;
            runOnUiThread(() -> {
                text.readBtn.changePlayStadus();
                setReading(text.readBtn.isPlay);
                text.isFirstPlay = true;
            });
        }
        super.update(o, arg);
    }

    public static CurseDetailsActivity getInstance() {
        return instance;
    }

    // 学习计时：1 开始，0 停止；停止时按学满的分钟数报学习积分
    public void setTimerState(int state) {
        // A second start just moves timerStart; a stop without a start gives 0 minutes and sends
        // nothing.
        if (state == 1) {
            timerStart = System.currentTimeMillis();
            return;
        }
        // Truncates to whole minutes, e.g. 150000 ms gives 2, and anything under 60000 ms gives 0
        // and no report.
        long minutes = timerStart == 0 ? 0 : (System.currentTimeMillis() - timerStart) / 60000;
        // Reset before reporting so a repeated stop cannot report the same run twice.
        timerStart = 0;
        if (minutes > 0) {
            HttpTools.addPoint("http://mobile.courseapp.example/pss/service/postPoint?operateType=spoint&userAccount="
                    + MyApplication.getUserInfo().userid + "&domainCode=" + AppStore.user.data.domainCode + "&stime=" + minutes, this);
        }
    }

    /**
     * Does nothing on the first ware; otherwise rebuilds the content for the previous one.
     */
    public void LastChapter(View view, Bundle bundle) {
        if (mIndex > 0) {
            mIndex--;
            showWare();
        }
    }

    /**
     * Does nothing on the last ware; otherwise rebuilds the content for the next one.
     */
    public void NextChapter(View view, Bundle bundle) {
        if (mIndex < mList.size() - 1) {
            mIndex++;
            showWare();
        }
    }

    /**
     * Each call inflates a new overlay and keeps only the latest in mLoadingView, so onLoadingOK
     * must follow on the same parent before another onLoading.
     */
    public void onLoading(RelativeLayout parent) {
        isLoading = true;
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        parent.addView(mLoadingView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public void onLoadingOK(RelativeLayout parent) {
        isLoading = false;
        parent.removeView(mLoadingView);
    }

    // 课件已不存在
    public void setRemoveErrorLayout() {
        setNodataLayout("该课件已删除");
    }

    /**
     * Dismisses the text fragment's popups; the bar itself stays visible.
     */
    public void hideBottomBar() {
        if (currentFragment instanceof CurseTexTFragmentEx) {
            ((CurseTexTFragmentEx) currentFragment).mSettingPopup.dismiss();
            ((CurseTexTFragmentEx) currentFragment).mProgressPopup.dismiss();
        }
    }

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Iterates over a copy so a listener may register another during dispatch; return values
        // are ignored and the event always reaches super.
        for (MyOnTouchListener listener : new ArrayList<>(onTouchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The current text or picture fragment gets its goBack first, then the activity always
        // handles back normally.
        if (currentFragment instanceof CurseTexTFragmentEx) {
            ((CurseTexTFragmentEx) currentFragment).goBack();
        } else if (currentFragment instanceof CursePicFragment) {
            ((CursePicFragment) currentFragment).goBack();
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
