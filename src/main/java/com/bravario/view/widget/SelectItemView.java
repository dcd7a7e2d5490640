/*
 * A looping wheel picker that draws adapter items around a highlighted centre row. Dragging
 * changes mScrollhight. On release it snaps to the nearest item and reports the old and new index
 * through SelectItemListener.ItemChange. The view is mCount rows tall, each row mItemHeight.
 * setAdapter has to come before touch release or the selection methods, and its item widths set
 * the horizontal alignment.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.bravario.adapter.SelectItemAdapter;
import com.bravario.listener.SelectItemListener;

/**
 * Description. 底部选项，使用时必须设置 Adapter {@link #setAdapter(SelectItemAdapter)} <br>
 */

public class SelectItemView extends View {

	// 每行text的高度
	private int mItemHeight;

	// 控件高度
	private int mHeight;

	// 控件宽度
	private int mWidth;

	// 已经滚动的高度
	private int mScrollhight = 0;

	// 横坐标
	private int mKeyX;
	
	/**
	 * Width of the widest adapter item, measured in setAdapter. It sets the alignment edge and the
	 * label position.
	 */
	private int mItemText_length;

	// 纵坐标
	private int mKeyY;

	// 字体大小
	private float mTextSize = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

	/**
	 * Offset added to the vertical centre to get the baseline of the centre row's text.
	 */
	private int mTextHeight;

	// 字体画笔
	private Paint mTextPaint;

	// 字体画笔
	private Paint mSelectTextPaint;

	// 背景画笔
	private Paint mBeijingPaint;

	// 数据适配器
	private SelectItemAdapter mAdapter;
	// 上次被选中的位置
	private int oldValue;
	// 显示几行数据
	private int mCount = 5;

	/**
	 * Only Gravity.CENTER centres each item on its own width; any other value aligns items on the
	 * right edge of the widest item.
	 */
	private int grivite;
	
	// 选择监听器
	private SelectItemListener mListener;
	
	private String mLaber;

	public SelectItemView(Context context) {
		super(context);
		init(context);
	}

