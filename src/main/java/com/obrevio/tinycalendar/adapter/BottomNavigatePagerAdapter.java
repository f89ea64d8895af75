/*
 * Feeds a ViewPager with BottomNavigateFragment pages, each built from its position plus the view
 * type and index fixed at construction.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrevio.tinycalendar.fragment.BottomNavigateFragment;

public class BottomNavigatePagerAdapter extends FragmentStatePagerAdapter {
	private int mViewType, mIndex;
	private Activity mActivity;

	public BottomNavigatePagerAdapter(FragmentManager fm, Activity activity,
			int viewType, int index) {
		super(fm);
		mActivity = activity;
		mViewType = viewType;
		mIndex = index;

	}

	@Override
	public Fragment getItem(int position) {
		return BottomNavigateFragment.getFragment(mActivity, position,
				mViewType, mIndex);
	}

	@Override
	public int getCount() {
		// The pager always offers a fixed 3000 pages, whatever the view type.
		return 3000;
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no fragment state, so after a restore pages are rebuilt through
		// getItem.
		return null;
	}

}
