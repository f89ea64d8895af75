/*
 * Shows a dialog with a grid of colour swatches for one calendar and hands the tapped colour back
 * to the host activity. onAttach reads the current colour and the calendar object from the
 * fragment arguments and loads the colour array from resources. onCreateDialog builds the grid
 * around that current colour, and a tap dismisses the dialog before calling changeColor with the
 * calendar and the colour at the tapped position.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.CalenColorAdapter;
import com.obrevio.tinycalendar.impl.Fragment2ActivityInterface;

@SuppressLint("ValidFragment")
public class CalenColorPickerDialog extends DialogFragment {

    private Fragment2ActivityInterface mFragment2ActivityInterface;
    private Activity mActivity;
    private int[] mColorArray;
    private int mColor;
    private DOCalendar mDoCalendar;

    public CalenColorPickerDialog() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Fragment2ActivityInterface, or this cast throws
        // ClassCastException during attach.
        mFragment2ActivityInterface = (Fragment2ActivityInterface) activity;
        mActivity = activity;
        // The arguments must carry "color" and "doc"; if the "color" key is absent, getInt returns
        // 0.
        mColor = getArguments().getInt("color");
        mDoCalendar = (DOCalendar) getArguments().getSerializable("doc");
        mColorArray = mActivity.getResources().getIntArray(
                R.array.calen_rgb_after_nonallday);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog mDialog = new Dialog(mActivity);
        mDialog.setTitle(mActivity.getString(R.string.calen_color_label));
        View view = View.inflate(mActivity,R.layout.calendar_color_choicer, null);
        GridView colors_gridView = (GridView) view.findViewById(R.id.colors_gridView);
        CalenColorAdapter chooseColorsAdapter = new CalenColorAdapter(mActivity, mColor);
        colors_gridView.setAdapter(chooseColorsAdapter);
        colors_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The tapped position indexes mColorArray directly, so the adapter's items must
                // line up with calen_rgb_after_nonallday; a position past the end of the array
                // throws.
                mFragment2ActivityInterface.changeColor(mDoCalendar, mColorArray[position]);
            }

        });
        mDialog.setContentView(view);
        return mDialog;
    }
}
