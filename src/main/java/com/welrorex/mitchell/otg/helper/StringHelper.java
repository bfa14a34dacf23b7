package com.welrorex.mitchell.otg.helper;

import android.util.Log;

public class StringHelper {
    private static final String TAG = "StringHelper";

    /**
     * The input is lowercased before matching, so an uppercase oldLetter never matches. Only
     * oldLetter's first character is used, and an empty oldLetter throws. Example: ("Hi There", "
     * ", "_") gives "hi_there".
     */
    public static String stringReplacement(String inputString, String oldLetter, String SpaceReplacement){
        String newString = "";
        String oldString = inputString;
        inputString = inputString.toLowerCase();
        for (int k = 0; k < inputString.length(); k++){
            //Builds the lowercased string, replacing every occurrence of the first character of oldLetter with SpaceReplacement.
            newString += (inputString.charAt(k) == oldLetter.charAt(0) ? SpaceReplacement : inputString.charAt(k));
        }

        Log.i(TAG, "Converting the string \"" + oldString + "\" to \"" + newString + "\"");
        return newString;
    }


}
