/*
 * Lists event colors in a title-less dialog and passes the tapped color to the host activity
 * through IEditEevntColor. onAttach builds the color array, with its first entry set to the
 * calendar's own color. onCreateDialog fills the list from that array, and the click handler reads
 * the same array by position.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrevio.tinycalendar.DataObject.DOCalendar;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.choosecolordailogitem;
import com.obrevio.tinycalendar.impl.IEditEevntColor;

@SuppressLint("ValidFragment")
public class Newchooseeventcolordialog extends DialogFragment {
    private int[] mEventColorBefor;
    private Activity mActivity;
    private int mCurrentEventColor;
    private IEditEevntColor mImp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The cast throws ClassCastException if the host does not implement IEditEevntColor.
        mImp = (IEditEevntColor) activity;
        mCurrentEventColor = getArguments().getInt("color");

        DOCalendar doc = (DOCalendar) getArguments().getSerializable("doc");

        mEventColorBefor = mActivity.getResources().getIntArray(R.array.event_rgb_befor);
        // Slot 0 takes the calendar's color unchanged; the arguments must carry a DOCalendar under
        // "doc", or this line throws.
        mEventColorBefor[0] = doc.getCalendar_color();


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mActivity is refreshed from getActivity() here rather than relying only on the value
        // saved in onAttach.
        mActivity = getActivity();
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        View view = View.inflate(mActivity, R.layout.addtask_status_pop, null);
        ListView lv = (ListView)view.findViewById(R.id.status_pop_lv);
        choosecolordailogitem adapter = new choosecolordailogitem(mActivity,
                mEventColorBefor, mCurrentEventColor);

        lv.setAdapter(adapter);
        lv.setDivider(null);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The dialog closes first, and then the color at the tapped position is reported,
                // so position 0 returns the calendar's own color.
                mDialog.dismiss();
                mImp.changeEventColor(mEventColorBefor[position]);
            }

        });

        mDialog.setContentView(view);

        return mDialog;
    }
}
