/*
 * Shows an answer card: the title comes from the "Title" intent extra, the grid is filled by
 * LianXiJieGuoCardAdapter, and the title bar's left button closes the screen.
 */
package com.bravario.module.study;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.view.TitleBarUI;

public class LianXiJieGuoCardActivity extends BaseActivity {
	
	//自定义标题
	private TitleBarUI mTitleBar;

	//显示标题
	private TextView mTextView;

	//答题卡网格
	private GridView mGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lianxianswercard);
		
		// initView must run first, because it assigns mGridView, which setAdapter uses next.
		initView();
		LianXiJieGuoCardAdapter adapter = new LianXiJieGuoCardAdapter(this);
		mGridView.setAdapter(adapter);
	}

	private void initView(){
		//获取ID
		mTextView = (TextView) findViewById(R.id.lianxi_answercard_title_tv);
		mTitleBar = (TitleBarUI) findViewById(R.id.lianxi_answercard_titlebar);
		mGridView = (GridView) findViewById(R.id.lianxi_answercard_gridview);
		
		//设置题卡
		mTitleBar.setZhongjianText("答题卡");
		//设置返回键图标
		mTitleBar.setLeftImageResources(R.drawable.left);
		
		//标题栏点击监听
		mTitleBar.setListener(new TitleBarListener() {
			@Override
			public void zuobian() {
				//返回
				finish();
			}
			
			@Override
			public void zhongjian() {
			}

			@Override
			public void youbian() {
			}
		});
		//设置题名
		mTextView.setText(getIntent().getStringExtra("Title"));
	}
}
