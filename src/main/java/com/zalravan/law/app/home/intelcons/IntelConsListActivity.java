/*
 * Loads the smart-consultation menu groups and then fills each group's child entries from two
 * further requests before it lists the groups in a RecyclerView. initData fetches the groups into
 * list and, on code 200, calls getConsultList. That request's doOnNext starts getCalculatorList,
 * and only then does its subscriber turn the consult categories into children of the group named
 * by ai_qa. getCalculatorList gives the calculator, document and penal lists to the groups matched
 * by their localized names, and it builds the adapter over list. The loading dialog is shown in
 * initData and dismissed by getCalculatorList or by any error handler.
 */
package com.zalravan.law.app.home.intelcons;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.CalculatorMode;
import com.zalravan.law.model.Consult1Mode;
import com.zalravan.law.model.GameMode;
import com.zalravan.law.utils.MacUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能咨询列表
 */

public class IntelConsListActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Null until the calculator response builds it, so initView passes null to setAdapter and the
     * list stays empty until then.
     */
    private MyListAdapter adapter;
    /**
     * Menu groups from the first request; both follow-up handlers attach child lists to its items.
     */
    private List<GameMode> list;
    private List<CalculatorMode> mConsultList;
    private List<CalculatorMode> mCalculatorList;
    private List<CalculatorMode> mPenalList;
    private List<CalculatorMode> mDocList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intel_cons_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String toolbarTitle = getIntent().getStringExtra("title");
        ActionBarHelper.setupBar(this, toolbarTitle, false, null);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mRecycler.setVisibility(View.VISIBLE);
        showLoadingdialog();
        ApiFactory.doGetGameList(GlobalConstant.MENU_CODE_INTE)
                .subscribe(data -> {
                    // On a non-200 code no further request is made; the loading dialog is
                    // dismissed and the no-data view is shown.
                    if (data.getCode() == 200) {
                        list = data.getData();
                        // An empty result still shows the no-data view and hides the list, yet it
                        // goes on to getConsultList.
                        if (list == null || list.size() == 0) {
                            showNodata();
                            mRecycler.setVisibility(View.GONE);
                        }
                        // The loading dialog stays open across the chained requests.
                        getConsultList();
                    } else {
                        dismissLoadingDialog();
                        showNodata();
                        mRecycler.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    showUnknowErr(throwable);
                    mRecycler.setVisibility(View.GONE);
                });
    }

    @Override
    protected void addListener() {
    }

    private void getCalculatorList() {
        ApiFactory.doGetUrl(MacUtil.getMac(this))
                .subscribe(data -> {
                    dismissLoadingDialog();
                    if (data.getCode() == 200) {
                        // The three lists are replaced only when the response has code 200 and a
                        // non-empty calculator list; otherwise they keep their earlier values,
                        // which are null on the first load.
                        if (data.getData() != null && data.getData().size() > 0) {
                            mCalculatorList = data.getData();
                            mDocList = data.getDocData();
                            mPenalList = data.getPenalData();
                        }
                    }
                    // Groups are matched by display name against string resources, and a group
                    // with any other name keeps its current child data.
                    for (GameMode mode : list) {
                        if (getString(R.string.ai_tools).equals(mode.getGameName())) {
                            mode.setChildData(mCalculatorList);
                        } else if (getString(R.string.ai_wenshu).equals(mode.getGameName())) {
                            mode.setChildData(mDocList);
                        } else if (getString(R.string.ai_xingqi).equals(mode.getGameName())) {
                            mode.setChildData(mPenalList);
                        }
                    }
                    // This adapter is built after the calculator response arrives and replaces the
                    // null one set in initView.
                    adapter = new MyListAdapter(this, list);
                    mRecycler.setAdapter(adapter);
                }, throwable -> {
                    dismissLoadingDialog();
                    showUnknowErr(throwable);
                    mRecycler.setVisibility(View.GONE);
                });

    }

    private void getConsultList() {
        ApiFactory.doGetConsultList(1, "000")
                .doOnNext(data -> {
                    getCalculatorList();
                })
                .subscribe(data -> {
                    // Each Consult1Mode becomes a CalculatorMode so the Q&A group holds the same
                    // type as the other groups; the class URL goes into both url and classUrl.
                    mConsultList = new ArrayList<>();
                    for (Consult1Mode mode : data.getData()) {
                        CalculatorMode calculatorMode = new CalculatorMode();
                        calculatorMode.setName(mode.getClassName());
                        calculatorMode.setUrl(mode.getClassUrl());
                        calculatorMode.setClassCode(mode.getClassCode());
                        calculatorMode.setIconUrl(mode.getClassIconUrl());
                        calculatorMode.setClassUrl(mode.getClassUrl());
                        mConsultList.add(calculatorMode);
                    }

                    // The break stops at the first group whose name matches ai_qa, so only that
                    // one group receives the consult list.
                    for (GameMode mode : list) {
                        if (getString(R.string.ai_qa).equals(mode.getGameName())) {
                            mode.setChildData(mConsultList);
                            break;
                        }
                    }
                }, e -> {
                    dismissLoadingDialog();
                    showUnknowErr(e);
                    mRecycler.setVisibility(View.GONE);
                });
    }

}