	public SelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAdapter != null && mAdapter.getCount() > 0) {
			// 画背景
			drawBeijing(canvas);

			// 画字体
			drawText(canvas);
		}
	}

	/**
	 * Description. 画字体<br>
	 * 
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		// 当前已滚动的高度
		int value = this.mScrollhight;

		// 下滑为负，上拉为正数
		int state = value > 0 ? 1 : -1;
		// 取出第一个应该显示的元素值距离基准坐标的差值
		int dataY = (value + state * mItemHeight / 2) % mItemHeight
				- state * mItemHeight / 2;

		// 加上半个item的高度后计算当前对应的元素序号
		int stateItem = (value + mItemHeight / 2) / mItemHeight;
		// With mItemHeight 60 and value 130: dataY = (160 % 60) - 30 = 10, stateItem = 160 / 60 =
		// 2. With value -130: dataY = (-160 % 60) + 30 = -10, and stateItem = -100 / 60 = -1,
		// decremented to -2 here because Java division truncates toward zero. With 5 items the
		// next lines turn -2 into 3.
		if (value < -mItemHeight / 2) {
			stateItem--;
		}
		// 此处得到数组中应该去的第一个元素
		stateItem = stateItem % mAdapter.getCount();
		// 由于可能是负数就再加上数组的长度
		stateItem = (stateItem + mAdapter.getCount()) % mAdapter.getCount();

		// Seven rows (i from -3 to 3) are drawn, enough to cover the partial rows that scroll in
		// with five visible rows. A positive i draws index stateItem - i higher up, so earlier
		// items appear above the centre.
		int num = 3;
		for (int i = -num; i < num + 1; i++) {
			int index = ((stateItem - i) % mAdapter.getCount() + mAdapter.getCount())
					% mAdapter.getCount();
			Paint paint = mTextPaint;
			if (i == 0) {
				paint = mSelectTextPaint;
				if(mLaber != null)
				canvas.drawText(mLaber, mWidth/2+mItemText_length/2+5, mHeight/2 + mTextHeight / 2, paint);
			}
			float item_text_length = mItemText_length;
			// 居中
			if(grivite == Gravity.CENTER){
				//自适应每一个item，居中显示
				item_text_length= paint.measureText(mAdapter.getItem(index));
			}
			// x = mWidth/2 - w + item_text_length/2. When centred this reduces to mWidth/2 - w/2.
			// Otherwise, with width 500, widest 100 and w 60, x = 240, so the text ends at 300,
			// the same edge the label starts 5 px past.
			canvas.drawText(mAdapter.getItem(index), mWidth/ 2
					- paint.measureText(mAdapter.getItem(index))
					+ item_text_length / 2, mHeight / 2 + mTextHeight / 2
					- mItemHeight * i - dataY, paint);

		}
	}

	/**
	 * Description. 画出背景<br>
	 * 
	 * @param canvas
	 */
	private void drawBeijing(Canvas canvas) {
		// Fills the whole view with one color, then draws a band one item high centred vertically
		// behind the selected row.
		int wh = getWidth();
		int hd = getHeight();
		canvas.drawColor(0xFFF0EFED);
		canvas.drawRect(new Rect(0, hd / 2 - mItemHeight / 2, wh, hd / 2
				+ mItemHeight / 2), mBeijingPaint);
	}

	private void init(Context context) {
		// system
		mTextPaint = new Paint();
		mTextPaint.setColor(0xff8f8f8f);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);
		// selected
		mSelectTextPaint = new Paint();
		mSelectTextPaint.setColor(0xFF86CAE8);
		mSelectTextPaint.setTextSize(mTextSize);
		mSelectTextPaint.setAntiAlias(true);

		// background
		mBeijingPaint = new Paint();
		mBeijingPaint.setColor(0xFFF8F8F7);
		Paint.FontMetrics fms = mTextPaint.getFontMetrics();

		// 每行text的高度
		mItemHeight = (int) ((int) (fms.bottom - fms.top) * 1.5);
		mTextHeight = (int) (fms.descent + (fms.bottom - fms.top) / 2.0f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mKeyX = (int) event.getX();
			mKeyY = (int) event.getY();

			return true;
		case MotionEvent.ACTION_MOVE:
			int oldKeyY = mKeyY;
			int newKeyY = (int) event.getY();
			// A finger moving up lowers event Y and so raises mScrollhight.
			mScrollhight += (oldKeyY - newKeyY);
			// 保存上次焦点
			mKeyY = newKeyY;
			invalidate();
			return true;
		// Without an adapter a release does nothing; an empty one still makes the modulo below throw.
		case MotionEvent.ACTION_UP:
			if (mAdapter == null)
				return true;
			int value = mScrollhight;
			// The value is reduced modulo one full cycle, then rounded half away from zero. With
			// height 60 and 5 items, 400 gives 100, then 130, snapped to 120 and index 2. A value
			// of -100 becomes -130, snapped to -120 and index 3.
			value %= mAdapter.getCount() * mItemHeight;
			// 下滑为负，上拉为正数
			int state = value > 0 ? 1 : -1;
			value = value + state * mItemHeight / 2;
			mScrollhight = (value / mItemHeight) * mItemHeight;
			int newValue = ((value / mItemHeight) % mAdapter.getCount() + mAdapter
					.getCount()) % mAdapter.getCount();
			// Fires on every release, even when the index is unchanged.
			if (mListener != null) {
				mListener.ItemChange(this, oldValue, newValue);
			}
			oldValue = newValue;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height spec is ignored; the height is always mItemHeight * mCount, and mHeight is
		// kept for drawing.
		mWidth = measureWidth(widthMeasureSpec);
		setMeasuredDimension(mWidth, mItemHeight * mCount);
		mHeight = mItemHeight * mCount;

	}

	private int measureWidth(int widthMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int result;
		if ((widthMode == MeasureSpec.AT_MOST)
				|| (widthMode == MeasureSpec.EXACTLY)) {
			result = widthSize;

		} else {
			// Without an AT_MOST or EXACTLY width, the width is a fixed 500 px.
			result = 500;
		}
		return result;
	}

	/**
	 * Description. 设置数据适配器<br>
	 * 
	 * @param adapter
	 */
	public void setAdapter(SelectItemAdapter adapter) {
		// Measures each item with the unselected paint. Nothing is redrawn or relaid out here.
		this.mAdapter = adapter;
		//找最大的字符串长度
		for (int i = 0;i < mAdapter.getCount();i++) {
			mItemText_length = (int) Math.max(mItemText_length, mTextPaint.measureText(mAdapter.getItem(i)));
		}
	}

	/**
	 * Description. 设置选择监听器<br>
	 * 
	 * @param listener
	 */
	public void setChangeListener(SelectItemListener listener) {
		this.mListener = listener;
	}

	/**
	 * Description. 获得当前被选中的项（点击后移动到中间位置）<br>
	 * 
	 * @return int，返回适配器中选中的位置
	 */
	public int getSelectItem() {
		// Truncates rather than rounds; right after a release mScrollhight is a multiple of
		// mItemHeight, so the result matches the centre row.
		return (((mScrollhight / mItemHeight) % mAdapter.getCount() + mAdapter
				.getCount()) % mAdapter.getCount());
	}

	/**
	 * Description. 程序中设置进度<br>
	 * 
	 * @param which
	 *            设置哪一个项被选中
	 */
	public void setSelectItem(int which) {
		// Out-of-range indexes are ignored silently. A valid one jumps straight to that row and
		// notifies the listener.
		if (which >= mAdapter.getCount() || which < 0)
			return;
		mScrollhight = mItemHeight * which;
		invalidate();
		if (mListener != null) {
			mListener.ItemChange(this, oldValue, which);
		}
	}
	
	public void setLable(String lab){
		this.mLaber = lab;
	}

	/**
	 * Description. 设置显示多少条<br>
	 * 
	 * @param i
	 */
	public void setCount(int i) {
		// Applied at the next measure pass; no relayout is requested here.
		this.mCount = i;
	}
	
	public void setGrivite(int i){
		this.grivite = i;
	}

}
