/*
 * Drill-down picker over a cached province, city and district tree. mParents acts as a stack of
 * entered areas: showAreas renders the children of its top, or the top-level list when it is
 * empty, and back pops one level. The tree is cached in SpUtil with an insert time and fetched
 * again when stale or absent. Choosing an area stores its code and name, posts an AreaEvent and
 * finishes with RESULT_OK.
 */
package com.zalravan.law.app.home;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiService;
import com.zalravan.law.api.RetrofitHelper;
import com.zalravan.law.api.RxSchedulers;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.model.eventbus.AreaEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区（法律服务模块；所选地区存入 SpUtil "AdCode"、"District"，并发出 AreaEvent）
 * 逐级列出省、市、区县；下一级的第一项"全部"即上一级地区，没有下一级的地区点击即选中
 */
public class ChooseAreaActivity extends AppCompatActivity {
    private AreaInfo areaInfo;
    /** 已进入的上级地区，空时显示省份 */
    private final List<AreaInfo.DataBean> mParents = new ArrayList<>();
    /**
     * Areas behind the list rows. Below the top level the adapter has an extra "all" row first, so
     * a row index is one greater than the index here.
     */
    private final List<AreaInfo.DataBean> mAreas = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        ListView areaList = findViewById(R.id.area_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        areaList.setAdapter(mAdapter);
        areaList.setOnItemClickListener((parent, view, position, id) -> {
            // Below the top level, row 0 is "all", which selects the parent area itself.
            if (!mParents.isEmpty() && position == 0) {
                chooseArea(mParents.get(mParents.size() - 1));
                return;
            }
            // For example, tapping row 3 inside a city uses mAreas.get(2).
            AreaInfo.DataBean area = mAreas.get(mParents.isEmpty() ? position : position - 1);
            // Leaf areas are chosen directly; an area with children is pushed and its children are
            // shown.
            if (area.getChildren().size() == 0) {
                chooseArea(area);
            } else {
                mParents.add(area);
                showAreas();
            }
        });

        areaInfo = SpUtil.getArea();
        // 缓存过期或没有缓存时重新获取地区列表
        if (TimeUtils.getGapCount(SpUtil.getLongByKey("inserttime")) || areaInfo == null) {
            getArea();
        } else {
            showAreas();
        }
    }

    private void getArea() {
        RetrofitHelper.getInstance().create(ApiService.class)
                .doGetAreaList("", GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main())
                .subscribe(areaInfo -> {
                    this.areaInfo = areaInfo;
                    // The fetch time is stored next to the tree so the staleness check in onCreate
                    // can compare against it.
                    SpUtil.setData("inserttime", TimeUtils.getLongSystemTime());
                    SpUtil.setArea(areaInfo);
                    showAreas();
                }, throwable -> Toast.makeText(this, R.string.net_work_err_toast, Toast.LENGTH_SHORT).show());
    }

    private void showAreas() {
        mAreas.clear();
        // Both lists are cleared together so that rows and areas stay aligned.
        mAdapter.clear();
        if (mParents.isEmpty()) {
            setTitle(R.string.choose_area);
            mAreas.addAll(areaInfo.getData());
        } else {
            AreaInfo.DataBean parent = mParents.get(mParents.size() - 1);
            setTitle(parent.getAreaName());
            mAdapter.add(getString(R.string.all_area));
            mAreas.addAll(parent.getChildren());
        }
        for (AreaInfo.DataBean area : mAreas) {
            mAdapter.add(area.getAreaName());
        }
    }

    private void chooseArea(AreaInfo.DataBean area) {
        SpUtil.setData("AdCode", area.getAreaCode());
        SpUtil.setData("District", area.getAreaName());
        RxBus.getIntanceBus().post(new AreaEvent(true));
        // RESULT_OK tells a caller that started this screen for a result that a choice was made;
        // leaving with back keeps the default result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回上一级，已在省份一级时关闭
        if (mParents.isEmpty()) {
            super.onBackPressed();
        } else {
            // Popping re-renders the parent level from the stack without fetching again.
            mParents.remove(mParents.size() - 1);
            showAreas();
        }
    }
}
