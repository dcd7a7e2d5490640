/*
 * Runs the user's home screen: profile fields, shortcut tiles, and a list of notices that are
 * currently open. Every onResume calls initData, which requests the profile and parses its flat
 * key/value reply into mMap, then posts message 0 to handler. Message 0 fills the views, shares
 * the map through AppStore.userInfo, and builds a comma list of the user's domain code and its
 * parent codes. It then requests notices for those codes. The notice reply is filtered by date,
 * sorted by start time into mList, and message 1 binds the list adapter and its click handler.
 */
package com.bravario.module.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.examNotifyListMode;
import com.bravario.module.study.StudyActivity;
import com.bravario.module.user.MyMoreActivity;
import com.bravario.overall.AppStore;
import com.bravario.point.MyPointActivity;
import com.bravario.point.PointRuleActivity;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.TimeUtils;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;
import com.bravario.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamMyInfoActivity extends BaseActivity implements View.OnClickListener{

	private TitleBarUI mTitleBar;
	
	private TextView mXingBieTv;
	private TextView mZhiWuJiBieTv;
	private TextView mDianHuaHaoMaTv;
	private TextView mDianZiYouXiangTv;
	private TextView mSuoZaiDiTv;
	private TextView mSuoZaiDanWeiTv;
	private TextView mJiFenTv;
	private TextView mJiFenRuleTv;
	private TextView mNameTv;
	
	private RelativeLayout mXueXiLayout;
	private RelativeLayout mKaoShiLayout;
	private RelativeLayout mMoreLayout;
	private RelativeLayout mJiFenLayout;
	
	/**
	 * Notices that are open right now, newest start time first; the whole list is replaced on each
	 * parsed notice reply.
	 */
	private List<examNotifyListMode> mList = new ArrayList<examNotifyListMode>();
	private XListView mXListView;
	/**
	 * Passed to ExamShouYeAdapter. It starts at 1 and grows by one on each load-more.
	 */
	private int ListSize = 1;
	private ExamShouYeAdapter mAdapter;
	/**
	 * The same map is reused on every resume, so entries from a newer reply overwrite older ones.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	
	private RequestQueue mQueue;
	
	/**
	 * Reduced in place while the notice query is built, so after message 0 it no longer holds the
	 * full code.
	 */
	private String domainCode = "";
	private String buwei = "";
	
	/**
	 * Counts notice replies received; it is only ever incremented.
	 */
	private int times = 0;//访问的次数
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_exam_shouye);
		
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreate means returning from any other screen refreshes the
		// profile and the notices.
		initData();
	}
	/**
	 * 初始化 View
	 */
	private void initView() {
		
		mXingBieTv=(TextView) findViewById(R.id.exam_my_xingbie);
		mZhiWuJiBieTv=(TextView) findViewById(R.id.exam_my_zhiwujibie);
		mDianHuaHaoMaTv=(TextView) findViewById(R.id.exam_my_dianhuahaoma);
		mDianZiYouXiangTv=(TextView) findViewById(R.id.exam_my_dianziyouxiang);
		mSuoZaiDiTv=(TextView) findViewById(R.id.exam_my_suozaidi);
		mSuoZaiDanWeiTv=(TextView) findViewById(R.id.exam_my_suozaidanwei);
		mJiFenTv=(TextView) findViewById(R.id.exam_point_tv);
		mJiFenRuleTv=(TextView) findViewById(R.id.exam_point_rule);
		mNameTv=(TextView) findViewById(R.id.exam_my_name);
		mXListView=(XListView) findViewById(R.id.exam_my_xListview);
		
		mXueXiLayout=(RelativeLayout) findViewById(R.id.exam_shouye_xuexi);
		mKaoShiLayout=(RelativeLayout) findViewById(R.id.exam_shouye_kaoshi);
		mMoreLayout=(RelativeLayout) findViewById(R.id.exam_shouye_more);
		mJiFenLayout=(RelativeLayout) findViewById(R.id.exam_shouye_jifen);
		
		mJiFenRuleTv.setOnClickListener(this);
		mXueXiLayout.setOnClickListener(this);
		mKaoShiLayout.setOnClickListener(this);
		mMoreLayout.setOnClickListener(this);
		mJiFenLayout.setOnClickListener(this);
		
		
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Load-more fetches nothing; it swaps in a new adapter over the same mList with
				// ListSize increased by one, then scrolls to the last notice.
				mAdapter=new ExamShouYeAdapter(ExamMyInfoActivity.this, mList, ++ListSize);
				mXListView.setAdapter(mAdapter);
				mXListView.stopLoadMore();
				mXListView.setSelection(mList.size()-1);
			}
		});
		mXListView.setPullRefreshEnable(false);

		mTitleBar = (TitleBarUI) findViewById(R.id.exam_shouye_titleBar);
		mTitleBar.setZhongjianText(getString(R.string.shouye_title));
		mTitleBar.setLeftImageResources(R.drawable.left);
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
	}
	/**
	 * 初始化 数据
	 */
	private void initData() {
		// The loading dialog is closed on both success and error.
		showDialog("数据加载中");
		
		mQueue = HttpTools.getQueen(this);
		
		mQueue.add(new CharsetStringRequeset("http://mobile.examapp.example/useris/service/getdetail?userAccount=" + MyApplication.getUserInfo().userid, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i("CYX", arg0);
				// The reply loses its first character, its last two characters and all double
				// quotes, then is split at commas and read in pairs as key then value. For
				// example, "Xk1,v1,k2,v2YZ" gives k1→v1 and k2→v2. An odd last piece is dropped
				// because the loop runs length/2 times.
				String data = arg0.substring(1, arg0.length() - 2);
				Log.i("CYX", "json:" + data);
				String str[] = data.replace("\"", "").split(",");
				for (int i = 0; i < str.length / 2; i++) {
					mMap.put(str[i * 2], str[i * 2 + 1]);
				}
				handler.sendEmptyMessage(0);
				dismissDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				VolleyErrorUtils.showToast(MyApplication.getContext(), arg0);
				dismissDialog();
			}

		}));

	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// "0" shows 女 and any other non-empty value shows 男; a missing or empty value
				// leaves the field unchanged.
				if(mMap.get("userSex")!=null&&!mMap.get("userSex").equals("")){
					mXingBieTv.setText(mMap.get("userSex").trim().equals("0")?"女":"男");
				}
				mZhiWuJiBieTv.setText(mMap.get("rankName"));
				mDianHuaHaoMaTv.setText(mMap.get("userPhone"));
				mDianZiYouXiangTv.setText(mMap.get("userEmail"));
				mSuoZaiDiTv.setText(mMap.get("areaName"));
				mSuoZaiDanWeiTv.setText(mMap.get("domainName"));
				mJiFenTv.setText(mMap.get("tpoint"));
				mNameTv.setText(mMap.get("userName"));
				
				// AppStore.userInfo points at this same map object, so later replies update it
				// too.
				AppStore.userInfo =mMap;
				
				domainCode =mMap.get("domainCode");
				
				// Without a domain code, no notice request is made and the list is not rebuilt.
				if (domainCode==null) {
					return;
				}
				
				String url="";
				buwei="";
				// Each pass drops the last three digits of the code. A trailing "000" group adds
				// nothing, while a non-zero group adds the current code padded back with zeros.
				// For "110102000", pass 1 strips to "110102", pass 2 adds "110102000", and pass 3
				// adds "110000000", giving "110102000,110000000". At most five passes run.
				for(int i=0;i<5&&domainCode.length()>=3;i++){		
					if (domainCode.substring(domainCode.length()-3, domainCode.length()).equals("000")) {
						domainCode=domainCode.substring(0, domainCode.length()-3);
						buwei+="000";
						Log.i("CYX", buwei);
						Log.i("CYX", domainCode);
					} else{
						if(!url.equals("")){
							url+=","+domainCode+buwei;
							domainCode=domainCode.substring(0, domainCode.length()-3);
							buwei+="000";
						}else{
							url+=domainCode+buwei;
							domainCode=domainCode.substring(0, domainCode.length()-3);
							buwei+="000";
						}
						Log.i("CYX", buwei);
					}
				}
				showDialog("数据加载中");
				Log.i("CYX",url);
				mQueue.add(new CharsetStringRequeset("http://mobile.examapp.example/useris/service/getnoticelist?domainCode="+url , new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						times++;
						Log.i("CYX", arg0);
						// A trimmed reply of exactly four characters is treated as no notices, but
						// message 1 is still sent, so the list shows whatever mList already held.
						if(arg0.trim().length()==4){
						}else{
							
							// Empty groups "[]," are removed first; if six or fewer characters
							// remain, the method stops without sending message 1.
							String data = arg0.replace("[],", "");
							if(data.length()<=6){
								dismissDialog();
								return;
							}
							// Strips the outer wrapping and the escaping around embedded objects,
							// then joins groups. Object boundaries "},{" are marked with ",,," so
							// commas inside a notice do not split it.
							data = data.substring(2, data.length() - 4);
							Log.i("CYX", "json:" + data);
							data=data.replace("\\", "").replace("}\"", "}").replace("\"{", "{");
							if (data.lastIndexOf(",")==data.length()-1) {
								data=data.substring(0, data.length()-1);
							}
							data=data.replace("],[", ",").replace("},{", "},,,{");
							String str[] = data.split(",,,");
							
							long nowTime = TimeUtils.getNowTime();
							mList = new ArrayList<examNotifyListMode>();
							for (int i = 0; i < str.length; i++) {
								Log.i("CYX", str[i]);
								Gson mGson = new Gson();
								examNotifyListMode mode=mGson.fromJson(str[i], examNotifyListMode.class);
								long startTime = TimeUtils.TimezhuanLong(mode.startTime);
								// One day (86,400,000 ms) is added so a notice stays open through
								// its whole end date.
								long endTime = TimeUtils.TimezhuanLong(mode.endTime)+60*60*24*1000l;
								
								if(nowTime>=startTime&&nowTime<=endTime){
									if(mList.size()==0){
										mList.add(0, mode);
									}else{
										// Insertion keeps start times descending. With starts
										// [10,5], a new 7 goes before the first smaller start,
										// giving [10,7,5]; a new 3 finds none smaller and is
										// appended.
										if(startTime>=TimeUtils.TimezhuanLong(mList.get(0).startTime)){
											mList.add(0, mode);
										}else{//按开始时间排在后面
											int length=mList.size();
											for(int j=0;j<length;j++){
												if(startTime > TimeUtils.TimezhuanLong(mList.get(j).startTime)){
													mList.add(j, mode);
													break;
												}else if(j+1==length){
													mList.add(j+1, mode);
												}
											}
										}
									}
								}
								Log.i("CYX", "mode:"+mode.noticeTitle);
							}
							
						}
						Log.i("CYX", domainCode.length()+"");
						handler.sendEmptyMessage(1);
						dismissDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						VolleyErrorUtils.showToast(MyApplication.getContext(), arg0);
						dismissDialog();
					}
				}));
			
			}else if(msg.what==1){
				
				mAdapter = new ExamShouYeAdapter(ExamMyInfoActivity.this, mList, ListSize);
				// Rebuilt whenever a notice reply finishes, starting again from the current
				// ListSize.
				mXListView.setAdapter(mAdapter,false);
				
				mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the list header, so notice indexes are shifted by one.
						if (position!=0) {
							Intent intent =new Intent(ExamMyInfoActivity.this,ExamNoticeDetailActivity.class);
							intent.putExtra("noticeId", mList.get(position-1).noticeId);
							startActivity(intent);
						}
					}
				});
			}
		};
	};
	
	
	@Override
	public void onClick(View v) {
		// Taps arriving within 200 ms of the last accepted tap are ignored, so a double tap cannot
		// open a screen twice.
		if (TimeUtils.getNowTime()-ClickTime>200){
			ClickTime=TimeUtils.getNowTime();
			switch (v.getId()) {
			case R.id.exam_point_rule:
				Intent intent = new Intent(this,PointRuleActivity.class);
				startActivity(intent);
				break;
			case R.id.exam_shouye_xuexi:
				intent = new Intent(this,StudyActivity.class);
				startActivity(intent);
				break;
			case R.id.exam_shouye_kaoshi:
				intent = new Intent(this,ExamActivity.class);
				startActivity(intent);
				break;
			case R.id.exam_shouye_jifen:
				intent = new Intent(this,MyPointActivity.class);
				startActivity(intent);
				break;
			case R.id.exam_shouye_more:
				intent = new Intent(this,MyMoreActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
}
