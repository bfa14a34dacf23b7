package com.welrorex.mitchell.otg.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {
    private ImageHelper(){}

    /**
     * Decodes the resource with the largest power-of-two sample size that still leaves it at
     * least reqWidth by reqHeight, so a large card image is not loaded at full size.
     */
    public static Bitmap decodeSampleBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize = 1;
        while ((options.outHeight / (sampleSize * 2)) >= reqHeight && (options.outWidth / (sampleSize * 2)) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
