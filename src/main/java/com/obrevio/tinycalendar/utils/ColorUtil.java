package com.obrevio.tinycalendar.utils;

import android.annotation.SuppressLint;

import java.util.Arrays;

@SuppressLint("Assert")
public class ColorUtil {

    /**
     * RGB to HSB
     * @param rgbR red value
     * @param rgbG green value
     * @param rgbB blue value
     * @return HSB
     */
    public static float[] rgb2hsb(int rgbR, int rgbG, int rgbB){
        // Each channel must be 0 to 255. These checks run only when assertions are enabled.
        assert (rgbR>=0)&&(rgbR<=255);
        assert (rgbG>=0)&&(rgbG<=255);
        assert (rgbB>=0)&&(rgbB<=255);
        int[] rgbArr = new int[]{rgbR,rgbG,rgbB};
        Arrays.sort(rgbArr);
        int max = rgbArr[2];
        int min = rgbArr[0];

        // Example: (255,128,0) gives max 255 and min 0, so B = 1, S = 1, and H = 128*60/255 ≈
        // 30.1. Hue always falls in [0, 360).
        float hsbB = max/255.0f;
        float hsbS = max == 0 ?  0 : (float)(max-min)/max;
        float hsbH = 0;
        if(max==min){
            // grey: hue is undefined, keep 0
        }else if(max==rgbR&&rgbG>=rgbB){
            hsbH = (rgbG-rgbB)*60f/(max-min)+0;
        }else if(max==rgbR&&rgbG<rgbB){
            // Blue above green makes the first term negative, and adding 360 brings the hue back
            // into [0, 360).
            hsbH = (rgbG-rgbB)*60f/(max-min)+360;
        }else if(max == rgbG){
            hsbH = (rgbB-rgbR)*60f/(max-min)+120;
        }else if(max == rgbB){
            hsbH = (rgbR-rgbG)*60f/(max-min)+240;
        }
        return new float[]{hsbH,hsbS,hsbB};
    }
}
