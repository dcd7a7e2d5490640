/*
 * Shows one content item as six tabbed fragments in a ViewPager, each given the same contentId,
 * with a menu for notes, reading aloud and reading settings, plus a share button. Reading aloud
 * runs through the shared manager taken from LawInitialize: text arrives via setDatas,
 * speakListener starts manager.read, and the speak buttons pause, resume or stop it. Two flags
 * track the state: showSpeakSetting is true for a whole reading session, and isSpeaking is true
 * only while not paused. Every way of ending a session goes through stop(), including a
 * "stopspeak" broadcast, a page change and confirming back.
 */
package com.zalravan.law.app.home.details;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.zalravan.law.R;
import com.zalravan.law.app.home.details.answer.AnswerFragment;
import com.zalravan.law.app.home.details.cartoon.CartoonFragment;
import com.zalravan.law.app.home.details.cases.CaseFragment;
import com.zalravan.law.app.home.details.law.ProvisionFragment;
import com.zalravan.law.app.home.details.lecture.LectureFragment;
import com.zalravan.law.app.home.details.manga.MangaFragment;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.baidutts.BaiduManager;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.listener.AnswerFragmentListener;
import com.zalravan.law.listener.ProvisionFragmentListener;
import com.zalravan.law.listener.SeekBarTextSizeChangeListener;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.MenuPopWindow;
import com.zalravan.law.utils.popwindow.NodeDialogUtil;
import com.zalravan.law.utils.share.ShareUtil;
import com.zalravan.law.widget.popwindow.ReadingSetPopup;
import com.zalravan.law.widget.popwindow.SpeakPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一条内容（问题）的详情：解答、法条、案例、漫画、漫说法律、微课六个页签；菜单中记笔记、朗读当前页签的文字、
 * 阅读设置（亮度、字号），右上角分享；网页中的图片点击后在 PicActivity 中查看
 */
