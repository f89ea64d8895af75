/*
 * Renders search results as an agenda in which each list row is one day holding that day's events
 * as tinted cards. mData maps a day key to its events, and mGroup lists the same keys in display
 * order. getCount uses mData's size while getView and getItem go through mGroup, so setData
 * replaces both together. getView parses the key into a date and compares it with the previous
 * row's key to decide on the month header. It then colors the day and weekday labels and rebuilds
 * the event cards, each of which opens an event info dialog when tapped. An empty map, an empty
 * group list or a "nodata" key turns the row into a no-results message.
 */
package com.obrevio.tinycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.fragment.EventInfoDialogFragment;
import com.obrevio.tinycalendar.utils.ColorUtil;
import com.obrevio.tinycalendar.utils.EditEventHelper;
import com.obrevio.tinycalendar.utils.FormatDateTime2Show;
import com.obrevio.tinycalendar.utils.MonthHelper;
import com.obrevio.tinycalendar.utils.Utils;
import com.obrevio.tinycalendar.utils.WeekHelper;
import com.obrevio.tinycalendar.view.CycleShape;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

public class SearchAgendaAdapter extends BaseAdapter {

    private Activity mActivity;

    private LayoutInflater mLayoutInflater;

    /**
     * Day key to that day's events. In each key, characters 0-3 hold the year, 5-6 the month and
     * 8-9 the day.
     */
    private TreeMap<String, ArrayList<DOEvent>> mData;

    /**
     * Keys of mData in the order rows are shown, so row n reads mGroup.get(n).
     */
    private ArrayList<String> mGroup;

    /**
     * Overwritten by the card loop in getView. Click handlers look events up again instead of
     * reading it.
     */
    private DOEvent event;

    /**
     * Recomputed for every card, so it only ever holds the text color of the most recent card
     * built.
     */
    private int mTextColor;

    /**
     * The map and key list are kept as given. They must be non-null before the list is laid out,
     * since getCount calls mData.size().
     */
    public SearchAgendaAdapter(int count, Activity a,
                               TreeMap<String, ArrayList<DOEvent>> data, ArrayList<String> mGroup) {
        this.mActivity = a;

        this.mData = data;

        this.mGroup = mGroup;

        this.mLayoutInflater = LayoutInflater.from(a);

    }

