/*
 * Shows answer explanations for a finished exercise, one question per ViewPager2 page, with
 * previous and next buttons, an answer card dialog and a text size bar. onCreate needs initViews
 * before setupTitleBar, because that method uses viewPager, and setupTitleBar before
 * applyTextSize, because that method uses the adapter. setupTitleBar reads the exam from the
 * "bean" extra, gives the adapter an empty list, and fills it from an Rx request for
 * AppStore.questionId. The title bar's right icon swaps the bottom navigation bar for the text
 * size bar; paging or tapping an item swaps it back.
 */
package bravario.com.bravario.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bravario.R;
import com.google.gson.Gson;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.PreferenceUtils;
import bravario.com.bravario.utils.ScreenUtils;
import bravario.com.bravario.view.widget.TextSizeBar2;
import bravario.com.bravario.wangkai.api.ApiClient;
import bravario.com.bravario.wangkai.bean.CommitExamBean;
import bravario.com.bravario.wangkai.bean.ExerInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import base.core.ui.adapter.AnalysisAdapter;
import base.core.ui.adapter.AnswerCardAdapter;
import base.core.ui.rx.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descrip 查看解析
 */
public class VIewAnalysisActivity extends TitleBarActivity implements OnItemClickListener{
    private ViewPager2 viewPager;
    private LinearLayout bottomLayout;
    private TextSizeBar2 textSizeBar;

    public boolean[] userAnswers;
    private AnalysisAdapter adapter;
    private ArrayList<ExerInfoBean> exerInfoList;
    private ArrayList<View> itemViews;

    /**
     * Index of the page on screen, kept current by the page callback; onClick uses it for
     * previous, next and the answer card.
     */
    private int currentPosition = 0;
    private int cardIndex = 0;
    /**
     * True while the text size bar is shown in place of the bottom layout.
     */
    private boolean bottomBarHidden = false;
    public int answerIndex = -1;

    /**
     * Replaced in setupTitleBar by the intent's "bean" extra; both the analysis adapter and the
     * answer card adapter are built from it.
     */
    private CommitExamBean exam = new CommitExamBean();
    private AlertDialog answerCardDialog;
    /**
     * 初始化控件
     */
    private void initViews() {
        //初始化view控件
        viewPager = (ViewPager2) findView(R.id.view_pager2);
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        textSizeBar = findViewById(R.id.textsize_bar);

        // Keeping currentPosition in sync here lets onClick find the neighbouring pages, and every
        // page change brings the bottom bar back.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // 滑动时显示底部栏
                showBottomBar();
            }
        });


    }

    /**
     * 应用字体大小设置
     */
    private void applyTextSize() {
        //根据用户偏好设置字体大小
        int i = PreferenceUtils.getInt(this, MyApplication.getUserInfo().userid+ "SettingPopup_TextSize", 16);
        //设置字体大小
        adapter.setTextSize(i);
        adapter.notifyDataSetChanged();
        textSizeBar.setAdapterList(adapter);
    }


    /**
     * 显示答题卡
     */
    private void showAnswerCard(){
        // A new bottom-anchored dialog with the AnimBottom animation is created on every card tap.
        answerCardDialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
        answerCardDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams attr=answerCardDialog.getWindow().getAttributes();
        attr.gravity= Gravity.BOTTOM;
        answerCardDialog.getWindow().setAttributes(attr);
        answerCardDialog.show();
        answerCardDialog.setContentView(R.layout.activity_answercard2);

        answerCardDialog.setCanceledOnTouchOutside(true);
        //设置窗体大小
        Window window = answerCardDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整窗口大小
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowManager.LayoutParams lp=window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Display display=getWindowManager().getDefaultDisplay();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 70% of the display, e.g. a 1920 px tall screen gives 1344 px; lp.y lifts the
        // window by the navigation bar height so it sits above that bar.
        lp.height=(int) (display.getHeight()*0.7);
        lp.y= ScreenUtils.getNavigationBarHeight(this);
        window.setAttributes(lp);
        // This local adapter hides the field of the same name and fills the card grid from exam.
        AnswerCardAdapter adapter=new AnswerCardAdapter(this, exam);
        GridView gridView=answerCardDialog.findViewById(R.id.answercard_gridview);
        gridView.setAdapter(adapter);
    }

    /**
     * 加载答案解析数据
     */
    private void setupTitleBar() {
        // The caller must supply the "bean" extra; exam holds whatever is deserialized from it.
        Intent intent = getIntent();
        exam = (CommitExamBean) intent.getSerializableExtra("bean");
        //解析数据
        exerInfoList = new ArrayList<>();
        //适配器
        adapter = new AnalysisAdapter(R.layout.adapter_view_parsing,exerInfoList,exam);
        adapter.setOnItemClickListener(this);
        viewPager.setAdapter(adapter);

        // The service returns a list of JSON strings. Each string has every backslash removed
        // before Gson parses it, so {\"a\":1} becomes {"a":1}, and the beans are added in the
        // order received.
        String url = "http://mobile.learnhub.example/ess/service/getexerinfo?questionId="+AppStore.questionId;
        ApiClient.getService().getExerInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(@NonNull List<String> strings) {
                        for (String s : strings) {
                            Gson gson = new Gson();
                            ExerInfoBean bean = gson.fromJson(s.replace("\\", ""),ExerInfoBean.class);
                            exerInfoList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * 监听点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        //显示底部条
        showBottomBar();
    }

    //跳转到某一个item
    public void setCurrentPage(int index){
        // Jumps without animation, unlike the animated previous and next buttons.
        viewPager.setCurrentItem(index,false);
    }

    //关闭答题卡
    public void dismissAnswerCard(){
        // Needs showAnswerCard to have run first, since answerCardDialog is only assigned there.
        answerCardDialog.dismiss();
    }

    /**
     * 滑动时显示底部栏
     */
    public void showBottomBar(){
        // Only acts while the text size bar is showing; otherwise the bottom layout is already
        // visible.
        if (bottomBarHidden) {
            bottomLayout.setVisibility(View.VISIBLE);
            textSizeBar.setVisibility(View.GONE);
            bottomBarHidden = false;
        }
    }

    /**
     * 处理底部按钮点击
     * @param view
     */
    public void onClick(View view){

        // Previous stops at page 0 and next stops at the last loaded item; with nothing loaded,
        // size - 1 is -1, so next does nothing. The card button stores currentPosition in
        // AppStore.cardIndex before opening the card.
        int id = view.getId();
        if (id == R.id.ll_last) {
            if (currentPosition <= 0)
                return;
            viewPager.setCurrentItem(currentPosition - 1);
        } else if (id == R.id.ll_end) {
            if (currentPosition >= (exerInfoList.size() - 1))
                return;
            viewPager.setCurrentItem(currentPosition + 1);
        } else if (id == R.id.ll_card) {

            AppStore.cardIndex = currentPosition;
            showAnswerCard();
        }

    }

    /**
     * 加载答案解析UI
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_view_analysis);
        setTitleText("查看解析");
        setReturnIcon(R.drawable.ic_back);
        setRightImageIcon(R.drawable.change_text_size);

        initViews();
        setupTitleBar();
        applyTextSize();

        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the bottom layout and the text size bar and records which one is
                // showing in bottomBarHidden.
                if (bottomBarHidden) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    textSizeBar.setVisibility(View.GONE);
                    bottomBarHidden = false;
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    textSizeBar.setVisibility(View.VISIBLE);
                    bottomBarHidden = true;
                }
            }
        });
    }
}
