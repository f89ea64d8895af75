/*
 * Runs the calendar's main screen. It loads the shared preferences and seeds defaults and calendar
 * sync flags on first run. It then shows one of seven views in MainContainer, chosen by the nav
 * index mNavItem, with a bottom ViewPager strip below it for quick navigation. The shown fragment
 * reports its visible date through getDate2Show, which rewrites the titles and moves the strip's
 * selection; swipes on the strip flow back to the fragment as jump2Date calls. One DOFragmentNeed
 * instance carries screen size, orientation and jump date into every new fragment, and
 * MyApplication holds shared flags such as mIsUpViewPager. initData must run before any fragment
 * or pager adapter is built.
 */
package com.obrevio.tinycalendar.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.DataObject.DOFragmentNeed;
import com.obrevio.tinycalendar.MyApplication;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.BottomNavigatePagerAdapter;
import com.obrevio.tinycalendar.adapter.OneTextAdapter;
import com.obrevio.tinycalendar.adapter.TypeListAdapter;
import com.obrevio.tinycalendar.adapter.TypeListLandAdapter;
import com.obrevio.tinycalendar.agendaView.AgendaFragment;
import com.obrevio.tinycalendar.fragment.BottomNavigateFragment;
import com.obrevio.tinycalendar.fragment.CustomMiniFragment;
import com.obrevio.tinycalendar.fragment.CustomWeekFragment;
import com.obrevio.tinycalendar.fragment.DayFragment;
import com.obrevio.tinycalendar.fragment.MiniMonthFragment;
import com.obrevio.tinycalendar.fragment.MonthFragment;
import com.obrevio.tinycalendar.fragment.MonthSubFragment;
import com.obrevio.tinycalendar.fragment.WeekAgendaFragment;
import com.obrevio.tinycalendar.fragment.WeekFragment;
import com.obrevio.tinycalendar.impl.Activity2FragmentInterface;
import com.obrevio.tinycalendar.impl.DefaultSelectedListener;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface1;
import com.obrevio.tinycalendar.impl.MyMonthListener;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.CalenDateHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.FragmentHelper;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.AppRater;
import com.obrevio.tinycalendar.widget.AlarmAgendaService;
import com.obrevio.tinycalendar.widget.AlarmDayService;
import com.obrevio.tinycalendar.widget.AlarmMiniMonthService;
import com.obrevio.tinycalendar.widget.AlarmMonthService;
import com.obrevio.tinycalendar.widget.AlarmWeekAgendaService;
import com.crashlytics.android.Crashlytics;
import com.fourmob.datetimepicker.date.GoogleDatePickerDialog;
import com.fourmob.datetimepicker.date.GoogleDatePickerDialog.OnDateSetListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Acts as click listener, both fragment callback interfaces, date-picker listener and page
 * listener for the bottom strip, so clicks, fragment reports, picked dates and swipes all arrive
 * at this one object and share its fields.
 */
public class MainActivity extends FragmentActivity implements OnClickListener,Fragment2ActivityInterface,Fragment2ActivityInterface1,OnDateSetListener,ViewPager.OnPageChangeListener{
	
    /**
     * Whatever fragment last attached to MainContainer, set in onAttachFragment and mirrored into
     * MyApplication. It is null until the first fragment attaches. onDateSet, result code 2 in
     * onActivityResult and the landscape today button call it without checking, so they rely on a
     * fragment being in place.
     */
    public Activity2FragmentInterface mActivity2FragmentInterface;
    
    private RelativeLayout actionBarLayout,actionBarLayoutLand;
    private TextView subTitleTxt,titleTxt;
    private LinearLayout typeLayout;
    private ImageView typeBtn,settingBtn;
    
    private ImageView typeBtnLand;
    private TextView titleTxtLand;
    private ImageButton toTodayImageBtnLand,newEventImagebLand;
    private TextView toTodayTvLand;
    
    /**
     * Home time zone id as stored before initData runs. Its only use is the first-launch test in
     * onCreate, where an empty string marks a fresh install.
     */
    private String mTimeZone; 
    /**
     * mInitCalendar is the current moment in the home zone, rebuilt by each initData call; it
     * seeds pager offsets and the date picker. mJumpGre is the date the visible fragment last
     * reported, or now after ToToday in month view. It is the default start for new events, and
     * initData sets it only while it is still null.
     */
    private GregorianCalendar mInitCalendar,mJumpGre;
	/**
	 * A single instance, updated in place as orientation or size changes, and put into each new
	 * fragment's arguments under the key dof.
	 */
	private DOFragmentNeed mDOFragmentNeed=new DOFragmentNeed();
	/**
	 * mNavItem selects the view, following the switches below: 0 day, 1 week, 2 week agenda, 3
	 * mini month, 4 month, 5 custom, 6 agenda. mBottomArg0 is the bottom pager's current page.
	 * Pages are counted from 1500, so mBottomArg0-1500 is how many pages the user has moved from
	 * the start page.
	 */
	private int mNavItem,mBottomArg0=1500;
	/**
	 * Every position picked through typeClick or jump2DayView is appended and none is removed;
	 * onConfigurationChanged uses the last one to restore the current view.
	 */
	private ArrayList<Integer> mItems=new ArrayList<Integer>();
	
	
	/**
	 * Landscape-only navigation: this drawer list takes the place of the type popup used in
	 * portrait.
	 */
	private ListView drawerLv;
	private DrawerLayout drawerlayout;
	private LinearLayout leftDrawerLayout;
    private TypeListLandAdapter landAdapter;
	
	
	private View bottomLine;
	private LinearLayout Spli;
	private FrameLayout mainFrameLayout;
	private RelativeLayout bottomLayout,adViewLayout,mAdLayout;
    private TextView todayTxt,leftLine,rightLine;
    
    /**
     * adView is the promotional image handled in onClick; mAdView is the banner that mRunnable
     * loads.
     */
    private ImageView adView;
    private AdView mAdView;
    
    private BottomNavigatePagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    
    /**
     * The fragment this activity last placed in MainContainer from onCreate, typeClick,
     * jump2DayView or onActivityResult. onActivityResult casts it to the class that matches
     * mNavItem.
     */
    Fragment fragment = null;
	private boolean isNewUser=true;
    
    /**
     * The value "1", read from a string resource, marks the paid build; it suppresses ads and the
     * custom-view upgrade banner.
     */
    private String mIsPro="1";
    private InterstitialAd interstitial;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * After this many milliseconds showAd sets interstitialCanceled, so an interstitial that
     * finishes loading later is not shown.
     */
    private static final int WAIT_TIME=5*1000;
	private boolean interstitialCanceled=false;
	/**
	 * Price label shown next to the promo image on even launch counts; its text is set once in
	 * onCreate.
	 */
	private TextView mAdPriceTV;
	private boolean isClickIap=false;
	
	/**
	 * True while the landscape drawer is closed, kept current by the drawer listener. Clicks use
	 * it to choose between opening and closing the drawer.
	 */
	private boolean isclose=true;