public class QuestionDetailActivity extends BaseActivity {
    @BindView(R.id.base)
    View base;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.iv_speak)
    ImageView speakbtn;
    @BindView(R.id.speak_Settings)
    ImageView speakSetBtn;

    /**
     * Read when the share button is pressed, not when the button is set up, so the value assigned
     * last is the one shared.
     */
    public String shareUrl;
    /**
     * True from the start of a reading session until stop(). It gates stopping on page change,
     * pausing in onPause and the back-press dialog.
     */
    public boolean showSpeakSetting = false;
    /**
     * True while speech is playing rather than paused. onSpeakClick flips it, and cancelling the
     * back dialog resumes speech only when it is set.
     */
    public boolean isSpeaking = false;
    public BaiduManager manager;
    private String title;
    /**
     * Paragraphs last passed to setDatas; speakListener starts reading only when this holds at
     * least one.
     */
    private List<String> datas;
    private final List<Fragment> fragments = new ArrayList<>();
    private NodeDialogUtil nodeDialogUtil;
    private ReadingSetPopup mReadingSetPopup;
    private final ShareUtil mShareUtil = new ShareUtil(this);
    /**
     * Ends any reading session when a "stopspeak" broadcast arrives. It is registered at the end
     * of initView and unregistered in onDestroy.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stop();
        }
    };

    /**
     * Callers must supply a title and a contentId that parses as an integer, since initView stores
     * the id on the note node with Integer.parseInt.
     */
    public static void start(Activity activity, String title, String contentId) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("contentId", contentId);
        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        String contentId = getIntent().getStringExtra("contentId");
        manager = LawInitialize.getInstance().manager;
        // The left icon opens showMenu; the right one shares title and shareUrl through
        // mShareUtil.
        ActionBarHelper.setup2RightBtnActionBar(this, title, R.mipmap.menu_detail, R.mipmap.share,
                this::showMenu, v -> mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl));
        // Prepares the note for this content with quote type 1 and the content's title and id.
        // Account and sid are added only when the dialog's content listener fires while the user
        // is logged in.
        CommitNode node = new CommitNode();
        node.setQuoteName(title);
        node.setQuoteId(Integer.parseInt(contentId));
        node.setQuoteType(1);
        nodeDialogUtil = new NodeDialogUtil(this);
        nodeDialogUtil.setNode(node);
        nodeDialogUtil.setContentListener(data -> {
            if (SpUtil.isLogin()) {
                node.setUserAccount(SpUtil.getUser().getUserAccount());
                node.setSid(SpUtil.getUser().getSid());
            } else {
                // Without a login, the node gets no account and the login screen opens instead.
                startActivity(new Intent(this, LoginLawActivity.class));
            }
        });
        // The order here fixes the tab order and must match R.array.question_detail_tabs, which
        // supplies the titles by position.
        for (Fragment fragment : Arrays.asList(new AnswerFragment(), new ProvisionFragment(), new CaseFragment(),
                new CartoonFragment(), new MangaFragment(), new LectureFragment())) {
            // Each fragment gets its own Bundle carrying the same contentId, so every tab loads
            // for this item.
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewpager.setAdapter(new DetailFragmentAdapter(getSupportFragmentManager(), fragments,
                getResources().getStringArray(R.array.question_detail_tabs)));
        mReadingSetPopup = new ReadingSetPopup(this);
        mReadingSetPopup.setOnSettingChangedListener(new ReadingSetPopup.OnSettingChangedListener() {
            @Override
            public void onBrightnessChanged(int brightness) {
                // The brightness is applied at once, saved through SpUtil, and flagged in
                // LawInitialize as set by hand.
                setAppBrightness(brightness);
                SpUtil.setBrightness(brightness);
                LawInitialize.getInstance().setIsManuallyChangeBrightness(true);
            }

            @Override
            public void onDismiss() {
                // The speak buttons were hidden when the popup opened in setListener, so they
                // return here only if a session is still running.
                if (showSpeakSetting) showSpeakView();
            }
        });
        mReadingSetPopup.setSizeChangeLinsener(new SeekBarTextSizeChangeListener.SizeChangeListener() {
            @Override
            public void sizechange(int size) {
                // Only fragments that implement one of the two text-size listener interfaces
                // follow the change; the other tabs keep their size.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AnswerFragmentListener) ((AnswerFragmentListener) fragment).onTextSizeChanged(size);
                    if (fragment instanceof ProvisionFragmentListener) ((ProvisionFragmentListener) fragment).onTextSizeChanged(size);
                }
            }

            @Override
            public void pagechange() {
            }
        });
        // Registered as not exported, so broadcasts from other apps do not reach stopReceiver.
        ContextCompat.registerReceiver(this, stopReceiver, new IntentFilter("stopspeak"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        // 换页签时结束朗读：朗读的是原页签的文字
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (showSpeakSetting) stop();
            }
        });
    }

    private void showMenu(View v) {
        MenuPopWindow menuPopWindow = new MenuPopWindow(this, 0);
        menuPopWindow.showAsDropDown(base, 0, 0);
        menuPopWindow.setListener(new MenuPopWindow.MenuOnclickListener() {
            @Override
            public void editListener() {
                // Opens the note dialog for this content's title.
                nodeDialogUtil.show(true, title);
            }

            @Override
            public void speakListener() {
                // Reading needs the network; when offline, only a toast is shown.
                if (!NetWorkUtil.isNetConnected(QuestionDetailActivity.this)) {
                    showShortToast(R.string.net_work_err_toast);
                } else if (!showSpeakSetting && datas != null && !datas.isEmpty()) {
                    isSpeaking = true;
                    showSpeakSetting = true;
                    showSpeakView();
                    // speak_start is the icon shown while playing; speak_stop marks paused or
                    // stopped, as onSpeakPause and stop() set it.
                    speakbtn.setImageResource(R.mipmap.speak_start);
                    manager.read();
                }
            }

            @Override
            public void setListener() {
                mReadingSetPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                // The speak buttons are hidden under the settings popup; onDismiss shows them
                // again if reading continues.
                hideSpeakView();
            }
        });
    }

    /**
     * 当前页签载入的文字，朗读时按段读
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        // The manager receives a new array built from the list. A null list throws here.
        manager.setDatas(datas.toArray(new String[0]));
    }

    public NodeDialogUtil getNodeDialogUtil() {
        return nodeDialogUtil;
    }

    public void showImage(String img) {
        startActivity(new Intent(this, PicActivity.class).putExtra("img", img));
    }

    public void onSpeakPause() {
        // Unlike stop(), this leaves manager.readPos and the flag showSpeakSetting alone and keeps
        // the buttons visible.
        manager.synthesizer.pause();
        speakbtn.setImageResource(R.mipmap.speak_stop);
    }

    public void onSpeakResume() {
        // Resuming needs the network. When offline, the icon stays on speak_stop and only a toast
        // is shown, even though onSpeakClick has already set isSpeaking.
        if (NetWorkUtil.isNetConnected(this)) {
            manager.synthesizer.resume();
            speakbtn.setImageResource(R.mipmap.speak_start);
        } else {
            showShortToast(getString(R.string.net_work_err_toast));
        }
    }

    public void showSpeakView() {
        speakbtn.setVisibility(View.VISIBLE);
        speakSetBtn.setVisibility(View.VISIBLE);
    }

    public void hideSpeakView() {
        speakbtn.setVisibility(View.GONE);
        speakSetBtn.setVisibility(View.GONE);
    }

    /**
     * 结束朗读，下次从第一段读起
     */
    public void stop() {
        // Clearing both flags makes page changes, onPause and back press treat the screen as idle
        // again.
        isSpeaking = false;
        showSpeakSetting = false;
        manager.synthesizer.stop();
        hideSpeakView();
        speakbtn.setImageResource(R.mipmap.speak_stop);
        manager.readPos = 0;
    }

    /**
     * Toggle for the speak button: isSpeaking is flipped first, then true resumes and false
     * pauses. For example, while playing (true), a tap sets it to false and calls onSpeakPause.
     */
    public void onSpeakClick(View view) {
        isSpeaking = !isSpeaking;
        if (isSpeaking) {
            onSpeakResume();
        } else {
            onSpeakPause();
        }
    }

    public void onSpeakSet(View view) {
        SpeakPop pop = new SpeakPop(this);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setmListener(new SpeakPop.OnButtonClickListener() {
            @Override
            public void onMaleClick() {
                // Changes the speaker only when the value saved under PARAM_SPEAKER differs, so
                // tapping the voice already chosen does nothing.
                if (!"1".equals(SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER))) manager.setSpeaker("1");
            }

            @Override
            public void onFemaleClick() {
                if (!"0".equals(SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER))) manager.setSpeaker("0");
            }

            @Override
            public void onSpeedChange(int speed) {
                // The speed from the popup is passed on as a string.
                manager.setSpeed(speed + "");
            }

            @Override
            public void onStopSpeak() {
                stop();
            }
        });
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses a running session, and nothing in this class resumes it
        // automatically.
        if (showSpeakSetting) onSpeakPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings popup; otherwise it asks before leaving during a session;
        // otherwise it leaves.
        if (mReadingSetPopup.isShowing()) {
            mReadingSetPopup.dismiss();
        } else if (showSpeakSetting) {
            // Speech pauses while the dialog is up. Confirming stops and leaves. Cancelling
            // resumes only if speech was playing, not if the user had paused it.
            manager.synthesizer.pause();
            DialogUtils.doubleBtnConfirm(this, "是否结束语音朗读并返回？", getString(R.string.confirm),
                    getString(R.string.cancel), false, () -> {
                        stop();
                        super.onBackPressed();
                    }, () -> {
                        if (isSpeaking) manager.synthesizer.resume();
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share helper receives the results of the share flow it started.
        mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView. The note dialog and the share helper are
        // released before the activity is destroyed.
        unregisterReceiver(stopReceiver);
        nodeDialogUtil.destroyDialog();
        mShareUtil.release();
        super.onDestroy();
    }
}
