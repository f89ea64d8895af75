/*
 * TextView for one day cell of a month grid. It paints the day number over a circle, then a grid
 * of colored dots with one dot per event. Theme colors are read at construction from the package's
 * default preferences file. Callers set the number and width with setText, the events with
 * setData, and the highlight with setSelect. Each of these stores values and invalidates, and
 * onDraw paints from the stored fields. The width passed in is divided by 7 for one cell and by 14
 * for the cell's center x.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.Utils;

import java.util.ArrayList;

public class MonthEventView extends TextView {

	private int mText;
	private boolean mIsToday = false, mIsSelect = false;
	private int mTodayColor, mSelectedColor, mCOLOR, mTextColor,mMain_bg_color;
	private int mWIDTH;
	/**
	 * mBigRadio, mBigX and mBigY place the day-number circle, and mRadius is the dot radius. All
	 * are in pixels and are set by setText and setData.
	 */
	private float mRadius, mBigRadio, mBigX, mBigY;
	/**
	 * The x of the first dot in each row and the y of the first dot row, both computed in setData.
	 */
	private float left,up;
	private ArrayList<DOEvent> mDayEventList;
	private Paint mPaint;
	private Context mContext;
	private SharedPreferences sp;
	private boolean mIsDark;
	public MonthEventView(Context context) {
		super(context);
		mPaint = new Paint();
		mContext = context;
		getColors();
	}

	public MonthEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		mContext = context;
		getColors();
	}

	public MonthEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mContext = context;
		getColors();
	}
	/**
	 * A theme value of "1" selects dark colors. Any other value, including the default "0",
	 * selects light colors.
	 */
	private void getColors() {
		if(sp == null){
			String packageName = mContext.getPackageName();
			// The file name is the package name followed by "_preferences".
			sp = mContext.getSharedPreferences(packageName+"_preferences",Context.MODE_MULTI_PROCESS);
		}
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
		Resources res = mContext.getResources();
		if(mIsDark){
			mTodayColor = res.getColor(R.color.nav_selected_tv_color);
			mSelectedColor = res.getColor(R.color.month_select_dark);
			mMain_bg_color = res.getColor(R.color.main_bg_dark);
			mTextColor = res.getColor(R.color.white);
		}else{
			mTodayColor = mContext.getResources().getColor(R.color.nav_tv_color);
			mSelectedColor = mContext.getResources().getColor(R.color.month_select);
			mMain_bg_color = mContext.getResources().getColor(R.color.white);
			mTextColor = res.getColor(R.color.black);
		}
	}

	public void setData(ArrayList<DOEvent> list, int wIDTH, int row_number) {
		mWIDTH = wIDTH;
		mRadius = Utils.dp2px(mContext, 2);
		int eventSize = 0;
		this.mDayEventList = list;
		if(list!=null && !list.isEmpty()){
			eventSize=list.size();
		}
		
		// With five or more events, the dot rows are centered using a 21 dp span. With fewer
		// events, left sits eventSize radii left of the cell center, plus 1 dp. For example, width
		// 700 with 2 events gives 700 / 14 = 50, minus 2 * mRadius, plus 1 dp.
		if(eventSize >= 5){
				left = (mWIDTH / 7 -Utils.dp2px(mContext, 21)) / 2;
		}else{
				left = mWIDTH / 14 -eventSize *mRadius+Utils.dp2px(mContext, 1);
		}
		up = Utils.dp2px(mContext, 22);
		invalidate();
	}

	/**
	 * The number circle has a radius of 9 dp. It is centered at the cell's middle x, and its y
	 * equals the radius, so it touches the top.
	 */
	public void setText(int text, int wIDTH, boolean isToday) {
		mWIDTH = wIDTH;
		mBigRadio = Utils.dp2px(mContext, 9);
		mBigX = mWIDTH / 14;
		mBigY = mBigRadio ;
		mText = text;
		mIsToday = isToday;
		invalidate();
	}

	/**
	 * Replaces the number color used on days other than today. Today's number stays white.
	 */
	public void setTextColor(int color, int flag) {
		mTextColor = color;
		invalidate();
	}

	public void setSelect(boolean isSelect) {
		mIsSelect = isSelect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		// A selected day gets a filled circle in the today or selected color. An unselected day
		// gets a circle in the background color.
		if (mIsSelect) {
			if (mIsToday) {
				mPaint.setColor(mTodayColor);
			} else {
				mPaint.setColor(mSelectedColor);
			}
			// Single-digit days draw the circle 1 dp further left. Their text is likewise offset 4
			// dp left of center instead of 6 dp.
			if(mText < 10){
				canvas.drawCircle(mBigX - Utils.dp2px(mContext, 1), mBigY, mBigRadio, mPaint);
			}else{
				canvas.drawCircle(mBigX, mBigY, mBigRadio, mPaint);
			}
		}else{
			mPaint.setColor(mMain_bg_color);
			if(mText < 10){
				canvas.drawCircle(mBigX - Utils.dp2px(mContext, 1), mBigY, mBigRadio, mPaint);
			}else{
				canvas.drawCircle(mBigX, mBigY, mBigRadio, mPaint);
			}
		}
		// Today always gets the today-color circle, even when not selected, and its number is
		// drawn in white.
		if (mIsToday) {
			mPaint.setColor(mTodayColor);
			if(mText < 10){
				canvas.drawCircle(mBigX - Utils.dp2px(mContext, 1), mBigY, mBigRadio, mPaint);
			}else{
				canvas.drawCircle(mBigX, mBigY, mBigRadio, mPaint);
			}
			mPaint.setColor(Color.WHITE);
		} else {
			mPaint.setColor(mTextColor);
		}
		mPaint.setTextSize(Utils.sp2px(mContext, 11));
		if(mText < 10 ){
			canvas.drawText("" + mText, mBigX - Utils.dp2px(mContext, 4), mBigY + Utils.dp2px(mContext, 4), mPaint);
		}else{
			canvas.drawText("" + mText, mBigX - Utils.dp2px(mContext, 6), mBigY + Utils.dp2px(mContext, 4), mPaint);
		}
		if (mDayEventList != null && !mDayEventList.isEmpty()) {
			int size = mDayEventList.size();
			for (int i = 0; i < size; i++) {
				DOEvent doEvent = mDayEventList.get(i);
				mCOLOR = doEvent.getEventColor();
				// An event color of 0 means no event color, so the calendar's color is used
				// instead. Both kinds of color pass through EditEventHelper for display.
				if(mCOLOR != 0){
					mCOLOR = EditEventHelper.getEventColor2Show(mContext, mCOLOR, 0);
				}else{
					mCOLOR = EditEventHelper.getCalenColor2Show(mContext, doEvent.getCalendar_color(), 0);
				}
				mPaint.setColor(mCOLOR);
				// Dots fill rows of five, each row 7 dp below the previous one. Dots in a row are
				// spaced by one diameter plus i dp. For example, i = 7 lands in the second row,
				// third column, at left + 2 * (2 * mRadius) + 2 dp.
				if (i < 5) {
					canvas.drawCircle(left + i * (2 * mRadius)+ Utils.dp2px(mContext, i), up , mRadius, mPaint);
				} else if (i >= 5 && i < 10) {
					canvas.drawCircle(left + (i - 5 ) 
							* (2 * mRadius) + Utils.dp2px(mContext, i - 5)
							, up + Utils.dp2px(mContext, 7), mRadius, mPaint);
				} else if (i >= 10 && i < 15) {
					canvas.drawCircle(left + (i - 10 ) 
							* (2 * mRadius)  + Utils.dp2px(mContext, i - 10)
							, up + Utils.dp2px(mContext, 7) * 2, mRadius, mPaint);
				} else if (i >= 15 ) {
					// Drawing stops at the sixteenth event, so at most 15 dots appear.
					return;
				}
			}
		}
	}

}