    public void setData(TreeMap<String, ArrayList<DOEvent>> data,
                        ArrayList<String> group) {

        this.mData = data;

        this.mGroup = group;

        // Both collections are swapped before the redraw so the row count and the keys agree.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per map entry, and mGroup must hold at least this many keys for getView and
        // getItem to find one.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole event list for that day, not a single event.
        return mData.get(mGroup.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // Views are inflated and looked up only for a new row. A recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.agenda_item, null);
            viewHolder.monthTxt = (TextView) convertView
                    .findViewById(R.id.monthTxt);
            viewHolder.dayTxt = (TextView) convertView
                    .findViewById(R.id.dayTxt);
            viewHolder.weekTxt = (TextView) convertView
                    .findViewById(R.id.weekTxt);
            viewHolder.agendaLayout = (LinearLayout) convertView
                    .findViewById(R.id.agendaLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A "nodata" key is a placeholder for an empty search. The date labels are hidden and the
        // card area holds only a centered message, while the row still counts toward getCount.
        if (mData == null || mData.isEmpty() || mGroup == null
                || mGroup.isEmpty() || mData.containsKey("nodata")) {
            viewHolder.monthTxt.setVisibility(View.GONE);
            viewHolder.dayTxt.setVisibility(View.GONE);
            viewHolder.weekTxt.setVisibility(View.GONE);
            viewHolder.agendaLayout.removeAllViews();
            TextView noEventText = new TextView(mActivity);
            noEventText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            noEventText.setText("No events matched your search.");
            noEventText.setGravity(Gravity.CENTER);
            noEventText.setTextSize(16);
            viewHolder.agendaLayout.addView(noEventText);
        } else {
            String time_str = mGroup.get(position);
            // The key's month is 1-based, so 1 is subtracted for GregorianCalendar: "04" becomes
            // 3, which is April. The calendar is built in the default time zone.
            GregorianCalendar ca = new GregorianCalendar(
                    Integer.parseInt(time_str.substring(0, 4)),
                    Integer.parseInt(time_str.substring(5, 7)) - 1,
                    Integer.parseInt(time_str.substring(8, 10)));
            String month = MonthHelper.getMonth2Show_all(mActivity,
                    ca.get(GregorianCalendar.MONTH));
            // Produces text such as "April, " followed by the year.
            month += ", " + ca.get(GregorianCalendar.YEAR);
            viewHolder.monthTxt.setText(month);

            // The month header is shown only on the first day of each month group
            if (position == 0) {
                viewHolder.monthTxt.setVisibility(View.VISIBLE);
            } else {
                // Rows are expected in date order. The previous key is parsed the same way, and
                // the header is hidden when year and month match, so a run of days in one month
                // shows the header once.
                String time_str1 = mGroup.get(position - 1);
                GregorianCalendar ca1 = new GregorianCalendar(
                        Integer.parseInt(time_str1.substring(0, 4)),
                        Integer.parseInt(time_str1.substring(5, 7)) - 1,
                        Integer.parseInt(time_str1.substring(8, 10)));
                if (ca1.get(Calendar.YEAR) == ca.get(Calendar.YEAR)
                        && ca1.get(Calendar.MONTH) == ca.get(Calendar.MONTH)) {
                    viewHolder.monthTxt.setVisibility(View.GONE);
                } else {
                    viewHolder.monthTxt.setVisibility(View.VISIBLE);
                }

            }

            // Labels and cards are filled only for days that have at least one event.
            if (mData.get(mGroup.get(position)) != null
                    && mData.get(mGroup.get(position)).size() > 0) {
                if (!mData.get(mGroup.get(position)).isEmpty()) {

                    // The day number is cut straight from the key, so it keeps a leading zero such
                    // as "07".
                    viewHolder.dayTxt.setText(time_str.substring(8, 10));
                    viewHolder.dayTxt.setVisibility(View.VISIBLE);
                    viewHolder.weekTxt.setVisibility(View.VISIBLE);

                    viewHolder.weekTxt.setText(WeekHelper.getWeek2Show_abr(mActivity,
                            ca.get(Calendar.DAY_OF_WEEK)));

                    // The current time in the app's time zone is compared with ca to highlight
                    // today.
                    String tzStr = Utils.getTimeZone(mActivity);

                    GregorianCalendar nowCa = new GregorianCalendar(
                            TimeZone.getTimeZone(tzStr));

                    mTextColor = mActivity.getResources()
                            .getColor(R.color.main_text_color_dark);

                    viewHolder.monthTxt.setTextColor(Color.rgb(122, 122, 122));

                    // Today gets the selected color on both labels, and this takes priority over
                    // the weekend red.
                    if (MonthHelper.GcEquals(nowCa, ca)) {
                        viewHolder.dayTxt.setTextColor(mActivity.getResources().getColor(R.color.nav_selected_tv_color));
                        viewHolder.weekTxt.setTextColor(mActivity.getResources().getColor(R.color.nav_selected_tv_color));
                    } else {

                        if (ca.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY || ca.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                            viewHolder.dayTxt.setTextColor(Color.rgb(49, 49, 49));
                            viewHolder.weekTxt.setTextColor(Color.rgb(117, 117, 117));
                        }

                        // Saturday and Sunday are painted red. This runs after the gray assignment
                        // above, so it overrides it for those days.
                        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || ca.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                            viewHolder.dayTxt.setTextColor(Color.rgb(255, 0, 0));
                            viewHolder.weekTxt.setTextColor(Color.rgb(255, 0, 0));
                        }
                    }

                    // Cards left over from a recycled row are cleared first, or the day's events
                    // would be added on top of them.
                    viewHolder.agendaLayout.removeAllViews();

                    for (int i = 0; i < mData.get(mGroup.get(position)).size(); i++) {
                        event = mData.get(mGroup.get(position)).get(i);
                        LinearLayout layout = new LinearLayout(mActivity);
                        LinearLayout titleView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.agenda_title_item_layout, null);
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        TextView titletv = (TextView) titleView.findViewById(R.id.title_text);
                        TextView timetv = (TextView) titleView.findViewById(R.id.time_text);
                        String title;
                        if (event.getTitle() == null || "".equals(event.getTitle())) {
                            title = mActivity.getResources().getString(R.string.no_title_label);
                        } else {
                            title = event.getTitle();
                        }


                        int e_color = event.getEventColor();
                        if (e_color != 0) {

                            e_color = EditEventHelper.getEventColor2Show(mActivity, e_color, 1);

                        } else {
                            e_color = EditEventHelper.getCalenColor2Show(mActivity, event.getCalendar_color(), 1);
                        }

                        // The color is split into channels and converted to hsb so its third
                        // component can decide the text color below.
                        float[] hsb = ColorUtil.rgb2hsb(Color.blue(e_color), Color.green(e_color), Color.red(e_color));

                        mTextColor = mActivity.getResources()
                                .getColor(R.color.main_text_color_dark);
                        // Events where the user is a guest skip the brightness test and keep
                        // main_text_color_dark.
                        boolean intoGued = Utils.getIsBeGuested(mActivity, event);
                        // Pick a light or dark text color depending on the chip's brightness
                        if (!intoGued) {
                            // Below 0.8 the text is near-white 241,241,241, and at 0.8 or above it
                            // is near-black 29,29,29.
                            if (hsb[2] < 0.8) {
                                mTextColor = Color.rgb(241, 241, 241);
                            } else {
                                mTextColor = Color.rgb(29, 29, 29);
                            }

                        }

                        // All-day cards are at least 32dp tall with only the title. Timed cards
                        // are at least 52dp and also show the time line.
                        if (event.getAllDay() == 1) {
                            titleView.setMinimumHeight(Utils.dp2px(mActivity, 32));
                            titletv.setVisibility(View.VISIBLE);
                            timetv.setVisibility(View.GONE);


                        } else {
                            titleView.setMinimumHeight(Utils.dp2px(mActivity, 52));
                            titletv.setVisibility(View.VISIBLE);
                            timetv.setVisibility(View.VISIBLE);

                        }

                        String bmd = FormatDateTime2Show.date2Show1(mActivity,
                                event.getBegin());
                        String emd = FormatDateTime2Show.date2Show1(mActivity,
                                event.getEnd());
                        String bt = FormatDateTime2Show.time2Show1(mActivity,
                                event.getBegin());
                        String endt = FormatDateTime2Show.time2Show1(mActivity,
                                event.getEnd());
                        String event_date_time;
                        int mDaynum = MonthHelper.getDayOffest(event.getBegin(),
                                event.getEnd());
                        // A positive day offset means the event spans days, so dates are included.
                        // Otherwise only "start - end" times appear. All-day events also get this
                        // string, but their time view is hidden.
                        if (mDaynum > 0) {

                            event_date_time = bmd + ", " + bt + " - " + emd
                                    + ", " + endt;

                        } else {
                            event_date_time = bt + " - " + endt;

                        }

                        titletv.setText(title);
                        timetv.setText(event_date_time);
                        timetv.setSingleLine(true);
                        timetv.setEllipsize(TruncateAt.END);
                        titletv.setTextColor(mTextColor);
                        timetv.setTextColor(mTextColor);

                        final ShapeDrawable shape = new ShapeDrawable();
                        // The card background is a CycleShape in the event color with a 2dp value,
                        // applied through a version-dependent Utils helper.
                        shape.setShape(new CycleShape(e_color, Utils.dp2px(mActivity, 2)));
                        Utils.setBackgroundOfVersion(titleView, shape);

                        layout.setPadding(0, Utils.dp2px(mActivity, 5), 0, Utils.dp2px(mActivity, 5));
                        layout.addView(titleView);

                        // i changes each iteration, so a final copy is captured for the click
                        // handler.
                        final int j = i;

                        layout.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The event is fetched again at tap time from the current mData,
                                // using the captured row position and index.
                                DOEvent newOne = mData.get(mGroup.get(position)).get(j);

                                EventInfoDialogFragment df = new EventInfoDialogFragment();
                                Bundle args3 = new Bundle();
                                // The dialog receives the event as a Serializable under the key
                                // "doe".
                                args3.putSerializable("doe", newOne);
                                df.setArguments(args3);
                                df.show(mActivity.getFragmentManager(), "");
                            }
                        });

                        viewHolder.agendaLayout.addView(layout);


                    }

                }
            }


        }
        return convertView;
    }

    /**
     * Caches a row's labels and card container so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        public TextView monthTxt;

        public TextView dayTxt;

        public TextView weekTxt;

        public LinearLayout agendaLayout;
    }
}
