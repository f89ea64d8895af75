/*
 * Dialog for a custom reminder. The user types a number, picks a unit and a delivery method, and
 * Done passes the result to the host activity. onAttach must run before onCreateDialog, because it
 * loads the "dor" reminder and the IEditEevntCustomReminder host that the listeners use. The text
 * watcher and the unit list both cap the typed number at maxnum and rebuild the unit adapter.
 * setnotificationtext then converts the final number and unit into minutes.
 */
package com.obrevio.tinycalendar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.tinycalendar.DataObject.DOReminder;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.adapter.notificationlvadapter;
import com.obrevio.tinycalendar.impl.IEditEevntCustomReminder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class EditCustomReminderDialogFragment extends DialogFragment{
	private Activity mActivity;
	private DOReminder mDoReminder;
	private IEditEevntCustomReminder mImp;
	private AlertDialog mDialog;
	private int cur_time = 0; // 0 is min , 1 is hour, 2 is day ,3 is week
	private int cur_by = 0; // 0 is notifications, 1 is email

	/**
	 * Starts at 60 to match cur_time's starting value of 0; each click on a unit row resets it.
	 */
	private int maxnum = 60;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mDoReminder = (DOReminder) getArguments().getSerializable("dor");
		// A stored minutes value of -1 shows up as 0 in the number field.
		if(mDoReminder.getMinutes() == -1){
			mDoReminder.setMinutes(0);
		}
		// Throws ClassCastException if the host activity does not implement
		// IEditEevntCustomReminder.
		mImp = (IEditEevntCustomReminder) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = View.inflate(mActivity,R.layout.editcustomnotification, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(view);
		mDialog = builder.create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		final ListView time_lv = (ListView)view.findViewById(R.id.notification_timelv);
		final ListView by_lv = (ListView)view.findViewById(R.id.notification_bylv);
		final EditText editText = (EditText)view.findViewById(R.id.notification_et);
		final TextView done = (TextView)view.findViewById(R.id.notification_done);
		notificationlvadapter timeadapter = new notificationlvadapter(mActivity,1,cur_time,0);
		time_lv.setAdapter(timeadapter);
		// Method 2 preselects the second method row; any other method leaves the first row
		// selected.
		if(mDoReminder.getMethod() == 2){
			cur_by = 1;
		}
		notificationlvadapter byadapter = new notificationlvadapter(mActivity,2,cur_by,0);  
		by_lv.setAdapter(byadapter);
		by_lv.setDivider(null);
		time_lv.setDivider(null);
		setListViewHeightBasedOnChildren(by_lv);
		setListViewHeightBasedOnChildren(time_lv);
		editText.setSelection(editText.getText().toString().length());
		// The field starts with the stored minutes under the first unit, and this is set before
		// the watcher is added, so the watcher does not run for this first value.
		editText.setText(mDoReminder.getMinutes()+"");
		if(editText.getText().toString() != null && !("".equals(editText.getText().toString()))){
			editText.setSelection(editText.getText().toString().length());
		}

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Empty text or text that is not all digits disables Done, so Done's parseInt only
				// ever gets digit strings.
				if(editText.getText().toString().length() != 0 && isNumeric(editText.getText().toString())){
					done.setEnabled(true);
					if(Integer.parseInt(editText.getText().toString()) > maxnum){
						// Calling setText runs this watcher again with the capped text (90 under
						// minutes becomes 60), and that second pass rebuilds the adapter.
						editText.setText(maxnum+"");
					}
					// The unit adapter gets flag 1 only when the number is exactly "1" and 0
					// otherwise, so its rows are rebuilt on every valid edit.
					if (editText.getText().toString().equals("1")) {
						notificationlvadapter timeadapter = new notificationlvadapter(mActivity,1,cur_time,1);  
						time_lv.setAdapter(timeadapter);
					}else {
						notificationlvadapter timeadapter = new notificationlvadapter(mActivity,1,cur_time,0);  
						time_lv.setAdapter(timeadapter);
					}

				}else {
					done.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Choosing a unit can lower the typed number: 30 becomes 24 when hours is picked,
				// and then 4 when weeks is picked.
				cur_time = position;
				switch (cur_time) {
				case 0:
					maxnum = 60;
					break;
				case 1:
					maxnum = 24;
					break;
				case 2:
					maxnum = 7;
					break;
				case 3:
					maxnum = 4;
					break;
				default:
					break;
				}
				// Empty text is skipped here because parseInt would throw on it.
				if (editText.getText().toString().length()!=0) {
					if(Integer.parseInt(editText.getText().toString()) > maxnum){
						editText.setText(maxnum+"");
					}
					if (editText.getText().toString().equals("1")) {
						notificationlvadapter timeadapter = new notificationlvadapter(mActivity,1,cur_time,1);  
						time_lv.setAdapter(timeadapter);
					}else {
						notificationlvadapter timeadapter = new notificationlvadapter(mActivity,1,cur_time,0);  
						time_lv.setAdapter(timeadapter);
					}
				}
			}
		});

		by_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				cur_by = position;
				 // Builds a new adapter so the method rows are drawn again with the new cur_by.
				 notificationlvadapter by_adapter = new notificationlvadapter(mActivity,2,cur_by,0);
				 by_lv.setAdapter(by_adapter);
			}
		});

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the unit and method last chosen in the lists, then closes the dialog.
				mImp.setReminderItem(setnotificationtext(Integer.parseInt(editText.getText().toString()), cur_time, cur_by));
				mDialog.dismiss();		
			}
		});
		return mDialog;
	}

	public boolean isNumeric(String str){
	    // The pattern also matches the empty string, which is why the watcher checks the length
	    // first.
	    Pattern pattern = Pattern.compile("[0-9]*");
	    Matcher isNum = pattern.matcher(str);
	    if(isNum.matches()){
	      return true;
	    }
	    return false;
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Each row is created fresh and measured with measure(0, 0), an unspecified size, so the
		// sum is the full natural height of all rows and the list in the dialog does not need to
		// scroll.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);

	}
	/**
	 * Converts num in the given unit to minutes: 0 keeps num, 1 multiplies by 60, 2 by 1440 and 3
	 * by 10080, so 2 hours gives 120 and 3 weeks gives 30240; an unknown unit gives 0. A by value
	 * of 0 maps to method 0 and any other value to method 2, the reverse of the mapping in
	 * onCreateDialog.
	 */
	public DOReminder setnotificationtext(int num,int which,int by){
		int m;
		int type;
		DOReminder d;
		// Zero is zero in every unit, so the switch is skipped.
		if (num!=0) {
			switch (which) {
			case 0:
				m=num;
				break;
			case 1:
				m=num*60;
				break;
			case 2:
				m=num*60*24;
				break;
			case 3:
				m=num*60*7*24;
				break;
			default:
				m=0;
				break;
			}
		}else {
			m=num;
		}
		if (by==0) {
			type = 0;
		}else {
			type = 2;
		}
		d = new DOReminder();
		d.setMinutes(m);
		d.setMethod(type);
		return d;
	}



}
