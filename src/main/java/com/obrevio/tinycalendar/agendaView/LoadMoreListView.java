/*
 * Drags grow mHeaderHeight or mFooterHeight, which updatePadding adds to the padding captured at
 * init. On release, the drag either commits a request through startRefresh or startLoadMore or
 * springs back to 0. While a request is pending, its flag blocks further pulls on that edge and
 * keeps the hint space open, so callers must end it with stopRefresh or stopLoadMore. Scroll
 * events reach the list first and are then forwarded to the listener passed to
 * setOnScrollListener.
 */
package com.obrevio.tinycalendar.agendaView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obrevio.tinycalendar.R;

/**
 * The agenda list. Pulled down at the top it asks its AgendaListenerInterface for earlier entries
 * (onRefresh); pulled up at the bottom, or scrolled to the end, it asks for later ones
 * (onLoadMore). It adds no header or footer rows, so list positions stay the adapter's positions:
 * while pulling, the list moves down or up by a padding and the hint is drawn in that space.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	// pulls are followed at half the finger's way
	private static final float OFFSET_RADIO = 0.5f;
	/**
	 * Height in dp the pulled space must reach before a release triggers a request; it is
	 * converted to pixels once in init.
	 */
	private static final int PULL_DISTANCE_DP = 60;

	private AgendaListenerInterface mListViewListener;
	private OnScrollListener mScrollListener;
	private boolean mEnablePullRefresh = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	/**
	 * -1 marks that no gesture is being followed; onTouchEvent seeds it from the first event it
	 * sees.
	 */
	private float mLastY = -1;
	private int mHeaderHeight = 0;
	private int mFooterHeight = 0;
	private int mPullDistance;
	/**
	 * Layout padding captured once in init. updatePadding always rebuilds top and bottom from
	 * these, so a later setPadding from outside is overwritten on the next pull.
	 */
	private int mPaddingTop;
	private int mPaddingBottom;
	private Paint mHintPaint;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Registers through super, because this class's own setOnScrollListener only stores the
		// outer listener.
		super.setOnScrollListener(this);
		mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				PULL_DISTANCE_DP, context.getResources().getDisplayMetrics());
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
		mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHintPaint.setColor(Color.GRAY);
		mHintPaint.setTextAlign(Paint.Align.CENTER);
		mHintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				context.getResources().getDisplayMetrics()));
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling collapses any pulled or pending header space at once.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			setFooterHeight(0);
		}
	}

	public void setXListViewListener(AgendaListenerInterface l) {
		mListViewListener = l;
	}

	/**
	 * Ends the loading state started by a pull at the top.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * Ends the loading state started at the bottom.
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		setFooterHeight(0);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// the list listens itself and passes every call on
		mScrollListener = l;
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0, so pushing back past the start never yields negative padding.
		mHeaderHeight = Math.max(0, height);
		updatePadding();
	}

	private void setFooterHeight(int height) {
		mFooterHeight = Math.max(0, height);
		updatePadding();
	}

	private void updatePadding() {
		setPadding(getPaddingLeft(), mPaddingTop + mHeaderHeight, getPaddingRight(),
				mPaddingBottom + mFooterHeight);
		invalidate();
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		// With no child the list counts as at top. Otherwise the first row must sit at or below
		// the current top padding: with mPaddingTop 0 and a 40 px header, its top must be at least
		// 40.
		return first == null || first.getTop() >= mPaddingTop + mHeaderHeight;
	}

	private boolean isAtBottom() {
		// An empty list, or one without an adapter, counts as at the bottom, so pulling up on it
		// can start a load.
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (count == 0) {
			return true;
		}
		if (getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = getChildAt(getChildCount() - 1);
		// Measured against the current bottom padding, so a list already showing footer space
		// still counts as at the bottom.
		return last == null || last.getBottom() <= getHeight() - mPaddingBottom - mFooterHeight;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderHeight(mPullDistance);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		setFooterHeight(mPullDistance);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when a gesture arrives without an ACTION_DOWN having reset it, so the first
		// delta is not measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows by half the finger travel, so a 100 px drag down adds 50 px. Once
			// the header is open, upward moves shrink it too, and returning true keeps the list
			// from also scrolling.
			if (mEnablePullRefresh && !mPullRefreshing && isAtTop() && (deltaY > 0 || mHeaderHeight > 0)) {
				setHeaderHeight((int) (mHeaderHeight + deltaY * OFFSET_RADIO));
				return true;
			}
			// deltaY is negative for an upward drag, so subtracting it grows the footer: a 100 px
			// drag up adds 50 px.
			if (mEnablePullLoad && !mPullLoading && isAtBottom() && (deltaY < 0 || mFooterHeight > 0)) {
				setFooterHeight((int) (mFooterHeight - deltaY * OFFSET_RADIO));
				return true;
			}
			break;
		default:
			// ACTION_UP / ACTION_CANCEL
			mLastY = -1;
			if (!mPullRefreshing && mHeaderHeight > 0) {
				// A release past the threshold starts the request and pins the header at
				// mPullDistance; a shorter pull springs back. Both edges are checked because
				// either one may be open.
				if (mEnablePullRefresh && mHeaderHeight >= mPullDistance) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (!mPullLoading && mFooterHeight > 0) {
				if (mEnablePullLoad && mFooterHeight >= mPullDistance) {
					startLoadMore();
				} else {
					setFooterHeight(0);
				}
			}
			break;
		}
		// Moves that resized the header or footer returned early and never reach ListView; every
		// other event is passed on.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Half of descent plus ascent is subtracted from the y position, so the text is centred
		// vertically on the middle of the hint space.
		float textOffset = (mHintPaint.descent() + mHintPaint.ascent()) / 2;
		if (mHeaderHeight > 0) {
			// The hint shows loading while the request runs, ready once the pull is past the
			// threshold, and normal before that.
			int hint = mPullRefreshing ? R.string.xlistview_header_hint_loading
					: (mHeaderHeight >= mPullDistance ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			canvas.drawText(getContext().getString(hint), getWidth() / 2f,
					mPaddingTop + mHeaderHeight / 2f - textOffset, mHintPaint);
		}
		if (mFooterHeight > 0) {
			// While loading, the footer reuses the header's loading text.
			int hint = mPullLoading ? R.string.xlistview_header_hint_loading
					: (mFooterHeight >= mPullDistance ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
			canvas.drawText(getContext().getString(hint), getWidth() / 2f,
					getHeight() - mPaddingBottom - mFooterHeight / 2f - textOffset, mHintPaint);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a fling or scroll that ends at the last row also asks for later entries
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
				&& getAdapter() != null && getAdapter().getCount() > 0 && isAtBottom()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Listeners that implement OnAgendaScrollListener also get onAgendaScrolling after each
		// onScroll.
		if (mScrollListener instanceof OnAgendaScrollListener) {
			((OnAgendaScrollListener) mScrollListener).onAgendaScrolling(view);
		}
	}
}
