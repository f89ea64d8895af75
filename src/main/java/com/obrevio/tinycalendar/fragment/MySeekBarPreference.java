/*
 * Edits the number of days in "pref_show_event_for" with a seek bar shown in a preference dialog.
 * The stored string is parsed each time the dialog view is bound, and the bar's callback keeps
 * mResultDays at 1 or more. When OK is pressed, the value goes to the listener set through
 * setListener and is saved back to the package's "_preferences" file.
 */
package com.obrevio.tinycalendar.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.impl.OnMySeekBarListener;

public class MySeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSeekBar;
    private TextView mTextView;
    private OnMySeekBarListener mSeekBarListener;

    private int mResultDays;
    private Context mContext;


    public MySeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        String name = mContext.getPackageName();
        sp = mContext.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
    }


    public void setListener(OnMySeekBarListener listener) {
        mSeekBarListener = listener;
    }


    @Override
    protected void onBindDialogView(View view) {
        // 包装自定义视图，填充对话框
        super.onBindDialogView(view);

        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        mTextView = (TextView) view.findViewById(R.id.textView1);
        if(sp == null){
            String name = mContext.getPackageName();
            sp = mContext.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
        }
        // The value is stored as a string and parsed here, with "7" as the default; a non-numeric
        // stored value throws NumberFormatException.
        mResultDays = Integer.parseInt(sp.getString("pref_show_event_for", "7"));
        mSeekBar.setProgress(mResultDays);
        // The first label comes from the plural resource; later changes in onProgressChanged use
        // the day_view string instead.
        mTextView.setText(mContext.getResources().getQuantityString(R.plurals.Ndays, mResultDays, mResultDays));
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    // 对话框关闭之后会调用此方法
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // 判断选择了ok
        if (positiveResult) {
            // The listener must be set before OK is pressed, or this throws NullPointerException;
            // it is notified before the value is saved.
            mSeekBarListener.onProgress(mResultDays);
            if (sp == null) {
                String name = mContext.getPackageName();
                sp = mContext.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("pref_show_event_for", "" + mResultDays);
            // commit writes synchronously, so the new value is on disk when this method returns.
            editor.commit();
        }

    }

    private SharedPreferences sp;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // A progress of 0 is pushed back to 1, and that setProgress call comes back into this
        // method with 1, so 0 is never stored in mResultDays.
        if (progress < 1) {
            seekBar.setProgress(1);
        } else {
            mResultDays = progress;
            mTextView.setText(progress + mContext.getResources().getString(R.string.day_view));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }


}
