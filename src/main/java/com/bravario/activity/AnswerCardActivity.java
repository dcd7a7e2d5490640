/*
 * Shows an answer card as a grid: onCreate sets the layout, finds the grid and attaches an
 * AnswerCardAdapter built with this activity.
 */
package com.bravario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.bravario.R;

import com.bravario.adapter.AnswerCardAdapter;

public class AnswerCardActivity extends Activity {
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answercard);
		// Must come after setContentView, since before that findViewById returns null and
		// setAdapter would fail.
		initGridView();
		AnswerCardAdapter adapter = new AnswerCardAdapter(AnswerCardActivity.this);
		gridView.setAdapter(adapter);

	}

	private void initGridView() {
		gridView = (GridView) findViewById(R.id.answercard_gridview);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
