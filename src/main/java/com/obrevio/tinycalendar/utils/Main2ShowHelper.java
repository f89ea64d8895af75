/*
 * Turns a custom view code into the count shown per page, and picks that code's icon from eight
 * parallel nine-entry arrays: one for each mix of dark or light theme, selected or not, and
 * portrait or landscape. Every icon getter indexes its array directly with the code, so the code
 * must be 0..8. Any other value throws ArrayIndexOutOfBoundsException.
 */
package com.obrevio.tinycalendar.utils;

import com.obrevio.tinycalendar.R;

/**
 * The custom view setting (preferences_custom_view, "0".."8"): codes 0..5 show 2..7 days, codes
 * 6..8 show 2..4 weeks. Gives the number per page and the icons of each code.
 */
public class Main2ShowHelper {

	/**
	 * The index is the view code: entries 0..5 are the 2..7 day icons and 6..8 are the 2..4 week
	 * icons. All eight arrays must keep this order and length, so that a code picks matching icons
	 * in every variant.
	 */
	private static final int[] ICON = {R.mipmap.ic_2days, R.mipmap.ic_3days, R.mipmap.ic_4days,
			R.mipmap.ic_5days, R.mipmap.ic_6days, R.mipmap.ic_7days, R.mipmap.two_week_icon,
			R.mipmap.three_week_icon, R.mipmap.four_week_icon};
	private static final int[] ICON_DARK = {R.mipmap.ic_2days_dark, R.mipmap.ic_3days_dark,
			R.mipmap.ic_4days_dark, R.mipmap.ic_5days_dark, R.mipmap.ic_6days_dark,
			R.mipmap.ic_7days_dark, R.mipmap.two_week_icon_dark, R.mipmap.three_week_icon_dark,
			R.mipmap.four_week_icon_dark};
	private static final int[] ICON_SEL = {R.mipmap.ic_2days_sel, R.mipmap.ic_3days_sel,
			R.mipmap.ic_4days_sel, R.mipmap.ic_5days_sel, R.mipmap.ic_6days_sel,
			R.mipmap.ic_7days_sel, R.mipmap.two_week_icon_sel, R.mipmap.three_week_icon_sel,
			R.mipmap.four_week_icon_sel};
	private static final int[] ICON_DARK_SEL = {R.mipmap.ic_2days_dark_sel,
			R.mipmap.ic_3days_dark_sel, R.mipmap.ic_4days_dark_sel, R.mipmap.ic_5days_dark_sel,
			R.mipmap.ic_6days_dark_sel, R.mipmap.ic_7days_dark_sel, R.mipmap.two_week_icon_dark_sel,
			R.mipmap.three_week_icon_dark_sel, R.mipmap.four_week_icon_dark_sel};
	private static final int[] ICON_LAND = {R.mipmap.ic_2days_land, R.mipmap.ic_3days_land,
			R.mipmap.ic_4days_land, R.mipmap.ic_5days_land, R.mipmap.ic_6days_land,
			R.mipmap.ic_7days_land, R.mipmap.two_week_icon_land, R.mipmap.three_week_icon_land,
			R.mipmap.four_week_icon_land};
	private static final int[] ICON_DARK_LAND = {R.mipmap.ic_2days_dark_land,
			R.mipmap.ic_3days_dark_land, R.mipmap.ic_4days_dark_land, R.mipmap.ic_5days_dark_land,
			R.mipmap.ic_6days_dark_land, R.mipmap.ic_7days_dark_land,
			R.mipmap.two_week_icon_dark_land, R.mipmap.three_week_icon_dark_land,
			R.mipmap.four_week_icon_dark_land};
	private static final int[] ICON_SEL_LAND = {R.mipmap.ic_2days_sel_land,
			R.mipmap.ic_3days_sel_land, R.mipmap.ic_4days_sel_land, R.mipmap.ic_5days_sel_land,
			R.mipmap.ic_6days_sel_land, R.mipmap.ic_7days_sel_land, R.mipmap.two_week_icon_sel_land,
			R.mipmap.three_week_icon_sel_land, R.mipmap.four_week_icon_sel_land};
	private static final int[] ICON_DARK_SEL_LAND = {R.mipmap.ic_2days_dark_sel_land,
			R.mipmap.ic_3days_dark_sel_land, R.mipmap.ic_4days_dark_sel_land,
			R.mipmap.ic_5days_dark_sel_land, R.mipmap.ic_6days_dark_sel_land,
			R.mipmap.ic_7days_dark_sel_land, R.mipmap.two_week_icon_dark_sel_land,
			R.mipmap.three_week_icon_dark_sel_land, R.mipmap.four_week_icon_dark_sel_land};

	/**
	 * Days per page for codes 0..5 (2..7), weeks per page for codes 6..8 (2..4).
	 */
	public static int getCustomViewIndex(int code) {
		// Code 6 gives 2 and code 8 gives 4 weeks, while code 0 gives 2 and code 5 gives 7 days.
		// The result alone does not tell days from weeks, so the unit has to come from the code.
		if (code >= 6) {
			return code - 4;
		}
		return code + 2;
	}

	/**
	 * isDark chooses the dark array and false chooses the light one. The three getters below
	 * follow the same rule for the selected, landscape and selected landscape arrays.
	 */
	public static int getCustomViewIcon(boolean isDark, int code) {
		return isDark ? ICON_DARK[code] : ICON[code];
	}

	public static int getCustomViewIconSel(boolean isDark, int code) {
		return isDark ? ICON_DARK_SEL[code] : ICON_SEL[code];
	}

	public static int getCustomViewIconLand(boolean isDark, int code) {
		return isDark ? ICON_DARK_LAND[code] : ICON_LAND[code];
	}

	public static int getCustomViewIconSelLand(boolean isDark, int code) {
		return isDark ? ICON_DARK_SEL_LAND[code] : ICON_SEL_LAND[code];
	}
}
