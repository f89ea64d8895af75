/*
 * Supplies seven rows of calendar view choices, each an icon and a label, using the _land icon and
 * layout resources, a LinearLayout row and a medium typeface. The constructor reads the theme and
 * custom view setting from the app's default preferences, fills the normal and selected icon
 * arrays and row 5's label, and ends by loading the typeface that getView applies. setSelectedData
 * later rebuilds icons and colors and marks one row; getView only reads the arrays, so the redraw
 * after that call shows the change.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.Main2ShowHelper;

public class TypeListLandAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Icon per row as drawn; setSelectedData swaps one entry for its mDropImage_Selected
     * counterpart.
     */
    private Integer[] mDropImage = null;
    /**
     * Highlighted icons, filled in the constructor for the theme read there; only entry 5 is
     * recomputed later.
     */
    private Integer[] mDropImage_Selected = null;
    private String[] mDropStr = null;
    private Integer[] mTextColor = null;
    private LayoutInflater mInflater = null;
    private int txtColor;
    private int txtSelectedColor;
    private boolean mIsDark;
    private SharedPreferences sp;
    private Typeface tf ;
    public TypeListLandAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        if(sp==null){
            String packageName =context.getPackageName();
            // Opens the preferences file named after the package plus "_preferences", the source
            // of the theme and custom view settings below.
            sp= context.getSharedPreferences(packageName + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
        // Dark theme only when the stored value is exactly "1"; a missing key gives "0", the light
        // set.
        mIsDark= sp.getString("preferences_default_theme","0").equals("1");
        mDropStr = context.getResources().getStringArray(R.array.pro_launch_view_array_lables);
        String[] mCustomViewStr=context.getResources().getStringArray(R.array.custom_view_labels);
        // Arrays are sized by the label array, yet rows 0 to 6 are assigned by index below, so
        // fewer than seven labels makes these assignments throw ArrayIndexOutOfBoundsException.
        mDropImage = new Integer[mDropStr.length];
        mDropImage_Selected=new Integer[mDropStr.length];
        mTextColor=new Integer[mDropStr.length];
        if(mIsDark){
            mDropImage[0] = R.mipmap.icon_day_dark_land;
            mDropImage[1] = R.mipmap.icon_week_dark_land;
            mDropImage[2] = R.mipmap.icon_week_agenda_dark_land;
            mDropImage[3] = R.mipmap.icon_mini_month_dark_land;
            mDropImage[4] = R.mipmap.icon_month_dark_land;
            // Row 5's icon depends on the stored custom view number, default "6"; a non-integer
            // value makes parseInt throw NumberFormatException.
            mDropImage[5] = Main2ShowHelper.getCustomViewIconLand(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_dark_land;

            mDropImage_Selected[0] = R.mipmap.icon_day_dark_sel_land;
            mDropImage_Selected[1] = R.mipmap.icon_week_dark_sel_land;
            mDropImage_Selected[2] = R.mipmap.icon_week_agenda_dark_sel_land;
            mDropImage_Selected[3] = R.mipmap.icon_mini_month_dark_sel_land;
            mDropImage_Selected[4] = R.mipmap.icon_month_dark_sel_land;
            mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSelLand(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage_Selected[6] = R.mipmap.icon_agenda_dark_sel_land;
        }else {
            mDropImage[0] = R.mipmap.icon_day_land;
            mDropImage[1] = R.mipmap.icon_week_land;
            mDropImage[2] = R.mipmap.icon_week_agenda_land;
            mDropImage[3] = R.mipmap.icon_mini_month_land;
            mDropImage[4] = R.mipmap.icon_month_land;
            mDropImage[5] = Main2ShowHelper.getCustomViewIconLand(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_land;

            mDropImage_Selected[0] = R.mipmap.icon_day_sel_land;
            mDropImage_Selected[1] = R.mipmap.icon_week_sel_land;
            mDropImage_Selected[2] = R.mipmap.icon_week_agenda_sel_land;
            mDropImage_Selected[3] = R.mipmap.icon_mini_month_sel_land;
            mDropImage_Selected[4] = R.mipmap.icon_month_sel_land;
            mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSelLand(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage_Selected[6] = R.mipmap.icon_agenda_sel_land;
        }

        // The same number indexes the custom labels, e.g. "2" puts custom_view_labels[2] on row 5,
        // so it must be within that array.
        mDropStr[5] = mCustomViewStr[Integer.parseInt(sp.getString("preferences_custom_view","6"))];

        if(mIsDark){
            txtColor = mContext.getResources().getColor(R.color.main_text_color_dark);
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_selected_tv_color);
        }else {
            txtColor=Color.BLACK;
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_tv_color);
        }
        // No row starts highlighted; only setSelectedData marks one.
        for (int i=0;i<mTextColor.length;i++){
            mTextColor[i]= txtColor;
        }
        // Set before the constructor returns, so getView always finds it loaded.
        tf = Typeface.createFromAsset(context.getAssets(),
                "Roboto_Medium.ttf");
    }

    public int getCount() {
        return this.mDropStr.length;
    }


    public Object getItem(int position) {

        return mDropStr[position];
    }


    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row is inflated and its child views cached in the tag; a recycled row reuses them.
        // Icon, text, color and typeface are all set again below, so nothing carries over from an
        // earlier position.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.type_listview_layout_land, null);
            viewholder.layout1 = (LinearLayout) convertView.findViewById(R.id.type_layout);
            viewholder.imageView1 = (ImageView) convertView.findViewById(R.id.type_img);
            viewholder.textView1 = (TextView) convertView.findViewById(R.id.type_txt);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The icon goes in as the ImageView's background, not its image.
        viewholder.imageView1.setBackgroundResource(mDropImage[position]);
        viewholder.textView1.setText(mDropStr[position]);
        viewholder.textView1.setTextColor(mTextColor[position]);
        viewholder.textView1.setTypeface(tf);
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout layout1;
        public ImageView imageView1;
        public TextView textView1;
    }
    /**
     * Resets the icons and colors for isDark, then highlights row viewtype, which must be a valid
     * position. The selected icons keep the theme read in the constructor, whatever isDark is.
     * Row 5's label and selected icon are reread from the custom view setting.
     */
    public void setSelectedData(boolean isDark,int viewtype){
        if(isDark){
            mDropImage[0] = R.mipmap.icon_day_dark_land;
            mDropImage[1] = R.mipmap.icon_week_dark_land;
            mDropImage[2] = R.mipmap.icon_week_agenda_dark_land;
            mDropImage[3] = R.mipmap.icon_mini_month_dark_land;
            mDropImage[4] = R.mipmap.icon_month_dark_land;
            mDropImage[5] = Main2ShowHelper.getCustomViewIconLand(isDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_dark_land;
            txtColor = mContext.getResources().getColor(R.color.main_text_color_dark);
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_selected_tv_color);
        }else {
            mDropImage[0] = R.mipmap.icon_day_land;
            mDropImage[1] = R.mipmap.icon_week_land;
            mDropImage[2] = R.mipmap.icon_week_agenda_land;
            mDropImage[3] = R.mipmap.icon_mini_month_land;
            mDropImage[4] = R.mipmap.icon_month_land;
            mDropImage[5] = Main2ShowHelper.getCustomViewIconLand(isDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
            mDropImage[6] = R.mipmap.icon_agenda_land;

            txtColor=Color.BLACK;
            txtSelectedColor=mContext.getResources().getColor(R.color.nav_tv_color);
        }
        // Recomputed so a changed custom view setting shows when row 5 is selected, using the
        // constructor's mIsDark rather than isDark.
        mDropImage_Selected[5] = Main2ShowHelper.getCustomViewIconSelLand(mIsDark,Integer.parseInt(sp.getString("preferences_custom_view","6")));
        // Reloads the custom labels and relabels row 5 from the current setting, e.g. "3" gives
        // custom_view_labels[3].
        mDropStr[5] = mContext.getResources().getStringArray(R.array.custom_view_labels)[Integer.parseInt(sp.getString("preferences_custom_view","6"))];
        // Clears any earlier highlight so at most one row differs.
        for (int i=0;i<mTextColor.length;i++){
            mTextColor[i]= txtColor;
        }
        // Example: setSelectedData(true, 5) sets the dark icons, then row 5 gets the freshly
        // computed selected custom icon and nav_selected_tv_color text.
        mDropImage[viewtype]=mDropImage_Selected[viewtype];
        mTextColor[viewtype] = txtSelectedColor;
        // Makes the attached list call getView again with the updated arrays.
        notifyDataSetChanged();
    }
}
