/*
 * Lets a user fill in and submit an order for one of a lawyer's services, then opens the payment
 * screen with the order number the server returns. The "type" extra picks the mode. Type 0 hides
 * the phone, address and quote rows and enables pay at once. Type 1 keeps pay disabled until
 * address, phone and demand are filled, and type 2 also needs a price quote. initView also loads
 * the area tree from cache or network and, through mHandler, builds the city-picker columns on a
 * worker thread; initData fetches the service details; addListener wires field validation and the
 * submit flow. A "finsh" broadcast closes the screen.
 */
package com.zalravan.law.app.lawyer.details.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.app.pay.PaymentActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.utils.EditTextUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrawnUpDocActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.baojia)
    EditText baojia;
    @BindView(R.id.baojia_rl)
    RelativeLayout baojiaRl;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.liucheng_img)
    ImageView liuchengImg;
    @BindView(R.id.feiyong_txt)
    TextView feiyongTxt;
    @BindView(R.id.intro_txt)
    TextView introTxt;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.price_rl)
    RelativeLayout priceRl;
    @BindView(R.id.paybtn)
    TextView paybtn;
    @BindView(R.id.xuqiu_edit)
    EditText xuqiuEdit;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.shuoming_txt)
    TextView shuomingTxt;
    @BindView(R.id.server_rl)
    RelativeLayout serverRl;
    @BindView(R.id.view_place_holder)
    View viewPlaceHolder;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.unit_yaun)
    TextView unit_yaun;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.phone)
    EditText phone;
    private String title;
    /**
     * Mode from the "type" extra, read by initView, initData and every listener set up in
     * addListener; the values 0, 1 and 2 take different paths.
     */
    private int type = 0;
    /**
     * Not used for any branch here; it is passed on unchanged to PaymentActivity.
     */
    private int realType;
    private String serveId;
    private String lawyerName;
    private String lawyerAccount;
    private String serviceTitle;
    private String orderDemand;
    private String strPhone;
    /**
     * Price shown and sent with the order. It starts from the "strPrice" extra and, for type 2, is
     * replaced at submit by the quote parsed back from the price label.
     */
    private double strPrice;
    private String strUnit;
    private String serIcon;
    private String lawyerIcon;
    private int saveVideo;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    /**
     * Area code sent with the order. It starts from the "areaCode" extra and is overwritten by
     * each confirmed city-picker selection.
     */
    private String areaCode;
    private String suggest_price;
    /**
     * Area tree from SpUtil's cache or from getArea; initJsonData changes its children lists in
     * place.
     */
    private AreaInfo areaInfo;
    private User user;
    /**
     * Picker indices of the last confirmed choice, applied again when the picker reopens so it
     * starts on that choice.
     */
    private int mSelectedOptions1 = 0;
    private int mSelectedOptions2 = 0;
    private int mSelectedOptions3 = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drawn_up_doc;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The receiver registered here is unregistered in finish, so the two calls must stay
        // paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("finsh");
        registerReceiver(mBroadcastReceiver, filter);
        // The activity's own onTouch handles scrolling inside the demand box.
        xuqiuEdit.setOnTouchListener(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        ActionBarHelper.setupBar(this, title, false, null);
        type = intent.getIntExtra("type", 0);
        realType = intent.getIntExtra("realType", 0);
        serveId = intent.getStringExtra("serveId");
        lawyerName = intent.getStringExtra("lawyerName");
        serviceTitle = intent.getStringExtra("serviceTitle");
        lawyerAccount = intent.getStringExtra("lawyerAccount");
        lawyerIcon = intent.getStringExtra("lawyerIcon");
        orderDemand = intent.getStringExtra("orderDemand");
        strPhone = intent.getStringExtra("phone");
        areaCode = intent.getStringExtra("areaCode");
        suggest_price = intent.getStringExtra("suggest_price");
        strUnit = intent.getStringExtra("strUnit");
        serIcon = intent.getStringExtra("serIcon");
        strPrice = intent.getDoubleExtra("strPrice", 0);
        // The price label gets a "/unit" suffix only when a unit was passed.
        if (!TextUtils.isEmpty(strUnit)) {
            unit.setText("/" + strUnit);
        }
        introTxt.setText(serviceTitle);
        if (type == 0) {//线上文件
            viewPlaceHolder.setVisibility(View.VISIBLE);
            serverRl.setVisibility(View.GONE);
            phoneRl.setVisibility(View.GONE);
            addressRl.setVisibility(View.GONE);
            baojiaRl.setVisibility(View.GONE);
            paybtn.setEnabled(true);
            // The checkbox and tip are shown only for type 0 with serveId "2", but the checkbox
            // state is read at submit for every type.
            if (serveId.equals("2")) {
                mCheckBox.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {//抢单
            baojiaRl.setVisibility(View.VISIBLE);
            baojia.setHint(suggest_price);
        } else {//邀请
            paybtn.setEnabled(false);
        }
        // The label first shows the extra's price formatted by StringUtils.getPrice; for type 2
        // the quote listener rewrites it on each change.
        price.setText(StringUtils.getPrice(String.valueOf(strPrice)));
        unit_yaun.setText(getString(R.string.unit) + "：" + strUnit);
        areaInfo = SpUtil.getArea();
        // Area data is fetched again when no tree is cached or when TimeUtils.getGapCount returns
        // true for the stored fetch time. Otherwise the picker columns are built from the cache at
        // once.
        if (TimeUtils.getGapCount(SpUtil.getLongByKey("inserttime")) || areaInfo == null) {
            getArea();
        } else {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }
    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(this)) {
            showErr(1);
        } else {
            showLoadingdialog();
            // For type 2 the service detail is requested with an empty lawyer account; the field
            // stays empty and the submit path clears it again.
            if (type == 2)
                lawyerAccount = "";
            ApiFactory.doGetServeDetail(lawyerAccount, serveId)
                    .subscribe(listBaseBean -> {
                        dismissLoadingDialog();
                        if (listBaseBean.getCode() == 200) {
                            showServerView(listBaseBean.getData());
                        } else if (listBaseBean.getCode() == 311) {
                            DialogUtils.singleBtnDialog(this, listBaseBean.getMsg(), getString(R.string.confirm), () -> {
                                startActivity(new Intent(this, MainActivity.class));
                                MainActivity.getInstance().turn2Lawyer();
                                finish();
                            });
                        } else {
                            showErr(4);
                        }
                    }, e -> {
                        dismissLoadingDialog();
                        showErr(4);
                    });
        }
    }
    /**
     * Fills the process image, the service description and the fee text from the fetched service
     * detail.
     */
    private void showServerView(LawyerInfo.ServersBean bean) {
        ImageUtil.getImage(this, bean.getServeImage(), liuchengImg);
        shuomingTxt.setText(bean.getServeContent());
        feiyongTxt.setText(bean.getFeeContent() + "");
    }
    @Override
    protected void addListener() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so each of
        // these listeners also sets the starting state of the pay button.
        RxTextView.textChanges(xuqiuEdit).subscribe(charSequence -> {
            // The counter uses the trimmed length out of 400, so whitespace-only text counts as 0
            // and goes to the else branch.
            int input = xuqiuEdit.getText().toString().trim().length();
            if (input > 0) {
                tvNum.setText(input + "/400");
                // The character just before the cursor is checked and deleted if isEmojiCharacter
                // matches. The deletion fires another text change, which runs this listener again.
                // A character at index 0 is never checked, because selection must be above 0.
                int selection = xuqiuEdit.getSelectionStart() - 1;
                if (selection > 0) {
                    if (isEmojiCharacter(charSequence.charAt(selection))) {
                        xuqiuEdit.getText().delete(selection, selection + 1);
                    }
                }
                // For type 1, pay is enabled only when address, phone and demand are all
                // non-empty; type 2 also needs the quote.
                if (type == 1) {//邀请律师
                    if (!TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString())) {
                        paybtn.setEnabled(true);
                    } else {
                        paybtn.setEnabled(false);
                    }
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString()) && !TextUtils.isEmpty(baojia.getText().toString())) {
                        paybtn.setEnabled(true);
                    } else {
                        paybtn.setEnabled(false);
                    }
                }
            } else {//监听删除文字情况
                // Type 0 keeps pay enabled even when the demand box is empty.
                if (type != 0) {
                    paybtn.setEnabled(false);
                }
            }
        });
        // Address and phone listeners are wired only for types 1 and 2, since type 0 hides those
        // rows.
        if (type == 1) {
            RxTextView.textChanges(address).subscribe(charSequence -> {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString())) {
                    paybtn.setEnabled(true);
                } else {
                    paybtn.setEnabled(false);
                }
            });
            RxTextView.textChanges(phone).subscribe(charSequence -> {
                if (!TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString())) {
                    paybtn.setEnabled(true);
                } else {
                    paybtn.setEnabled(false);
                }
            });
        } else if (type == 2) {
            RxTextView.textChanges(baojia).subscribe(charSequence -> {
                if (TextUtils.isEmpty(charSequence)) {
                    paybtn.setEnabled(false);
                    return;
                }
                if (!TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString())) {
                    paybtn.setEnabled(true);
                } else {
                    paybtn.setEnabled(false);
                }
                // Copies the quote into the price label, and the submit path later reads strPrice
                // back from that label.
                String pirce = baojia.getText().toString();
                price.setText(StringUtils.getPrice(pirce));
            });
            RxTextView.textChanges(address).subscribe(charSequence -> {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(baojia.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString())) {
                    paybtn.setEnabled(true);
                } else {
                    paybtn.setEnabled(false);
                }
            });
            // When the quote loses focus, its text is rewritten by StringUtils.getDoublePrice,
            // which fires the quote listener above again.
            baojia.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    baojia.setText(StringUtils.getDoublePrice(baojia.getText().toString()));
                }
            });
            RxTextView.textChanges(phone).subscribe(charSequence -> {
                if (!TextUtils.isEmpty(address.getText().toString()) && !TextUtils.isEmpty(phone.getText().toString()) && !TextUtils.isEmpty(xuqiuEdit.getText().toString()) && !TextUtils.isEmpty(baojia.getText().toString())) {
                    paybtn.setEnabled(true);
                } else {
                    paybtn.setEnabled(false);
                }
            });
        }
        // throttleFirst ignores further taps within one second of the first, so a quick double tap
        // sends at most one order request.
        RxView.clicks(paybtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(charSequence -> {
                    // A user who is not logged in is sent to the login screen, and nothing is
                    // submitted.
                    if (!SpUtil.isLogin()) {
                        startActivity(new Intent(this, LoginLawActivity.class));
                        return;
                    }
                    if (type == 2) {//抢单
                        // Quotes above 99999 are rejected: 100000 - 99999 = 1 > 0 shows the toast,
                        // while 99999 gives 0 and passes.
                        if ((Double.parseDouble(baojia.getText().toString()) - 99999) > 0) {
                            showShortToast(getString(R.string.the_service_price_cannot_exceed_99999_yuan));
                            return;
                        }
                    }
                    // Types 1 and 2 must pass StringUtils.isMobile; type 0 sends an empty phone
                    // instead.
                    if (type != 0) {//线上文件不需要手机号
                        if (!StringUtils.isMobile(phone.getText().toString())) {
                            showShortToast(getString(R.string.Mobile_phone_format_error));
                            return;
                        }
                    }
                    // The stored user supplies the account and sid passed to doSaveOrder below.
                    user = SpUtil.getUser();
                    showLoadingdialog();
                    if (type == 2) {//抢单
                        orderDemand = xuqiuEdit.getText().toString();
                        strPhone = phone.getText().toString();
                        // Strips the currency sign from the label written by the quote listener,
                        // so a label of "¥120" would parse to 120.0.
                        strPrice = Double.parseDouble(price.getText().toString().replace("¥", ""));
                        // Type 2 names no lawyer, so the order is saved, and payment opened, with
                        // an empty lawyer account.
                        lawyerAccount = "";
                    } else if (type == 1) {//邀请
                        orderDemand = xuqiuEdit.getText().toString();
                        strPhone = phone.getText().toString();
                    } else if (type == 0) {//文书
                        strPhone = "";
                    }
                    // saveVideo is 1 when the checkbox is checked and 0 otherwise, and is sent as
                    // the order's last argument.
                    if (mCheckBox.isChecked()) {
                        saveVideo = 1;
                    } else {
                        saveVideo = 0;
                    }
                    ApiFactory.doSaveOrder(user.getUserAccount(), user.getSid(), orderDemand, strPhone, areaCode, Integer.parseInt(serveId)
                            , StringUtils.getPrice(strPrice), lawyerAccount, saveVideo)
                            .subscribe(listBaseBean -> {
                                dismissLoadingDialog();
                                // On success the payment screen gets the order number together
                                // with the service, lawyer, price and form values gathered here.
                                if (listBaseBean.getCode() == 200) {
                                    Intent intent = new Intent(this, PaymentActivity.class);
                                    intent.putExtra("orderCode", listBaseBean.getData().getOrderNo());
                                    intent.putExtra("title", title);
                                    intent.putExtra("lawyerAccount", lawyerAccount);
                                    intent.putExtra("serIcon", serIcon);
                                    intent.putExtra("strPrice", StringUtils.getPrice(strPrice));
                                    intent.putExtra("lawyerName", lawyerName);
                                    intent.putExtra("lawyerIcon", lawyerIcon);
                                    intent.putExtra("realType", realType);
                                    intent.putExtra("type", type);
                                    intent.putExtra("serveId", serveId);
                                    intent.putExtra("serviceTitle", serviceTitle);
                                    // Removes the "-全部" suffix that a placeholder entry from
                                    // initJsonData adds to a picked label, so "A-全部" becomes "A".
                                    if (address.getText().toString().trim().contains("-全部")) {
                                        intent.putExtra("address", address.getText().toString().replace("-全部", ""));
                                    } else {
                                        intent.putExtra("address", address.getText().toString());
                                    }
                                    intent.putExtra("phone", phone.getText().toString());
                                    intent.putExtra("xuqiu", xuqiuEdit.getText().toString());
                                    startActivity(intent);
                                } else if (listBaseBean.getCode() == 502 || listBaseBean.getCode() == 301) {
                                    DialogUtils.singleBtnDialog(this, listBaseBean.getMsg(), this.getString(R.string.confirm), listBaseBean.getCode());
                                } else {
                                    showShortToast(listBaseBean.getMsg());
                                }
                            }, throwable -> {
                                dismissLoadingDialog();
                                showShortToast(getString(R.string.net_work_err_toast));
                            });
                });
        RxView.clicks(address).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(charSequence -> {
                    if (areaInfo == null)
                        return;
                    showCityPicker();
                });
    }
    /**
     * Posted once area data is present, either from the cache in initView or after getArea
     * succeeds.
     */
    private static final int MSG_LOAD_DATA = 0X0001;
    /**
     * Worker that runs initJsonData. Once it is set, later MSG_LOAD_DATA messages start no new
     * thread, so the picker columns are built at most once per activity.
     */
    private Thread thread;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper and starts the worker from there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(() -> initJsonData());
                        thread.start();
                    }
                    break;
            }
        }
    };
    /**
     * Fetches the whole area tree, caches it with the current time under "inserttime", then posts
     * MSG_LOAD_DATA. On failure it only shows a toast and leaves areaInfo as it was.
     */
    public void getArea() {
        ApiFactory.doGetAreaList("")
                .subscribe(data -> {
                    dismissLoadingDialog();
                    areaInfo = data;
                    SpUtil.setData("inserttime", TimeUtils.getLongSystemTime());
                    SpUtil.setArea(areaInfo);
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }, throwable -> showShortToast(getString(R.string.net_work_err_toast)));
    }
    /**
     * Picker columns built by initJsonData. The first holds province names, the second each
     * province's city names, and the third each province's per-city district names. Indices line
     * up with areaInfo.getData() after placeholder insertion.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showCityPicker() {
        // The callback keeps the deepest level that exists in areaInfo for the chosen indices.
        // With (0, 1, 2) and a district at that spot, areaCode is the district's and the label
        // reads "province-city-district". If city 1 has no district 2, the city's code and
        // "province-city" are used. If the province has no city 1, the province alone is used. A
        // province index out of range gives a fixed code and an empty label.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            String cityname = "";
            if (areaInfo.getData().size() > options1) {//北京
                if (areaInfo.getData().get(options1).getChildren().size() > options2) {//北京全部
                    if (areaInfo.getData().get(options1).getChildren().get(options2).getChildren().size() > options3) {//东城区
                        areaCode = areaInfo.getData().get(options1).getChildren().get(options2).getChildren().get(options3).getAreaCode();
                        cityname = options1Items.get(options1) + "-" + options2Items.get(options1).get(options2)
                                + "-" + options3Items.get(options1).get(options2).get(options3);
                        mSelectedOptions1 = options1;
                        mSelectedOptions2 = options2;
                        mSelectedOptions3 = options3;
                    } else {//北京全部无children
                        areaCode = areaInfo.getData().get(options1).getChildren().get(options2).getAreaCode();
                        cityname = options1Items.get(options1) + "-" + options2Items.get(options1).get(options2);
                        mSelectedOptions1 = options1;
                        mSelectedOptions2 = options2;
                    }
                } else {//全国
                    areaCode = areaInfo.getData().get(options1).getAreaCode();
                    cityname = options1Items.get(options1);
                    mSelectedOptions1 = options1;
                }
            } else {
                //全国的areacode查询回来的无children
                areaCode = "000000";
                cityname = "";
            }
            address.setText(cityname);
            address.setFocusable(false);
        })
                .setTitleText(getString(R.string.choose_city))
                .setContentTextSize(20)
                .isRestoreItem(true)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // The picker reopens on the last confirmed indices.
        pvOptions.setSelectOptions(mSelectedOptions1, mSelectedOptions2, mSelectedOptions3);
        pvOptions.show();
    }
    private void initJsonData() {
        // Runs on the worker thread started by mHandler. The first pass puts a placeholder,
        // carrying the parent's area code, at the head of each province's city list and of each
        // real city's district list. Reverse, add, reverse places it first: [A, B] becomes [B, A],
        // then [B, A, P], then [P, A, B].
        List<AreaInfo.DataBean> data = areaInfo.getData();
        for (int i = 0; i < data.size(); i++) {
            AreaInfo.DataBean dataBean = new AreaInfo.DataBean();
            dataBean.setAreaName("全部");
            dataBean.setAreaCode(data.get(i).getAreaCode());
            //插入到列表最前面
            Collections.reverse(data.get(i).getChildren());
            data.get(i).getChildren().add(dataBean);
            Collections.reverse(data.get(i).getChildren());
            // Starts at 1 to skip the placeholder just put at index 0, so that placeholder gets no
            // district list of its own.
            for (int j = 1; j < data.get(i).getChildren().size(); j++) {
                AreaInfo.DataBean dataBean1 = new AreaInfo.DataBean();
                dataBean1.setAreaName("全部");
                dataBean1.setAreaCode(data.get(i).getChildren().get(j).getAreaCode());
                Collections.reverse(data.get(i).getChildren().get(j).getChildren());
                data.get(i).getChildren().get(j).getChildren().add(dataBean1);
                Collections.reverse(data.get(i).getChildren().get(j).getChildren());
            }
        }
        // The second pass flattens the tree into the three picker columns, keeping one entry per
        // tree node so indices match.
        for (int i = 0; i < data.size(); i++) {//遍历省份
            options1Items.add(data.get(i).getAreaName());

            ArrayList<String> city_list = new ArrayList<>();//该省份的所有城市列表
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省份的所有地区列表

            for (int j = 0; j < data.get(i).getChildren().size(); j++) {//遍历该省份的所有城市
                // A null city name becomes "" so later entries keep their index positions.
                if (data.get(i).getChildren().get(j).getAreaName() == null) {
                    city_list.add("");
                } else {
                    city_list.add(data.get(i).getChildren().get(j).getAreaName());//添加城市
                }

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果该城市没有名称或没有区域，就添加一个空字符串
                if (data.get(i).getChildren().get(j).getAreaName() == null || data.get(i).getChildren().get(j).getChildren().size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < data.get(i).getChildren().get(j).getChildren().size(); d++) {//该城市对应地区所有数据
                        city_AreaList.add(data.get(i).getChildren().get(j).getChildren().get(d).getAreaName());
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            // A province with no cities still gets one "" city and one "" district list, so the
            // picker has an item in every column.
            if (city_list.size() == 0) {
                city_list.add("");
            }
            if (province_AreaList.size() == 0) {
                ArrayList<String> city_AreaList = new ArrayList<>();
                city_AreaList.add("");
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(city_list);
            options3Items.add(province_AreaList);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the demand box can scroll vertically, the parent is told not to intercept touches
        // so the box scrolls itself, and this is released on ACTION_UP. Returning false leaves the
        // EditText's normal touch handling in place.
        if ((v.getId() == R.id.xuqiu_edit && EditTextUtils.canVerticalScroll(xuqiuEdit))) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "finsh" action closes the screen, matching the single action in the filter
            // registered in initView.
            if (intent.getAction().equals("finsh")) {
                finish();
            }
        }
    };
    /**
     * 结束
     */
    @Override
    public void finish() {
        // Unregisters the receiver registered in initView before the normal finish runs.
        unregisterReceiver(mBroadcastReceiver);
        super.finish();
    }
    /**
     * 过滤emoji 或者 其他非文字类型的字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for control characters below 0x20 other than NUL, tab, LF and CR, and for both
        // halves of a surrogate pair.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || Character.isSurrogate(codePoint));
    }
}
