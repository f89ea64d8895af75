/*
 * Builds the zone list on each dialog creation from TimeZone's available ids and keeps two lists:
 * mAll in display order, and mShown, the rows of mAll that match the search box. Each edit of the
 * search text refilters mShown and refreshes ZoneAdapter, which reads mShown directly, so a tapped
 * row position maps straight to the zone handed to the listener. The typed filter is saved with
 * the instance state and put back into the search box when the dialog is rebuilt.
 */
package com.obrevio.tinycalendar.timezone;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * Searchable list of time zones, ordered by their offset at "bundle_event_start_time". The zone
 * in "bundle_event_time_zone" is shown first. A pick goes to the listener and closes the dialog.
 * The listener is set by a setter, so it is not kept when the dialog is re-created.
 */
public class TimeZonePickerDialog extends DialogFragment {
    public static final String BUNDLE_START_TIME_MILLIS = "bundle_event_start_time";
    public static final String BUNDLE_TIME_ZONE = "bundle_event_time_zone";
    /**
     * Bundle key for the search text saved in onSaveInstanceState.
     */
    private static final String KEY_FILTER = "filter";

    public interface OnTimeZoneSetListener {
        void onTimeZoneSet(TimeZoneInfo tzi);
    }

    private OnTimeZoneSetListener mListener;
    private final List<TimeZoneInfo> mAll = new ArrayList<TimeZoneInfo>();
    /**
     * A subset of mAll in the same order, rebuilt only by filter. ZoneAdapter shows exactly this
     * list.
     */
    private final List<TimeZoneInfo> mShown = new ArrayList<TimeZoneInfo>();
    private ZoneAdapter mAdapter;

    public void setOnTimeZoneSetListener(OnTimeZoneSetListener l) {
        mListener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        long time = System.currentTimeMillis();
        String current = null;
        if (args != null) {
            // If the arguments or these keys are missing, the time falls back to now and no zone
            // is set, so no row is moved to the top.
            time = args.getLong(BUNDLE_START_TIME_MILLIS, time);
            current = args.getString(BUNDLE_TIME_ZONE);
        }
        loadZones(time, current);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.timezonepickerview, null);
        final EditText search = (EditText) view.findViewById(R.id.searchBox);
        View clear = view.findViewById(R.id.clear_search);
        ListView list = (ListView) view.findViewById(R.id.timezonelist);
        mAdapter = new ZoneAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With no listener, the pick is dropped but the dialog still closes.
                if (mListener != null) {
                    // position indexes mShown, the same list the adapter drew the row from.
                    mListener.onTimeZoneSet(mShown.get(position));
                }
                dismiss();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are ignored, so text made only of spaces shows every
                // zone.
                filter(s.toString().trim());
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        if (savedInstanceState != null) {
            // setText fires the watcher, which filters with the restored text; the call below then
            // filters again with the same text.
            search.setText(savedInstanceState.getString(KEY_FILTER, ""));
        }
        // On first creation the box is empty, and this call fills mShown with every zone.
        filter(search.getText().toString().trim());
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Dialog d = getDialog();
        if (d != null) {
            EditText search = (EditText) d.findViewById(R.id.searchBox);
            if (search != null) {
                // The raw, untrimmed text is saved; trimming happens only when it is filtered.
                outState.putString(KEY_FILTER, search.getText().toString());
            }
        }
    }

    /** Region/City ids only (no "Etc/..." or legacy aliases), sorted by offset, then by place. */
    private void loadZones(long time, String current) {
        mAll.clear();
        TimeZoneInfo first = null;
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.indexOf('/') < 0 || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            // Offsets are taken at the given time, so daylight saving at that instant changes both
            // the sort key and the shown offset.
            TimeZoneInfo info = new TimeZoneInfo(TimeZone.getTimeZone(id), time);
            // The current zone is held out of the sort so it can be put first. If current is null
            // or was skipped above, no zone is put first.
            if (id.equals(current)) {
                first = info;
            } else {
                mAll.add(info);
            }
        }
        Collections.sort(mAll, new Comparator<TimeZoneInfo>() {
            @Override
            public int compare(TimeZoneInfo a, TimeZoneInfo b) {
                if (a.mRawOffset != b.mRawOffset) {
                    // Offsets are compared rather than subtracted, and smaller offsets come first,
                    // so GMT-5 rows come before GMT+1 rows.
                    return a.mRawOffset < b.mRawOffset ? -1 : 1;
                }
                // Equal offsets are ordered by place name with case-sensitive compareTo; for
                // example, "Paris" comes before "Rome".
                return a.mLocation.compareTo(b.mLocation);
            }
        });
        if (first != null) {
            mAll.add(0, first);
        }
    }

    private void filter(String text) {
        mShown.clear();
        for (TimeZoneInfo info : mAll) {
            // Empty text keeps every zone; otherwise TimeZoneInfo.matches decides.
            if (text.length() == 0 || info.matches(text)) {
                mShown.add(info);
            }
        }
        if (mAdapter != null) {
            // The adapter reads mShown on its next draw, so this notification is all it needs.
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ZoneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public Object getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its three texts are reset below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.time_zone_item,
                        parent, false);
            }
            TimeZoneInfo info = mShown.get(position);
            ((TextView) convertView.findViewById(R.id.time_zone)).setText(info.mDisplayName);
            ((TextView) convertView.findViewById(R.id.time_offset)).setText(info.mGmtOffset);
            ((TextView) convertView.findViewById(R.id.location)).setText(info.mLocation);
            return convertView;
        }
    }
}
