/*
 * Displays the settings screen. onCreate reads the theme preference, styles a custom header bar to
 * match it (background, back button, divider line, title color and typeface), and places a
 * SettingFragment in the content container. Three exit paths share one step: the header back area,
 * the action bar home item and the back key. In each, if the "is_setting_change" flag in shared
 * preferences is set, the flag is cleared and result code 3 is returned before finishing.
 * ReCreateActivity restarts the activity through recreate().
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.SettingFragment;
import com.obrevio.tinycalendar.impl.SettingInterface;
import com.obrevio.tinycalendar.utils.Utils;

public class SettingActivity extends FragmentActivity implements SettingInterface{
	/**
	 * Refers to this activity itself; it is used as the context in onCreate and for finish() in
	 * the key and menu handlers.
	 */
	private Activity mActivity;
	/**
	 * The drawables and title color below are chosen once in onCreate by the theme branch and are
	 * applied only there.
	 */
	private Drawable mActionbarDrawable;
	private Drawable homeBackDrawable;
	private int mSettingTitleColor;
	private Drawable mClickSelectorDrawable1;
	private Drawable settinLineDrawable;
	private Typeface tf1;
	private SharedPreferences sp;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.setting_activity);
		mActivity=SettingActivity.this;
    	String name=mActivity.getPackageName(); 
    	
        // The package name plus "_preferences" is the file name Android's PreferenceManager uses
        // for default preferences. MODE_MULTI_PROCESS makes this read pick up writes made by other
        // processes.
        sp = getSharedPreferences(name + "_preferences",Context.MODE_MULTI_PROCESS);
        // A stored "1" selects the dark resources; a missing key defaults to "0", which takes the
        // light branch.
        if(sp.getString("preferences_default_theme", "0").equals("1"))
        {
        	mActionbarDrawable=getResources().getDrawable(R.color.bottom_viewpager_bg_dark_color);
        	homeBackDrawable=getResources().getDrawable(R.mipmap.back_dark);
        	mSettingTitleColor=Color.WHITE;
        	mClickSelectorDrawable1 = getResources().getDrawable(R.drawable.click_dark_selector);
        	settinLineDrawable=getResources().getDrawable(R.color.month_line_dark);
        }
        else {
        	// The light header uses a fixed light gray built in code rather than a color resource.
        	mActionbarDrawable=new ColorDrawable(Color.rgb(238,238,238));
        	homeBackDrawable=getResources().getDrawable(R.mipmap.back);
        	mSettingTitleColor=Color.BLACK;
        	mClickSelectorDrawable1 = getResources().getDrawable(R.drawable.click_selector);
        	settinLineDrawable=getResources().getDrawable(R.color.month_line);
		}
        // The typeface loaded from the assets is applied only to the title text below.
        tf1=Typeface.createFromAsset(mActivity.getAssets(), "Roboto_Medium.ttf");
        RelativeLayout actionLayout=(RelativeLayout) findViewById(R.id.actionbar_layout);
        Utils.setBackgroundOfVersion(actionLayout, mActionbarDrawable);

        LinearLayout home_back_layout=(LinearLayout) findViewById(R.id.home_back_layout);
        Utils.setBackgroundOfVersion(home_back_layout, mClickSelectorDrawable1);

        View settingLine=findViewById(R.id.setting_line);
        Utils.setBackgroundOfVersion(settingLine, settinLineDrawable);
        

        TextView home_back=(TextView) findViewById(R.id.home_back);
        // The back arrow is set as the TextView's background through Utils.setBackgroundOfVersion,
        // not as a compound drawable.
        Utils.setBackgroundOfVersion(home_back, homeBackDrawable);
        
        TextView setting_title=(TextView) findViewById(R.id.setting_title);
        setting_title.setTextColor(mSettingTitleColor);
        setting_title.setTypeface(tf1);
        
        home_back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag is reset, committed synchronously and result 3 set only when a change
				// was recorded. Otherwise the caller receives the default result.
				if (sp.getBoolean("is_setting_change", false)) {
					SharedPreferences.Editor e=sp.edit();
            		e.putBoolean("is_setting_change", false);
            		e.commit();
					setResult(3);
				}
				finish();
				
			}
		});
        // SettingFragment goes through getFragmentManager(), the platform manager, so it has to be
        // a platform Fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content, new SettingFragment());
        transaction.commit();
	}
	  @Override    
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection    
	        switch(item.getItemId()) {
	            // The home item leaves the screen the same way as the header back area: clear the
	            // flag, report 3, then finish.
	            case android.R.id.home:
            		if (sp.getBoolean("is_setting_change", false)) {
						SharedPreferences.Editor e=sp.edit();
	            		e.putBoolean("is_setting_change", false);
	            		e.commit();
						setResult(3);
    				}
	            	mActivity.finish();
	            break;
	      }
	      return super.onOptionsItemSelected(item);
	    }
	  @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the down action of the back key triggers the flag check and finish; the event
			// is then still passed to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (sp.getBoolean("is_setting_change", false)) {
					SharedPreferences.Editor e=sp.edit();
            		e.putBoolean("is_setting_change", false);
            		e.commit();
					setResult(3);
				}
				mActivity.finish();
				}
			return super.onKeyDown(keyCode, event);
		}
	  @Override
		public void ReCreateActivity() {
			// Lets a SettingInterface holder restart this activity, so onCreate runs again and
			// re-reads the theme preference.
			recreate();
		}
}
