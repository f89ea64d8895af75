/*
 * Handles long presses on an event view and decides whether the event may be dragged. The
 * constructor classifies the event once by its account type. onLongClick then checks the calendar
 * access level, and then whether the event has no end time and no sync id, before calling
 * myStartDrag. A drag carries the event id as plain text, plus a DODrop with the event and its
 * view as local state for the drop target. In that branch, a non-local event shows a one-time
 * explanation dialog, tracked by a preference flag, and a toast on later presses.
 */
package com.obrevio.tinycalendar.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.obrevio.tinycalendar.DataObject.DODrop;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.view.TextViewBorder;

public class TVBOnLongClickListener implements View.OnLongClickListener {

    private Activity mActivity;
    private DOEvent mDoEvent;
    /**
     * Stays false when the event or its account type is null, so such events count as non-local.
     */
    private boolean mIsLocalEvent = false;
    private boolean mIsDayOrWeek;

    public TVBOnLongClickListener(Activity activity, DOEvent doEvent, boolean isday) {
        mActivity = activity;
        mDoEvent = doEvent;
        if (mDoEvent != null && mDoEvent.getAccount_type() != null) {
            mIsLocalEvent = !mDoEvent.getAccount_type().equals("com.google");
        }
        mIsDayOrWeek = isday;
    }

    @Override
    public boolean onLongClick(View v) {
        // A null event is ignored, but the press is still consumed because true is returned.
        if (mDoEvent != null) {

            // Access levels of 200 or below fall to the read-only toast.
            if (mDoEvent.getCalendar_access_level() > 200) {
                if (mDoEvent.getDtend() == 0 && mDoEvent.get_sync_id() == null) {
                    String name = mActivity.getPackageName();
                    SharedPreferences sp = mActivity.getSharedPreferences(name + "_preferences", Context.MODE_MULTI_PROCESS);
                    boolean mIsDark = sp.getString("preferences_default_theme", "0").equals("1");
                    if (mIsLocalEvent) {
                        myStartDrag(v, mDoEvent, mIsDayOrWeek);
                    } else {
                        // The flag defaults to true, so the first such press shows the dialog and
                        // commits false; later presses only show the toast.
                        if (sp.getBoolean("not_sync_first_google", true)) {
                            showDialog(mActivity, mIsDark);
                            SharedPreferences.Editor e = sp.edit();
                            e.putBoolean("not_sync_first_google", false);
                            e.commit();
                        } else {
                            Toast.makeText(mActivity, mActivity.getString(R.string.drag_google_sencond_toast), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {

                    myStartDrag(v, mDoEvent, mIsDayOrWeek);
                }
            } else {
                Toast.makeText(mActivity, "This is a read-only event.", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void myStartDrag(final View v, final DOEvent doe, boolean isDayorWeek) {
        View.DragShadowBuilder myShadow;
        // Day or week views use a shadow builder with no view; other views drag their own image
        // and are hidden while dragging.
        if (isDayorWeek) {
            myShadow = new View.DragShadowBuilder();
        } else {
            myShadow = new View.DragShadowBuilder(v);
            v.setVisibility(View.GONE);
        }

        ClipData.Item item_id = new ClipData.Item("" + doe.getEvent_id());
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        // The view's tag becomes the clip label, so views passed here need a non-null tag; the
        // cast below also requires a TextViewBorder.
        ClipData dragData = new ClipData(v.getTag().toString(), mimeTypes,
                item_id);
        DODrop d = new DODrop();
        d.setDoe(doe);
        d.setTvb((TextViewBorder) v);
        v.startDrag(dragData, // the data to be dragged
                myShadow, // the drag shadow builder
                d, // local state handed to the drop target
                0);
    }

    private AlertDialog showDialog(Activity activity, boolean isDark) {
        AlertDialog.Builder builder;
        if (isDark) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Dialog));
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(activity.getString(R.string.tips_label));
        builder.setMessage(activity.getString(R.string.drag_google_message));
        builder.setPositiveButton(activity.getString(R.string.ok_label), null);
        return builder.show();
    }
}
