/*
 * Supplies the rows of a list of seven calendar view choices, each an icon and a label, with icons
 * and text colors picked by the saved theme. The constructor reads the app's default shared
 * preferences once, fills the normal and selected icon arrays and relabels row 5 from the custom
 * view setting. getView binds each row from those arrays through a recycled ViewHolder.
 * setSelectedData rewrites the arrays for a theme, gives one row its selected icon and color, and
 * asks the list to redraw, so the arrays are the state that method and getView share.
 */
package com.obrevio.tinycalendar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;

public class TypeListAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Icon per row as drawn; setSelectedData replaces one entry with its counterpart from
     * mDropImage_Selected.
     */
    private Integer[] mDropImage = null;
    private Integer[] mDropImage_Selected = null;
    private String[] mDropStr = null;
    /**
     * Text color per row; every entry holds txtColor except the one row setSelectedData
     * highlights.
     */
    private Integer[] mTextColor = null;
    private LayoutInflater mInflater = null;
    private Typeface mTypeface;
    private int txtColor;
    private int txtSelectedColor;
    private boolean mIsDark;
    private SharedPreferences sp;
    public TypeListAdapter(Context context) {
        this.mContext = context;
        mTypeface = Typeface.createFromAsset(mContext.getAssets(),
                "roboto-regular.ttf");
        mInflater = LayoutInflater.from(this.mContext);
        if(sp==null){
            String packageName =mContext.getPackageName();
            // Opens the preferences file named after the package plus "_preferences", where the
            // theme and custom view settings below are read.
            sp= mContext.getSharedPreferences(packageName + "_preferences",Context.MODE_MULTI_PROCESS);
        }
        // Dark theme only when the stored value is exactly "1"; a missing key falls back to "0",
        // the light set.
        mIsDark= sp.getString("preferences_default_theme","0").equals("1");
        mDropStr = mContext.getResources().getStringArray(R.array.pro_launch_view_array_lables);
        String[] mCustomViewStr=mContext.getResources().getStringArray(R.array.custom_view_labels);
        // The three arrays are sized by the label array, but rows 0 to 6 are filled by index
        // below, so the label array needs at least seven entries or these assignments throw
        // ArrayIndexOutOfBoundsException.
        mDropImage = new Integer[mDropStr.length];
        mDropImage_Selected=new Integer[mDropStr.length];
        mTextColor=new Integer[mDropStr.length];
        if(mIsDark){
            mDropImage[0] = R.mipmap.icon_day_dark;
            mDropImage[1] = R.mipmap.icon_week_dark;
            mDropImage[2] = R.mipmap.icon_week_agenda_dark;
            mDropImage[3] = R.mipmap.icon_mini_month_dark;
            mDropImage[4] = R.mipmap.icon_month_dark;
            // Row 5 is the custom view slot: its icon depends on the stored custom view number,
            // default "6"; a value that is not an integer makes parseInt throw
            // NumberFormatException.
            mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_dark;

            mDropImage_Selected[0] = R.mipmap.icon_day_dark_sel;
            mDropImage_Selected[1] = R.mipmap.icon_week_dark_sel;
            mDropImage_Selected[2] = R.mipmap.icon_week_agenda_dark_sel;
            mDropImage_Selected[3] = R.mipmap.icon_mini_month_dark_sel;
            mDropImage_Selected[4] = R.mipmap.icon_month_dark_sel;
            mDropImage_Selected[5] =Main2ShowHelper.getCustomViewIconSel(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage_Selected[6] = R.mipmap.icon_agenda_dark_sel;
              }else {
            mDropImage[0] = R.mipmap.icon_day;
            mDropImage[1] = R.mipmap.icon_week;
            mDropImage[2] = R.mipmap.icon_week_agenda;
            mDropImage[3] = R.mipmap.icon_mini_month;
            mDropImage[4] = R.mipmap.icon_month;
            mDropImage[5] = Main2ShowHelper.getCustomViewIcon(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda;

            mDropImage_Selected[0] = R.mipmap.icon_day_sel;
            mDropImage_Selected[1] = R.mipmap.icon_week_sel;
            mDropImage_Selected[2] = R.mipmap.icon_week_agenda_sel;
            mDropImage_Selected[3] = R.mipmap.icon_mini_month_sel;
            mDropImage_Selected[4] = R.mipmap.icon_month_sel;
            mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSel(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage_Selected[6] = R.mipmap.icon_agenda_sel;
        }
        // The same stored number indexes the custom labels, e.g. "2" puts custom_view_labels[2] on
        // row 5, so it must lie within that array.
        mDropStr[5] = mCustomViewStr[Integer.parseInt(sp.getString("preferences_custom_view","6"))];
        if(mIsDark){
            txtColor = mContext.getResources().getColor(R.color.main_text_color_dark);
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_selected_tv_color);
        }else {
            txtColor= Color.BLACK;
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_tv_color);
        }
        // No row starts highlighted; a highlight only comes from setSelectedData.
        for (int i=0;i<mTextColor.length;i++){
            mTextColor[i]= txtColor;
        }
    }

    public int getCount() {
        return this.mDropStr.length;
    }


    public Object getItem(int position) {

        // Returns the row's label, including the custom label placed at row 5.
        return mDropStr[position];
    }


    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row is inflated and its three child views cached once; a recycled row gets its
        // holder back from the tag. Every bound value is set again below, so no icon or color
        // carries over from the row's earlier position.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.type_listview_layout, null);
            viewholder.layout1 = (RelativeLayout) convertView.findViewById(R.id.type_layout);
            viewholder.imageView1 = (ImageView) convertView.findViewById(R.id.type_img);
            viewholder.textView1 = (TextView) convertView.findViewById(R.id.type_txt);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The icon is set as the ImageView's background, not its image.
        viewholder.imageView1.setBackgroundResource(mDropImage[position]);
        viewholder.textView1.setText(mDropStr[position]);
        viewholder.textView1.setTextColor(mTextColor[position]);
        viewholder.textView1.setTypeface(mTypeface);

        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout layout1;
        public ImageView imageView1;
        public TextView textView1;
    }
    /**
     * Highlights one row; viewtype must be a valid position. Normal icons and text colors follow
     * isDark, but the selected icons and row 5's label stay as the constructor set them. Example:
     * setSelectedData(false, 3) gives every row a light icon and black text, then row 3 gets
     * mDropImage_Selected[3] and the nav_tv_color text.
     */
    public void setSelectedData(boolean isDark,int viewtype){
        if(isDark){
            mDropImage[0] = R.mipmap.icon_day_dark;
            mDropImage[1] = R.mipmap.icon_week_dark;
            mDropImage[2] = R.mipmap.icon_week_agenda_dark;
            mDropImage[3] = R.mipmap.icon_mini_month_dark;
            mDropImage[4] = R.mipmap.icon_month_dark;
            mDropImage[5] = Main2ShowHelper.getCustomViewIcon(isDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_dark;
            txtColor = mContext.getResources().getColor(R.color.main_text_color_dark);
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_selected_tv_color);
        }else {
            mDropImage[0] = R.mipmap.icon_day;
            mDropImage[1] = R.mipmap.icon_week;
            mDropImage[2] = R.mipmap.icon_week_agenda;
            mDropImage[3] = R.mipmap.icon_mini_month;
            mDropImage[4] = R.mipmap.icon_month;
            mDropImage[5] = Main2ShowHelper.getCustomViewIcon(isDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda;

            txtColor= Color.BLACK;
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_tv_color);
        }
        // Clears any earlier highlight before the new one is set, so at most one row differs.
        for (int i=0;i<mTextColor.length;i++){
            mTextColor[i]= txtColor;
        }
        mDropImage[viewtype]=mDropImage_Selected[viewtype];
        mTextColor[viewtype] = txtSelectedColor;
        // Makes the attached list call getView again and pick up the updated arrays.
        notifyDataSetChanged();
    }
}
