/*
 * Lists the synced calendars of one account, named by the "name" intent extra, in an
 * always-expanded list, and lets the user change a calendar's colour. getData reads every Google
 * calendar through CalenDataBaseHelper and keeps only those of that account in mData, keyed by
 * account name. It then copies the keys into mGrouList, and Calen2syncAdapter displays both.
 * changeColor, from Fragment2ActivityInterface, writes a new colour and reloads the data into the
 * adapter. Leaving through the up button or the back key sets result code 2 when either the
 * adapter or this activity recorded a change.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.Calen2syncAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;
import com.obrevio.tinycalendar.utils.CalenDataBaseHelper;
import com.obrevio.tinycalendar.utils.EditEventHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class OneCalen2SyncActivity extends Activity implements Fragment2ActivityInterface {

  private Activity mActivity = this;

  private Calen2syncAdapter mAdapter;
  private ExpandableListView mListView;

  // 单个账户下同步日历的集合数据
  private TreeMap<String, ArrayList<DOCalendar>> mData = new TreeMap<String, ArrayList<DOCalendar>>();
  private ArrayList<String> mGrouList = new ArrayList<String>();

  /**
   * Holds the action bar colour, chosen from the saved theme in onCreate.
   */
  private int mActionbarColor;

  /**
   * Set only after a colour write succeeds in changeColor, and checked together with the adapter's
   * own change flag on exit.
   */
  private boolean mIsChanged;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 设置主题
    String name = getPackageName();
    SharedPreferences sp = getSharedPreferences(name + "_preferences", Activity.MODE_MULTI_PROCESS);
    // "1" selects the dark theme; any other value, including the default "0" when nothing is
    // saved, keeps the light one.
    String theme = sp.getString("preferences_default_theme", "0");

    if (theme.equals("1")) { // dark
      mActionbarColor = this.getResources().getColor(R.color.nav_actionbar_dark);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // setTheme is called before setContentView, so the layout is inflated with the chosen
        // theme.
        setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
      } else {
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
      }
    } else {
      mActionbarColor = this.getResources().getColor(R.color.nav_actionbar);
    }

    setContentView(R.layout.activity_calen_sync_list);

    // 隐藏掉自定义的布局，防止两套布局同时存在
    RelativeLayout actionLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
    // The system action bar configured below replaces the layout's own bar.
    actionLayout.setVisibility(View.GONE);

    // 设置显示的标题
    getActionBar().setDisplayShowHomeEnabled(false);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setBackgroundDrawable(new ColorDrawable(mActionbarColor));
    getActionBar().setTitle(getString(R.string.calen2sync_label));

    mListView = (ExpandableListView) findViewById(R.id.CalenInfo_lv);
    mListView.setVerticalScrollBarEnabled(false);

    getData();
    mAdapter = new Calen2syncAdapter(OneCalen2SyncActivity.this, mData, mGrouList);
    mListView.setAdapter(mAdapter);
    // 默认展开
    mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
          long id) {
        // Returning true consumes every group click, so the groups expanded below can never be
        // collapsed.
        return true;
      }
    });
    mListView.setGroupIndicator(null);

    // Expansion runs after setAdapter, because expandGroup needs the adapter's groups to exist.
    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
      mListView.expandGroup(i);
    }
  }

  // 左上角的返回键实现方法
  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {

      if (mAdapter.getChanged() || mIsChanged) {
        // 返回2的意思是，calendar——info变化了。
        setResult(2);
      }
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void getDate2Show(GregorianCalendar gc, int ViewType, int itemPosition) {

  }

  @Override public void changeButtonState(String status) {

  }

  private void getData() {
    CalenDataBaseHelper calenhelper = new CalenDataBaseHelper();

    ArrayList<DOCalendar> mCalendarsList = calenhelper.getAllGoogleCalens(mActivity);
    mData.clear();
    mGrouList.clear();
    // 根据账户来区分日历
    ArrayList<DOCalendar> every = new ArrayList<DOCalendar>();
    String key;
    if (mCalendarsList != null) {

      for (DOCalendar doc : mCalendarsList) {
        key = doc.getAccount_name();

        // Only calendars whose account name equals the extra are kept; a missing extra matches
        // none, leaving both collections empty.
        if (key.equals(getIntent().getStringExtra("name"))) {
          every.add(doc);
          mData.put(key, every);
        }
      }
    }

    Iterator<Map.Entry<String, ArrayList<DOCalendar>>> iter = mData.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String, ArrayList<DOCalendar>> entry = iter.next();
      key = entry.getKey();
      mGrouList.add(key);
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (mAdapter.getChanged() || mIsChanged) {
        setResult(2);
      }
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void changeColor(DOCalendar d, int color) {
    if (d != null) {
      ContentValues values = new ContentValues();
      // Converts the picked colour into the value to store, which is then looked up in
      // calen_rgb_befor.
      int color2Save = EditEventHelper.getCalenColor2Save(mActivity, color, 0);
      int[] mColorArray = mActivity.getResources().getIntArray(R.array.calen_rgb_befor);
      // Google 账户保存颜色索引，其他账户直接保存颜色值
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
          && d.getAccount_type().equals("com.google")) {
        int index = -1;
        for (int i = 0; i < mColorArray.length; i++) {
          if (mColorArray[i] == color2Save) {
            index = i;
          }
        }
        values.put("calendar_color_index", index + 1);
      } else {
        values.put("calendar_color", color2Save);
      }
      CalenDataBaseHelper calenhelper = new CalenDataBaseHelper();
      // A return of -1 means the update failed, and nothing else changes. On success, the data is
      // rebuilt and pushed to the adapter so the new colour shows.
      if (calenhelper.modifyCalendarByID(mActivity, d.get_id().longValue(), d.getAccount_name(),
          d.getAccount_type(), values) != -1) {
        mIsChanged = true;
        getData();
        mAdapter.setData(mData, mGrouList);
      }
    }
  }
}
