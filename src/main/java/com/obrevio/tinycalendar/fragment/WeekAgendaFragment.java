package com.obrevio.tinycalendar.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.Utils;

/**
 * Hosts a ViewPager of week agenda pages (WeekAgendaSubFragment). Page 1500 is the current week
 * and every page further moves a week.
 */
public class WeekAgendaFragment extends WeekFragment {

	public static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public WeekAgendaFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setSumDaysHeight();
	}

	@Override
	protected int getViewTypeString() {
		return R.string.view_type_weekagenda;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_week_agenda;
	}

	@Override
	protected SparseArray<Fragment> getPages() {
		return registeredFragments;
	}

	@Override
	protected void refreshPage(Fragment page) {
		((WeekAgendaSubFragment) page).refreshView();
	}

	/**
	 * WeekAgendaSubFragment sizes its day boxes from the height of one column of boxes: the
	 * screen below the status and title bars, less the bottom strip in portrait (and the ad
	 * banner's room when it shows) and the column's two split lines. The pages get this same
	 * DOFragmentNeed through the adapter.
	 */
	private void setSumDaysHeight() {
		int sumDaysHeight;
		if (mDoFragmentNeed.getIsLand() == 1) {
			sumDaysHeight = (int) mDoFragmentNeed.getWidth() - mDoFragmentNeed.getStateBarHeight()
					- mDoFragmentNeed.getActionBarHeight();
		} else {
			boolean isShowAd = !sp.getBoolean("google_iap", false)
					&& !mActivity.getString(R.string.is_pro_label).equals("1")
					&& sp.getInt("open_app_key", 0) > 10
					&& sp.getBoolean("isNewUser", false);
			sumDaysHeight = (int) mDoFragmentNeed.getHeight() - mDoFragmentNeed.getStateBarHeight()
					- mDoFragmentNeed.getActionBarHeight() - Utils.dp2px(mActivity, 48);
			if (isShowAd) {
				sumDaysHeight -= Utils.dp2px(mActivity, 48);
			}
		}
		mDoFragmentNeed.setSumDaysHeight(sumDaysHeight - Utils.dp2px(mActivity, 2));
	}
}
