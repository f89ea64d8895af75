/*
 * Hosts SetNotificationInfoFragment under a custom title bar whose colours follow the saved theme.
 * onCreate reads "preferences_default_theme" from the "<package>_preferences" file and picks dark
 * or light drawables and a title colour. It applies them to the bar, the back button and the
 * divider, then places the fragment in the content container. Tapping the back area just finishes
 * the activity.
 */
package com.obrevio.tinycalendar.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.SetNotificationInfoFragment;
import com.obrevio.tinycalendar.utils.Utils;

public class SetNotificationInfoActivity extends FragmentActivity {

  private Activity mActivity;

  private Drawable mActionbarDrawable;
  private Drawable mClickSelectorDrawable1;
  private Drawable settinLineDrawable;
  private Drawable homeBackDrawable;
  private int mSettingTitleColor;
  private Typeface tf1;

  private SharedPreferences sp;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window title must be removed before setContentView, since window features cannot be
    // requested after content is set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.set_notification_info_activity);

    mActivity = this;

    String name = mActivity.getPackageName();
    sp = getSharedPreferences(name + "_preferences", Activity.MODE_MULTI_PROCESS);
    String theme = sp.getString("preferences_default_theme", "0");
    // "1" picks the dark drawables and a white title; any other value, including the default "0",
    // picks the light set with a black title.
    if (theme.equals("1")) { // dark
      mActionbarDrawable = getResources().getDrawable(R.color.bottom_viewpager_bg_dark_color);
      homeBackDrawable = getResources().getDrawable(R.mipmap.back_dark);
      mSettingTitleColor = Color.WHITE;
      mClickSelectorDrawable1 = getResources().getDrawable(R.drawable.click_dark_selector);
      settinLineDrawable = getResources().getDrawable(R.color.month_line_dark);
    } else {
      mActionbarDrawable = new ColorDrawable(Color.rgb(0xee, 0xee, 0xee));
      homeBackDrawable = getResources().getDrawable(R.mipmap.back);
      mSettingTitleColor = Color.BLACK;
      mClickSelectorDrawable1 = getResources().getDrawable(R.drawable.click_selector);
      settinLineDrawable = getResources().getDrawable(R.color.month_line);
    }

    // Loads the title font from the assets on every creation; createFromAsset throws if
    // Roboto_Medium.ttf is missing from the assets.
    tf1 = Typeface.createFromAsset(mActivity.getAssets(), "Roboto_Medium.ttf");

    RelativeLayout actionLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
    Utils.setBackgroundOfVersion(actionLayout, mActionbarDrawable);
    LinearLayout home_back_layout = (LinearLayout) findViewById(R.id.home_back_layout);
    Utils.setBackgroundOfVersion(home_back_layout, mClickSelectorDrawable1);

    View settingLine = findViewById(R.id.notification_line);
    Utils.setBackgroundOfVersion(settingLine, settinLineDrawable);

    TextView home_back = (TextView) findViewById(R.id.home_back);
    Utils.setBackgroundOfVersion(home_back, homeBackDrawable);

    TextView setting_title = (TextView) findViewById(R.id.notification_title);
    setting_title.setTextColor(mSettingTitleColor);
    setting_title.setTypeface(tf1);

    home_back_layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // Uses the platform FragmentManager rather than the support one that FragmentActivity offers,
    // so the fragment is an android.app.Fragment. replace swaps out anything already held in
    // R.id.content.
    FragmentManager fragmentManager = getFragmentManager();
    Fragment fragment = new SetNotificationInfoFragment();
    fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
  }
}
