/*
 * Adapter for a view chooser. Its closed view shows two strings supplied by the caller, and its
 * drop-down lists the labels of pro_launch_view_array_lables, each with an icon. The constructor
 * reads the theme and the custom-view choice from the package's default shared preferences. It
 * then picks dark or light background, icons and text colors, and puts the chosen custom view's
 * label in row 5. setDropData marks one row as selected by swapping in its selected icon and text
 * color. set2ShowData supplies the closed view's text, and both calls refresh the list.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;

public class ShowMainChoiceAdapter extends BaseAdapter{
	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private Typeface mTypeface;
	/**
	 * One label per drop-down row; entry 5 is replaced by the label of the chosen custom view.
	 */
	private String[] mDropStr;
	/**
	 * Drawable id per row; the selected row's slot holds its entry from mDropImage_Selected.
	 */
	private Integer[] mDropImage;
	private int mSelectTVColor;
	private int mTVColor;
	private int mDrop_bg;
	/**
	 * Index 0 is the closed view's subtitle and index 1 its title; null until set2ShowData runs.
	 */
	private String[] mMain2ShowStr;
	/**
	 * Text color per row: mTVColor everywhere except mSelectTVColor at the row chosen by
	 * setDropData.
	 */
	private Integer[] mDropTVColor;
	private final boolean mIsDark;
	private SharedPreferences sp;
	private Resources mResources ;
	private Integer[] mDropImage_Selected;

	public ShowMainChoiceAdapter(Activity c) {
		this.mActivity = c;
		this.mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
				"roboto-regular.ttf");
		this.mResources = c.getResources();
		this.mLayoutInflater = LayoutInflater.from(mActivity);
		if(sp == null) {
			// The package name plus "_preferences" is the file name of the app's default
			// preferences, and MODE_MULTI_PROCESS reloads values written by other processes.
			String mPrefskey = mActivity.getPackageName() + "_preferences";
			sp = mActivity.getSharedPreferences(mPrefskey, Context.MODE_MULTI_PROCESS);
		}
		// An unset theme reads as "0", so only the stored string "1" selects dark. mIsDark is
		// final, so a theme change needs a new adapter.
		mIsDark = sp.getString("preferences_default_theme", 0 + "").equals("1");	
		mDropStr = mResources.getStringArray(R.array.pro_launch_view_array_lables);		
        String [] mCustomViewStr = mResources.getStringArray(R.array.custom_view_labels);   
        // The three per-row arrays take their size from the label array, but slots 0 to 6 are
        // written below, so the label array needs at least seven entries.
        mDropImage = new Integer[mDropStr.length];
        mDropImage_Selected = new Integer[mDropStr.length];
        mDropTVColor = new Integer[mDropStr.length];
        if (mIsDark) {
        	mDrop_bg = mActivity.getResources().getColor(R.color.nav_actionbar_dark);
        	mDropImage[0] = R.drawable.icon_day_dark;
        	mDropImage[1] = R.drawable.icon_week_dark;
        	mDropImage[2] = R.drawable.icon_week_agenda_dark;
        	mDropImage[3] = R.drawable.icon_mini_month_dark;
        	mDropImage[4] = R.drawable.icon_month_dark;
        	// Slot 5's icon depends on the preferences_custom_view index, which defaults to 6 when
        	// unset; Main2ShowHelper picks the icon for that index and theme.
        	mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
            mDropImage[6] = R.drawable.icon_agenda_dark;
        	
        	mDropImage_Selected[0] = R.drawable.icon_day_dark_sel;
        	mDropImage_Selected[1] = R.drawable.icon_week_dark_sel;
        	mDropImage_Selected[2] = R.drawable.icon_week_agenda_dark_sel;
        	mDropImage_Selected[3] = R.drawable.icon_mini_month_dark_sel;
        	mDropImage_Selected[4] = R.drawable.icon_month_dark_sel;
        	mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSel(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
            mDropImage_Selected[6] = R.drawable.icon_agenda_dark_sel;
            
		}else {
        	mDrop_bg = mActivity.getResources().getColor(R.color.nav_actionbar);
        	mDropImage[0] = R.drawable.icon_day;
        	mDropImage[1] = R.drawable.icon_week;
        	mDropImage[2] = R.drawable.icon_week_agenda;
        	mDropImage[3] = R.drawable.icon_mini_month;
        	mDropImage[4] = R.drawable.icon_month;
    	    mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
             mDropImage[6] = R.drawable.icon_agenda;
        	mDropImage_Selected[0] = R.drawable.icon_day_sel;
        	mDropImage_Selected[1] = R.drawable.icon_week_sel;
        	mDropImage_Selected[2] = R.drawable.icon_week_agenda_sel;
        	mDropImage_Selected[3] = R.drawable.icon_mini_month_sel;
        	mDropImage_Selected[4] = R.drawable.icon_month_sel;
        	mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSel(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
            mDropImage_Selected[6] = R.drawable.icon_agenda_sel;
        }
        // The same index picks row 5's label; for example, a stored "2" puts entry 2 of
        // custom_view_labels in row 5. A non-numeric value makes parseInt throw
        // NumberFormatException.
        mDropStr[5] = mCustomViewStr[Integer.parseInt(sp.getString("preferences_custom_view", 6 + ""))];
        if (mIsDark) {
        	mTVColor = mResources.getColor(R.color.main_text_color_dark);
			mSelectTVColor = mResources.getColor(R.color.nav_selected_tv_color);
		}else {
			mTVColor = Color.BLACK;
			mSelectTVColor  = mResources.getColor(R.color.nav_tv_color);
		}
        // Every row starts unselected; no row gets mSelectTVColor until setDropData is called.
        for (int i = 0; i < mDropTVColor.length; i++) {
        	mDropTVColor[i] = mTVColor;
		}
	}
	/**
	 * showStr needs at least two entries, because getView reads indices 0 and 1; call this before
	 * the closed view is drawn.
	 */
	public void set2ShowData(String[] showStr)    {
		this.mMain2ShowStr = showStr;
		notifyDataSetChanged() ;
	}
	/**
	 * viewtype must be a valid row index, 0 to 6. The unselected icons and the custom view's icons
	 * and label are reread here; the other selected icons keep their constructor values.
	 */
	public void setDropData(int viewtype) {
		if (mIsDark) {
	     	mDropImage[0] = R.drawable.icon_day_dark;
        	mDropImage[1] = R.drawable.icon_week_dark;
        	mDropImage[2] = R.drawable.icon_week_agenda_dark;
        	mDropImage[3] = R.drawable.icon_mini_month_dark;
        	mDropImage[4] = R.drawable.icon_month_dark;
    	    mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
            mDropImage[6] = R.drawable.icon_agenda_dark;
		}else {
	     	mDropImage[0] = R.drawable.icon_day;
        	mDropImage[1] = R.drawable.icon_week;
        	mDropImage[2] = R.drawable.icon_week_agenda;
        	mDropImage[3] = R.drawable.icon_mini_month;
        	mDropImage[4] = R.drawable.icon_month;
    	    mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
            mDropImage[6] = R.drawable.icon_agenda;
		}
		mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSel(mIsDark, Integer.parseInt(sp.getString("preferences_custom_view", 6 + "")));
		mDropStr[5] = mResources.getStringArray(R.array.custom_view_labels)[Integer.parseInt(sp.getString("preferences_custom_view", 6 + ""))];
		// Only the chosen slot takes its selected icon, and the lines above rewrote every
		// unselected icon, so the previous selection reverts. For example, setDropData(1) then
		// setDropData(3) puts row 1 back to icon_week or icon_week_dark, and row 3 shows its _sel
		// icon.
		mDropImage[viewtype] = mDropImage_Selected[viewtype];
	    for (int i = 0; i < mDropTVColor.length; i++) {
        	mDropTVColor[i] = mTVColor ;
		}
       // The text colors follow the same reset-then-mark pattern, so exactly one row has the
       // selected color.
       mDropTVColor[viewtype] = mSelectTVColor;
	   notifyDataSetChanged() ;
	}

	@Override
	public int getCount() {
		
		return mDropStr == null ? 0 : mDropStr.length;
	}

	@Override
	public Object getItem(int position) {
		
		return mDropStr == null ? null : mDropStr[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderShow viewHolder = null;
		// A recycled view carries its ViewHolderShow as its tag, so the view lookups run only on
		// first inflate.
		if (convertView == null) {
		    viewHolder = new ViewHolderShow();  
		    convertView = mLayoutInflater.inflate(R.layout.main_choice_show, null);
		    viewHolder.subTitle = (TextView) convertView.findViewById(R.id.sub_main_menu_show_tv);
		    viewHolder.title = (TextView) convertView.findViewById(R.id.main_menu_show_tv);
		    convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolderShow) convertView.getTag();
        }
		// Position is ignored: the closed view always shows whatever set2ShowData last supplied.
		// Text, typeface and colors are rewritten each time because a recycled view may hold stale
		// values.
		viewHolder.subTitle.setText(mMain2ShowStr[0]);
		viewHolder.subTitle.setTypeface(mTypeface);
		viewHolder.title.setText(mMain2ShowStr[1]);
		viewHolder.title.setTypeface(mTypeface);
		// The dark theme uses one resource color for both lines; the light theme uses fixed greys,
		// with the lighter grey for the subtitle.
		if(mIsDark){
			viewHolder.title.setTextColor(mResources.getColor(R.color.main_text_color_dark));
			viewHolder.subTitle.setTextColor(mResources.getColor(R.color.main_text_color_dark));
		}else{
			viewHolder.subTitle.setTextColor(Color.rgb(0x75, 0x75, 0x75));
			viewHolder.title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolderDrop viewHolder = null;
		if (convertView == null) {
		    viewHolder = new ViewHolderDrop();  
		    convertView = mLayoutInflater.inflate(R.layout.main_choice_drop_item, null);
		    viewHolder.main_choice_drop_layout = (RelativeLayout) convertView.findViewById(R.id.main_choice_drop_layout);
		    viewHolder.textView = (TextView) convertView.findViewById(R.id.main_menu_tv);
		    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.main_menu_icon);
		    convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolderDrop) convertView.getTag();  
        }
		// Every field is reassigned on each call, since a recycled row may come from another
		// position with a different icon or selection color.
		viewHolder.main_choice_drop_layout.setBackgroundColor(mDrop_bg);
		viewHolder.imageView.setBackgroundResource(mDropImage[position]);
		viewHolder.textView.setText(mDropStr[position]);
		viewHolder.textView.setTextColor(mDropTVColor[position]);
		viewHolder.textView.setTypeface(mTypeface);
		return convertView;
	}

	/**
	 * Cached text views of the closed view.
	 */
	public static class ViewHolderShow {  
		TextView subTitle;
		TextView title;
	}

	/**
	 * Cached background, icon and label views of a drop-down row.
	 */
	public static class ViewHolderDrop { 
		RelativeLayout main_choice_drop_layout;
	    ImageView imageView;
	    TextView textView;
	}
}
