/*
 * Static helpers that read the default display's size in pixels from a WindowManager, one
 * returning its height and one its width; the private constructor stops instantiation from
 * outside.
 */
package com.welrorex.mitchell.otg.helper;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {
    private final String TAG = "DisplayHelper";

    private DisplayHelper(){}

    public static int getScreenHeight(WindowManager inputWindowManager){
        Display screenDisplay = inputWindowManager.getDefaultDisplay();
        Point size = new Point();
        // getSize fills the Point in place.
        screenDisplay.getSize(size);
        return size.y;
    }

    public static int getScreenWidth(WindowManager inputWindowManager){
        Display screenDisplay = inputWindowManager.getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size);
        return size.x;
    }
}
