/*
 * Shows the results of a finished practice session: it downloads the answer key, grades the
 * answers already held in AppStore, lets the user step through each question with the correct and
 * chosen answers, then looks up a points rule and reports the earned points. onCreate calls
 * initView and then initData. initData's HTTP callback stores the key and posts message 0. The
 * handler grades and displays, then posts message 1, which fetches the rule (retrying with shorter
 * domain codes). Message 2 picks the points tier and calls addPoint. The AppStore lists
 * answerList, TiMuXinXi, ExamInfo and LianXiAnswer are read by the same position, so they must
 * stay aligned question by question.
 */
package com.bravario.module.study;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.mode.LianXiDaAnMode;
import com.bravario.module.exam.ExamMainAdapter;
import com.bravario.overall.AppStore;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.MyListView;
import com.bravario.view.TitleBarUI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LianXiJieGuoActivity extends BaseActivity {
	/**
	 * Set in onCreate and returned by getInstance; nothing in this class clears it, so it keeps
	 * pointing at the last created screen.
	 */
	private static LianXiJieGuoActivity instance;
	private MyListView mListView;// 列表
	private LinearLayout mDaTiKaLayout;// 答题卡
	private ExamMainAdapter mAdapter;// 数据适配器
	private TextView mTimeView;// 时间
	private TextView mTiMuZongShu;// 题目总数
	private TextView mDaDui;// 答对
	private TextView mDaCou;// 答错
	private TextView mTitleTv;// 标题
	/**
	 * Sum of the score fields of correctly answered questions, parsed as double; addPoint
	 * truncates it to an int when sending.
	 */
	private double defen = 0;// 得分
	private int dadui = 0;// 答对
	/**
	 * domainCode plus buwei form the target code in the rule query; each retry moves three
	 * trailing characters of domainCode into "000" on buwei, so "110105"+"" becomes "110"+"000"
	 * and the total length is unchanged.
	 */
	private String domainCode = "";
	private String buwei = "";
	private TextView mQuestionTv;// 问题
	private TextView mQuestionAll;// /总共多少题
	private TextView mQuestionNum;// 第几题
	private ImageView mShangYiTi;// 上一题
	private ImageView mXiaYiTi;// 下一题
	private TextView mDaAn;// 答案
	private TitleBarUI mTitleBar;// 标题栏
	/**
	 * Key/value pairs parsed from the points-rule response; only the "exevald" entry is read.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private ExamQuestionMode mData;// 数据
	/**
	 * One-based question number; every list lookup uses wenTiIndex - 1.
	 */
	public int wenTiIndex = 1;// 第几题
	/**
	 * The first onResume comes before the answer key has loaded, and setWenTi reads that key, so
	 * only later resumes (e.g. returning from the card screen after setWenTiId) redraw the
	 * question.
	 */
	private boolean firstOpen = true;
	/**
	 * Points for the highest tier whose threshold defen reaches; stays 0 when defen is below every
	 * threshold.
	 */
	private int mPoint = 0;

	/**
	 * Created during field initialisation on the UI thread, so all three steps and their view
	 * updates run there, one message after another.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Grading loops over LianXiAnswer.size() but indexes answerList, TiMuXinXi and
			// ExamInfo with the same i, so those must be at least as long.
			if (msg.what == 0) {
				AppStore.DaTiKaJieGuo = new ArrayList<Integer>();
				for (int i = 0; i < AppStore.LianXiAnswer.size(); i++) {
					// DaTiKaJieGuo codes per question: 1 correct, 2 wrong, 3 unanswered;
					// unanswered ones also count in the wrong total, since that is size minus
					// dadui.
					if (AppStore.answerList.get(i).selectId == null || AppStore.answerList.get(i).selectId.equals("")) {// 未选，算答错
						AppStore.DaTiKaJieGuo.add(3);
					} else {
						if (AppStore.TiMuXinXi.get(i).type.trim().equals("3")) {// 判断
							// A judgment choice of "0" is compared as key "1" and any other choice
							// as "0"; setWenTi shows choice "0" as 正确 and key "0" as 错误, which
							// matches this mapping.
							String panduan = AppStore.answerList.get(i).selectId
									.equals("0") ? "1" : "0";
							if (panduan
									.equals(AppStore.LianXiAnswer.get(i).answerNo)) {
								defen = defen
										+ Double.parseDouble(AppStore.LianXiAnswer
												.get(i).score);
								dadui++;
								AppStore.DaTiKaJieGuo.add(1);
							} else
								AppStore.DaTiKaJieGuo.add(2);
						} else if (AppStore.TiMuXinXi.get(i).type.trim()
								.equals("1")) {// 单选
							// For single choice, selectId is an option position that picks an item
							// code from ExamInfo's comma list: itemNo "5,2,7" with selectId "1"
							// gives "2", which is then compared to answerNo.
							int index = Integer
									.parseInt(AppStore.answerList.get(i).selectId);
							if (AppStore.ExamInfo.get(i).itemNo.split(",")[index]
									.equals(AppStore.LianXiAnswer.get(i).answerNo)) {
								defen = defen
										+ Double.parseDouble(AppStore.LianXiAnswer
												.get(i).score);
								dadui++;
								AppStore.DaTiKaJieGuo.add(1);
							} else
								AppStore.DaTiKaJieGuo.add(2);
						} else if (AppStore.TiMuXinXi.get(i).type.trim()
								.equals("2")) {// 多选

							// For multiple choice, answerNo holds one character per correct item
							// code.
							String answer = AppStore.LianXiAnswer.get(i).answerNo;
							String str = AppStore.answerList.get(i).selectId;
							String[] exam = AppStore.ExamInfo.get(i).itemNo
									.split(",");
							// The selected positions lose their commas and each digit becomes its
							// item code, up to eight options: selectId "0,2" with itemNo "7,8,9"
							// goes "02" → "72" → "79".
							str = str.replace(",", "");
							if(exam.length>0)
							{
								str = str.replace("0", exam[0]);
							}
							if(exam.length>1)
							{
								 str = str.replace("1", exam[1]);
							}
							if(exam.length>2)
							{
								 str = str.replace("2", exam[2]);
							}
							if(exam.length>3)
							{
								 str = str.replace("3", exam[3]);
							}
							if(exam.length>4)
							{
								 str = str.replace("4", exam[4]);
							}
							if(exam.length>5)
							{
								 str = str.replace("5", exam[5]);
							}
							if(exam.length>6)
							{
								 str = str.replace("6", exam[6]);
							}
							if(exam.length>7)
							{
								 str = str.replace("7", exam[7]);
							}
							// Correct only when the lengths match and every key character occurs
							// in the translated choice, so order is ignored: key "97" matches
							// choice "79".
							if (str.length() == answer.length()) {
								int zhengque = 0;
								for (int j = 0; j < answer.length(); j++) {
									if (str.indexOf(answer.charAt(j)) != -1) {
										zhengque++;
									}
								}
								if (zhengque == answer.length()) {
									defen = defen
											+ Double.parseDouble(AppStore.LianXiAnswer
													.get(i).score);
									dadui++;
									AppStore.DaTiKaJieGuo.add(1);
								} else {
									AppStore.DaTiKaJieGuo.add(2);
								}
							} else {
								AppStore.DaTiKaJieGuo.add(2);
							}
						}
					}
				}
				mDaDui.setText("答对：" + dadui + "题");
				mDaCou.setText("答错："
						+ (AppStore.LianXiAnswer.size() - dadui) + "题");
				// Shows the current question only now that the key exists, then starts the
				// points-rule lookup.
				setWenTi();
				getPointRule();
			} else if (msg.what == 1) {
				// 查询积分规则，查不到时去掉末三位区域码后重试
				HttpTools
						.requestByGet(
								LianXiJieGuoActivity.this,
								new CharsetStringRequeset(
										"http://mobile.exam-service.example/pss/service/getBasepoint?targetDomainCode="
												+ domainCode
												+ buwei,
										new Response.Listener<String>() {
											@Override
											public void onResponse(
													String response) {
												Log.i("CYX", response);
												if (response.split("\n").length > 1) {
													String[] str = response
															.split("\n");
													for (int i = 0; str.length > i * 4 + 4; i++) {
														Log.i(str[i * 4 + 2],
																str[i * 4 + 4]);
														map.put(str[i * 4 + 2]
																.trim(),
																str[i * 4 + 4]
																		.trim());
													}
													handler.sendEmptyMessage(2);

												} else if (domainCode.length() >= 3) {
													domainCode = domainCode
															.substring(
																	0,
																	domainCode
																			.length() - 3);
													buwei = buwei + "000";
													handler.sendEmptyMessage(1);
												}

												
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												VolleyErrorUtils.showToast(
														MyApplication
																.getContext(),
														error);
											}
										}));
			} else if (msg.what == 2) {
				// 按分数线升序排列，取得分达到的最高一档积分
				String[] jifen = map.get("exevald").split(";");
				String tem = "";
				int count = jifen.length;
				for (int i = 0; i < count; i++) {
					for (int j = i + 1; j < count; j++) {
						if (Integer.parseInt(jifen[i].split(",")[0])
								- Integer.parseInt(jifen[j].split(",")[0]) > 0) {
							tem = jifen[i];
							jifen[i] = jifen[j];
							jifen[j] = tem;
						}
					}
				}
				for (int i = 0; i < count; i++) {
					if (defen >= Integer.parseInt(jifen[i].split(",")[0]))
						mPoint = Integer.parseInt(jifen[i].split(",")[1]);
				}
				addPoint();
			}
		}

	};

	public static LianXiJieGuoActivity getInstance() {
		return instance;
	}

	// 设置第几题
	public void setWenTiId(int id) {
		wenTiIndex = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianxijieguo);
		instance = this;
		domainCode = AppStore.userInfo.get("domainCode");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstOpen)
			firstOpen = false;
		else
			setWenTi();
	}

	private void initView() {
		mListView = (MyListView) findViewById(R.id.lianxi_jieguo_listView);
		mDaTiKaLayout = (LinearLayout) findViewById(R.id.lianxi_jieguo_datika_layout);
		mTitleTv = (TextView) findViewById(R.id.lianxi_jieguo_title_tv);
		mQuestionTv = (TextView) findViewById(R.id.lianxi_jieguo_wenti_tv);
		mQuestionAll = (TextView) findViewById(R.id.lianxi_jieguo_zongshu);
		mQuestionNum = (TextView) findViewById(R.id.lianxi_jieguo_num);
		mShangYiTi = (ImageView) findViewById(R.id.lianxi_jieguo_shangyiti);
		mXiaYiTi = (ImageView) findViewById(R.id.lianxi_jieguo_xiayiti);
		mDaAn = (TextView) findViewById(R.id.lianxi_jieguo_daan);
		mTimeView = (TextView) findViewById(R.id.lianxi_jieguo_time_tv);
		mTiMuZongShu = (TextView) findViewById(R.id.lianxi_jieguo_timuzongshu_tv);
		mDaDui = (TextView) findViewById(R.id.lianxi_jieguo_dadui_tv);
		mDaCou = (TextView) findViewById(R.id.lianxi_jieguo_dacuo_tv);
		mTitleBar = (TitleBarUI) findViewById(R.id.lianxi_jieguo_titlebar);
		mTitleBar.setZhongjianText("练习结果");
		mTitleBar.setLeftImageResources(R.drawable.left);
		// No bounds check here: setWenTi hides the previous arrow on question 1 and the next arrow
		// on the last, which keeps wenTiIndex within 1..size.
		mShangYiTi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wenTiIndex--;
				setWenTi();
			}
		});
		mXiaYiTi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				wenTiIndex++;
				setWenTi();
			}
		});
		mTitleBar.setListener(new TitleBarListener() {

			@Override
			public void zuobian() {
				finish();
			}

			@Override
			public void zhongjian() {

			}

			@Override
			public void youbian() {

			}
		});
		// Opens the answer-card screen with the same title extra this screen received.
		mDaTiKaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LianXiJieGuoActivity.this,
						LianXiJieGuoCardActivity.class);
				i.putExtra("Title", getIntent()
						.getStringExtra("Title"));
				startActivity(i);
			}
		});
		mTitleTv.setText(getIntent().getStringExtra("Title"));
	}

	/**
	 * 设置问题
	 */
	private void setWenTi() {
		// Builds "n、【type】content" for types 1–3 and colours the bracketed type tag red.
		ExamQuestionMode mode = AppStore.TiMuXinXi.get(wenTiIndex - 1);
		String content = "";
		if (mode.type.trim().equals("1")) {
			content = wenTiIndex + "、【单选题】" + mode.content;
		}
		if (mode.type.trim().equals("2")) {
			content = wenTiIndex + "、【多选题】" + mode.content;
		}
		if (mode.type.trim().equals("3")) {
			content = wenTiIndex + "、【判断题】" + mode.content;
		}
		
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
			builder.setSpan(redSpan, content.indexOf("【"),
					content.indexOf("】") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mQuestionTv.setText(builder);
		mQuestionNum.setText(wenTiIndex + "");
		mQuestionAll.setText("/" + AppStore.TiMuXinXi.size());
		// Hiding the arrows at both ends is what keeps navigation inside the list.
		if (wenTiIndex == 1) {
			mShangYiTi.setVisibility(View.GONE);
		} else
			mShangYiTi.setVisibility(View.VISIBLE);
		if (wenTiIndex == AppStore.TiMuXinXi.size()) {
			mXiaYiTi.setVisibility(View.GONE);
		} else
			mXiaYiTi.setVisibility(View.VISIBLE);
		mData = AppStore.TiMuXinXi.get(wenTiIndex - 1);
		mAdapter = new ExamMainAdapter(LianXiJieGuoActivity.this, mData,
				wenTiIndex - 1, false);
		mListView.setAdapter(mAdapter);

		// A null or empty selection is shown through unselect; otherwise the answer line is built
		// per question type.
		if (AppStore.answerList.get(wenTiIndex - 1).selectId == null
				|| AppStore.answerList.get(wenTiIndex - 1).selectId.equals("")) {
			unselect();
		} else {
			if (mData.type.trim().equals("1")) {
				// Option positions map to letters A–H, so selectId "2" is shown as "C".
				String[] str = { "A", "B", "C", "D", "E", "F", "G", "H" };
				int index = Integer
						.parseInt(AppStore.answerList.get(wenTiIndex - 1).selectId);
				String strr = "正确答案：" + DaAn(wenTiIndex - 1) + "，您的答案："
						+ str[index];
				SpannableStringBuilder builder1 = new SpannableStringBuilder(
						strr);
				// The +5 skips the five-character prefix "正确答案：", so only the correct answer is
				// green and only the user's answer after "您的答案：" is red.
				builder1.setSpan(greenSpan,
						strr.indexOf("正确答案：") + 5,
						strr.indexOf("，您的答案"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder1.setSpan(redSpan,
						strr.indexOf("您的答案") + 5, strr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDaAn.setText(builder1);
			}
			if (mData.type.trim().equals("2")) {
				String[] str = { "A", "B", "C", "D", "E", "F", "G", "H" };
				// Each comma-separated position becomes a letter: "0,2" shows as "AC".
				String[] select = AppStore.answerList.get(wenTiIndex - 1).selectId
						.split(",");
				String daanStr = "";
				for (int i = 0; i < select.length; i++) {
					int index = Integer.parseInt(select[i]);
					daanStr += str[index];
				}
				String strr = "正确答案：" + DaAn(wenTiIndex - 1) + "，您的答案："
						+ daanStr;
				SpannableStringBuilder builder1 = new SpannableStringBuilder(
						strr);
				builder1.setSpan(greenSpan,
						strr.indexOf("正确答案：") + 5,
						strr.indexOf("，您的答案"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder1.setSpan(redSpan,
						strr.indexOf("您的答案") + 5, strr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDaAn.setText(builder1);
			}
			if (mData.type.trim().equals("3")) {
				// Key "0" is shown as 错误 and choice "0" as 正确, matching the grading mapping.
				String str = "";
				if (AppStore.LianXiAnswer.get(wenTiIndex - 1).answerNo
						.equals("0"))
					str = "错误";
				else
					str = "正确";
				String strr = "";
				if (AppStore.answerList.get(wenTiIndex - 1).selectId
						.equals("0"))
					strr = "正确答案：" + str + "，您的答案：正确";
				else
					strr = "正确答案：" + str + "，您的答案：错误";
				SpannableStringBuilder builder1 = new SpannableStringBuilder(
						strr);
				builder1.setSpan(greenSpan,
						strr.indexOf("正确答案：") + 5,
						strr.indexOf("，您的答案"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder1.setSpan(redSpan,
						strr.indexOf("您的答案") + 5, strr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDaAn.setText(builder1);
			}
		}

	}

	private void initData() {
		// Elapsed seconds come in the "Time" extra: 3725 gives 1小时2分5秒, 125 gives 2分5秒, 45 gives
		// 45秒.
		int time = getIntent().getIntExtra("Time", 0);
		String str = "";
		if (time >= 3600) {
			str = time / 3600 + "小时" + (time % 3600) / 60 + "分" + time % 60 + "秒";
		} else if (time >= 60) {
			str = time / 60 + "分" + time % 60 + "秒";
		} else
			str = time + "秒";

		mTimeView.setText("使用时间" + str);
		mTiMuZongShu.setText("题目总数" + AppStore.answerList.size());
		// The dialog is dismissed in both the success and error callbacks.
		showDialog("数据加载中");
		Log.i("CYX","http://mobile.exam-service.example/ess/service/getpaper?paperId="
				+ getIntent().getStringExtra("id")+"&series="+AppStore.randomSize+"_answer");
		HttpTools.requestByGet(this, new CharsetStringRequeset(
				"http://mobile.exam-service.example/ess/service/getpaper?paperId="
				+ getIntent().getStringExtra("id")+"&series="+AppStore.randomSize+"_answer",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("CYX", response);
						// The JSON array is expected on the third line. substring drops its first
						// character and last two, then "},{" is rewritten to "},,,{" so the
						// objects can be split and parsed one at a time.
						String[] str = response.split("\n");
						if (str.length > 2) {
							String json = str[2];
							json = json.substring(1,json.length()-2);
							// 将数组内容拆分为单个对象
							String[] values = json.replace("},{", "},,,{")
									.split(",,,");
							List<LianXiDaAnMode> List = new ArrayList<LianXiDaAnMode>();
							for (int i = 0; i < values.length; i++) {
									Log.i("CYX",values[i]);
									Gson mGson = new Gson();
									LianXiDaAnMode mode = mGson
											.fromJson(values[i], LianXiDaAnMode.class);
									List.add(mode);
							}
							// Stored globally before message 0 is posted, because grading,
							// setWenTi and DaAn all read it.
							AppStore.LianXiAnswer = List;
							handler.sendEmptyMessage(0);
						}
						// Runs whether or not the response had enough lines; with two lines or
						// fewer nothing is graded.
						dismissDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorUtils.showToast(MyApplication.getContext(),
								error);
						dismissDialog();
					}
				}));

	}

	/**
	 * Reports the truncated score and the chosen tier's points (defen 87.5 is sent as 87); the
	 * reply is only logged.
	 */
	private void addPoint() {

		Log.i("CYX", "http://mobile.exam-service.example/pss/service/postPoint?operateType=epoint"
				+ "&userAccount=" + MyApplication.getUserInfo().userid
				+ "&domainCode=" + AppStore.user.data.domainCode
				+ "&exerScore=" + defen);
		HttpTools.requestByGet(this, new CharsetStringRequeset(0,
				"http://mobile.exam-service.example/pss/service/postPoint?operateType=epoint"
				+ "&userAccount="
				+ MyApplication.getUserInfo().userid + "&domainCode="
				+ AppStore.user.data.domainCode + "&exerScore="
				+ (int)defen +"&expointValue="+mPoint, new Response.Listener<String>() {
			@Override
			public void onResponse(String resultBean) {
				Log.i("CYX积分", resultBean);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				VolleyErrorUtils.showToast(MyApplication.getContext(),
						volleyError);
			}
		}) {

			// Returns an empty map, so every value sent is in the query string.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				Log.i("CYX", "走了");
				return map;
			}
		});

	}

	/**
	 * 未选择时显示
	 */
	private void unselect() {
		// Same answer line as setWenTi, with 未选 in place of the user's answer.
		String str = "";
		if (mData.type.trim().equals("3")) {
			String str1 = "";
			if (AppStore.LianXiAnswer.get(wenTiIndex - 1).answerNo
					.equals("0"))
				str1 = "错误";
			else
				str1 = "正确";
			str = "正确答案：" + str1 + "，您的答案：未选";
		} else
			str = "正确答案：" + DaAn(wenTiIndex - 1)
					+ "，您的答案：未选";
		SpannableStringBuilder builder1 = new SpannableStringBuilder(str);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
		builder1.setSpan(greenSpan, str.indexOf("正确答案：") + 5,
				str.indexOf("，您的答案"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder1.setSpan(redSpan, str.indexOf("您的答案") + 5, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mDaAn.setText(builder1);
	}

	/**
	 * Turns the key's item codes into option letters by their position in itemNo, then sorts them:
	 * answerNo "97" with itemNo "7,8,9" gives "CA", sorted to "AC". Each key character is compared
	 * as a one-character string, so only single-character item codes can match.
	 */
	private String DaAn(int index) {
		String answer = AppStore.LianXiAnswer.get(index).answerNo;
		String[] exam = AppStore.ExamInfo.get(index).itemNo.split(",");
		String daAn = "";
		for (int i = 0; i < answer.length(); i++) {
			for (int j = 0; j < exam.length; j++) {
				Log.i("CYX", answer.charAt(i) + "++++++++++" + exam[j]);
				if ((answer.charAt(i) + "").equals(exam[j])) {
					Log.i("CYX", answer.charAt(i) + "++++++++++" + exam[j]);
					if (j == 0)
						daAn += "A";
					if (j == 1)
						daAn += "B";
					if (j == 2)
						daAn += "C";
					if (j == 3)
						daAn += "D";
					if (j == 4)
						daAn += "E";
					if (j == 5)
						daAn += "F";
					if (j == 6)
						daAn += "G";
					if (j == 7)
						daAn += "H";
				}
			}
		}

		char[] chars = daAn.toCharArray(); // 将字符串转为字符数组
		Log.i("CYX", new String(chars));
		Arrays.sort(chars); // 对字符数组进行排序
		Log.i("CYX", chars.toString());
		return new String(chars);
	}

	/**
	 * Starts the rule lookup with the current domainCode and buwei.
	 */
	private void getPointRule() {
		handler.sendEmptyMessage(1);
	}
}
