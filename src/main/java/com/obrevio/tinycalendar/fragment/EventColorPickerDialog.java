/*
 * Shows a grid of event colors in a dialog and reports the tapped color to the host activity,
 * together with the calendar it belongs to. onAttach gathers the theme flag, current color,
 * calendar and color list before onCreateDialog builds the grid from those fields. The click
 * listener reads the same color array, so each grid position maps back to the entry it was drawn
 * from. The host must implement Fragment2ActivityInterface, and the arguments must carry "color"
 * and "doc".
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.EventColorAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;

@SuppressLint("ValidFragment")
public class EventColorPickerDialog extends DialogFragment {
    private int mColor;
    private int[] mColorArray;
    private boolean mIsDark;
    private Activity mActivity;
    private DOCalendar mDoCalendar;
    private Fragment2ActivityInterface mFragment2ActivityInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // Fragment2ActivityInterface.
        mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;
        this.mActivity = activity;
        String name = mActivity.getPackageName();
        SharedPreferences sp = mActivity.getSharedPreferences(name + "_preferences",
                Context.MODE_MULTI_PROCESS);
        // Dark mode is chosen only when the stored theme value is exactly "1"; a missing key reads
        // as "0", the light theme.
        mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
        mColor = getArguments().getInt("color");
        // The arguments must hold a DOCalendar under "doc", or the color lookup below fails with a
        // NullPointerException.
        mDoCalendar = (DOCalendar) getArguments().getSerializable("doc");
        mColorArray = mActivity.getResources().getIntArray(R.array.event_rgb_after_nonallday);
        // These two arrays are used as a pair, so index i of calen_rgb_befor maps to index i of
        // calen_rgb_after_nonallday; the second must be at least as long as the first.
        int[] calenColorbefor = mActivity.getResources().getIntArray(R.array.calen_rgb_befor);
        int[] calenColorafter = mActivity.getResources().getIntArray(R.array.calen_rgb_after_nonallday);
        // The first entry is replaced by the calendar's own color (mapped if it is a known preset)
        int caleni = 0;
        // A linear search leaves caleni at the matching index, or at the array length when no
        // preset matches. For example, a match at index 3 puts calenColorafter[3] into slot 0,
        // while an unknown custom color goes into slot 0 unchanged.
        for (; caleni < calenColorbefor.length; caleni++) {
            if (calenColorbefor[caleni] == mDoCalendar.getCalendar_color()) {
                break;
            }
        }
        if (caleni >= calenColorbefor.length) {
            mColorArray[0] = mDoCalendar.getCalendar_color();
        } else {
            mColorArray[0] = calenColorafter[caleni];
        }
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog;
        if (mIsDark) {
            mDialog = new Dialog(mActivity, android.R.style.Theme_Holo_Dialog);
        } else {
            mDialog = new Dialog(mActivity);
        }
        mDialog.setTitle(mActivity.getString(R.string.event_color_label));
        View view = View.inflate(mActivity, R.layout.calendar_color_choicer, null);
        GridView colors_gridView = (GridView) view.findViewById(R.id.colors_gridView);
        EventColorAdapter chooseColorsAdapter = new EventColorAdapter(mActivity, mColor, mColorArray);
        colors_gridView.setAdapter(chooseColorsAdapter);
        colors_gridView.setOnItemClickListener(new TempOnItemClickListener(mDialog));
        mDialog.setContentView(view);
        return mDialog;
    }

    private class TempOnItemClickListener implements AdapterView.OnItemClickListener {
        private Dialog mDialog;

        public TempOnItemClickListener(Dialog dialog) {
            this.mDialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed only if it is still showing, and then the choice is reported
            // by grid position, so position 0 returns the calendar's own color.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mFragment2ActivityInterface.changeColor(mDoCalendar, mColorArray[position]);
        }
    }
}
