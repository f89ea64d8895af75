/*
 * Supplies the option labels of an operations dialog, with the set chosen once in the constructor.
 * A viewtype of 0 gives edit and delete. Any other viewtype gives delete alone when isGoogle is
 * true, or rename and delete when it is false. The delete label is last in each of the three sets,
 * so its position is always getCount() minus one.
 */
package com.obrevio.tinycalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;

public class ModifyItemAdapter extends BaseAdapter {


    private String[] data2;
    private Context context;
    private boolean isDark;
    private int TxtColor;

    public ModifyItemAdapter(boolean isGoogle, Context context, int viewtype, boolean isDark) {

        this.context = context;
        if (viewtype == 0) {
            data2 = new String[2];
            data2[0] = context.getString(R.string.edit_label);
            data2[1] = context.getString(R.string.del_label);
        } else {
            if (isGoogle) {
                data2 = new String[1];
                data2[0] = context.getString(R.string.del_label);
            } else {
                data2 = new String[2];
                data2[0] = context.getString(R.string.rename_label);
                data2[1] = context.getString(R.string.del_label);
            }
        }
        this.isDark = isDark;
    }

    @Override
    public int getCount() {
        // There are either one or two rows, depending on the branch taken in the constructor.
        return data2.length;
    }

    @Override
    public Object getItem(int position) {
        // No item or id is returned; callers act on the clicked position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_upcoming_item_operation_item, null);
            viewholder.textView1 = (TextView) convertView
                    .findViewById(R.id.diaTextView1);
            viewholder.diaLinearLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.diaLinearLayout1);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The text color is picked again on every call from isDark, white when true and black
        // otherwise, and applied to each row.
        if (isDark) {
            TxtColor = Color.WHITE;
        } else {
            TxtColor = Color.BLACK;
        }
        viewholder.textView1.setText(data2[position]);
        viewholder.textView1.setTextColor(TxtColor);
        return convertView;
    }

    static class ViewHolder {
        public TextView textView1;
        public LinearLayout diaLinearLayout1;

    }

}
