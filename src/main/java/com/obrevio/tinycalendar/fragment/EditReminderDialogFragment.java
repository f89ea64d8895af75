/*
 * Dialog that lists preset reminders together with the event's current one, plus a way into the
 * custom reminder dialog. onAttach builds mList in rising order of minutes. It starts with -1 and
 * 0 under method 0, then 10 and 30 each under methods 0 and 2, and slots the current reminder
 * between these together with a twin for the other method. onCreateDialog shows the list through
 * EditEventLopAdapter and sends a tapped row either to the host through IEditEevntReminder or to
 * EditCustomReminderDialogFragment.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.EditEventLopAdapter;
import com.obrevio.tinycalendar.impl.IEditEevntReminder;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EditReminderDialogFragment extends DialogFragment{
	private Activity mActivity;
	private DOReminder mDoReminder;
	private IEditEevntReminder mImp;
	private AlertDialog mDialog;
    private ArrayList<DOReminder> mList = new ArrayList<DOReminder>();
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mDoReminder = (DOReminder) getArguments().getSerializable("dor");
		// These first two entries use method 0 only; neither gets a method 2 twin.
		DOReminder d1 = new DOReminder();
		d1.setMinutes(-1);
		d1.setMethod(0);
		mList.add(d1);
		DOReminder d2 = new DOReminder();
		d2.setMinutes(0);
		d2.setMethod(0);
		mList.add(d2);
		// The current reminder is slotted in only when its minutes lie strictly between presets,
		// here 1 to 9; a value of exactly 0, 10 or 30 already has a preset row and is not added
		// again.
		if (mDoReminder.getMinutes()>0&&mDoReminder.getMinutes()<10) {
			// The pair always lists method 0 before method 2; the passed-in object fills the slot
			// for its own method and a new DOReminder fills the other.
			if(mDoReminder.getMethod() == 2){
				DOReminder d = new DOReminder();
				d.setMethod(0);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
				mList.add(mDoReminder);
			}else {
				mList.add(mDoReminder);
				DOReminder d = new DOReminder();
				d.setMethod(2);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
			}
		}
		DOReminder d3 = new DOReminder();
		d3.setMinutes(10);
		d3.setMethod(0);
		mList.add(d3);
		DOReminder d3Email = new DOReminder();
		d3Email.setMinutes(10);
		d3Email.setMethod(2);
		mList.add(d3Email);
	
		// For example, a current reminder of 15 minutes with method 2 gives the rows -1, 0, 10,
		// 10, then a new 15 under method 0, the passed-in 15, then 30 and 30.
		if (mDoReminder.getMinutes()>10 && mDoReminder.getMinutes()<30) {
			if(mDoReminder.getMethod() == 2){
				DOReminder d = new DOReminder();
				d.setMethod(0);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
				mList.add(mDoReminder);
			}else {
				mList.add(mDoReminder);
				DOReminder d = new DOReminder();
				d.setMethod(2);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
			}
		}
		DOReminder d4 = new DOReminder();
		d4.setMinutes(30);
		d4.setMethod(0);
		mList.add(d4);
		DOReminder d4Email = new DOReminder();
		d4Email.setMinutes(30);
		d4Email.setMethod(2);
		mList.add(d4Email);
		
		
		// Any value above 30 goes last, after the 30-minute pair.
		if (mDoReminder.getMinutes()>30) {
			if(mDoReminder.getMethod() == 2){
				DOReminder d = new DOReminder();
				d.setMethod(0);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
				mList.add(mDoReminder);
			}else {
				mList.add(mDoReminder);
				DOReminder d = new DOReminder();
				d.setMethod(2);
				d.setMinutes(mDoReminder.getMinutes());
				mList.add(d);
			}
		}
		// Throws ClassCastException if the host activity does not implement IEditEevntReminder.
		mImp = (IEditEevntReminder) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(mActivity,R.layout.edit_event_reminder, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(view);
		mDialog = builder.create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		
		ListView listView = (ListView)view.findViewById(R.id.edit_event_reminder_lv);
		EditEventLopAdapter adapter = new EditEventLopAdapter(mActivity, mList,mDoReminder);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// This dialog closes before either branch runs, so the custom dialog replaces it
				// instead of opening on top of it.
				if (mDialog!=null) {
					mDialog.dismiss();
				}
				// positions past the list open the custom reminder dialog
 			    if (position>=mList.size()) {
			    	EditCustomReminderDialogFragment dialog = new EditCustomReminderDialogFragment();
					Bundle b = new Bundle();
					// The custom dialog starts from the event's current reminder, not from the
					// tapped row.
					b.putSerializable("dor", mDoReminder);
					dialog.setArguments(b);
					dialog.show(getFragmentManager(), "0");
				}else {
					// Passes the index together with the whole list, so the host reads the chosen
					// entry itself.
					mImp.setReminderItem(position,mList);
				}
			}
		});
		return mDialog;
	}

}
