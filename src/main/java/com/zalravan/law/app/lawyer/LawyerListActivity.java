/*
 * Lists lawyers for ordinary users, or entrustments for lawyers, in a mode chosen once in showView
 * from the stored user's role; the mode also picks the presenter and adapter. Every load goes
 * through getData, which puts the area code, the field or service filter (item2click), the sort
 * (item3click), the name filter and page into one presenter call. The presenter answers through
 * showView(BaseBean) or showEntrusView. Filter taps, the search box, pull to refresh, load more,
 * the area picker and RxBus events all reset or advance page before loading, so page and the
 * selection indexes are the state shared by every request.
 */
package com.zalravan.law.app.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.ChooseAreaActivity;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.lawyer.consult.FieldAdapter;
import com.zalravan.law.app.lawyer.sort.SelectAdapter;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;
import com.zalravan.law.base.BaseActivity;
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.FieldInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.model.eventbus.LawyerEvent;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.ClearEditText;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LawyerListActivity extends BaseActivity implements LawyerContract.LawyerView
        , LawyerContract.UserView {
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.nodata)
    TextView nodata;
    @BindView(R.id.mRefresh)
    PtrClassicFrameLayout mRefresh;
    @BindView(R.id.tab_rb_2)
    RadioButton tabRb2;
    @BindView(R.id.tab_rb_3)
    RadioButton tabRb3;
    @BindView(R.id.tab_rg_menu)
    RadioGroup tabRgMenu;
    @BindView(R.id.mask)
    View mask;

    @BindView(R.id.choice_item)
    ListView choiceItem;
    @BindView(R.id.choice_layout)
    RelativeLayout choiceLayout;
    @BindView(R.id.loc)
    TextView loc;
    @BindView(R.id.field_gridview)
    GridView fieldGridview;
    @BindView(R.id.searsh_container)
    RelativeLayout searshContainer;

    private LawyerPresenter mPresenter;
    private LawyerAdapter mAdapter;
    private UserEntrustAdapter mUserEntrustAdapter;
    /**
     * This is the page to request, starting at 1. Page 1 replaces the list, and any higher page
     * appends to it.
     */
    private int page = 1;
    /**
     * The user is read once in initView, and the mode checks below use this snapshot, so a role
     * change only takes effect in a new activity.
     */
    private User user;
    private RadioButton tab_rb_2;
    private UserPresenter mUPresenter;
    private List<AreaInfo.DataBean> parentArea;
    private List<AreaInfo.DataBean> provinces;
    private List<AreaInfo.DataBean> cityList;
    private RxBus rxBus;
    /**
     * These are indexes into cityList and provinces, which getData reads when those lists are set.
     */
    private int itemProvClick = 0;
    private int itemCityClick = 0;

    private FieldAdapter filedAdapter;
    /**
     * This is the selected row in the field or service dropdown, or -1 for none. Index 0 is the
     * All entry prepended by setFiledData or setServerData.
     */
    private int item2click = -1;
    /**
     * This is the selected sort row, or -1 for none. The row index also serves as the sort id.
     */
    private int item3click = -1;
    private List<FieldInfo> fieldData;
    private SelectAdapter adapter1;
    private List<ServiceInfo.DataBean> mServerList;
    private List<FieldInfo> sortData;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lawyer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the status bar.
        View viewById = findViewById(R.id.view_status);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.height = getStatusBarHeight(getContext());
        viewById.setLayoutParams(layoutParams);
        tab_rb_2 = this.findViewById(R.id.tab_rb_2);
        user = SpUtil.getUser();
        page = 1;

        mRefresh.setLastUpdateTimeRelateObject(getContext());
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


        showView();


        rxBus = RxBus.getIntanceBus();
        // Any LawyerEvent with the refresh flag reloads page 1 with the current filters. The
        // subscription is keyed by this activity and released in onDestroy.
        Disposable disposable = rxBus.doSubscribe(LawyerEvent.class, new Consumer<LawyerEvent>() {
            @Override
            public void accept(LawyerEvent lawyerEvent) throws Exception {
                if (lawyerEvent.isRefresh()) {
                    page = 1;
                    initData();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        rxBus.addSubscription(this, disposable);
        showLoc();
    }


    /**
     * Lawyers get LawyerPresenter, the entrustment adapter, a service tab and no search box.
     * Everyone else, including a null user, gets UserPresenter, the lawyer adapter, a field tab
     * and the search box. Only the presenter for the chosen mode is created, so getData must test
     * the role the same way.
     */
    private void showView() {
        if (user != null && user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
            mPresenter = new LawyerPresenter();
            mPresenter.setView(this);
            ActionBarHelper.setupBar(LawyerListActivity.this, getString(R.string.find_entrust), false, null);
            mUserEntrustAdapter = new UserEntrustAdapter(getContext(), null);
            mRecycler.setAdapter(mUserEntrustAdapter);
            tab_rb_2.setText(getString(R.string.service));
            searshContainer.setVisibility(View.GONE);
        } else {
            mUPresenter = new UserPresenter();
            mUPresenter.setView(this);
            ActionBarHelper.setupBar(LawyerListActivity.this, getString(R.string.find_lawyer), false, null);
            mAdapter = new LawyerAdapter(getContext(), null);
            mRecycler.setAdapter(mAdapter);
            tab_rb_2.setText(getString(R.string.good_at_field));
            searshContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        showLoc();
        // With no network, this shows the error view and returns without fetching.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;

        }
        // The list stays hidden until a response callback makes it visible again.
        mRecycler.setVisibility(View.GONE);
        showLoadingdialog();
        getData();


    }

    @Override
    protected void addListener() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter runs a search, so one press sends one request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    strLawyerName = etSearch.getText().toString().trim();
                    page = 1;
                    // An empty term shows a hint and sends no request, although page has already
                    // been reset to 1.
                    if(strLawyerName.equals("")){
                        ToastUtil.show(getString(R.string.hint_search_key));
                    }else {
                        getData();
                    }


                }
                // Returning false lets the key event continue to its default handling as well.
                return false;
            }
        });

        mRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Load more asks for the next page with the same filters, and the response
                // callback appends it.
                page++;
                getData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getData();
            }
        });

        mask.setOnClickListener(v -> {
            choiceLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        });

        RxTextView.afterTextChangeEvents(etSearch)
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) throws Exception {
                        // Clearing the box drops the name filter and reloads page 1 through
                        // initData, so the area label and network check also run again.
                        if (textViewAfterTextChangeEvent.editable().length() == 0) {
                            strLawyerName = "";
                            nodata.setVisibility(View.GONE);
                            page = 1;
                            initData();
                        }

                    }
                });
        // throttleFirst keeps only the first click in each one-second window. The area choice is
        // handled in onActivityResult.
        RxView.clicks(loc).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), 0);
                    }
                });


        RxView.clicks(tabRb2).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object charSequence) throws Exception {
                page = 1;
                tabRb3.setChecked(false);
                choiceLayout.setVisibility(View.VISIBLE);
                fieldGridview.setVisibility(View.GONE);
                choiceItem.setVisibility(View.GONE);
                mask.setVisibility(View.VISIBLE);
                if (user != null && user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
                    // The service list is fetched again on every tab click, and the adapter is
                    // built only when the list arrives. All is prepended first, so the row
                    // positions match item2click.
                    ApiFactory.doGetServerList(1).subscribe(listBaseBean -> {
                        mServerList = listBaseBean.getData();
                        setServerData();
                        adapter1 = new SelectAdapter(fieldData, mServerList, LawyerListActivity.this, GlobalConstant.LAWYER_ROLE_ID);
                        adapter1.setChoose(item2click);
                        choiceItem.setAdapter(adapter1);
                        choiceItem.setVisibility(View.VISIBLE);
                    }, throwable -> {
                        showShortToast(getString(R.string.net_work_err_toast));
                    });

                    // Picking a row stores its index, reloads with that service, and shows the
                    // row's name on the tab; row 0 is All.
                    choiceItem.setOnItemClickListener((parent, view, position, id) -> {
                        item2click = position;
                        getData();
                        tabRb2.setText(mServerList.get(position).getServiceName());
                        adapter1.setChoose(position);
                        choiceLayout.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    });
                } else {
                    User user1 = SpUtil.getUser();
                    // The field list depends on the user type, and with no stored user the type
                    // sent is 2.
                    ApiFactory.doGetFieldList(user1 != null ? String.valueOf(user1.getUserType()) : "2").subscribe(listBaseBean -> {
                        fieldData = listBaseBean.getData();
                        setFiledData();
                        filedAdapter = new FieldAdapter(LawyerListActivity.this, fieldData);
                        filedAdapter.setChoose(item2click);
                        fieldGridview.setAdapter(filedAdapter);
                        fieldGridview.setVisibility(View.VISIBLE);
                    }, throwable -> {
                        showShortToast(getString(R.string.net_work_err_toast));
                    });

                    fieldGridview.setOnItemClickListener((parent, view, position, id) -> {
                        item2click = position;
                        getData();
                        tabRb2.setText(fieldData.get(position).getFieldName());
                        filedAdapter.setChoose(position);
                        choiceLayout.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    });
                }

            }
        });

        RxView.clicks(tabRb3).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object charSequence) throws Exception {
                page = 1;
                tabRb2.setChecked(false);
                choiceLayout.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                fieldGridview.setVisibility(View.GONE);
                choiceItem.setVisibility(View.VISIBLE);

                String[] stringArray;
                // Any stored user whose role is not USER_ROLE_ID, lawyers included, gets the
                // choice2 sort options. A plain user or no user gets choice1.
                if (user != null && user.getRoleId() != GlobalConstant.USER_ROLE_ID) {
                    stringArray = getResources().getStringArray(R.array.choice2);
                } else {
                    stringArray = getResources().getStringArray(R.array.choice1);
                }
                // The list is rebuilt on every click, and each row's index becomes its id. For
                // example, the third option gets "2", which getData parses into sortId 2.
                sortData = new ArrayList<>();
                for (int i = 0; i < stringArray.length; i++) {
                    FieldInfo fieldInfo = new FieldInfo();
                    fieldInfo.setFieldName(stringArray[i]);
                    fieldInfo.setFieldId(i + "");// 没有Id，就是一个标识
                    sortData.add(fieldInfo);
                }
                SelectAdapter adapter = new SelectAdapter(sortData, mServerList, LawyerListActivity.this, GlobalConstant.USER_ROLE_ID);
                adapter.setChoose(item3click);
                choiceItem.setAdapter(adapter);

                choiceItem.setOnItemClickListener((parent, view, position, id) -> {
                    item3click = position;
                    getData();
                    tabRb3.setText(stringArray[position]);
                    adapter.setChoose(position);
                    choiceLayout.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                });
            }
        });
    }

    @Override
    public void showView(BaseBean<List<LawyerInfo>> data) {
        // A non-empty message from the server is shown in the nodata view even when rows came
        // back.
        if (!TextUtils.isEmpty(data.getMsg())) {
            nodata.setVisibility(View.VISIBLE);
            nodata.setText(data.getMsg());
        } else {
            nodata.setVisibility(View.GONE);
        }
        dismissLoadingDialog();
        if (mRefresh != null) {
            mRefresh.refreshComplete();

        }

        List<LawyerInfo> data1 = data.getData();
        // Page 1 replaces the list, or shows the empty view if no rows came back. On a later page,
        // an empty result marks the list as fully loaded, and any rows returned are appended.
        if (page == 1) {
            if (data1.size() == 0) {
                showNodata();
            } else {
                dismissErr();
                mAdapter.updateRes(data1);
                mRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            if (data1.size() == 0) {

                mRefresh.loadAll();
            }
            mAdapter.addRes(data1);
        }
    }

    /**
     * 获取律师委托列表
     */
    @Override
    public void showEntrusView(List<EntrustmentInfo> data) {
        dismissLoadingDialog();
        dismissErr();
        if (mRefresh != null) {
            mRefresh.refreshComplete();

        }
        // The paging rules match showView(BaseBean), applied to the entrustment adapter.
        if (page == 1) {
            if (data.size() == 0) {
                showNodata();
            } else {
                dismissErr();
                mRecycler.setVisibility(View.VISIBLE);
                mUserEntrustAdapter.updateRes(data);
            }
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            if (data.size() == 0) {

                mRefresh.loadAll();
            }
            mUserEntrustAdapter.addRes(data);
        }
    }


    /**
     * This is the lawyer name filter, where an empty string means no name filter. It is set when
     * Enter is pressed with text and cleared when the box is emptied.
     */
    private String strLawyerName = "";

    private void getData() {
        // The area code is chosen in priority order: the selected city, then the selected
        // province, then the stored AdCode. If all of these are empty, 000000 is sent, the value
        // showLoc treats as the whole country. For example, with no lists loaded and an empty
        // AdCode, the request carries 000000.
        String code = SpUtil.getData("AdCode");
        if (cityList != null && !TextUtils.isEmpty(cityList.get(itemCityClick).getAreaCode())) {
            code = cityList.get(itemCityClick).getAreaCode();
        } else if (provinces != null && !TextUtils.isEmpty(provinces.get(itemProvClick).getAreaCode())) {
            code = provinces.get(itemProvClick).getAreaCode();
        }
        String areaCode = "";
        if (TextUtils.isEmpty(code)) {
            areaCode = "000000";
        } else {
            areaCode = code;
        }
        if (user != null && user.getRoleId() == GlobalConstant.LAWYER_ROLE_ID) {
            String fieldId1 = "";
            // A selected service is sent as its serverId in text form. No selection, or a serverId
            // of 0, sends an empty filter.
            if (item2click != -1 && mServerList != null) {
                int serverId = mServerList.get(item2click).getServerId();
                if (serverId != 0) {
                    fieldId1 = serverId + "";
                }
            }
            int sortId = 0;
            // sortId is the row index stored as the FieldInfo id, and 0 is sent when nothing is
            // chosen.
            if (item3click != -1 && sortData != null) {
                sortId = Integer.parseInt(sortData.get(item3click).getFieldId());
            }
            mPresenter.doGetVOrderList(this, page, GlobalConstant.PAGESIZE,areaCode, fieldId1, sortId, 1);
        } else {
            String fieldId1 = "";
            if (item2click != -1 && fieldData != null) {
                // The prepended All entry has an empty id, so choosing it clears the field filter.
                fieldId1 = fieldData.get(item2click).getFieldId();
            }
            int sortId = 0;
            if (item3click != -1 && sortData != null) {
                sortId = Integer.parseInt(sortData.get(item3click).getFieldId());
            }
            mUPresenter.doGetLawyerList(1, page, GlobalConstant.PAGESIZE, areaCode, fieldId1, sortId,strLawyerName);
        }

    }

    @Override
    public void showErrToast() {

    }

    /**
     * Inserts All at index 0 with an empty id, which shifts the server rows by one so that grid
     * positions map directly to item2click.
     */
    private void setFiledData() {
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setFieldName(getString(R.string.the_all));
        fieldInfo.setFieldId("");
        fieldData.add(0, fieldInfo);
    }

    /**
     * Inserts All at index 0 of mServerList with only its name set.
     */
    private void setServerData() {
        ServiceInfo.DataBean fieldInfo = new ServiceInfo.DataBean();
        fieldInfo.setServiceName(getString(R.string.the_all));
        mServerList.add(0, fieldInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rxBus.unSubscribe(this);
    }

    @Override
    public void showConsult(ConsultInfo list) {

    }

    @Override
    public void showBanner(List<BannerInfo> bannerInfos) {

    }


    public void showLoc() {
        // When SpUtil.getAdCode is 000000, the label shows the whole-country text; otherwise it
        // shows the stored district name.
        if (SpUtil.getAdCode().equals("000000")) {
            loc.setText(getString(R.string.whole_country));
        } else {
            loc.setText(SpUtil.getData("District"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for any request and result code, a cancelled picker included. The label comes
        // from the stored district, or shows an error text when none is stored, and page 1 is
        // reloaded.
        if (!TextUtils.isEmpty(SpUtil.getData("District"))) {
            loc.setText(SpUtil.getData("District"));
        } else {
            loc.setText(getString(R.string.loc_err));
        }
        page = 1;
        initData();
    }
}
