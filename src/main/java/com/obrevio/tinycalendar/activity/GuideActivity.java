/*
 * Shows a five-page swipeable introduction and closes once the user taps the cancel image, first
 * recording in the app's shared preferences that the introduction is no longer needed. onCreate
 * builds it in two steps. initView inflates the five page layouts, sets each page's picture and
 * looks up the pager, the five indicator dots and the cancel image. initData then puts the pages
 * into a list, gives them to GuidePagerAdapter and wires the listeners. initView must run first,
 * because initData uses the views and the list that it creates.
 */
package com.obrevio.tinycalendar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.GuidePagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity
    implements ViewPager.OnPageChangeListener {

  /**
   * pointImage0 through pointImage4 are the indicator dots for pager indices 0 through 4, and
   * startBt is the image that ends the guide.
   */
  private ImageView startBt, pointImage0, pointImage1, pointImage2, pointImage3, pointImage4;
  private ViewPager viewPager;

  private View view1, view2, view3, view4, view5;

  /**
   * List order is page order: view1 sits at index 0 and view5 at index 4, which matches the
   * indices that onPageSelected switches on.
   */
  private ArrayList<View> views;

  private GuidePagerAdapter vpAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_guide);

    initView();

    initData();
  }

  private void initView() {
    LayoutInflater mLi = LayoutInflater.from(this);
    // Each page is inflated without a parent view and only reaches the screen as a page of the
    // pager.
    view1 = mLi.inflate(R.layout.guide_view01, null);
    view2 = mLi.inflate(R.layout.guide_view02, null);
    view3 = mLi.inflate(R.layout.guide_view03, null);
    view4 = mLi.inflate(R.layout.guide_view04, null);
    view5 = mLi.inflate(R.layout.guide_view05, null);

    ImageView iv1 = (ImageView) view1.findViewById(R.id.guide1_iv);
    ImageView iv2 = (ImageView) view2.findViewById(R.id.guide2_iv);
    ImageView iv3 = (ImageView) view3.findViewById(R.id.guide3_iv);
    ImageView iv4 = (ImageView) view4.findViewById(R.id.guide4_iv);
    ImageView iv5 = (ImageView) view5.findViewById(R.id.guide5_iv);

    iv1.setImageResource(R.mipmap.guide1_iv);
    iv2.setImageResource(R.mipmap.guide2_iv);
    iv3.setImageResource(R.mipmap.guide3_iv);
    iv4.setImageResource(R.mipmap.guide4_iv);
    iv5.setImageResource(R.mipmap.guide5_iv);



    // These lookups search activity_guide, so setContentView in onCreate has to run before
    // initView.
    viewPager = (ViewPager) findViewById(R.id.GuideViewPager);

    views = new ArrayList<View>();

    pointImage0 = (ImageView) findViewById(R.id.page0);
    pointImage1 = (ImageView) findViewById(R.id.page1);
    pointImage2 = (ImageView) findViewById(R.id.page2);
    pointImage3 = (ImageView) findViewById(R.id.page3);
    pointImage4 = (ImageView) findViewById(R.id.page4);

    startBt = (ImageView) findViewById(R.id.guide_cancel_iv);
  }

  private void initData() {
    // Page events go to the inner MyOnPageChangeListener, not to the activity's own empty listener
    // methods.
    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    views.add(view1);
    views.add(view2);
    views.add(view3);
    views.add(view4);
    views.add(view5);
    vpAdapter = new GuidePagerAdapter(views);
    viewPager.setAdapter(vpAdapter);

    startBt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startbutton();
      }
    });
  }

  /**
   * Writes need_guide=false into the same "<package>_preferences" file that the other activities
   * read their theme from. commit writes synchronously, so the flag is stored before finish closes
   * the screen.
   */
  private void startbutton() {
    String name = getPackageName();
    SharedPreferences sp = getSharedPreferences(name + "_preferences", MODE_MULTI_PROCESS);
    SharedPreferences.Editor e = sp.edit();
    e.putBoolean("need_guide", false);
    e.commit();
    finish();
  }

  /**
   * These activity-level callbacks are never registered with the pager, so they receive no events.
   */
  @Override public void onPageScrollStateChanged(int arg0) {
  }

  @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override public void onPageSelected(int arg0) {
  }

  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override public void onPageScrollStateChanged(int arg0) {
    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Only the selected dot and its direct neighbours are redrawn. For example, selecting index 2
     * makes dot 2 focused and dots 1 and 3 unfocused. Any index outside 0–4 falls into default and
     * changes nothing.
     */
    @Override public void onPageSelected(int index) {
      switch (index) {
        case 0:
          pointImage0.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
          pointImage1.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          break;
        case 1:
          pointImage1.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
          pointImage0.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          pointImage2.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          break;
        case 2:
          pointImage2.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
          pointImage1.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          pointImage3.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          break;
        case 3:
          pointImage3.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
          pointImage4.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          pointImage2.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          break;
        case 4:
          pointImage4.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
          pointImage3.setImageDrawable(
              getResources().getDrawable(R.mipmap.page_indicator_unfocused));
          break;
        default:
          break;
      }
    }
  }
}
