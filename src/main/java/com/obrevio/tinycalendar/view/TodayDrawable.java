/*
 * A 24dp-square drawable that paints a themed "today" bitmap and centres a short white string,
 * such as a day number, over it. The bitmap is chosen by `mIsDark` and decoded again on each
 * `draw`, and the text alpha follows `setAlpha`.
 */
package com.obrevio.tinycalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obrevio.tinycalendar.R;
import com.obrevio.tinycalendar.utils.Utils;

public class TodayDrawable extends Drawable {

    private Context context;
    private String string;
    private Paint mPaint;
    private Rect mBounds;
    private boolean mIsDark;
    private Typeface typeface;

    public TodayDrawable(Context context, String string,boolean isDark) {
        this.context = context;
        this.string = string;
        this.mIsDark = isDark;
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        this.mBounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        int textcolor = Color.WHITE;
        if (mIsDark){
            // The bitmap is drawn 3dp higher than the drawable's top, at x = 0.
            canvas.drawBitmap(getRes(R.mipmap.today_dark_land),0,Utils.dp2px(context,-3),mPaint);
        }else {
            canvas.drawBitmap(getRes(R.mipmap.today_land),0,Utils.dp2px(context,-3),mPaint);
        }
        // Keeps the white RGB and takes the alpha from the paint; after `setAlpha(128)` the colour
        // is 0x80FFFFFF.
        mPaint.setColor((textcolor & 0x00FFFFFF) | (mPaint.getAlpha() << 24));
        mPaint.setTextSize(Utils.dp2px(context,11));  //字号
        mPaint.getTextBounds(string,0,string.length(),mBounds);
        float textWidth = mBounds.width();
        float textHeight = mBounds.height();
        mPaint.setTypeface(typeface);
        // The text's horizontal centre lands at 18dp (11 + 7), and its baseline sits half the text
        // height below 17dp; with a width of 20px the text starts 10px left of 18dp.
        canvas.drawText(string,Utils.dp2px(context,11)-textWidth/2+Utils.dp2px(context,7),Utils.dp2px(context,17)+ textHeight/2,mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap and the alpha-blended text can leave
        // see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic width and height are both 24dp, which sets the size a layout gives this
        // drawable when it has no other bounds.
        return Utils.dp2px(context,24);
    }

    @Override
    public int getIntrinsicHeight() {
        return Utils.dp2px(context,24);
    }

    ///获取bitmap资源
    public Bitmap getRes(int resID){
        // Decodes a fresh `Bitmap` from resources on every call; nothing is cached between draws.
        return BitmapFactory.decodeResource(context.getResources(),resID);
    }
}
