/*
 * Shows and edits a work schedule made of either legal working days ("workday") or a custom set of
 * weekdays ("custom"), plus a start and an end time. initData takes a WorkTimeInfo from the intent
 * or fetches one from the server. showView then fills the repeat, start and end labels, falling
 * back to 09:00–18:00 workday defaults when no info is held. The repeat row opens a two-choice
 * popup whose custom option opens a weekday picker that rebuilds workdayIds, and the time rows
 * open an hour/minute picker. The confirm button sends workType, workdayIds and the two label
 * texts, then on success posts the updated WorkTimeInfo on RxBus and finishes.
 */
package com.zalravan.law.app.mine.setting.worktime;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.WorkTimeInfo;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.WorkDayFreestylePopWindow;
import com.zalravan.law.utils.popwindow.WorkDayPopWindow;
import com.jakewharton.rxbinding2.view.RxView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class WorkTimeActivity extends BaseActivity {
    @BindView(R.id.ll_repeat)
    LinearLayout llRepeat;
    @BindView(R.id.repeat)
    TextView repeat;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.ll_end)
    LinearLayout llEnd;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.llall)
    LinearLayout mRootView;
    /**
     * Window attributes reused by the popups: alpha is set to 0.7 to dim the screen while a popup
     * is open and back to 1 when it is dismissed.
     */
    private WindowManager.LayoutParams params;
    private WorkDayPopWindow mWorkDayPopWindow;
    private WorkDayFreestylePopWindow mWorkDayFreestylePopWindow;
    /**
     * Tells showTimePicker which label the picked time goes to and which hour it preselects.
     */
    private static int START_TIME_POS = 0;
    private static int END_TIME_POS = 1;
    //小时
    private ArrayList<String> hhItems = new ArrayList<>();
    //分钟
    private ArrayList<String> mmItems = new ArrayList<>();
    //每小时对应的分钟
    private ArrayList<ArrayList<String>> ssItems = new ArrayList<>();
    //周几、
    private String mData[];
    //工作日 StringBuilder
    private StringBuilder workdays = new StringBuilder();
    //工作日ids StringBuilder
    private StringBuilder workdayIds = new StringBuilder();
    //工作时间实体类
    private WorkTimeInfo mWorkTimeInfo;
    //当前的工作类型
    private String workType = "workday";//workday=法定工作时间、custom=自定工作时间

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The right-hand confirm action is the only place the schedule is saved.
        ActionBarHelper.setupBarWithRightString(this, getString(R.string.work_time), getString(R.string.confirm), v -> {
            doAddOrUpdateLawyerWorkTime();
        });
        // Week names indexed from 0, matched against the positions returned by the custom weekday
        // popup.
        mData = getResources().getStringArray(R.array.week);

    }

    @Override
    protected void initData() {
        // When the caller passes the current schedule no request is made; otherwise it is loaded
        // from the server.
        mWorkTimeInfo = (WorkTimeInfo) getIntent().getSerializableExtra("mWorkTimeInfo");
        if (mWorkTimeInfo == null) {
            getWorkTime();
        } else {
            showView();
        }
    }

    //更新页面
    private void showView() {
        // Reached when no info was passed or loaded, for example after a failed request, so the
        // labels still get a usable default schedule.
        if (mWorkTimeInfo == null) {
            mWorkTimeInfo = new WorkTimeInfo();
            mWorkTimeInfo.setWorkType("workday");
            mWorkTimeInfo.setWorkStartTime("09:00");
            mWorkTimeInfo.setWorkEndTime("18:00");
        }
        workType = mWorkTimeInfo.getWorkType();
        // Any type other than "workday" is treated as custom, and its day list is parsed for
        // display.
        if (workType.equals("workday")) {
            repeat.setText(getString(R.string.legal_work_time));
            startTime.setText(mWorkTimeInfo.getWorkStartTime());
            endTime.setText(mWorkTimeInfo.getWorkEndTime());
        } else {
            // workDay holds comma-separated 1-based day numbers, e.g. "1,3,5" appends "1,3,5," to
            // workdayIds and shows datas[0], datas[2] and datas[4].
            String work[] = mWorkTimeInfo.getWorkDay().split(",");
            String[] datas = getResources().getStringArray(R.array.week);
            String workStr = "";
            for (String day : work) {
                workdayIds.append(day + ",");
                workStr += " " + datas[Integer.parseInt(day) - 1];
            }
            // All seven days are shown as the single "every day" string instead of a list of
            // names.
            if (work.length == 7) {
                repeat.setText(getString(R.string.everyday));
            } else {
                repeat.setText(workStr);
            }
            startTime.setText(mWorkTimeInfo.getWorkStartTime());
            endTime.setText(mWorkTimeInfo.getWorkEndTime());
        }
    }


    //获取当前的工作时间
    private void getWorkTime() {
        showLoadingdialog();
        // The request needs the stored user's account and sid.
        User user = SpUtil.getUser();
        if (user==null){
            return;
        }
        ApiFactory
                .doGetLawyerWorkTime(user.getUserAccount(), user.getSid())
                .subscribe(data -> {
                    dismissLoadingDialog();
                    // Codes 502 and 301 get a one-button dialog that is also given the code; other
                    // non-200 codes only show the message as a toast.
                    if (200 == data.getCode()) {
                        mWorkTimeInfo = data.getData();
                        showView();
                    } else if (data.getCode() == 502||
                            data.getCode() == 301){
                        DialogUtils.singleBtnDialog(getActivity(), data.getMsg(), getString(R.string.confirm),data.getCode());
                    }else{
                        showShortToast(data.getMsg());
                    }
                }, throwable -> {
                    dismissLoadingDialog();
                    // On failure mWorkTimeInfo is still null here, so showView falls back to the
                    // default schedule.
                    showView();
                });
    }

    //设置当前的工作时间
    private void doAddOrUpdateLawyerWorkTime() {
        showLoadingdialog();
        User user = SpUtil.getUser();
        if (user==null){
            return;
        }
        // The start and end values are read from the labels, so the saved times are exactly what
        // the screen shows.
        ApiFactory
                .doAddOrUpdateLawyerWorkTime(user.getUserAccount(),
                                            user.getSid(), workType,
                                            workdayIds.toString(),
                                            startTime.getText().toString(),
                                            endTime.getText().toString())
                    .subscribe(data -> {
                                dismissLoadingDialog();
                                if (200 == data.getCode()) {
                                    if (mWorkTimeInfo == null) {
                                        mWorkTimeInfo = new WorkTimeInfo();
                                    }
                                    // The local copy mirrors the values just sent, so RxBus
                                    // subscribers get the new schedule without fetching it again.
                                    mWorkTimeInfo.setWorkDay(workdayIds.toString());
                                    mWorkTimeInfo.setWorkType(workType);
                                    mWorkTimeInfo.setWorkStartTime(startTime.getText().toString());
                                    mWorkTimeInfo.setWorkEndTime(endTime.getText().toString());
                                    RxBus.getIntanceBus().post(mWorkTimeInfo);
                                    finish();
                                }else if (data.getCode()==502||
                                        data.getCode()==301){
                                    DialogUtils.singleBtnDialog(getActivity(),
                                            data.getMsg(),
                                            getString(R.string.confirm),
                                            data.getCode());
                                }else{
                                    showShortToast(data.getMsg());
                                }

                            },
                            throwable -> {
                                // Only network-type failures show a toast; other errors just close
                                // the loading dialog.
                                if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                                    showShortToast(getString(R.string.net_work_err_toast));
                                }
                                dismissLoadingDialog();
                            });
    }

    @Override
    protected void addListener() {
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // does not stack popups.
        RxView
                .clicks(llRepeat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(c -> {
                    params = getWindow().getAttributes();
                    //默认 法定工作时间
                    mWorkDayPopWindow = new WorkDayPopWindow(this, id -> {
                        switch (id) {
                            case R.id.btn_freestyle:
                                mWorkDayPopWindow.dismiss();
                                // Dismissing the first popup runs its dismiss listener, which
                                // restores alpha 1, so the dim is applied again for the second
                                // popup.
                                params.alpha = 0.7f;
                                getWindow().setAttributes(params);
                                //自定义日期设置
                                mWorkDayFreestylePopWindow = new WorkDayFreestylePopWindow(this, id12 -> {
                                    workdays.delete(0, workdays.length());
                                    workdayIds.delete(0, workdayIds.length());
                                    workType = "custom";
                                    // The TreeSet sorts the positions and drops duplicates, e.g.
                                    // picks {4,0,2} give labels mData[0] mData[2] mData[4] and ids
                                    // "1,3,5,".
                                    TreeSet<Integer> sets = new TreeSet<>(Integer::compareTo);
                                    sets.addAll(id12);
                                    for (int i : sets) {
                                        workdays.append(" " + mData[i]);
                                        workdayIds.append((i + 1) + ",");
                                    }
                                    // Uses the size of the raw selection: seven picks show "every
                                    // day".
                                    if (id12.size() == 7) {
                                        repeat.setText(getString(R.string.everyday));
                                    } else {
                                        repeat.setText(workdays);
                                    }
                                });
                                mWorkDayFreestylePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                                // Restores full brightness when the weekday picker closes.
                                mWorkDayFreestylePopWindow.setOnDismissListener(() -> {
                                    params.alpha = 1f;
                                    getWindow().setAttributes(params);
                                });
                                break;
                            // Switching back to legal working days changes the label and type.
                            case R.id.btn_work:
                                repeat.setText(getString(R.string.legal_work_time));
                                workType = "workday";
                                mWorkDayPopWindow.dismiss();
                                break;
                        }
                    });
                    // Dims the screen before the first popup opens; its dismiss listener undoes
                    // this.
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    mWorkDayPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                    mWorkDayPopWindow.setOnDismissListener(() -> {
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    });
                });
        RxView
                .clicks(llStart)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(c -> {
                    showTimePicker(startTime, START_TIME_POS);
                });
        RxView
                .clicks(llEnd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(c -> {
                    showTimePicker(endTime, END_TIME_POS);
                });

    }

    /**
     * view is used only for its window token to hide the keyboard. The lists are rebuilt on every
     * call: 24 hours "00".."23" and 12 minutes "00".."55" in steps of 5.
     */
    private void showTimePicker(View view, int type) {
        mmItems.clear();
        hhItems.clear();
        ssItems.clear();
        for (int i = 0; i <= 55; i += 5) {
            String pos = null;
            if (i < 10) {
                pos = "0" + i;
            } else {
                pos = "" + i;
            }
            mmItems.add(pos);
        }
        for (int i = 0; i <= 23; i++) {
            String j = null;
            if (i < 10) {
                j = "0" + i;
            } else {
                j = "" + i;
            }
            hhItems.add(j);
            // Every hour points to the same minute list object, so all hours offer the same
            // minutes.
            ssItems.add(mmItems);
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

        OptionsPickerView build = new OptionsPickerBuilder(this, (hhpos, mmpos, mm, v) -> {
            // Builds "HH:mm" from the two indexes, e.g. hhpos 9 and mmpos 6 give "09:30".
            String time = hhItems.get(hhpos) + ":"
                    + ssItems.get(hhpos).get(mmpos);
            // A new start is kept only if compareTime(start, current end) is true, and a new end
            // only if compareTime(current start, end) is true. Otherwise a toast is shown and the
            // label keeps its value.
            if (type == START_TIME_POS) {
                boolean isTrue = TimeUtils.compareTime(time, endTime.getText().toString());
                if (isTrue) {
                    startTime.setText(time);
                } else {
                    showShortToast(getString(R.string.worktime_save_tips));
                }
            } else {
                boolean isTrue = TimeUtils.compareTime(startTime.getText().toString(), time);
                if (isTrue) {
                    endTime.setText(time);
                } else {
                    showShortToast(getString(R.string.worktime_save_tips));
                }
            }
        }).setContentTextSize(20)
                .setCancelColor(R.color.black)
                .setSubmitColor(R.color.black)
                .setLineSpacingMultiplier(2.5f)
                .build();

        build.setPicker(hhItems, ssItems);
        if (type == START_TIME_POS) {
            // Opens at 09:00 for start and 18:00 for end, the hour indexes matching the default
            // schedule, whatever the labels currently show.
            build.setSelectOptions(9, 0);
        } else {
            build.setSelectOptions(18, 0);
        }
        build.show();
    }
}
