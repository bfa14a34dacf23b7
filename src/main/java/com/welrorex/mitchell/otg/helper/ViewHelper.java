/*
 * Builds one-pixel divider Views in an activity's context, both painted with the same colour;
 * callers add the returned View to their own layout.
 */
package com.welrorex.mitchell.otg.helper;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper{
    private ViewHelper(){}

    public static View getHorizontalLine(AppCompatActivity inputActivity){
        View line = new View(inputActivity);
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(lineParams);

        // Set on the params object the View now holds, so the line fills the parent's width but is
        // one pixel tall.
        line.getLayoutParams().height = 1;
        line.setBackgroundColor(Color.parseColor("#002233"));
        return line;
    }

    public static View getVerticalLine(AppCompatActivity inputActivity){
        View line = new View(inputActivity);
        ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        line.setLayoutParams(lineParams);
        // Width drops to one pixel while height stays WRAP_CONTENT from the params above.
        line.getLayoutParams().width = 1;
        line.setBackgroundColor(Color.parseColor("#002233"));
        return line;
    }
}
