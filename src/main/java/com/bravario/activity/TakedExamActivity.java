/*
 * Shows the exams the signed-in user has joined, fetched over HTTP in a fixed chain of requests
 * driven by the handler's message codes. Each resume first fetches the user's industry codes, then
 * requests exam lists for yearType 1, 0 and 2 in turn, and each response adds into the shared
 * mList. After the last list, or on any list request error, the handler regroups mList by time
 * status and keeps exams with a positive join count in mShowList. If those exams carry industry
 * codes, it refreshes the stored industry names before building the list view. The requests run
 * one after another because each step is started only from the previous step's callback.
 */
package com.bravario.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.ExamAdapter;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.ExamDBMode;
import com.bravario.mode.ExamMode;
import com.bravario.mode.IndustryData;
import com.bravario.mode.IndustryMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.SpaceItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * @description 已参加考试界面
 */
public class TakedExamActivity extends TitleBarActivity {
	/**
	 * Holds the results of all three list requests. Only loadDangNian resets it, so the two later
	 * requests add to it, and doOrder replaces it with a regrouped copy.
	 */
	private List<ExamMode> mList;// 全部数据
	private RecyclerView mListView;
	/**
	 * The subset shown in the list; it is rebuilt on message 1 and handed to the adapter in
	 * initView.
	 */
	private List<ExamMode> mShowList = new ArrayList<ExamMode>(); // 展示数据
	private List<ExamDBMode> mDBList;
	/**
	 * Database opened from the application's config; the adapter receives it, and getIndustryName
	 * rewrites the IndustryData table in it.
	 */
	DbManager db;
	private ExamAdapter mAdapter;
	private TextView mNullTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftDrawable(R.drawable.ic_back);
		// Read here so the industry-code request started from onResume already has it;
		// loadDangNian reads it again.
		domainCode = AppStore.userInfo.get("domainCode");
		db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
		setTitle("已参加考试");
		setLeftButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TakedExamActivity.this.finish();
			}
		});
		// The loading view stays until initView replaces it. If the industry-code request fails,
		// that error path only shows a toast, so the loading view is never replaced.
		setLoadingLayout();
	}
	
	@Override
	protected void onResume() {
		// Runs the whole request chain on every resume, so returning to the screen reloads
		// everything.
		initData();
		super.onResume();
	}

	@Override
	protected void initData() {
		// First link of the chain; its response callback starts loadDangNian.
		getIndustryCodes(this);
	
	}

	/**
	 * @description 初始化view
	 */
	private void initView() {
		// Replaces the loading view in the title bar's content area, so it must run before the
		// list views are looked up.
		setMyContentView(R.layout.activity_take_exam);
		mListView = (RecyclerView) findViewById(R.id.take_exam_listview);
		mNullTv = (TextView) findViewById(R.id.take_exam_no_tv);
		Log.i("CYX", "11111111mList" + (mList == null ? "aaaa" : mList.size()));
		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.message_space);
		mListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels ));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(linearLayoutManager);
		// Built from mShowList as it stands now; message 1 assigns a new list before each call, so
		// every pass builds a fresh adapter.
		mAdapter = new ExamAdapter(db,this, mShowList, mShowList.size());
		
		mListView.setAdapter(mAdapter);
		// The no-data layout replaces the content area again, so with no joined exams the list
		// that was just set up is not shown.
		if (mShowList.size() == 0) {
			setNodataLayout("暂无内容");
		}
	}

	/**
	 * @description 获取本年度考试数据
	 */
	private String domainCode = "";
	private void loadDangNian() {
		// Starting a fresh list here is what clears data from a previous resume; loadWangNian and
		// loadRenQian add to this same list.
		mList = new ArrayList<ExamMode>();
		domainCode = AppStore.userInfo.get("domainCode");
		// yearType 1 selects this request's set. loadWangNian sends 0 and loadRenQian sends 2, and
		// all three use the industryCodes stored by getIndustryCodes.
		String url = "http://mobile.examhost.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode="
				+ domainCode
				+ "&rank="
				+ AppStore.userInfo.get("rankId")
				+ "&yearType=1&userAccount="
				+ MyApplication.getUserInfo().userid+ "&industryCodes="+industryCodes+ "&politicsCode="+AppStore.userInfo.get("politicsCode")+ "&languageType=1";
		CharsetStringRequeset request = new CharsetStringRequeset(
				Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("CYX", arg0);
						// A body of two characters or fewer, such as an empty JSON array, adds
						// nothing but still moves the chain on.
						if (arg0.trim().length() > 2) {
							// Drops the first and last characters, then splits the array into one
							// JSON object string per exam by turning each '},{' boundary into
							// '},,,{' and splitting on ',,,'.
							String json = arg0.substring(1, arg0.length() - 1);
							Log.i("CYX", "json:" + json);
							String[] exams = json.replace("},{", "},,,{")
									.split(",,,");
							for (int i = 0; i < exams.length; i++) {
								Log.i("CYX", exams[i]);
								Gson gson = new Gson();
								ExamMode examMode = gson.fromJson(exams[i],
										ExamMode.class);
								// Keeps mList newest-first by start time. With starts [10], adding
								// 5 reaches the last-item check and gives [10,5]. Adding 7 goes
								// before the first smaller value and gives [10,7,5]. Adding 12,
								// which is not earlier than the first, goes to the front.
								if (mList.size() == 0) {
									Log.i("CYX", "添加第一条数据");
									mList.add(0, examMode);
								} else {
									if (TimeUtils.TimezhuanLong(
											examMode.examBeginTime, 1) < TimeUtils
											.TimezhuanLong(
													mList.get(0).examBeginTime,
													1)) {// 要添加的开始时间早于第一条的开始时间
										int length = mList.size();
										for (int i1 = 0; i1 < length; i1++) {
											if (TimeUtils.TimezhuanLong(
													examMode.examBeginTime, 1) > TimeUtils
													.TimezhuanLong(
															mList.get(i1).examBeginTime,
															1)) {
												mList.add(i1, examMode);// 插到开始时间更早的一项前面
												break;// 跳出
											}
											if (i1 + 1 == length) {// 如果是最后一个
												mList.add(i1 + 1, examMode);
											}
										}
									} else {
										mList.add(0, examMode);
									}
								}
							}
						}
						 // Message 0 starts loadWangNian. An error sends 1 instead, which skips
						 // the two remaining requests and shows what has been gathered so far.
						 handler.sendEmptyMessage(0);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						handler.sendEmptyMessage(1);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("domainCode", domainCode);
				map.put("rank", AppStore.userInfo.get("rankId"));
				map.put("userAccount", MyApplication.getUserInfo().userid);
				map.put("yearType", "1");
				return map;
			}
		};
		HttpTools.requestByGet(this,request);
	}

	/**
	 * @description 获取往年考试数据
	 */
	private void loadWangNian() {
		// Uses domainCode as loadDangNian last set it, and adds its results to that method's
		// mList.
		String url = "http://mobile.examhost.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode="
				+ domainCode
				+ "&rank="
				+ AppStore.userInfo.get("rankId")
				+ "&yearType=0&userAccount="
				+ MyApplication.getUserInfo().userid+ "&industryCodes="+industryCodes+ "&politicsCode="+AppStore.userInfo.get("politicsCode")+ "&languageType=1";
		CharsetStringRequeset request = new CharsetStringRequeset(
				Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("CYX", arg0);
						// Same parsing and newest-first insertion as in loadDangNian.
						if (arg0.trim().length() > 2) {
							String json = arg0.substring(1, arg0.length() - 1);
							Log.i("CYX", "json:" + json);
							String[] exams = json.replace("},{", "},,,{")
									.split(",,,");
							for (int i = 0; i < exams.length; i++) {
								Log.i("CYX", exams[i]);
								Gson gson = new Gson();
								ExamMode examMode = gson.fromJson(exams[i],
										ExamMode.class);
								if (mList.size() == 0) {
									Log.i("CYX", "添加第一条数据");
									mList.add(0, examMode);
								} else {
									if (TimeUtils.TimezhuanLong(
											examMode.examBeginTime, 1) < TimeUtils
											.TimezhuanLong(
													mList.get(0).examBeginTime,
													1)) {// 要添加的开始时间早于第一条的开始时间
										int length = mList.size();
										for (int i1 = 0; i1 < length; i1++) {
											if (TimeUtils.TimezhuanLong(
													examMode.examBeginTime, 1) > TimeUtils
													.TimezhuanLong(
															mList.get(i1).examBeginTime,
															1)) {
												mList.add(i1, examMode);// 插到开始时间更早的一项前面
												break;// 跳出
											}
											if (i1 + 1 == length) {// 如果是最后一个
												mList.add(i1 + 1, examMode);
											}
										}
									} else {
										mList.add(0, examMode);
									}
								}
							}
						} 
						// Message 8 starts loadRenQian, the last list request.
						handler.sendEmptyMessage(8);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						handler.sendEmptyMessage(1);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("domainCode", domainCode);
				map.put("rank", AppStore.userInfo.get("rankId"));
				map.put("userAccount", MyApplication.getUserInfo().userid);
				map.put("yearType", "0");
				return map;
			}
		};
		HttpTools.requestByGet(this,request);
	}

	/**
	 * Default value used in the list queries until getIndustryCodes stores a server answer. The
	 * code collection on message 1 also skips exams whose codes equal it.
	 */
	private String industryCodes = "00000000";

	/**
	 * Created without a looper argument, so it handles messages on the thread that builds the
	 * activity. Codes: 0 starts loadWangNian, 8 starts loadRenQian, 1 regroups and filters, 3 runs
	 * initView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadWangNian();
			} else if (msg.what == 8) {
				loadRenQian();
			} else if (msg.what == 1) {
				// Starts the displayed set empty for this pass.
				mShowList = new ArrayList<ExamMode>();
				if (mShowList == null) {
					initView();
				} else {
					// Reorders mList into ongoing, upcoming and finished exams before filtering.
					doOrder();
					String ss = "";
					for (ExamMode list : mList) {
						if (list.getExamJoinNum() > 0) {
							// Inserting at index 0 reverses the order doOrder produced, so
							// finished exams come first and ongoing ones last.
							mShowList.add(0, list);
							// 收集行业代码
							if (!ss.contains(list.getIndustryCodes())
									&& !list.getIndustryCodes().equals(
											"00000000")) {
								// Codes are collected as semicolon-joined text, so an exam with
								// 'A,B' adds 'A;B;'. The contains test runs on the whole text, so
								// a code set already present as a substring is not added again.
								ss += list.getIndustryCodes().replaceAll(",",
										";") + ";";
							}
						}
					}
					// With codes, the industry names are fetched and saved first and initView runs
					// on message 3; otherwise the list is shown at once.
					if (!TextUtils.isEmpty(ss)) {
						getIndustryName(ss);
					} else {
						initView();
					}
				}
			}else if(msg.what == 3){
				// Every outcome of getIndustryName ends here: a parse to null, a finished save, or
				// a request error.
				initView();
			}
		}
	};

	public  void getIndustryCodes(Context context) {
		String realurl = "http://mobile.examhost.example/bss/service/getIndustryCodes?domainCode=" + domainCode + "&userAccount=" + MyApplication.getUserInfo().userid;
		// 会话标识不写入日志
		Log.e("🌈", "🌈" + realurl);
		realurl += "&ssid="+ SpUtil.getData("sid");
		CharsetStringRequeset request = new CharsetStringRequeset(
				Request.Method.GET, realurl, new Response.Listener<String>() {
			@Override
			public void onResponse(String resultBean) {
				String data = resultBean.trim();
				// An answer that is blank, contains '-1' or is two characters or shorter keeps the
				// default codes. Otherwise the text after the first line break is used; with no
				// line break, indexOf gives -1, so substring(0) keeps the whole answer.
				if (!TextUtils.isEmpty(data) && !data.contains("-1") && data.length() > 2) {
					industryCodes = data.substring(data
							.indexOf("\n") + 1);
				}
				// Runs whether the codes were kept or replaced. A failed request only shows a
				// toast, and the chain stops there.
				loadDangNian();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyErrorUtils.showToast(MyApplication.getContext(), error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return new HashMap<>();
			}
		};
		HttpTools.requestByGet(context, request);
	}

	public void getIndustryName(String industryCodes) {
		// Receives the semicolon-joined codes built on message 1.
		String url = "http://apps.examhost.example/appbss/service/industryService!getIndustryName.do?industryCodes="+industryCodes;
		CharsetStringRequeset request = new CharsetStringRequeset(
				Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				// Parses the whole body as one IndustryMode. A null result, as Gson gives for an
				// empty body, still moves on to initView.
				IndustryMode industryData = new Gson().fromJson(arg0, IndustryMode.class);
				if (industryData == null) {
					handler.sendEmptyMessage(3);
					return;
				}
				// Local list that shadows the mList field; only industry data is handled here.
				List<IndustryData> mList = industryData.getData();

				try {
					// All stored IndustryData rows are cleared before the new ones are saved, so
					// the table holds only this answer's entries. Any exception stops the saving
					// and is ignored, and the screen still moves on.
					db.delete(IndustryData.class);
					for(IndustryData data:mList){
						db.save(data);
					}
				} catch (Exception e) {
				}
				handler.sendEmptyMessage(3);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				handler.sendEmptyMessage(3);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		HttpTools.requestByGet(this,request);
	}
	
	/**
	 * 排序判断
	 * 
	 */
	private void doOrder() {
		// Splits mList by each exam's own sysTime: list01 holds ongoing exams (start ≤ sysTime ≤
		// end), list02 those not yet started, and list03 those already ended.
		List<ExamMode> list01 = new ArrayList<ExamMode>();
		List<ExamMode> list02 = new ArrayList<ExamMode>();
		List<ExamMode> list03 = new ArrayList<ExamMode>();
		List<ExamMode> list = new ArrayList<ExamMode>();
		for (ExamMode item : mList) {
			if (TimeUtils.TimezhuanLong(item.examBeginTime, 1) <= item.sysTime
					&& TimeUtils.TimezhuanLong(item.examEndTime, 1) >= item.sysTime) {
				list01.add(item);
			} else if (TimeUtils.TimezhuanLong(item.examBeginTime, 1) > item.sysTime) {
				// Inserted at the front, which reverses the upcoming exams' relative order from
				// mList.
				list02.add(0, item);
			} else {
				list03.add(item);
			}
		}
		for (ExamMode item : list01) {
			list.add(item);
		}
		for (ExamMode item : list02) {
			list.add(item);
		}
		for (ExamMode item : list03) {
			list.add(item);
		}
		// Replaces the field with the regrouped list: ongoing, then upcoming, then finished.
		mList = list;
	}
	/**
	 * @description 获取yearType为2的考试数据
	 */
	private void loadRenQian() {
		// yearType 2; adds to the same mList and sends 1 on both success and error, which finishes
		// the chain.
		String url = "http://mobile.examhost.example/ess/service/myexam/myExamAo!doGetPcExamList.do?domainCode="
				+ domainCode
				+ "&rank="
				+ AppStore.userInfo.get("rankId")
				+ "&yearType=2&userAccount="
				+ MyApplication.getUserInfo().userid+ "&industryCodes="+industryCodes+ "&politicsCode="+AppStore.userInfo.get("politicsCode")+ "&languageType=1";
		CharsetStringRequeset request = new CharsetStringRequeset(
				Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i("CYX", arg0);
						if (arg0.trim().length() > 2) {
							String json = arg0.substring(1, arg0.length() - 1);
							Log.i("CYX", "json:" + json);
							String[] exams = json.replace("},{", "},,,{")
									.split(",,,");
							for (int i = 0; i < exams.length; i++) {
								Log.i("CYX", exams[i]);
								Gson gson = new Gson();
								ExamMode examMode = gson.fromJson(exams[i],
										ExamMode.class);
								if (mList.size() == 0) {
									Log.i("CYX", "添加第一条数据");
									mList.add(0, examMode);
								} else {
									if (TimeUtils.TimezhuanLong(
											examMode.examBeginTime, 1) < TimeUtils
											.TimezhuanLong(
													mList.get(0).examBeginTime,
													1)) {// 要添加的开始时间早于第一条的开始时间
										int length = mList.size();
										for (int i1 = 0; i1 < length; i1++) {
											if (TimeUtils.TimezhuanLong(
													examMode.examBeginTime, 1) > TimeUtils
													.TimezhuanLong(
															mList.get(i1).examBeginTime,
															1)) {
												mList.add(i1, examMode);// 插到开始时间更早的一项前面
												break;// 跳出
											}
											if (i1 + 1 == length) {// 如果是最后一个
												mList.add(i1 + 1, examMode);
											}
										}
									} else {
										mList.add(0, examMode);
									}
								}
							}
						}
						handler.sendEmptyMessage(1);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						handler.sendEmptyMessage(1);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("domainCode", domainCode);
				map.put("rank", AppStore.userInfo.get("rankId"));
				map.put("userAccount", MyApplication.getUserInfo().userid);
				map.put("yearType", "2");
				return map;
			}
		};
		HttpTools.requestByGet(this,request);
	}
}
