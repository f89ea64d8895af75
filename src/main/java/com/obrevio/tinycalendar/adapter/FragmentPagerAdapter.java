/*
 * Supplies the pages of a calendar pager, choosing the page fragment class from the view type
 * passed in. Types 0 to 5 map to the day, week, week agenda, mini month, month and custom fragment
 * classes. instantiateItem and destroyItem keep static position-to-fragment maps on the matching
 * classes in step with the pages the pager holds, so other code can reach a live page by its
 * position. For the custom type, a stored preference chooses between the mini and week variants.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.fragment.CustomMiniFragment;
import com.obrevio.tinycalendar.fragment.CustomSubMiniFragment;
import com.obrevio.tinycalendar.fragment.CustomSubWeekFragment;
import com.obrevio.tinycalendar.fragment.CustomWeekFragment;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.DaySubFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthSubFragment;
import com.obrevio.tinycalendar.fragment.MonthSubFragment;
import com.obrevio.tinycalendar.fragment.WeekAgendaFragment;
import com.obrevio.tinycalendar.fragment.WeekAgendaSubFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;
import com.obrevio.tinycalendar.fragment.WeekSubFragment;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
	private Activity mContext;
	private DOFragmentNeed mDO;
	private String mCustom;
	private int mViewType;
	private SharedPreferences sp;

	public FragmentPagerAdapter(Activity context, FragmentManager fm,
                                DOFragmentNeed doMiniFragmentNeed, int viewtype) {
		super(fm);
		this.mContext = context;
		this.mDO = doMiniFragmentNeed;
		String name = context.getPackageName();
		// The file name is the package name plus "_preferences", the same file PreferenceManager's
		// default preferences use. The custom view value defaults to "6" when unset.
		sp = context.getSharedPreferences(name + "_preferences",
				Context.MODE_MULTI_PROCESS);
		mCustom = sp.getString("preferences_custom_view", "6");
		mViewType = viewtype;
	}

	@Override
	public int getCount() {
		// The pager always reports 3000 positions; the position itself is handed to each page
		// fragment.
		return 3000;
	}

	@Override
	public Fragment getItem(int position) {
		switch (mViewType) {
		case 0:
			return	DaySubFragment.getFragment(mContext, position, mDO);
		case 1:
			return WeekSubFragment.getFragment(mContext, position, mDO);
		case 2:
			return WeekAgendaSubFragment.getFragment(mContext, position, mDO);
		case 3:
			// Mini month pages are also put into the registry here, before instantiateItem puts
			// the same position again.
			Fragment f = MiniMonthSubFragment.getFragment(mContext, position, mDO);
			MiniMonthFragment.registeredFragments.put(position, f);
			return f;
		case 4:
			return MonthSubFragment.getFragment(mContext, position, mDO);
		case 5:
			// Values "6", "7" and "8" pick the mini variant and any other value picks the week
			// variant, using the value read at construction.
			if(mCustom.equals("6") || mCustom.equals("7") || mCustom.equals("8")){
				return CustomSubMiniFragment.getFragment(mContext, position, mDO);
			}else {
				return CustomSubWeekFragment.getFragment(mContext, position, mDO);
			}
		default:
			break;
		}
		// View types outside 0 to 5 produce no fragment.
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal keyed by position mirrors the put in instantiateItem; unknown view types remove
		// nothing.
		super.destroyItem(container, position, object);
		switch (mViewType) {
			case 0:
				DayFragment.registeredFragments.remove(position);
				break;
			case 1:
				WeekFragment.registeredFragments.remove(position);
				break;
			case 2:
				WeekAgendaFragment.registeredFragments.remove(position);
				break;
			case 3:
				MiniMonthFragment.registeredFragments.remove(position);
				break;
			case 4:
				MonthSubFragment.registeredFragments.remove(position);
				break;
			case 5:
				// Reads the preference again rather than using mCustom, so it follows the current
				// stored value.
				String custom = sp.getString("preferences_custom_view", "6");
				if(custom.equals("6") || custom.equals("7") || custom.equals("8")){
					CustomMiniFragment.registeredFragments.remove(position);
				}else {
					CustomWeekFragment.registeredFragments.remove(position);
				}
				break;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		 switch (mViewType) {
		 case 0:
		 DayFragment.registeredFragments.put(position, fragment);
		 break;
		 case 1:
		 WeekFragment.registeredFragments.put(position, fragment);
		 break;
		 case 2:
		 WeekAgendaFragment.registeredFragments.put(position, fragment);
		 break;
		 case 3:
		 MiniMonthFragment.registeredFragments.put(position, fragment);
		 break;
		 case 4:
		 MonthSubFragment.registeredFragments.put(position, fragment);
		 break;
		 case 5:
		 // Uses the same preference test as destroyItem, so a page is stored in and removed from
		 // the same registry while the preference is unchanged.
		 String custom = sp.getString("preferences_custom_view", "6");
		 if(custom.equals("6") || custom.equals("7") || custom.equals("8")){
			 CustomMiniFragment.registeredFragments.put(position, fragment);
		 }else {
			 CustomWeekFragment.registeredFragments.put(position, fragment);
		 }
		 break;
		 }

		return fragment;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter contributes no saved state for its pages.
		return null;
	}
}
