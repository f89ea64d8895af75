/*
 * Dialog fragment that lists a day's events in a list themed dark or light. The data constructor
 * stores the list, title and theme flag both in fields and in the arguments bundle. When the
 * fragment is recreated through the empty constructor, onCreateDialog finds no activity and
 * rebuilds those fields from the arguments. A tap closes this dialog and opens an event-info
 * dialog for the chosen event. A long press closes it; if the event's calendar access level is at
 * least 500 it opens an edit/delete chooser, and otherwise it shows a read-only toast.
 */
package com.obrevio.tinycalendar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.MiniMoreAdapter;
import com.obrevio.tinycalendar.adapter.ModifyItemAdapter;
import com.obrevio.tinycalendar.fragment.EventInfoDialogFragment;
import com.obrevio.tinycalendar.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Suppressed because the data comes through this non-default constructor; it is also kept in the
 * fragment arguments so the dialog can be recreated.
 */
@SuppressLint("ValidFragment")
public class MiniMonthMoreDialog extends DialogFragment {
	/**
	 * Set in onCreateDialog. Both item listeners use it to close this dialog before opening the
	 * next one.
	 */
	private android.app.AlertDialog mDialog = null;
	private Activity mActivity;
	private ArrayList<DOEvent> mList;
	private String mTitle;
	/**
	 * Holds the chooser opened by the latest long press, so the chooser's item listener can
	 * dismiss it.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Selects the colors in initColors and the dialog theme in onCreateDialog.
	 */
	private boolean isDark;
	private Drawable lineDrawable;
	private Drawable dividerDrawable;
	private int titleTxtColor;
	private Drawable mBgDrawable;

	public MiniMonthMoreDialog() {
	}

	/**
	 * The activity must be non-null when isDark is false, because initColors reads resources from
	 * it before onCreateDialog runs.
	 */
	public MiniMonthMoreDialog(Activity mActivity, ArrayList<DOEvent> mList,
			String mTitle,boolean isDark) {
		this.mActivity = mActivity;
		this.mList = mList;
		this.mTitle = mTitle;
		this.isDark = isDark;
		Bundle args = new Bundle();
		// These keys must match the ones read back in onCreateDialog when the fragment is
		// restored.
		args.putSerializable("list", mList);
		args.putString("title", mTitle);
		args.putBoolean("isDark", isDark);
		setArguments(args);
		initColors();
	}

	/**
	 * The dark theme uses gray (83,83,83) for the line and divider, a (40,40,40) background and a
	 * white title. The light theme takes both from the month_line resource, with a white
	 * background and a black title.
	 */
	private void initColors() {
		if(isDark){
			lineDrawable=new ColorDrawable(Color.rgb(83, 83, 83));
			dividerDrawable=new ColorDrawable(Color.rgb(83, 83, 83));
			titleTxtColor=Color.WHITE;
			mBgDrawable = new ColorDrawable(Color.rgb(40, 40, 40));
		}else{
			lineDrawable=mActivity.getResources()
					.getDrawable(R.color.month_line);
			dividerDrawable = mActivity.getResources().getDrawable(
					R.color.month_line);
			titleTxtColor=Color.BLACK;
			mBgDrawable = new ColorDrawable(Color.rgb(255, 255, 255));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null activity means the fragment came from the empty constructor. The fields are
		// therefore restored from the arguments, and the colors are recomputed.
		if (mActivity == null) {
			mActivity = getActivity();
			Bundle args = getArguments();
			mList = (ArrayList<DOEvent>) args.getSerializable("list");
			mTitle = args.getString("title");
			isDark = args.getBoolean("isDark");
			initColors();
		}
		View view = View.inflate(mActivity, R.layout.mini_more, null);
		TextView titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText(mTitle);
		titleText.setTextColor(titleTxtColor);
		View line = view.findViewById(R.id.line);
		// The same line drawable is set on the title separator here, and reused below as the list
		// divider.
		Utils.setBackgroundOfVersion(line, lineDrawable);

		Utils.setBackgroundOfVersion(view, mBgDrawable);

		ListView lv = (ListView) view.findViewById(R.id.MiniMore_lv);
		MiniMoreAdapter m = new MiniMoreAdapter(mActivity, mList,isDark);
		lv.setAdapter(m);
		lv.setDivider(dividerDrawable);
		lv.setDividerHeight(Utils.dp2px(mActivity, 0.5f));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				EventInfoDialogFragment dialog = new EventInfoDialogFragment();
				Bundle b = new Bundle();
				// The tapped position is used directly as the index into mList. The event is
				// passed to the info dialog under the key "doe".
				b.putSerializable("doe", (Serializable) mList.get(arg2));
				dialog.setArguments(b);
				dialog.show(mActivity.getFragmentManager(), "");
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Declared final so the chooser's listener can still reach the event after this
				// method returns.
				final DOEvent mChoiceEvent = mList.get(arg2);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Events whose calendar access level is 500 or higher get the edit/delete chooser.
				// Lower levels only get a toast.
				if (mChoiceEvent.getCalendar_access_level() >= 500) {
					View dialogview = View.inflate(mActivity,
							R.layout.modify_calendar, null);
					ListView diaListView = (ListView) dialogview
							.findViewById(R.id.dia_listview);
					
					Utils.setBackgroundOfVersion(diaListView, mBgDrawable);
					diaListView.setDivider(dividerDrawable);
					diaListView.setDividerHeight(Utils.dp2px(mActivity, 0.5f));
					diaListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									EventInfoDialogFragment dialog = new EventInfoDialogFragment();
									// Row 0 edits and row 1 deletes the chosen event. The chooser
									// is dismissed before either action, and other rows do
									// nothing. Here arg2 is the chooser's own row, not the outer
									// list position.
									switch (arg2) {
									case 0:
										mAlertDialog.dismiss();
										dialog.editEvent(mActivity,mChoiceEvent, false);
										break;
									case 1:
										mAlertDialog.dismiss();
										dialog.delEvent(mActivity,mChoiceEvent, false);
										break;
									}
								}
							});
					ModifyItemAdapter ada = new ModifyItemAdapter(false,mActivity, 0,isDark);
					diaListView.setAdapter(ada);
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setView(dialogview);
					mAlertDialog = builder.create();
					mAlertDialog.show();
					// Tapping outside the chooser closes it.
					mAlertDialog.setCanceledOnTouchOutside(true);
				} else {
					Toast.makeText(mActivity,
							getString(R.string.alert_read_only_event),
							Toast.LENGTH_SHORT).show();

				}

				return true;
			}
		});

		AlertDialog.Builder builder;
		// The dark theme wraps the activity in the Holo dialog theme. The light theme uses the
		// activity's own theme.
		if(isDark){
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					mActivity, android.R.style.Theme_Holo_Dialog));
		}else{
			builder = new AlertDialog.Builder(mActivity);
		}
		
		builder.setView(view);
		// Kept in mDialog so both list listeners can dismiss it.
		mDialog = builder.create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);

		return mDialog;
	}
}