    /**
     * Builds the screen in a fixed order: preferences and first-launch flags, initData, the
     * home-zone formatters, the action bar and its popups, the drawer, the first fragment, the
     * bottom pager, then ads, an incoming start date, orientation and theme. ViewThemeSet runs
     * near the end because it styles views found earlier and reads the times counter.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which installs the window decor that this feature
        // request configures.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set early because the helpers, adapters and initData below all take mActivity.
        mActivity=MainActivity.this;
        mIsPro=getString(R.string.is_pro_label);
        Fabric.with(this,new Crashlytics()); 
        mAdPriceTV = (TextView) findViewById(R.id.ad_price_tv);
        mAdPriceTV.setText("Upgrade");
        String name=getPackageName();
		// Package name plus _preferences is the file the platform's default shared preferences
		// use, so the settings screens and this activity read the same values. MODE_MULTI_PROCESS
		// makes getSharedPreferences reload values written by other processes.
		sp=getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
        mTimeZone=sp.getString("preferences_home_tz", "");
        mIsIAP=sp.getBoolean("google_iap", false);
        // Stored as a string and read before initData writes the first-run default of 3, so a
        // fresh install starts here with 0. A non-numeric value would throw NumberFormatException.
        mNavItem=Integer.parseInt(sp.getString("preferences_launch_view", "0"));
        mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "roboto-regular.ttf");
        
        // mTimeZone is read before initData() stores the home zone. On the first launch it is
        // empty, so both formatters take the zone of now, after initData().
        sdfd = new SimpleDateFormat("yyyy-MM-dd");
        // Together with the day format above, this makes the keys getDate2Show looks up in the
        // bottom fragment's lists: yyyy-MM-dd for day, week and custom views, and yyyy-MM for
        // month views.
        sdfm= new SimpleDateFormat("yyyy-MM");
        
        // First-launch setup. An empty stored home zone means initData has not yet seeded
        // defaults, and isNewUserTest keeps this block from repeating once it has been stored. The
        // purchase flags are set up only while IsIapOrPro is still unset.
        if(mTimeZone.equals("")&&sp.getBoolean("isNewUserTest", false)==false){
 	        SharedPreferences.Editor editor = sp.edit(); 
 	        editor.putBoolean("isNewUser", true);
 	        editor.putBoolean("isNewUserTest", true);
 	        if(sp.getBoolean("IsIapOrPro", false)==false){
 	        	editor.putBoolean("isIAP", false);
 	 	        editor.putBoolean("IsIapOrPro", true);
 	 	        editor.commit();
 	        }
        }
        
        // Must come before the fragment and pager setup: it writes home-zone and launch defaults,
        // builds mInitCalendar and fills mDOFragmentNeed.
        initData() ;
        // Reads the zone again because initData may have just stored it; TimeZone.getTimeZone
        // returns GMT for an empty or unknown id.
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
        sdfd.setTimeZone(now.getTimeZone());
        sdfm.setTimeZone(now.getTimeZone());
        
        actionBarLayout=(RelativeLayout) findViewById(R.id.actionbar_layout);
        actionBarLayoutLand=(RelativeLayout) findViewById(R.id.actionbar_layout_land);
        typeLayout=(LinearLayout) findViewById(R.id.type_layout);
        subTitleTxt=(TextView) findViewById(R.id.subTitleTxt);
        titleTxt=(TextView) findViewById(R.id.titleTxt);
        typeBtn=(ImageView) findViewById(R.id.type_btn);
        
        // Portrait titles start as year and month name; getDate2Show overwrites them once the
        // fragment reports its date.
        subTitleTxt.setText(""+now.get(Calendar.YEAR));
        titleTxt.setText(MonthHelper.getMonth2Show_all(mActivity, now.get(Calendar.MONTH)));
        
        // Opens the view-type dropdown. inTypeIndex counts taps since the last dismissal, and the
        // popup is shown only when the count reaches 1. The dismiss listener resets it to 0, so
        // dismissing an open popup first lets the same tap show a fresh one.
        typeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(typePopupWindow!=null&&typePopupWindow.isShowing())
					typePopupWindow.dismiss();
				inTypeIndex++;
				// A new view, adapter and popup are built on every tap, so no list state carries
				// over between openings.
				typeView = getLayoutInflater().inflate(
					R.layout.main_type_layout, null, false);
				Utils.setBackgroundOfVersion(typeView, typePopupDrawable);
		        typeListView=(ListView) typeView.findViewById(R.id.type_list);
		        typeAdapter =new TypeListAdapter(mActivity);
		        typeListView.setAdapter(typeAdapter); 
		        // Highlights the current view in the list, in the dark or light style.
		        typeAdapter.setSelectedData(mIsDark,mNavItem);
		        typeListView.setOnItemClickListener(new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						typeClick(position);
						if(typePopupWindow!=null)
							typePopupWindow.dismiss();
					}
		
		        });
		        
		        
		        // A touch that reaches the popup's root view closes it; returning false leaves the
		        // event unconsumed.
		        typeView.setOnTouchListener(new OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	typePopupWindow.dismiss();
		                return false;
		            }
		        });
		        
		        // 195 by 350 dp and focusable. Without a background drawable, older platform
		        // versions do not dismiss a PopupWindow on outside touches, so an empty
		        // BitmapDrawable is set.
		        typePopupWindow = new PopupWindow(typeView, Utils.dp2px(mActivity, 195), Utils.dp2px(mActivity, 350), true);
		        typePopupWindow.setBackgroundDrawable(new BitmapDrawable());
				typePopupWindow.setOutsideTouchable(true);
				if(inTypeIndex==1){
					// The offsets of 10 dp right and 40 dp up pull the popup over the title area.
					typePopupWindow.showAsDropDown(typeLayout, Utils.dp2px(mActivity, 10), Utils.dp2px(mActivity, -40));
				}
				
				typePopupWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						if(typePopupWindow!=null){
							typePopupWindow.dismiss();
							inTypeIndex=0;
						}
					}
				});
				
			}
       	 });
        settingBtn=(ImageView) findViewById(R.id.setting_btn);
        
        // Opens the overflow menu with the same counter pattern as the type popup, using
        // inSettingIndex.
        settingBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(settingPopupWindow!=null&&settingPopupWindow.isShowing())
						settingPopupWindow.dismiss();
					inSettingIndex++;
					settingView = getLayoutInflater().inflate(
							R.layout.main_setting_layout, null, false);
					Utils.setBackgroundOfVersion(settingView, settingPopupDrawable);
			        settingListView=(ListView) settingView.findViewById(R.id.setting_list);
			        // data is a field reused across openings, so it is cleared before the five
			        // entries are added. Their order fixes the positions handled in the switch
			        // below.
			        data.clear();
			        data.add(getResources().getString(R.string.menu_calendar));
					data.add(getResources().getString(R.string.menu_refresh));
					data.add(getResources().getString(R.string.menu_jump));
					data.add(getResources().getString(R.string.menu_search));
					data.add(getResources().getString(R.string.menu_setting));
					// 254 dp is the popup height used for these five rows.
					popHeight=Utils.dp2px(mActivity, 254);
			        settingAdapter =new OneTextAdapter(mActivity, data);
			        settingListView.setAdapter(settingAdapter); 
			        
			        settingListView.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
							// Position 0 opens the calendar list, 1 requests a sync and rebuilds
							// the view, 2 opens the date picker, 3 opens search and 4 opens
							// settings. onActivityResult branches on the result code only, so
							// request codes 1 and 3 do not steer it.
							switch (position) {
							case 0:
								Intent intent2 = new Intent();
								intent2.setClass(mActivity, CalenListActivity.class);
								startActivityForResult(intent2, 1);
								break;
							case 1:
				                  Toast.makeText(MainActivity.this, "Syncing calendars...", Toast.LENGTH_SHORT).show();
								// The sync request only queues work, so the rebuild below sees the
								// calendars as they are now. initData refreshes mInitCalendar and
								// the screen data before a fresh fragment of the same type
								// replaces the old one.
								refreshCalendars();
								initData();
								Bundle bundle = new Bundle();
								bundle.putSerializable("dof", mDOFragmentNeed);
								// This local shadows the field of the same name, so the field
								// keeps the earlier fragment, and onActivityResult still casts
								// that one.
								Fragment fragment;
								switch (mNavItem) {
								case 0:
									fragment = new DayFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								case 1:
									fragment = new WeekFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								case 2:
									fragment = new WeekAgendaFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								case 3:
									fragment = new MiniMonthFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								case 4:
									fragment = new MonthFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								case 5:
									// Custom view codes 6, 7 and 8 use the mini-month style
									// fragment; any other code uses the week style fragment. The
									// same split recurs wherever view 5 is built.
									String custom = sp.getString("preferences_custom_view", "6");
									if(custom.equals("6")||custom.equals("7")||custom.equals("8")){
										fragment = new CustomMiniFragment();
										fragment.setArguments(bundle);
										getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									}else{
										fragment = new CustomWeekFragment();
										fragment.setArguments(bundle);
										getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									}
									break;
								case 6:
									fragment = new AgendaFragment();
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
									break;
								default:
									break;
								}
								break;
				             case 2:
				               // Marks the coming date change as driven by code, so getDate2Show
				               // moves the bottom strip to match it.
				               MyApplication.getInstance().mIsUpViewPager=true;
								 // The picker opens on mInitCalendar, the moment of the last
								 // initData call, not on the date currently shown. The chosen date
								 // comes back to onDateSet because this activity is the listener.
								 GoogleDatePickerDialog mFromDatePicker = GoogleDatePickerDialog.newInstance(MainActivity.this,
										mInitCalendar.get(Calendar.YEAR), mInitCalendar.get(Calendar.MONTH),
										    mInitCalendar.get(Calendar.DAY_OF_MONTH), true);
								 mFromDatePicker.setVibrate(true);
								 // Years outside 1970 to 2035 cannot be picked.
								 mFromDatePicker.setYearRange(1970, 2035);
								 mFromDatePicker.setCloseOnSingleTapDay(false);
								 // Turns the stored week-start text into the picker's first day of
								 // week, so its grid matches the app's weeks.
								 mFromDatePicker.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
								 mFromDatePicker.show(getFragmentManager(), "datepicker");
								 break;
				             case 3:
								Intent intent4 = new Intent();
								intent4.setClass(mActivity, SearchAgendaActivity.class);
								startActivityForResult(intent4, 3);
								break;
							case 4:
								Intent intent5 = new Intent();
								intent5.setClass(mActivity, SettingActivity.class);
								startActivityForResult(intent5, 3);
								break;
							default:
								break;
							}
							if(settingPopupWindow!=null)
								settingPopupWindow.dismiss();
						}
			        });
			        
			        
			        // 145 dp wide with the height chosen above. It is anchored to the window's
			        // top-right corner, 5 dp in and 30 dp down.
			        settingPopupWindow = new PopupWindow(settingView, Utils.dp2px(mActivity, 145), popHeight, true);
			        settingPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			        settingPopupWindow.setOutsideTouchable(true);
					if(inSettingIndex==1)
						settingPopupWindow.showAtLocation(settingBtn, Gravity.TOP | Gravity.RIGHT, Utils.dp2px(mActivity, 5), Utils.dp2px(mActivity, 30));
					
					settingPopupWindow.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							if(settingPopupWindow!=null){
								settingPopupWindow.dismiss();
								inSettingIndex=0;
							}
						}
					});
					
				}
        	 });
       
        // Medium-weight font for the landscape title; the regular face in mTypeface is used for
        // the day numbers.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "Roboto_Medium.ttf");
        typeBtnLand=(ImageView)findViewById(R.id.type_btn_land);
        titleTxtLand=(TextView)findViewById(R.id.titleTxt_land);
        titleTxtLand.setTypeface(tf);
        toTodayImageBtnLand=(ImageButton)findViewById(R.id.to_today_imageb_land);
        toTodayTvLand=(TextView)findViewById(R.id.TodayNumber_land);
        toTodayTvLand.setText(""+now.get(Calendar.DATE));
        toTodayTvLand.setTypeface(mTypeface);
        newEventImagebLand=(ImageButton)findViewById(R.id.new_event_imageb_land);
        
        typeBtnLand.setOnClickListener(this);
        toTodayImageBtnLand.setOnClickListener(this);
        newEventImagebLand.setOnClickListener(this);
        
        drawerlayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		// Locked closed so swipes cannot open the drawer; it opens only through openDrawer when
		// the landscape menu button is tapped.
		drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerlayout.closeDrawers();//关闭
		// Keeps isclose in step with the drawer; the other callbacks have nothing to do.
		drawerlayout.setDrawerListener(new DrawerListener(){            

	            @Override
	            public void onDrawerStateChanged(int arg0) {

	            }

	            @Override
	            public void onDrawerSlide(View arg0, float arg1) {

	            }
	            @Override
	            public void onDrawerOpened(View arg0) {
	            	isclose=false;
	            }

	            @Override
	            public void onDrawerClosed(View arg0) {
	            	isclose=true;
	            }
	        });
		leftDrawerLayout=(LinearLayout)findViewById(R.id.left_drawer);
		drawerLv= (ListView) findViewById(R.id.drawer_list_view);
		landAdapter =new TypeListLandAdapter(mActivity);
		drawerLv.setAdapter(landAdapter); 
		landAdapter.setSelectedData(mIsDark, mNavItem);
		// Closes the drawer if it is open, then switches to the chosen view.
		drawerLv.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isclose==false)
					drawerlayout.closeDrawers();
				typeClick(position);
			}
		});
        
        
        mainFrameLayout=(FrameLayout)findViewById(R.id.MainContainer);
        Utils.setBackgroundOfVersion(mainFrameLayout, mainFrameDrawable);
       
        // A true mIsUpViewPager means the next date change comes from code. getDate2Show moves the
        // strip's selection only while it is true, and onPageScrollStateChanged jumps the fragment
        // only while it is false.
        MyApplication.getInstance().mIsUpViewPager=true;
        // offset[0] from FragmentHelper tells the adapter where its pages begin for mInitCalendar
        // in this view type. The pager then sits on page 1500, the start page.
        int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, mInitCalendar,mNavItem);
		mPagerAdapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
		
		// A nav item left in MyApplication by onPause overrides the launch preference, and
		// onDestroy resets it to -1. The adapter above was already built with the preference
		// value.
		if(MyApplication.getInstance().mNavItem!=-1){
			mNavItem=MyApplication.getInstance().mNavItem;
		}
		// Each branch attaches a new fragment with the dof bundle. commitAllowingStateLoss does
		// not throw after the activity state has been saved, but then this change is lost if that
		// saved state is restored.
		Bundle bundle = new Bundle();
	    bundle.putSerializable("dof", mDOFragmentNeed);
		switch(mNavItem){
		case 0:
			 fragment = new DayFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 1:
			 fragment = new WeekFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 2:
			 fragment=new WeekAgendaFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 3:
			 fragment=new MiniMonthFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 4:
			 fragment=new MonthFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 5:
			String 	custom = sp.getString("preferences_custom_view", "6");
			if(custom.equals("6")||custom.equals("7")||custom.equals("8")){
				 fragment = new CustomMiniFragment();
				fragment.setArguments(bundle);
			    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			}else{
				 fragment = new CustomWeekFragment();
				fragment.setArguments(bundle);
			    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			}
			break;
		case 6:
			fragment = new AgendaFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		}
	
		
        Spli=(LinearLayout) findViewById(R.id.Spli);
        bottomLine=findViewById(R.id.bottom_line);
        bottomLayout=(RelativeLayout) findViewById(R.id.bottom_layout);
        todayImg=(ImageButton) findViewById(R.id.to_today_imageb);
        todayTxt=(TextView) findViewById(R.id.TodayNumber);
        addEventImg=(ImageButton) findViewById(R.id.new_event_imageb);
        leftLine=(TextView) findViewById(R.id.left_line);
        rightLine=(TextView) findViewById(R.id.right_line);
        
        // Shows today's day of month on the portrait today button; onResume refreshes it.
        todayTxt.setText(""+now.get(Calendar.DATE));
        todayTxt.setTypeface(mTypeface);
        
        todayImg.setOnClickListener(this);
        addEventImg.setOnClickListener(this);

        
        mViewPager=(ViewPager) findViewById(R.id.bottom_viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager raises an offscreen limit below 1 to 1, so the neighbouring pages are still
        // kept.
        mViewPager.setOffscreenPageLimit(0);
        // Page 1500 is the start page. Every adapter rebuild returns here, and all page offsets in
        // this class are counted from it.
        mViewPager.setCurrentItem(1500);
        mViewPager.setOnPageChangeListener(this);
        
        // Any touch on the strip clears mIsUpViewPager, so the next idle scroll state is treated
        // as a user swipe. Returning false lets the pager still handle the touch.
        mViewPager.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				MyApplication.getInstance().mIsUpViewPager=false;
				return false;
			}
        });
        
        // Posted with a 2 ms delay so the guide screen starts after onCreate has finished; the
        // guide opens while need_guide is unset or true. The calendar_first_note branch queries
        // the calendar lists and then clears its flag, so it does not run again.
        mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
					if(sp.getBoolean("need_guide", true)==true){
						Intent intent = new Intent(MainActivity.this, GuideActivity.class);
				    	 startActivity(intent);
					}
					if(sp.getBoolean("calendar_first_note", true)==true){
						ArrayList<DOCalendar> googles=new CalenDataBaseHelper().getAllGoogleCalens(mActivity);
						if(googles != null && googles.size() > 0){
							googles.size();
						}
						ArrayList<DOCalendar> can=new CalenDataBaseHelper().getCanModifySyncedGoogleCalens(mActivity);
						if(can != null && can.size() > 0){
							can.size();
						}
						SharedPreferences.Editor e = sp.edit();
						e.putBoolean("calendar_first_note", false);
						e.commit();
					}
			}
        }, 2);
        
       Utils.getCalenState(mActivity);
        AppRater.showRateMe(mActivity);
        // Forces the cached permanent-menu-key flag to false by reflection, so
        // ViewConfiguration.hasPermanentMenuKey reports no hardware key. If the private field does
        // not exist, the exception is caught and printed.
        try {
        	ViewConfiguration mconfig = ViewConfiguration.get(mActivity);
        	Field menuKeyField=ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
        	if(menuKeyField!=null){
        		menuKeyField.setAccessible(true);
        		menuKeyField.setBoolean(mconfig, false);         
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        customViewTsLayout=(LinearLayout)findViewById(R.id.viewpager_mini_layout);
        customViewTsBtn=(TextView)findViewById(R.id.custom_view_ts_txt);
        customViewTsBtn.setOnClickListener(this);
        
        // Launch counter, read before ViewThemeSet and stored back incremented just below. Its
        // parity later picks the promo image and the page it opens.
        times=sp.getInt(getString(R.string.open_app_key), 1);
        isNewUser=sp.getBoolean("isNewUser", false);
        // An interstitial is requested only for a new user without the paid build or a purchase,
        // and only on launch counts that Utils.isTime2ShowAdMob accepts.
        if(Utils.isTime2ShowAdMob(times)&&!mIsPro.equals("1")&&isNewUser&&!mIsIAP){
        	System.out.println("==========>MainActivity==========> 插页式广告            "+sp.getBoolean("google_iap", false));
        	showAd();
        }
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt(getString(R.string.open_app_key), times+1);
    	editor.commit(); 
    	
    	mAdLayout=(RelativeLayout)findViewById(R.id.ad_layout);
        // The banner area shows only in portrait, for a new user without the paid build or a
        // purchase, once the count stored under the literal key open_app_key exceeds 10.
        // Orientation here comes from the setIsLand call in initData.
        mIsShowAd=(!mIsPro.equals("1")&&!mIsIAP&&mDOFragmentNeed.getIsLand()!=1) && ((sp.getInt("open_app_key", 0)>10) && isNewUser);
        if(mIsShowAd){
            mAdLayout.setVisibility(View.VISIBLE);
        }else{
        	mAdLayout.setVisibility(View.GONE);
        }
        adView=(ImageView) findViewById(R.id.ad_iv);
        adView.setOnClickListener(this);
        adViewLayout=(RelativeLayout)findViewById(R.id.ad_view_layout);
        mAdView=(AdView) findViewById(R.id.adView);
        
        
        // A start date may arrive as the dayGre extra. It is skipped when the activity was
        // relaunched from the recent-apps list, because that intent still carries the extras it
        // was first started with. The date is cloned so the caller's object is not shared.
        Bundle b = getIntent().getExtras();
	     Intent intent=getIntent();
	     boolean launche = false;
	        if (intent != null) {
	            launche = (intent.getFlags()&Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
	        }
		if (!launche && null != b && b.getSerializable("dayGre")!= null){
	     	getIntent().setAction("");
			GregorianCalendar temp = (GregorianCalendar)b.getSerializable("dayGre");
			if (temp != null) {
				mDOFragmentNeed.setJumpGre((GregorianCalendar)temp.clone());
			}
	    }
		// Migrates the legacy value "2 Weeks" to "6", because later code passes this preference to
		// Integer.parseInt, which would throw on that text.
		String str = sp.getString("preferences_custom_view", "6");
		if(str.equals("2 Weeks")){
			editor = sp.edit();
			editor.putString("preferences_custom_view", "6");
			editor.commit();
		}
	    // Landscape uses its own action bar with a drawer and hides the portrait bar and bottom
	    // strip; portrait does the reverse.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDOFragmentNeed.setIsLand(1);
			actionBarLayoutLand.setVisibility(View.VISIBLE);
	        actionBarLayout.setVisibility(View.GONE);
	        bottomLayout.setVisibility(View.GONE);
		} else {
			mDOFragmentNeed.setIsLand(0);
			actionBarLayoutLand.setVisibility(View.GONE);
	        actionBarLayout.setVisibility(View.VISIBLE);
	        bottomLayout.setVisibility(View.VISIBLE);
		}
	    // Runs after all views are found and times is read, since it styles those views and uses
	    // the counter's parity.
	    ViewThemeSet();
	    // The banner is loaded 10 s later, and only when a network is available.
	    if (mIsShowAd&&Utils.checkNetworkInfo(mActivity)) {
			
		    mHandler.postDelayed(mRunnable, 10 * 1000);
		}
	    // Reports a screen view for this activity to the analytics tracker.
	    Tracker mTracker = MyApplication.getInstance().getDefaultTracker();
		mTracker.setScreenName("MainActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    
    /**
     * Loads a banner request. With mIsShowAd true, the placeholder layout hides and the AdView
     * shows; otherwise the reverse happens. Any exception from the ad library is printed and
     * ignored.
     */
    private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			try {
				final AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
				if (mIsShowAd) {
					mAdLayout.setVisibility(View.GONE);
					mAdView.setVisibility(View.VISIBLE);
				} else {
					mAdLayout.setVisibility(View.VISIBLE);
					mAdView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    
    /**
     * Refreshes today's day number on both today buttons, since the date may have changed while
     * the activity was paused. The home zone is read again in case settings changed it.
     */
    protected void onResume() {
    	super.onResume();
    	GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
    	toTodayTvLand.setText(""+now.get(Calendar.DATE));
    	todayTxt.setText(""+now.get(Calendar.DATE));
	}

    /**
     * Requests an interstitial and shows it as soon as it loads, unless the 5 s timer thread has
     * already set interstitialCanceled. A load failure is only logged.
     */
    private void showAd() {
		// Create the InterstitialAd and set the adUnitId.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		
		interstitial.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
		if(interstitialCanceled==false&&isClickIap==false){
		interstitial.show();
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("onAdFailedToLoad", "onAdFailedToLoad" );
			}
		});
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		//设置超时
		Thread check = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Sleeping on a separate thread keeps the UI thread free. An interrupt ends
					// the wait early, but the flag is still set afterwards.
					Thread.sleep(WAIT_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				interstitialCanceled=true;
			}
			
		});
		check.start();
	}
    
	/**
	 * Picks the dark set of drawables and colors when preferences_default_theme is "1" and the
	 * light set otherwise, stores the choice in mIsDark, then applies the set to portrait and
	 * landscape views alike. The sp check rebuilds the preferences handle if this runs before sp
	 * is set.
	 */
	private void ViewThemeSet() {
		
		if(sp==null){
			String name=getPackageName();
			sp=getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
		}
		mIsDark = sp.getString("preferences_default_theme", "0").equals("1")?true:false;
		if (mIsDark) {
	        // setTheme after setContentView does not restyle views that already exist; it affects
	        // only views inflated later, such as the popups. Existing views get their look from
	        // the explicit calls at the end.
	        if (Build.VERSION.SDK_INT >= 21)
	            setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
	        else
	            setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			
			mActionbarDrawable = getResources().getDrawable(
					R.mipmap.account_bg_dark);
			typeLayoutClickDrawable = getResources().getDrawable(R.drawable.click_dark_selector);
			typeBtnDrawable = getResources().getDrawable(R.mipmap.donw_dark);
			typePopupDrawable=getResources().getDrawable(R.mipmap.bg_type_dark);
			settingBtnDrawable=getResources().getDrawable(R.drawable.more_btn_dark);
			settingPopupDrawable= getResources().getDrawable(R.mipmap.bg_more5_dark);
			subTitleColor = 0xFFFFFFFF;
			titleColor = 0xFFFFFFFF;
			mainFrameDrawable= getResources().getDrawable(R.color.main_bg_dark);
			mBottomBgColor=getResources().getColor(R.color.main_bg_dark);
			
			bottomLayoutDrawable= getResources().getDrawable(R.color.bottom_viewpager_bg_dark_color);
			mBottomLineDrawable= getResources().getDrawable(R.color.month_line_dark);
			mLeftLineDrawable=getResources().getDrawable(R.mipmap.bottom_line_dark);
			todayImgDrawable=getResources().getDrawable(R.drawable.button_today_dark);
			todayTxtColor=0xFFFFFFFF;
			addEventDrawable=getResources().getDrawable(R.drawable.button_new_event_dark);
			// Even launch counts show one promo image together with the price label, and odd
			// counts show the other image. onClick uses the same parity to pick which store page
			// to open.
			if (times%2==0) {
				adViewDrawable=getResources().getDrawable(R.mipmap.ad_free_dark);
			} else {
				adViewDrawable=getResources().getDrawable(R.mipmap.ad_famcal_dark);
			}
			
			mActionbarLandDrawable= getResources().getDrawable(R.mipmap.account_bg_dark);
			leftDrawerDdrawable=getResources().getDrawable(R.mipmap.account_bg_dark);
			typeClickLandDrawable= getResources().getDrawable(R.drawable.button_main_menu_land_dark);
			toTodayLandDrawable= getResources().getDrawable(R.drawable.today_land_dark);
			toTodayLandColor=0xFFFFFFFF;
			addNewEventLandDrawable= getResources().getDrawable(R.drawable.new_event_dark_land);
			
			
		} else {
			
			mActionbarDrawable = getResources().getDrawable(R.mipmap.account_bg);
			typeLayoutClickDrawable = getResources().getDrawable(R.drawable.click_selector);
			typeBtnDrawable = getResources().getDrawable(R.mipmap.donw);
			typePopupDrawable=getResources().getDrawable(R.mipmap.bg_type);
			settingBtnDrawable=getResources().getDrawable(R.drawable.more_btn);
			settingPopupDrawable = getResources().getDrawable(R.mipmap.bg_more5);
			titleColor = 0xFF000000;
			subTitleColor = 0xFF757575;
			mainFrameDrawable= new ColorDrawable(0xFFFFFFFF);
			mBottomBgColor=getResources().getColor(R.color.bottom_color);
			bottomLayoutDrawable= getResources().getDrawable(R.color.white);
			mBottomLineDrawable= getResources().getDrawable(R.color.month_line);
			mLeftLineDrawable=getResources().getDrawable(R.mipmap.bottom_line_light);
			todayImgDrawable=getResources().getDrawable(R.drawable.button_today);
			todayTxtColor=0xFF000000;
			addEventDrawable=getResources().getDrawable(R.drawable.button_new_event);
			if (times%2==0) {
				adViewDrawable=getResources().getDrawable(R.mipmap.ad_free);
			} else {
				adViewDrawable=getResources().getDrawable(R.mipmap.ad_famcal);
			}
			
			mActionbarLandDrawable= getResources().getDrawable(R.mipmap.account_bg);
			leftDrawerDdrawable=getResources().getDrawable(R.mipmap.account_bg);
			typeClickLandDrawable= getResources().getDrawable(R.drawable.button_main_menu_land);
			toTodayLandDrawable= getResources().getDrawable(R.drawable.today_land);
			toTodayLandColor=0xFF757575;
			addNewEventLandDrawable= getResources().getDrawable(R.drawable.new_event_land);
		}
		
		Utils.setBackgroundOfVersion(actionBarLayout, mActionbarDrawable);
		Utils.setBackgroundOfVersion(typeLayout, typeLayoutClickDrawable);
		Utils.setBackgroundOfVersion(typeBtn, typeBtnDrawable);
		Utils.setBackgroundOfVersion(settingBtn, settingBtnDrawable);
		Spli.setBackgroundColor(mBottomBgColor);
		Utils.setBackgroundOfVersion(bottomLine, mBottomLineDrawable);
		Utils.setBackgroundOfVersion(bottomLayout, bottomLayoutDrawable);
		Utils.setBackgroundOfVersion(leftLine, mLeftLineDrawable);
		Utils.setBackgroundOfVersion(rightLine, mLeftLineDrawable);
		Utils.setBackgroundOfVersion(todayImg, todayImgDrawable);
		Utils.setBackgroundOfVersion(addEventImg, addEventDrawable);
		adView.setImageDrawable(adViewDrawable);
		if(times%2==0){
			mAdPriceTV.setVisibility(View.VISIBLE);
		}else{
			mAdPriceTV.setVisibility(View.GONE);
		}
		
		todayTxt.setTextColor(todayTxtColor);
		subTitleTxt.setTextColor(subTitleColor);
		titleTxt.setTextColor(titleColor);
		
	
		Utils.setBackgroundOfVersion(actionBarLayoutLand, mActionbarLandDrawable);
		Utils.setBackgroundOfVersion(typeBtnLand, typeClickLandDrawable);
		Utils.setBackgroundOfVersion(toTodayImageBtnLand, toTodayLandDrawable);
		Utils.setBackgroundOfVersion(newEventImagebLand, addNewEventLandDrawable);
		toTodayTvLand.setTextColor(toTodayLandColor);
		titleTxtLand.setTextColor(titleColor);
		Utils.setBackgroundOfVersion(leftDrawerLayout, leftDrawerDdrawable);

	}

	/**
	 * Switches the screen to view position 0 to 6. It rebuilds the strip's adapter for that view
	 * at page 1500, refreshes both type lists' selection and closes the drawer. It records the
	 * position in mNavItem, MyApplication and mItems, decides the custom-view upgrade banner and
	 * attaches a new fragment for the view. Called from the popup, the drawer and
	 * onConfigurationChanged.
	 */
	private void typeClick(int position) {
		// Set before the new adapter, so the date reported by the new fragment moves the strip.
		MyApplication.getInstance().mIsUpViewPager=true;
		int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, mInitCalendar,position);
		 mPagerAdapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,position,offset[0]);
		 mViewPager.setAdapter(mPagerAdapter);
	     mViewPager.setOffscreenPageLimit(0);
         mViewPager.setCurrentItem(1500);
			
		 // The adapters may not exist yet, for example before the type popup was ever opened; a
		 // fresh one gives setSelectedData a target.
		 if (typeAdapter==null) {
			typeAdapter=new TypeListAdapter(mActivity);
		}

		typeAdapter.setSelectedData(mIsDark, position);
		
		if (landAdapter==null) {
			landAdapter=new TypeListLandAdapter(mActivity);
		}
		landAdapter.setSelectedData(mIsDark, position);
		if(isclose==false)
		drawerlayout.closeDrawers();
		Bundle bundle = new Bundle();
	    bundle.putSerializable("dof", mDOFragmentNeed);
	    mNavItem=position;
	    MyApplication.getInstance().mNavItem=mNavItem;
	    // The banner is hidden unless all of these hold: no purchase, not the paid build, a
	    // first-use flag still set for the mini or week custom view, a new user, and position 5.
	    // Example: position 5, a new user with no purchase and isMiniFirst true takes the else
	    // branch, and the delayed check below shows the banner after 3 s.
	    if(mIsIAP||mIsPro.equals("1")||(MyApplication.getInstance().isWeekFirst == false&&MyApplication.getInstance().isMiniFirst == false)||isNewUser==false||position!=5){
	    	customViewTsLayout.setVisibility(View.GONE);
	    	MyApplication.getInstance().isCustomView=false;
	    	MyApplication.getInstance().isOpen = false;
	    }else{
	    	MyApplication.getInstance().isCustomView=true;
	    	MyApplication.getInstance().isOpen = true;
	    }
	    // Publishes the orientation for code that reads MyApplication instead of the dof bundle.
	    MyApplication.getInstance().isLand = mDOFragmentNeed.getIsLand();
		mItems.add(position);
		switch (position) {
		case 0:
			 fragment = new DayFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 1:
			 fragment = new WeekFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 2:
			 fragment=new WeekAgendaFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 3:
			 fragment=new MiniMonthFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 4:
			 fragment=new MonthFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		case 5:
			String 	custom = sp.getString("preferences_custom_view", "6");
			if(custom.equals("6")||custom.equals("7")||custom.equals("8")){
				 fragment = new CustomMiniFragment();
				fragment.setArguments(bundle);
			    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			}else{
				 fragment = new CustomWeekFragment();
				fragment.setArguments(bundle);
			    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			}
			// The conditions are checked again 3 s later, so flags that changed during those
			// seconds are taken into account before the banner appears.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if(!mIsIAP&&!mIsPro.equals("1")&&isNewUser==true&&(MyApplication.getInstance().isMiniFirst == true||MyApplication.getInstance().isWeekFirst == true)){
				    	customViewTsLayout.setVisibility(View.VISIBLE);
				    }
				}
			}, 3000);
			break;
		case 6:
			fragment = new AgendaFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
			break;
		}
	}
    
	/**
	 * Adds a constant marker entry, so the saved bundle is never empty, plus the current view
	 * index, before the superclass saves fragment state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
	    String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
	    outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
	    outState.putInt("nav", mNavItem);
	    super.onSaveInstanceState(outState);
	}
    
	/**
	 * Runs one-time setup guarded by preference flags: startAlarm starts the five widget alarm
	 * services, first seeds defaults, and zhu turns on event syncing for local calendars and the
	 * default calendar. It then builds mInitCalendar and mJumpGre in the home zone and fills
	 * mDOFragmentNeed with orientation, screen size, status bar and action bar heights. Later
	 * calls skip the guarded blocks.
	 */
	private void initData() {
		SharedPreferences.Editor e = sp.edit();
		ArrayList<DOCalendar> google = new ArrayList<DOCalendar>();
		ArrayList<DOCalendar> local = new ArrayList<DOCalendar>();
		if(sp==null){
			String name=getPackageName();
			sp=getSharedPreferences(name+"_preferences", Context.MODE_MULTI_PROCESS);
		}
		if(sp.getBoolean("startAlarm", true)==true){
			Intent service = new Intent(this, AlarmDayService.class);
	        startService(service);
	        service = new Intent(this, AlarmWeekAgendaService.class);
	        startService(service);
	        service = new Intent(this, AlarmMonthService.class);
	        startService(service);
	        service = new Intent(this, AlarmMiniMonthService.class);
	        startService(service);
	        service = new Intent(this, AlarmAgendaService.class);
	        startService(service);
	        e.putBoolean("startAlarm", false);
	        e.commit();
		}
		
		if(sp.getBoolean("first", true)==true){
			google=new CalenDataBaseHelper().getCanModifySyncedGoogleCalens(mActivity);
			local=new CalenDataBaseHelper().getAllLocalCalens(mActivity);
			// With both lists non-empty, the local calendars are appended after the editable
			// synced Google ones. With only local ones, a copy of them is used; otherwise google
			// stays as returned. The first entry becomes the default calendar, so an editable
			// Google calendar comes before a local one.
			if(google!=null&&google.size()>0&&local!=null&&local.size()>0){
				google.addAll(local);
			}else if(local!=null&&local.size()>0){
				google=(ArrayList<DOCalendar>) local.clone();
			}
			if(google!=null&&google.size()>0&& !google.isEmpty() ){
				e.putString("preferences_default_calendar", ""+google.get(0).get_id());
			}
			// First-run defaults: the mini month view (3), a 15-minute reminder, custom view code
			// 6, weeks starting on Sunday and the device's current zone as the home zone.
			e.putString("preferences_launch_view", "3");
			e.putString("preferences_default_reminder", "15");
			e.putString("preferences_custom_view", "6");
			e.putString("preferences_week_starts", "Sunday");
			e.putBoolean("preferences_home_tz_enabled", true);
			e.putString("preferences_home_tz", Time.getCurrentTimezone());
			e.putBoolean("preferences_is_notification", true);
			e.putString("preferences_notification_snooze", "10 minutes");
			e.putBoolean("preferences_show_week_number", false);
			e.putString("preferences_day_starts", "0");
			e.putString("preferences_day_ends", "24");
			e.putBoolean("first", false);
			e.commit();
		}
		
		// Runs once: turns on SYNC_EVENTS for every local calendar and for the stored default
		// calendar. It reuses the lists from the block above when that block has just run.
		if(sp.getBoolean("zhu", true)==true){
			String ori_id = sp.getString("preferences_default_calendar", "");
			if (google == null || google.isEmpty()) {
				google=new CalenDataBaseHelper().getCanModifySyncedGoogleCalens(mActivity);
				local=new CalenDataBaseHelper().getAllLocalCalens(mActivity);
				if(google!=null&&google.size()>0&&local!=null&&local.size()>0){
					google.addAll(local);
				}else if(local!=null&&local.size()>0){
					google=(ArrayList<DOCalendar>) local.clone();
				}
			}
			
			if (local != null && local.size() > 0 && !local.isEmpty()) {
				for(DOCalendar d : local){
					if(d.getSync_events()!=1){
						ContentValues values = new ContentValues();
						values.put(Calendars.SYNC_EVENTS, 1);
						new CalenDataBaseHelper().modifyCalendarByID(mActivity, d.get_id(), d.getAccount_name(), d.getAccount_type(), values);
					}
				}
			}
			DOCalendar oriDOC = null;
			if (google != null && google.size() > 0 && !google.isEmpty()) {
				// Ids are compared as text because the default is stored as a string, so an id of
				// 7 matches the stored "7".
				for(DOCalendar d : google){
					// look up the stored default calendar
					if ((""+d.get_id()).equals(ori_id)) {
						oriDOC = d;
						break;
					}
				}
			}
			if(oriDOC!=null&&oriDOC.getSync_events()!=1){
				ContentValues values = new ContentValues();
				values.put(Calendars.SYNC_EVENTS, 1);
				new CalenDataBaseHelper().modifyCalendarByID(mActivity, oriDOC.get_id(), oriDOC.getAccount_name(), oriDOC.getAccount_type(), values);
			}
			e.putBoolean("zhu", false);
			e.commit();
		}
		
		// The current moment in the home zone. mJumpGre takes a copy only while it is null, so the
		// refresh path keeps the date the user last viewed.
		mInitCalendar = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		if (mJumpGre == null) {
			mJumpGre = (GregorianCalendar) mInitCalendar.clone();
		}
		// Raw offset in milliseconds, which leaves daylight saving time out.
		MyApplication.getInstance().RAW = mInitCalendar.getTimeZone().getRawOffset();
		
		int StateBarHeight=0;
		float Width, Height;
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		// Width always gets the short side and Height the long side. A 1080x1920 screen gives 1080
		// and 1920 in portrait, and the swapped read gives the same pair in landscape.
		// onConfigurationChanged follows the same rule.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Width = display.getWidth();
            Height = display.getHeight();
		} else {
			Height = display.getWidth();
            Width = display.getHeight();
		}
		
		// Looks up the platform's internal status bar height resource by reflection; if any step
		// fails, the height stays 0.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			StateBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDOFragmentNeed.setIsLand(1);
		} else {
			mDOFragmentNeed.setIsLand(0);
		}
		mDOFragmentNeed.setJumpGre(mJumpGre);
		mDOFragmentNeed.setWidth(Width);
		mDOFragmentNeed.setHeight(Height);
		mDOFragmentNeed.setStateBarHeight(StateBarHeight);
		// The action bar height passed to fragments is a fixed 48 dp.
		mDOFragmentNeed.setActionBarHeight(Utils.dp2px(mActivity, 48));
	}
	
	/**
	 * Required by the callback interface; there is nothing to do here.
	 */
	@Override
	public void changeColor(DOCalendar d, int color){
		
	}
	
	/**
	 * Only a fragment in MainContainer becomes the callback target, so fragments attached to other
	 * containers are ignored. The cast throws ClassCastException unless every view fragment
	 * implements Activity2FragmentInterface. The target is also shared through MyApplication.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if(fragment.getId()==R.id.MainContainer){
			mActivity2FragmentInterface=(Activity2FragmentInterface) fragment;
			MyApplication.getInstance().mActivity2FragmentInterface=mActivity2FragmentInterface;
			
		}
	}
	
	/**
	 * Asks the system for a manual calendar sync on each account of type com.google.
	 * ContentResolver.requestSync only queues the sync and returns, so callers do not see synced
	 * data right away.
	 */
	public void refreshCalendars() {
	    Account[] accounts = AccountManager.get(this).getAccounts();
	    String mAuthority =  CalendarContract.Calendars.CONTENT_URI.getAuthority();
	    for (int i = 0; i < accounts.length; i++) {
	            if (accounts[i].type.equals("com.google")) {
	                Bundle extras = new Bundle();
	                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
	                ContentResolver.requestSync(accounts[i], mAuthority, extras);
	            }
	    }
	}

	/**
	 * Result code 2 hands a date to the visible fragment through myResult: the gc extra when
	 * present, otherwise mJumpGre. Result code 3 applies the theme again and rebuilds or refreshes
	 * the current view. Other codes reach only the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    			mDOFragmentNeed.setIsLand(1);
    		} else {
    			mDOFragmentNeed.setIsLand(0);
    		}
			GregorianCalendar gc = null;
			if (data != null) {
				gc = (GregorianCalendar)data.getSerializableExtra("gc");
			}
			
				if (gc == null) {
					mActivity2FragmentInterface.myResult(mJumpGre);
				}else {
					mActivity2FragmentInterface.myResult(gc);
				}
				
		}
		
		switch (resultCode) {
		case 3:
			try {
				boolean isDark = sp.getString("preferences_default_theme", "0").equals("1") ? true : false;
				// The theme is applied again unless both the new setting and mIsDark are dark.
				// Light to dark, dark to light and light to light all run ViewThemeSet, which also
				// updates mIsDark.
				if (isDark == false || mIsDark == false) {
					ViewThemeSet();
					int[] offset = FragmentHelper.getOffsetItem_Bottom(mActivity, mInitCalendar, mNavItem);
					mPagerAdapter = new BottomNavigatePagerAdapter(
							getSupportFragmentManager(), mActivity, mNavItem,offset[0]);
					mViewPager.setAdapter(mPagerAdapter);
					mViewPager.setOffscreenPageLimit(0);
					mViewPager.setCurrentItem(1500);
				}
				// Views 0 to 3 reuse the tracked fragment when it reports it is not destroyed and
				// forward the result to it; otherwise they build a new one. The casts assume
				// fragment matches mNavItem; a mismatch throws ClassCastException, which is caught
				// below. Views 4 and 5 are always rebuilt, and view 6 is left unchanged.
				Bundle bundle = new Bundle();
				bundle.putSerializable("dof", mDOFragmentNeed);
				switch (mNavItem) {
				case 0:
					if (fragment != null) {
						if(((DayFragment)fragment).isDestory()){
							 fragment = new DayFragment();
							fragment.setArguments(bundle);
							getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
						}else {
							((DayFragment) fragment).onActivityResult(requestCode,
							resultCode, data);
						}
					} else {
						 fragment = new DayFragment();
						fragment.setArguments(bundle);
						getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}
					break;
				case 1:
					if (fragment != null) {
						if(((WeekFragment)fragment).isDestory()){
							 fragment = new WeekFragment();
							fragment.setArguments(bundle);
							getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
						}else {
							((WeekFragment) fragment).onActivityResult(requestCode,
							resultCode, data);	
						}
					} else {
						 fragment = new WeekFragment();
						fragment.setArguments(bundle);
						getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}
					break;
				case 2:
					if (fragment != null) {
						if(((WeekAgendaFragment)fragment).isDestory()){
							 fragment=new WeekAgendaFragment();
							 fragment.setArguments(bundle);
							getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
						}else {
							((WeekAgendaFragment) fragment).onActivityResult(requestCode,
							resultCode, data);
						}
					} else {
						 fragment=new WeekAgendaFragment();
						 fragment.setArguments(bundle);
						getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}
					break;
				case 3:
					if (fragment != null) {
						if(((MiniMonthFragment)fragment).isDestory()){
							 fragment=new MiniMonthFragment();
							 fragment.setArguments(bundle);
							getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
						}else {
							((MiniMonthFragment) fragment).onActivityResult(requestCode,
							resultCode, data);
						}
					} else {
						 fragment=new MiniMonthFragment();
						 fragment.setArguments(bundle);
						getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}
					break;
				case 4:
					 fragment=new MonthFragment();
					 fragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					break;
				case 5:
					
					String 	custom = sp.getString("preferences_custom_view", "6");
					if(custom.equals("6")||custom.equals("7")||custom.equals("8")){
						 fragment = new CustomMiniFragment();
						fragment.setArguments(bundle);
					    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}else{
						 fragment = new CustomWeekFragment();
						fragment.setArguments(bundle);
					    getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
					}
					// The strip is rebuilt here even when the theme branch above did not run.
					int[] offset = FragmentHelper.getOffsetItem_Bottom(mActivity,mInitCalendar, mNavItem);
					mPagerAdapter = new BottomNavigatePagerAdapter(getSupportFragmentManager(), mActivity, mNavItem, offset[0]);
					mViewPager.setAdapter(mPagerAdapter);
					mViewPager.setOffscreenPageLimit(0);
					mViewPager.setCurrentItem(1500);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
	}
    
	 /**
	  * todayImg and addEventImg are the portrait today and new-event buttons. customViewTsLayout
	  * is the upgrade banner over the custom view, and customViewTsBtn is its tappable text.
	  */
	 private ImageView todayImg,addEventImg;
	 private TextView customViewTsBtn;
	 private LinearLayout customViewTsLayout;
	 
	 /**
	  * mIsIAP comes from the google_iap preference, mIsDark is set by ViewThemeSet, and mIsShowAd
	  * is decided once in onCreate and reused by onConfigurationChanged.
	  */
	 private boolean mIsIAP,mIsDark,mIsShowAd;
	
	 /**
	  * Shared preferences handle set in onCreate; ViewThemeSet recreates it if it is null.
	  */
	 private SharedPreferences sp;
	 /**
	  * Theme resources picked by ViewThemeSet. typePopupDrawable and settingPopupDrawable are
	  * applied later, each time a popup is inflated.
	  */
	 private Drawable settingBtnDrawable, mActionbarDrawable,typeLayoutClickDrawable,typeBtnDrawable, typePopupDrawable,adViewDrawable, mBottomLineDrawable,
						settingPopupDrawable,mainFrameDrawable, bottomLayoutDrawable,todayImgDrawable,addEventDrawable,
						mLeftLineDrawable,mActionbarLandDrawable,leftDrawerDdrawable,typeClickLandDrawable,toTodayLandDrawable,addNewEventLandDrawable;
		    
     private int popHeight, mBottomBgColor,titleColor, subTitleColor, todayTxtColor
					,toTodayLandColor;
	 private SimpleDateFormat sdfd,sdfm;
	 /**
	  * Launch count from the open_app_key preference; after onCreate only its parity is used.
	  */
	 private int times;
	 
	 /**
	  * Landscape title and the portrait subtitle and title pair built by getDate2Show. They are
	  * kept so onConfigurationChanged can restore them after rebuilding the view.
	  */
	 private String mMainShowLandStr;
     private  String[] mMain2ShowStr=new String[2];
     
     /**
      * The strip's fragment on page mBottomArg0 and its selection listener, fetched again before
      * each use.
      */
     private BottomNavigateFragment mNavigateFragment;
	 private DefaultSelectedListener mSelectedListener;
	 private Activity mActivity;
	 private String mBottomStr;
	 private Typeface mTypeface;
     
     private TypeListAdapter typeAdapter=null;
     private ListView typeListView;
	 private View typeView = null;
	 private PopupWindow typePopupWindow =null;
	 /**
	  * Taps on the type button since its popup was last dismissed; the popup shows only at 1.
	  */
	 private int inTypeIndex = 0;
     
	 private PopupWindow settingPopupWindow =null;
	 private int inSettingIndex = 0;
	 private ListView settingListView;
	 private View settingView = null;
	 private ArrayList<String> data = new ArrayList<String>();
	 private OneTextAdapter settingAdapter=null;
	
	/**
	 * Called by the visible fragment with its current date, view type and page. It saves a copy as
	 * mJumpGre and builds the titles for that view type. While mIsUpViewPager is true, it selects
	 * the matching item in the bottom strip. If the date is not on the strip's current page, it
	 * rebuilds the adapter around that date 100 ms later and moves to page offset[1]+1500. Every
	 * handled view type reads gc, so gc must not be null.
	 */
	@Override
	public void getDate2Show(GregorianCalendar gc, int ViewType,int itemPosition) {
		
		if (gc != null) {
			mJumpGre=(GregorianCalendar) gc.clone();
		}
		mDOFragmentNeed.setJumpGre(mJumpGre);
		getIntent().getSerializableExtra("f");
		switch (ViewType) {
		case 0:
			// Day view: the yyyy-MM-dd key of the date is matched against the strip's day list.
			// Portrait shows the weekday above a formatted date.
			mBottomStr=sdfd.format(gc.getTime());
			
			if (mDOFragmentNeed.getIsLand() == 0) {
				mMain2ShowStr[0]=WeekHelper.getWeekUp2Show_all(mActivity, gc.get(Calendar.DAY_OF_WEEK));
				mMain2ShowStr[1]=FormatDateTime2Show.getMain2Show(mActivity, gc, ViewType);
			}else {
				mMainShowLandStr=MonthHelper.getMonth2Show_abr(mActivity, gc.get(Calendar.MONTH))+" "+gc.get(Calendar.DAY_OF_MONTH)+", "+gc.get(Calendar.YEAR)+", "
				+WeekHelper.getWeek2Show_all(mActivity, gc.get(Calendar.DAY_OF_WEEK));
			}
			
			
			 try {
				 if (MyApplication.getInstance().mIsUpViewPager) {
					 mNavigateFragment=(BottomNavigateFragment) mViewPager.getAdapter()
								.instantiateItem(mViewPager, mBottomArg0);
					 mSelectedListener=mNavigateFragment.getListener();
					 if (mSelectedListener != null&&mNavigateFragment!=null) {
						 ArrayList<String> result=mNavigateFragment.getBottomGreList();
							if (result.contains(mBottomStr)) {
								int pos=result.indexOf(mBottomStr);
								mSelectedListener.setViewSelected(pos);
							} else {
								final GregorianCalendar gc1=gc;
								final int ViewType1=ViewType;
								mHandler.postDelayed(new Runnable(){
									public void run(){
										try {
											int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, gc1, ViewType1);
											BottomNavigatePagerAdapter adapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
											mViewPager.setAdapter(adapter);
											mViewPager.setCurrentItem(offset[1]+1500);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								},100);
								
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
			break;
		case 2:
		case 1:
			mBottomStr=sdfd.format(gc.getTime());

			GregorianCalendar weekOfYearGre=(GregorianCalendar) gc.clone();
			// Only the page at 1500 is snapped to its week start through getweek; other pages use
			// the date as given.
			if (itemPosition==1500) {
				weekOfYearGre=getweek(weekOfYearGre);
			}
			
			if (mDOFragmentNeed.getIsLand()==0) {
				mMain2ShowStr[0]=FormatDateTime2Show.getMain2Show(mActivity,gc, 1);
				// Portrait shows the formatted date above the week label and the week-of-year
				// number of the snapped date.
				mMain2ShowStr[1]=getString(R.string.view_week_label)+" "+weekOfYearGre.get(Calendar.WEEK_OF_YEAR);
			} else {
				GregorianCalendar endGc = (GregorianCalendar) weekOfYearGre.clone();
				// The range runs from the week's first day to 6 days later. A week from Mar 29 shows "(Mar 29 - Apr 4)".
				endGc.add(Calendar.DAY_OF_MONTH, 6);
				mMainShowLandStr = getString(R.string.view_week_label)+" "+weekOfYearGre.get(Calendar.WEEK_OF_YEAR)+" (" + MonthHelper.getMonth2Show_abr(mActivity, weekOfYearGre.get(Calendar.MONTH))+" "+weekOfYearGre.get(Calendar.DAY_OF_MONTH)+" - "+ 
				MonthHelper.getMonth2Show_abr(mActivity, endGc.get(Calendar.MONTH))+" "+endGc.get(Calendar.DAY_OF_MONTH)+")";
			}
			
			 try {
					if (MyApplication.getInstance().mIsUpViewPager) {
					 mNavigateFragment=(BottomNavigateFragment) mViewPager.getAdapter()
								.instantiateItem(mViewPager, mBottomArg0);
					 mSelectedListener=mNavigateFragment.getListener();
					 if (mSelectedListener != null&&mNavigateFragment!=null) {
						 ArrayList<String> result=mNavigateFragment.getBottomGroupWeek();
							if (result.contains(mBottomStr)) {
								int pos=result.indexOf(mBottomStr);
								// The week list holds seven day keys per week, so dividing the
								// index by 7 gives the week row: index 16 selects row 2.
								mSelectedListener.setViewSelected(pos/7);
							} else {
								final GregorianCalendar gc1=gc;
								final int ViewType1=ViewType;
								mHandler.postDelayed(new Runnable(){
									public void run(){
										try {
											int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, gc1, ViewType1);
											BottomNavigatePagerAdapter adapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
											mViewPager.setAdapter(adapter);
											mViewPager.setCurrentItem(offset[1]+1500);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								},100);
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;
		case 3:
		case 4:
			// Month views use the yyyy-MM key and match it against the strip's month list.
			mBottomStr=sdfm.format(gc.getTime());
			if (mDOFragmentNeed.getIsLand()==0) {
				mMain2ShowStr[0]=""+gc.get(Calendar.YEAR);
				mMain2ShowStr[1]=MonthHelper.getMonth2Show_all(mActivity, gc.get(Calendar.MONTH));
			}else {
				mMainShowLandStr = MonthHelper.getMonth2Show_all(mActivity, gc.get(Calendar.MONTH))+ " " + gc.get(Calendar.YEAR);
			}
			 try {
				 if (MyApplication.getInstance().mIsUpViewPager) {
					 mNavigateFragment=(BottomNavigateFragment) mViewPager.getAdapter()
								.instantiateItem(mViewPager, mBottomArg0);
					 mSelectedListener=mNavigateFragment.getListener();
					 if (mSelectedListener != null&&mNavigateFragment!=null) {
						 ArrayList<String> result=mNavigateFragment.getBottomGreList();
							if (result.contains(mBottomStr)) {
								int pos=result.indexOf(mBottomStr);
								mSelectedListener.setViewSelected(pos);
							} else {
								final GregorianCalendar gc1=gc;
								final int ViewType1=ViewType;
								mHandler.postDelayed(new Runnable(){
									public void run(){
										try {
											int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, gc1, ViewType1);
											BottomNavigatePagerAdapter adapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
											mViewPager.setAdapter(adapter);
											mViewPager.setCurrentItem(offset[1]+1500);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								},100);
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 5:
			mBottomStr=sdfd.format(gc.getTime());
			
			String custom = sp.getString("preferences_custom_view", "6");
			// Custom codes other than 6, 7 and 8 cover index consecutive days from gc, with index
			// taken from Main2ShowHelper. With index 4 and gc on Mar 30, gc1 lands on Apr 2 and
			// the range reads Mar 30 - Apr 2. Within one month, Mar 3 gives Mar 3 - 6.
			if(!custom.equals("6")&&!custom.equals("7")&&!custom.equals("8")){
				String from = MonthHelper.getMonth2Show_abr(mActivity, gc.get(Calendar.MONTH))
						+" "+gc.get(Calendar.DATE);
				int index = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(
						sp.getString("preferences_custom_view", "6")));
				GregorianCalendar gc1 = (GregorianCalendar) gc.clone();
				gc1.add(Calendar.DATE, index -1);
				String to = "";
				if(gc.get(Calendar.MONTH) == gc1.get(Calendar.MONTH)){
					to = gc1.get(Calendar.DATE) + "";
				}else{
					to = MonthHelper.getMonth2Show_abr(mActivity, gc1.get(Calendar.MONTH))
							+" "+gc1.get(Calendar.DATE);
				}
				if (mDOFragmentNeed.getIsLand() == 0) {
					mMain2ShowStr[0] = gc.get(Calendar.YEAR) + "";
					mMain2ShowStr[1] = from + " - " +to;
				} else {
					mMainShowLandStr = from + " - " +to;
				}
				try {
					if (MyApplication.getInstance().mIsUpViewPager) {
					 mNavigateFragment=(BottomNavigateFragment) mViewPager.getAdapter()
								.instantiateItem(mViewPager, mBottomArg0);
					 mSelectedListener=mNavigateFragment.getListener();
					 if (mSelectedListener != null&&mNavigateFragment!=null) {
						 ArrayList<String> result=mNavigateFragment.getBottomGroupWeek_Custom();
							if (result.contains(mBottomStr)) {
								int pos=result.indexOf(mBottomStr);
								// Each group holds index day keys, so dividing the position by
								// index gives the group: with index 4, position 9 selects group 2.
								mSelectedListener.setViewSelected(pos/index);
							} else {
								final GregorianCalendar fgc=gc;
								final int ViewType1=ViewType;
								mHandler.postDelayed(new Runnable(){
									public void run(){
										try {
											int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, fgc, ViewType1);
											BottomNavigatePagerAdapter adapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
											mViewPager.setAdapter(adapter);
											mViewPager.setCurrentItem(offset[1]+1500);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								},100);
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}else{
				// Mini-style custom views start from the beginning of the week that contains gc.
				// They use the same shift as getweek but end on midnight with zero milliseconds.
				GregorianCalendar temp = (GregorianCalendar) gc.clone();
				int mDAY_OF_WEEK= CalenDateHelper.getWeekday(temp.get(Calendar.YEAR),temp.get(Calendar.MONTH),temp.get(Calendar.DATE));;
				int ZhouJiKaiShi	= temp.getFirstDayOfWeek()-1;
				if(ZhouJiKaiShi<=mDAY_OF_WEEK){
					temp.add(Calendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK);
				}else{
					temp.add(Calendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK-7);
				}
				temp.set(Calendar.HOUR_OF_DAY, 0);
				temp.set(Calendar.MINUTE, 0);
				temp.set(Calendar.SECOND, 0);
				temp.set(Calendar.MILLISECOND, 0);//temp start of week
				String from = MonthHelper.getMonth2Show_abr(mActivity, temp.get(Calendar.MONTH))
						+" "+temp.get(Calendar.DATE);
				int index = Main2ShowHelper.getCustomViewIndex(Integer.parseInt(
						sp.getString("preferences_custom_view", "6")));
				GregorianCalendar gc1 = (GregorianCalendar) temp.clone();
				// The range spans index weeks, so with index 2 the end is 13 days after the week
				// start. From here temp holds the end date and gc1 the start.
				temp.add(Calendar.DATE, index *7-1);
				String to = "";
				if(gc1.get(Calendar.MONTH) == temp.get(Calendar.MONTH)){
					to = temp.get(Calendar.DATE) + "";
				}else{
					to = MonthHelper.getMonth2Show_abr(mActivity, temp.get(Calendar.MONTH))
							+" "+temp.get(Calendar.DATE);
				}
				
				if (mDOFragmentNeed.getIsLand() == 0) {
					// The year comes from the end date, so a range that crosses New Year shows the
					// new year.
					mMain2ShowStr[0] = temp.get(Calendar.YEAR) + "";
					mMain2ShowStr[1] = from + " - " +to;
				} else {
					mMainShowLandStr = from + " - " +to;
				}
				try {
					 if (MyApplication.getInstance().mIsUpViewPager) {
						 mNavigateFragment=(BottomNavigateFragment) mViewPager.getAdapter()
									.instantiateItem(mViewPager, mBottomArg0);
						 mSelectedListener=mNavigateFragment.getListener();
						 if (mSelectedListener != null&&mNavigateFragment!=null) {
							 ArrayList<String> result=mNavigateFragment.getBottomGroupWeek();
								if (result.contains(mBottomStr)) {
									int pos=result.indexOf(mBottomStr);
									// Each group spans index*7 day keys; with index 2, position 30
									// selects group 2.
									mSelectedListener.setViewSelected(pos/(index*7));
								} else {
									final GregorianCalendar fgc=gc;
									final int ViewType1=ViewType;
									mHandler.postDelayed(new Runnable(){
										public void run(){
											try {
												int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, fgc, ViewType1);
												BottomNavigatePagerAdapter adapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,mNavItem,offset[0]);
												mViewPager.setAdapter(adapter);
												mViewPager.setCurrentItem(offset[1]+1500);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									},100);
								}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
		case 6:
			// Agenda shows year and month in portrait and a fixed label in landscape; it makes no
			// strip selection.
			if (mDOFragmentNeed.getIsLand() == 0) {
				mMain2ShowStr[0]=""+gc.get(Calendar.YEAR);
				mMain2ShowStr[1]=MonthHelper.getMonth2Show_all(mActivity, gc.get(Calendar.MONTH));
			} else {
				mMainShowLandStr = "Agenda";
			}
			break;
		default:
			break;
		}
		
		// All three title views are written on every call; the pair for the orientation not taken
		// keeps its earlier text.
		subTitleTxt.setText(mMain2ShowStr[0]);
		titleTxt.setText(mMain2ShowStr[1]);
		titleTxtLand.setText(mMainShowLandStr);
		
		
	}

	/**
	 * Returns a copy of temp1 moved back to the first day of its week at 00:00:00.001, leaving the
	 * argument unchanged. ZhouJiKaiShi is the calendar's first weekday minus one, compared with
	 * the value CalenDateHelper.getWeekday returns. With values 1 and 3 the copy steps back 2
	 * days; with 1 and 0 it steps back 6.
	 */
	private GregorianCalendar getweek(GregorianCalendar temp1) {
		GregorianCalendar temp = (GregorianCalendar) temp1.clone();
		
		int mDAY_OF_WEEK= CalenDateHelper.getWeekday(temp.get(Calendar.YEAR),temp.get(Calendar.MONTH),temp.get(Calendar.DATE));;
		
		int ZhouJiKaiShi	= temp.getFirstDayOfWeek()-1;
	
		if(ZhouJiKaiShi<=mDAY_OF_WEEK){
			temp.add(Calendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK);
		}else{
			temp.add(Calendar.DATE, ZhouJiKaiShi-mDAY_OF_WEEK-7);
		}
		// HOUR_OF_DAY is set after HOUR, so the time ends at midnight whatever HOUR did.
		temp.set(Calendar.HOUR, 0);
		temp.set(Calendar.HOUR_OF_DAY, 0);

		temp.set(Calendar.MINUTE, 0);
	
		temp.set(Calendar.SECOND, 0);

		temp.set(Calendar.MILLISECOND, 1);
		
		return temp;
	}

	/**
	 * Handles rotation without recreating the activity. It swaps the portrait and landscape bars,
	 * dismisses both popups, and either hides the ad views in landscape or decides them again from
	 * mIsShowAd in portrait. It stores the new size and orientation in mDOFragmentNeed, rebuilds
	 * the current view through typeClick so the new fragment gets the updated dof, and restores
	 * the saved titles.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int Width = 0, Height = 0;
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			actionBarLayoutLand.setVisibility(View.VISIBLE);
			actionBarLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			if(typePopupWindow!=null)
				typePopupWindow.dismiss();
			if(settingPopupWindow!=null)
				settingPopupWindow.dismiss();
			adViewLayout.setVisibility(View.GONE);
			mAdLayout.setVisibility(View.GONE);

			// Width takes the short side here, as it does in initData.
			Width = display.getHeight();
            Height = display.getWidth();
            mDOFragmentNeed.setIsLand(1);
            mDOFragmentNeed.setWidth(Width);
            mDOFragmentNeed.setHeight(Height);
		} else {
			actionBarLayoutLand.setVisibility(View.GONE);
			actionBarLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			adViewLayout.setVisibility(View.VISIBLE);
			mAdLayout.setVisibility(View.VISIBLE);
			if(mIsShowAd){
		            mAdLayout.setVisibility(View.GONE);
		    		mAdView.setVisibility(View.VISIBLE);
		            
		    }else{
		    		mAdLayout.setVisibility(View.GONE);
		    		mAdView.setVisibility(View.GONE);
		    }
			Width = display.getWidth();
            Height = display.getHeight();
            mDOFragmentNeed.setIsLand(0);
            mDOFragmentNeed.setWidth(Width);
            mDOFragmentNeed.setHeight(Height);
		}
		
		
		// The launch preference is the fallback, and the last view in mItems overrides it. This
		// parseInt sits outside the try, so the preference must hold a number; initData writes one
		// on first run.
		int select = Integer.parseInt(sp.getString("preferences_launch_view", ""));
		try {
			if(mItems!=null && !mItems.isEmpty())
				select = mItems.get(mItems.size()-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNavItem = select;
		if (typeAdapter==null) {
			typeAdapter=new TypeListAdapter(mActivity);
		}
		typeAdapter.setSelectedData(mIsDark, select);
		
		if (landAdapter==null) {
			landAdapter=new TypeListLandAdapter(mActivity);
		}
		landAdapter.setSelectedData(mIsDark, select);
		
		// Rebuilds the fragment and the strip for the new layout.
		typeClick(select);
		
		if (mMain2ShowStr != null) {
			subTitleTxt.setText(mMain2ShowStr[0]);
			titleTxt.setText(mMain2ShowStr[1]);
		}
		if (mMainShowLandStr!= null&&!"".equals(mMainShowLandStr)) {
			titleTxtLand.setText(mMainShowLandStr);
		}
		
       }

	@Override
	public void changeButtonState(String beginJumpDate) {
		
	}
	
	/**
	 * Forwards a date to the visible fragment 100 ms later on the main thread; does nothing while
	 * no fragment has attached.
	 */
	@Override
	public void jump2(GregorianCalendar gc) {
		if (mActivity2FragmentInterface!= null) {
			final GregorianCalendar fgc = gc;
			mHandler.postDelayed(new Runnable(){
				public void run(){
					mActivity2FragmentInterface.jump2Date(fgc);
				}
			},100);
			
		}
	}
	
	/**
	 * Used only to post delayed runnables; the callback consumes any message without acting on it.
	 */
	private Handler mHandler=new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message arg0) {
			return true;
		}
		
	});
	
	/**
	 * Back dismisses both popups and finishes the activity directly. Menu is consumed in landscape
	 * by returning true and left to default handling in portrait by returning false. Other keys go
	 * to the superclass.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = true;
	if ((keyCode == KeyEvent.KEYCODE_BACK)
			&& event.getAction() == KeyEvent.ACTION_DOWN) {
		if (typePopupWindow != null)
			typePopupWindow.dismiss();
		if (settingPopupWindow != null)
			settingPopupWindow.dismiss();
			finish();
	} else if (keyCode == KeyEvent.KEYCODE_MENU) {
		if (mDOFragmentNeed.getIsLand()== 1) {
			result = true; // 横屏时menu 拦截
		} else {
			result= false; // 竖屏时menu不拦截
		}
	} else {
		result= super.onKeyDown(keyCode, event);
	}
	return result;
}

	/**
	 * Leaves the current view index in MyApplication, where onCreate of a new instance picks it
	 * up; onDestroy resets it to -1.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance().mNavItem=mNavItem;
	}

	/**
	 * Opens a date in a specific view: flag 1 builds a DayFragment and flag 0 a MonthFragment,
	 * with the lists and mNavItem set to the matching position, 0 or 4. The date goes into dof as
	 * the jump date and into MyApplication.isDoubleGre, which AddNewEvent uses once in month view.
	 */
	@Override
	public void jump2DayView(GregorianCalendar gc, int flag) {
		int		position=0;
		if (flag==0) {
			position=4;
		}
		MyApplication.getInstance().mIsUpViewPager=true;
		// The strip offset is computed for view type 0, whichever view is opened.
		int[] offset=FragmentHelper.getOffsetItem_Bottom(mActivity, gc,0);
		mPagerAdapter=new BottomNavigatePagerAdapter(getSupportFragmentManager(),mActivity,position,offset[0]);
	    mViewPager.setAdapter(mPagerAdapter);
	    mViewPager.setOffscreenPageLimit(0);
	    mViewPager.setCurrentItem(1500);
		
		if (typeAdapter==null) {
			typeAdapter=new TypeListAdapter(mActivity);
		}
		typeAdapter.setSelectedData(mIsDark, position);
		
		if (landAdapter==null) {
			landAdapter=new TypeListLandAdapter(mActivity);
		}
		landAdapter.setSelectedData(mIsDark, position);
		
		Bundle bundle = new Bundle();
	    
	    
	    mDOFragmentNeed.setJumpGre(gc);
	    bundle.putSerializable("dof", mDOFragmentNeed);
	    
	    mNavItem=position;
	    MyApplication.getInstance().mNavItem=mNavItem;
	    mItems.add(position);
	    MyApplication.getInstance().isDoubleGre=(GregorianCalendar)gc.clone();
	    if (flag==1) {
			 fragment = new DayFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
	    }else {
			 fragment=new MonthFragment();
			 fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Builds the picked date in the home zone, keeping the current time of day, and jumps the
	 * visible fragment to it. month uses the same zero-based numbering the picker was opened with
	 * from Calendar.MONTH.
	 */
	@Override
	public void onDateSet(GoogleDatePickerDialog datePickerDialog, int year,
			int month, int day) {
		GregorianCalendar mJumpGC = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		mJumpGC.set(Calendar.YEAR, year);
		mJumpGC.set(Calendar.MONTH, month);
		mJumpGC.set(Calendar.DAY_OF_MONTH, day);
		mActivity2FragmentInterface.jump2Date(mJumpGC);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        MyApplication.getInstance().mNavItem=-1;
	}
	

/**
 * Agenda view (6) lets the fragment reset itself. Month view (4) resets mJumpGre and the
 * month-cell date to now, returns the strip to page 1500, tells the month page registered at 1500
 * to show today if there is one, and selects today in the strip. Other views return the strip to
 * 1500 and select today. onPageSelected clears mIs2Today.
 */
private void ToToday() {
    	
    	if(mNavItem == 6){
    		mActivity2FragmentInterface.set2Today();
    	}else if(mNavItem == 4){
    		MyApplication.getInstance().mIsUpViewPager = true;
    		MyApplication.getInstance().mIs2Today = true;
    		if (mViewPager!= null) {
				mJumpGre = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				MyApplication.getInstance().mMonthClickGre=new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
				mViewPager.setCurrentItem(1500);
				Fragment fragment = MonthSubFragment.registeredFragments.get(1500);
				if (fragment != null) {
					MyMonthListener myMonth = (MyMonthListener) fragment;
					myMonth.set2Today();
				}
				mNavigateFragment = (BottomNavigateFragment) mViewPager.getAdapter().instantiateItem(mViewPager, mBottomArg0);
		        if (mNavigateFragment != null){
		        	mSelectedListener = mNavigateFragment.getListener();
		        }
		        
		        if (mSelectedListener != null&&mNavigateFragment!=null) {
		        	mSelectedListener.set2TodaySelected();
				}
			}
            
    	}else{
    		
    		MyApplication.getInstance().mIsUpViewPager = true;
    		MyApplication.getInstance().mIs2Today = true;
    		if (mViewPager!= null) {
				mViewPager.setCurrentItem(1500);
				mNavigateFragment = (BottomNavigateFragment) mViewPager.getAdapter().instantiateItem(mViewPager, mBottomArg0);
		        if (mNavigateFragment != null){
		        	mSelectedListener = mNavigateFragment.getListener();
		        }
		        
		        if (mSelectedListener != null&&mNavigateFragment!=null) {
		        	mSelectedListener.set2TodaySelected();
				}
			}
    	
    	}
    	
    	
    }
	
	/**
	 * Opens the event editor with request code 2, using a start time chosen from the current view.
	 * It needs a stored default calendar and at least one editable Google or local calendar;
	 * otherwise Utils.getCalenState runs instead.
	 */
	private void AddNewEvent() {
		GregorianCalendar gg = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
		EditEventHelper helper=new EditEventHelper();
		ArrayList<DOCalendar> list=new CalenDataBaseHelper().getCanModifySyncedGoogleCalens(mActivity);
		ArrayList<DOCalendar> local=new CalenDataBaseHelper().getAllLocalCalens(mActivity);
		// round the start time up to the next half hour
		if (gg.get(Calendar.MINUTE)>30) {
			// 10:31 becomes 11:00 here, and the else branch turns 10:05 into 10:30. Minutes of
			// exactly 0 or 30 fall through both branches and stay; seconds are not touched.
			gg.add(Calendar.HOUR_OF_DAY,1);
			gg.set(Calendar.MINUTE, 0);
		}else if (gg.get(Calendar.MINUTE)>0&&gg.get(Calendar.MINUTE)<30) {
			gg.set(Calendar.MINUTE, 30);
		}
		// Merges the lists the same way initData does: local calendars are appended after the
		// Google ones, or copied alone when there are no Google ones.
		if(list != null&& !list.isEmpty() && list.size() > 0 && local != null && !local.isEmpty() && local.size() > 0){
			list.addAll(local);
		}else if(local != null && local.size() > 0){
			list = (ArrayList<DOCalendar>) local.clone();
		}
		if(!sp.getString("preferences_default_calendar", "").equals("") && !list.isEmpty()) {
			if (mJumpGre != null) {
				// mJumpGre is rounded in place, so the field itself keeps the rounded time.
				if (mJumpGre.get(Calendar.MINUTE)>30) {
					mJumpGre.add(Calendar.HOUR_OF_DAY,1);
					mJumpGre.set(Calendar.MINUTE, 0);
				}else if (mJumpGre.get(Calendar.MINUTE)>0&&mJumpGre.get(Calendar.MINUTE)<30) {
					mJumpGre.set(Calendar.MINUTE, 30);
				}
				// In month view, the month and day of the last tapped cell replace those of
				// mJumpGre. A date set by jump2DayView then overrides them once and is cleared.
				// Agenda view uses the rounded current time.
				if (mNavItem ==4&&MyApplication.getInstance().mMonthClickGre!=null) {
					mJumpGre.set(Calendar.MONTH,MyApplication.getInstance().mMonthClickGre.get(Calendar.MONTH));
					mJumpGre.set(Calendar.DATE,MyApplication.getInstance().mMonthClickGre.get(Calendar.DATE));
				}
				if (mNavItem == 4 && MyApplication.getInstance().isDoubleGre!=null) {
					mJumpGre.set(Calendar.MONTH,MyApplication.getInstance().isDoubleGre.get(Calendar.MONTH));
					mJumpGre.set(Calendar.DATE,MyApplication.getInstance().isDoubleGre.get(Calendar.DATE));
					MyApplication.getInstance().isDoubleGre=null;
				}
				if(mNavItem == 6){
					mJumpGre = (GregorianCalendar) gg.clone();
				}
				mActivity.startActivityForResult(helper.getIntent2EditEvent(mActivity,"", mJumpGre), 2);
			}else {
				// With no reported date, the rounded current time is used; month view takes only
				// the day of month from the tapped cell.
				if (mNavItem ==4&&MyApplication.getInstance().mMonthClickGre!=null) {
					gg.set(Calendar.DATE,MyApplication.getInstance().mMonthClickGre.get(Calendar.DATE));
				}
				mActivity.startActivityForResult(helper.getIntent2EditEvent(mActivity,"",gg), 2);
			}
		}else{
			Utils.getCalenState(mActivity);
		}
	}
	
	/**
	 * When the strip settles after a user swipe (mIsUpViewPager false), this waits 100 ms,
	 * computes the first date of the page reached and jumps the visible fragment there, then
	 * selects the page's first item. Each page is a fixed step counted from today: 7 days in day
	 * view, 35 days in week views, 7 months in month views, and multiples of the custom index in
	 * view 5.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state==ViewPager.SCROLL_STATE_IDLE) {
			if (!MyApplication.getInstance().mIsUpViewPager) {
				if (mActivity2FragmentInterface != null) {
					mHandler.postDelayed(new Runnable(){
						public void run(){
							boolean mIsCustomMini=false;
							GregorianCalendar mGC=new GregorianCalendar();
							GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
							temp.setFirstDayOfWeek(WeekHelper.getFirstDayOfWeek2Compute(sp.getString("preferences_week_starts", "")));
							switch (mNavItem) {
							case 0://日视图
								// Day view: page 1501 moves 7 days ahead and snaps to that week's
								// start.
								temp.add(GregorianCalendar.DATE, (mBottomArg0-1500)*7);
								mGC=getweek(temp);
								break;
							case 1://周视图
							case 2:
								// Week views go back 14 days from the snapped week start: page
								// 1499 moves 35 days back, snaps to the week start, then goes two
								// weeks earlier.
								temp.add(GregorianCalendar.DATE, (mBottomArg0-1500)*35);
								mGC=getweek(temp);
								mGC.add(GregorianCalendar.DATE, -14);
								break;
							case 3://小月视图
							case 4://月视图
								// Month views start on day 1: page 1502 adds 14 months and then
								// goes back 3, landing on the 1st of the month 11 months ahead.
								temp.set(GregorianCalendar.DATE, 1);
								temp.add(GregorianCalendar.MONTH, (mBottomArg0-1500)*7);
								mGC=(GregorianCalendar) temp.clone();
								mGC.add(GregorianCalendar.MONTH, -3);
								break;
							case 5:
								String custom = sp.getString("preferences_custom_view", "6");
								int mCustomIndex=Main2ShowHelper.getCustomViewIndex(Integer.parseInt(custom));
								// Mini-style codes step mCustomIndex*35 days and go back
								// mCustomIndex*14 days from the week start. Week-style codes step
								// mCustomIndex*5 days and go back mCustomIndex*2 days without
								// snapping.
								if(custom.equals("6")||custom.equals("7")||custom.equals("8")){
									mIsCustomMini=true;
								}
								if (mIsCustomMini) {
									temp.add(GregorianCalendar.DATE, mCustomIndex*35*(mBottomArg0-1500));
									mGC=getweek(temp);
									mGC.add(GregorianCalendar.DATE, mCustomIndex*-14);
								} else {
									temp.add(GregorianCalendar.DATE, mCustomIndex*5*(mBottomArg0-1500));
									mGC=(GregorianCalendar) temp.clone();
									mGC.add(GregorianCalendar.DATE, mCustomIndex*-2);
								}
								break;
							// Agenda leaves mGC as a new GregorianCalendar at the current moment
							// in the default zone.
							case 6:
								break;
							default:
								break;
							}
							mActivity2FragmentInterface.jump2Date(mGC);
							mNavigateFragment = (BottomNavigateFragment) mViewPager.getAdapter().instantiateItem(mViewPager, mBottomArg0);
							mSelectedListener = mNavigateFragment.getListener();
							mSelectedListener.setViewSelected(0);
						}
					},100);
					
				}
			}
		}
		
	}
	

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Stores the page for the strip lookups and clears mIs2Today, since the strip has moved.
	 */
	@Override
	public void onPageSelected(int arg0) {
		mBottomArg0=arg0;
		MyApplication.getInstance().mIs2Today=false;
	}

	
	/**
	 * The landscape menu button refreshes the drawer's selection and toggles the drawer. The
	 * landscape today button lets the fragment reset itself, while the portrait one goes through
	 * ToToday, which also moves the strip. Both new-event buttons open the editor. The promo image
	 * opens one of two store pages by the parity of times, and the custom-view banner opens the
	 * paid build's page. The market scheme is tried first, and the web page opens when no app
	 * handles it.
	 */
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.type_btn_land:
				if (landAdapter!= null) {
					landAdapter.setSelectedData(mIsDark,mNavItem);
				}
				if(isclose==false)
					drawerlayout.closeDrawers();//关闭
				else
					drawerlayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.to_today_imageb_land:
				mActivity2FragmentInterface.set2Today();
				break;
			case R.id.new_event_imageb_land:
				AddNewEvent();
				break;
			case R.id.to_today_imageb:
				ToToday();
				break;
			case R.id.new_event_imageb:
				AddNewEvent();
				break;
			case R.id.ad_iv:
				if (times%2==0) {
		 				try {
		 					try {
		 						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obrevio.tinycalendarpro")));
		 					} catch (ActivityNotFoundException anfe) {
		 						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinycalendarpro")));
		 					}
		 				}catch(Exception e){
		 					e.printStackTrace();
		 				}
				}else {
		 				try {
		 					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.famcal")));
		 				} catch (Exception anfe) {
		 					anfe.printStackTrace();
		 				}
				}
				break;
			case R.id.custom_view_ts_txt:
				try {
					try {
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obrevio.tinycalendarpro")));
					} catch (ActivityNotFoundException anfe) {
			 			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinycalendarpro")));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			
	}

}
