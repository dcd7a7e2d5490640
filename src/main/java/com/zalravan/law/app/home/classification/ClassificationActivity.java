/*
 * Shows a two-level category browser: a left list of top-level classes and a right list of the
 * selected class's subclasses, both loaded through the home presenter. The shared field type tells
 * showView how to read each reply. On "1" the reply holds the top and sub lists together, and the
 * first top class is selected. On "2" it holds only the sub list for the tapped class. Tapping a
 * subclass opens the question list, and tapping the header opens the full content list for the
 * selected top class.
 */
package com.zalravan.law.app.home.classification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.zalravan.law.R;
import com.zalravan.law.app.home.HomeContract;
import com.zalravan.law.app.home.HomePresenter;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.home.model.ClassInfo;
import com.zalravan.law.app.home.model.HomeBtnInfo;
import com.zalravan.law.app.home.search.SearshActivity;
import com.zalravan.law.base.CommonActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.SubjectClassMode;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.List;

public class ClassificationActivity extends CommonActivity<HomePresenter> implements HomeContract.View {
    private ListView listView, subListView;
    private MyAdapter myAdapter;
    private List<ClassInfo> firstClass;
    private List<ClassInfo> secondClass;
    private SubAdapter subAdapter;
    private TextView parentPanel;
    /**
     * Code and name of the highlighted top-level class, kept for the header click; they stay unset
     * until the first reply arrives.
     */
    private String firstClassCode;
    private String firstClassName;
    /**
     * Must be set before each presenter call, because showView reads it when the reply arrives to
     * decide which lists the reply holds.
     */
    private String type = "1";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBarWithRightImage(this, getString(R.string.classificatoin), R.mipmap.search_white, v -> startActivity(new Intent(this, SearshActivity.class)), false, null);
        init();
    }


    private void init() {
        listView = (ListView) findViewById(R.id.listView);
        subListView = (ListView) findViewById(R.id.subListView);
        parentPanel = (TextView) findViewById(R.id.parentPanel);
    }

    /**
     * Highlights row 0 of the top list to match the first class that showView just picked, then
     * shows the subclasses that came with the first reply; it must run after myAdapter is built.
     */
    private void selectDefult() {
        myAdapter.setSelectedPosition(0);
        myAdapter.notifyDataSetInvalidated();
        subAdapter = new SubAdapter(getApplicationContext(), secondClass);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener((parent, view, positionSub, id) -> {
            subAdapter.setSelectedPosition(positionSub);
            Intent intent = new Intent(ClassificationActivity.this, QuestionListActivity.class);
            intent.putExtra("classCode", secondClass.get(positionSub).getClassCode());
            intent.putExtra("title", secondClass.get(positionSub).getClassName());
            intent.putExtra("isFromClass", true);
            // The question list reads this extra under the key areaCode, whereas the class content
            // list reads AdCode.
            intent.putExtra("areaCode", SpUtil.getAdCode());
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // When offline, the net-error view is shown and nothing is requested, so both lists stay
        // empty.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        type = "1";
        showLoadingdialog();
        mPresenter.doGetClassList(null, null, type, SpUtil.getAdCode());
    }

    @Override
    protected void addListener() {
        // Each tap requests subclasses for that top class with type 2; the header text and
        // highlight change at once, while the right list changes only when the reply reaches
        // showView.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            type = "2";
            firstClassCode = firstClass.get(position).getClassCode();
            firstClassName = firstClass.get(position).getClassName();
            mPresenter.doGetClassList(null, firstClass.get(position).getClassCode(), type, SpUtil.getAdCode());
            parentPanel.setText(firstClass.get(position).getClassName());

            myAdapter.setSelectedPosition(position);
            myAdapter.notifyDataSetInvalidated();
        });
    }

    @OnClick(R.id.parentPanel)
    public void turn2QuestList() {
        Intent intent = new Intent(ClassificationActivity.this, ClassificationListActivity.class);
        intent.putExtra("classCode", firstClassCode);
        intent.putExtra("title", firstClassName);
        intent.putExtra("isFromClass", true);
        intent.putExtra("AdCode", SpUtil.getAdCode());
        startActivity(intent);
    }

    @Override
    public void showView(List<HomeBtnInfo> list) {
        dismissLoadingDialog();
        if (type.equals("1")) {
            dismissLoadingDialog();
            firstClass = list.get(0).getClassInfos();
            secondClass = list.get(1).getClassInfos();
            firstClassCode = firstClass.get(0).getClassCode();
            firstClassName = firstClass.get(0).getClassName();
            parentPanel.setText(firstClass.get(0).getClassName());
            myAdapter = new MyAdapter(getApplicationContext(), firstClass);
            listView.setAdapter(myAdapter);

            selectDefult();
        } else {
            secondClass = list.get(0).getClassInfos();
            // A fresh SubAdapter and listener replace the old ones, so taps index into the new
            // secondClass.
            subAdapter = new SubAdapter(getApplicationContext(), secondClass);
            subListView.setAdapter(subAdapter);
            subListView.setOnItemClickListener((parent, view, positionSub, id) -> {
                subAdapter.setSelectedPosition(positionSub);
                Intent intent = new Intent(ClassificationActivity.this, QuestionListActivity.class);
                intent.putExtra("classCode", secondClass.get(positionSub).getClassCode());
                intent.putExtra("title", secondClass.get(positionSub).getClassName());
                intent.putExtra("isFromClass", true);
                intent.putExtra("areaCode", SpUtil.getAdCode());
                startActivity(intent);
            });
        }
    }

    /**
     * Not used on this screen; the contract's other callbacks are left empty.
     */
    @Override
    public void showBanner(List<BannerInfo> bannerInfos) {

    }

    @Override
    public void showSubjcetClass(List<SubjectClassMode> subjectClassModes) {

    }
}
