/*
 * Shows the point rules for the user's region. onCreate reads domainCode from AppStore.userInfo,
 * and initView posts message 1. Any message other than 0 sends the request; the reply's lines are
 * read in groups of four into map. If the reply holds no rules, domainCode loses its last three
 * characters, buwei gains "000", and the request runs again for the region one level up. Message 0
 * turns the map into the four rule texts. domainCode, buwei and map are shared between the handler
 * and the callbacks.
 */
package com.bravario.point;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.PointRuleMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.common.MyApplication;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;

import java.util.HashMap;
import java.util.Map;

public class PointRuleActivity extends Activity {
	
	private TitleBarUI mTitleBar;
	private TextView mLoginTv,mExamTv,mStudyTv,mInfoTv;
	private PointRuleMode mData;
	
	/**
	 * buwei grows by "000" on each fallback, so domainCode plus buwei keeps its original length.
	 * For example, "110105" becomes "110" plus "000".
	 */
	private String buwei="";
	private String domainCode="";
	
	private Map<String, String> map = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointrule);
		domainCode = AppStore.userInfo.get("domainCode");
		initView();
	}
	
	private void initView() {
		mTitleBar = (TitleBarUI) findViewById(R.id.pointule_activity_titleBar);
		mLoginTv = (TextView) findViewById(R.id.pointrule_login_content);
		mExamTv = (TextView) findViewById(R.id.pointrule_exam_content);
		mInfoTv = (TextView) findViewById(R.id.pointrule_info_content);
		mStudyTv = (TextView) findViewById(R.id.pointrule_study_content);
		mTitleBar.setZhongjianText("积分规则");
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
		
		
		
		// Posting the message runs the first request after onCreate has returned, not straight
		// away.
		handler.sendEmptyMessage(1);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				// The "exevald" value holds tiers separated by ";", each written as
				// "score,points".
				String[] jifen = map.get("exevald").split(";");
				int count = jifen.length;
				// This exchange sort puts the tiers in ascending order of score. For example,
				// "80,5;60,3" becomes "60,3" then "80,5".
				for(int i = 0;i<count;i++){//排序
					for(int j=i+1;j<count;j++){
						if(Integer.parseInt(jifen[i].split(",")[0]) - Integer.parseInt(jifen[j].split(",")[0])>0){
							String temp = jifen[i];
							jifen[i] = jifen[j];
							jifen[j] = temp;
						}
					}
				}
				String lianXiJiFen="";
				for(int i=0;i<jifen.length;i++){
					lianXiJiFen = lianXiJiFen + "每天做一套练习分数不少于"+jifen[i].split(",")[0]+"分，可得"+jifen[i].split(",")[1]+"积分"+"\n";
				}
				
				mLoginTv.setText("用户每次登陆系统得"+map.get("loginvala")+"积分，每日上限为"+map.get("loginvalb")+"分");
				// The substring removes the final "\n", so the daily cap text follows the last
				// tier on the same line.
				mExamTv.setText(lianXiJiFen.substring(0, lianXiJiFen.length()-1)+"，每日上限为"+map.get("exevalb")+"积分");
				mInfoTv.setText("每修改一次个人信息获得"+map.get("personinfoa")+"积分，每日上限为"+map.get("personinfob")+"积分");
				mStudyTv.setText("每学习课件"+map.get("ext1")+"分钟以上获得"+map.get("courseval1")+"积分，每日上限为"+map.get("courseval2")+"积分");
				return;
			}
			HttpTools.requestByGet(PointRuleActivity.this,new CharsetStringRequeset("http://mobile.service.example/pss/service/getBasepoint?targetDomainCode="+domainCode+buwei, new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					Log.i("CYX", s);
					// A body of a single line is treated as having no rules for this region.
					if(s.split("\n").length>1){
						String[] value = s.split("\n");
						for(int i=0;value.length>4*i+4;i++){
							Log.i(value[i*4+2], value[i*4+4]);
							// If a key repeats, the later value replaces the earlier one.
							map.put(value[i*4+2].trim(), value[i*4+4].trim());
						}
						handler.sendEmptyMessage(0);
					}else if(domainCode.length()>=3){
						// 当前区域无规则时，去掉末三位改查上一级区域
						domainCode = domainCode.substring(0, domainCode.length()-3);
						buwei+="000";
						// The request repeats until rules are found or domainCode is shorter than
						// three characters. In that last case nothing more happens, and the views
						// keep their layout text.
						handler.sendEmptyMessage(1);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request shows a toast and is not retried.
					VolleyErrorUtils.showToast(MyApplication.getContext(), error);
				}
				
			}));
		}
	};
	
}
