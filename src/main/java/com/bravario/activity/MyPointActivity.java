/*
 * Shows the user's points for today and in total across five categories. onCreate binds the views
 * first, then sends one Volley request. The response body is split on newlines into pointValues,
 * and a Handler message copies fixed line positions into the text views and adds them up into two
 * totals. pointValues is shared between the response callback and the handler, so it must be
 * assigned before the message is sent. Tapping the rule row opens PointRuleActivity, and the title
 * bar's left action closes the screen.
 */
package com.bravario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.listener.TitleBarListener;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.common.MyApplication;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.point.PointRuleActivity;
import com.bravario.view.TitleBarUI;

public class MyPointActivity extends Activity {
	
	private TitleBarUI mTitleBarUI;
	private TextView TodayLoginPoint,TodayStudyPoint,TodayInfoPoint,TodayLianXiPoint,TodayActivityPoint;
	private TextView AllLoginPoint,AllStudyPoint,AllInfoPoint,AllLianXiPoint,AllActivityPoint;
	private TextView TodayPoint,AllPoint;
	private RelativeLayout mRuleLayout;
	/**
	 * Holds the lines of the last response body. It is null until onResponse assigns it, and only
	 * the handler reads it.
	 */
	private String[] pointValues;
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoint);
		
		initView();
		
		// This must run after initView, because the handler it triggers writes into the views
		// bound there.
		initData();
		
	}

	private void initView() {
		TodayLoginPoint = (TextView) findViewById(R.id.login_point_today);
		TodayStudyPoint = (TextView) findViewById(R.id.study_point_today);
		TodayInfoPoint = (TextView) findViewById(R.id.info_point_today);
		TodayLianXiPoint = (TextView) findViewById(R.id.lianxi_point_today);
		TodayActivityPoint = (TextView) findViewById(R.id.activity_point_today);
		
		AllLoginPoint = (TextView) findViewById(R.id.login_point_all);
		AllStudyPoint = (TextView) findViewById(R.id.study_point_all);
		AllInfoPoint = (TextView) findViewById(R.id.info_point_all);
		AllLianXiPoint = (TextView) findViewById(R.id.lianxi_point_all);
		AllActivityPoint = (TextView) findViewById(R.id.activity_point_all);
		
		TodayPoint = (TextView) findViewById(R.id.mypoint_today_all);
		AllPoint = (TextView) findViewById(R.id.mypoint_all);
		mRuleLayout = (RelativeLayout) findViewById(R.id.mypoint_rule_layout);
		mRuleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MyPointActivity.this, PointRuleActivity.class);
				startActivity(i);
			}
		});
		mTitleBarUI = (TitleBarUI) findViewById(R.id.mypoint_titleBar);
		mTitleBarUI.setLeftImageResources(R.drawable.left);
		mTitleBarUI.setZhongjianText("我的积分");
		mTitleBarUI.setListener(new TitleBarListener() {
			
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
	 * The handler reads fixed positions in pointValues. Today's values sit at indices 8, 6, 12, 10
	 * and 4, and each all-time value is 12 lines further on, so login 8 pairs with 20. The body
	 * therefore needs at least 25 lines.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			TodayLoginPoint.setText(MyPointActivity.this.pointValues[8]);
			TodayStudyPoint.setText(MyPointActivity.this.pointValues[6]);
			TodayInfoPoint.setText(MyPointActivity.this.pointValues[12]);
			TodayLianXiPoint.setText(MyPointActivity.this.pointValues[10]);
			TodayActivityPoint.setText(MyPointActivity.this.pointValues[4]);
			
			AllLoginPoint.setText(MyPointActivity.this.pointValues[20]);
			AllStudyPoint.setText(MyPointActivity.this.pointValues[18]);
			AllInfoPoint.setText(MyPointActivity.this.pointValues[24]);
			AllLianXiPoint.setText(MyPointActivity.this.pointValues[22]);
			AllActivityPoint.setText(MyPointActivity.this.pointValues[16]);
			
			// trim removes whitespace around each line, such as a carriage return left over by the
			// "\n" split, before parsing. For example, today lines of 1, 2, 0, 5 and 3 give todayp
			// = 11.
			int todayp = Integer.parseInt(pointValues[8].trim())
					+Integer.parseInt(pointValues[6].trim())
					+Integer.parseInt(pointValues[12].trim())
					+Integer.parseInt(pointValues[10].trim())
					+Integer.parseInt(pointValues[4].trim());
			int allp = Integer.parseInt(pointValues[20].trim())
					+Integer.parseInt(pointValues[18].trim())
					+Integer.parseInt(pointValues[24].trim())
					+Integer.parseInt(pointValues[22].trim())
					+Integer.parseInt(pointValues[16].trim());
			TodayPoint.setText("今日总积分:" + todayp);
			AllPoint.setText("个人总积分:" + allp);
			
		}
	};
	
	private void initData(){
		// The request queue comes from HttpTools and is kept in mQueue.
		mQueue = HttpTools.getQueen(this);
		mQueue.add(new CharsetStringRequeset("http://mobile.service.example/pss/service/getpoint?type=mypoint&userAccount="+MyApplication.getUserInfo().userid , new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				Log.i("CYX", s);
				// The split uses "\n" only, so line positions count every line of the body, blank
				// ones included.
				pointValues = s.split("\n");
				Log.i("CYX", pointValues[4]);
				// The message carries no data. The handler ignores what and reads the pointValues
				// field that was just assigned.
				handler.sendEmptyMessage(0);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request only shows a toast, so the point views keep their layout
				// defaults.
				VolleyErrorUtils.showToast(MyApplication.getContext(), error);
			}
			
		}));
	}

	
}
