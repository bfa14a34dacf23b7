/*
 * Builds one card page: newInstance records the card list and the page's position, and
 * onCreateView later looks that position up to fill in the name, type, effect and chaos text.
 * Tapping the die asks the host PlaneChaseActivitySwipe to roll, except on example pages.
 * Phenomenon cards hide the die, the chaos text and the divider. getImageCenterX/Y report the
 * die's centre once the view exists and has been laid out.
 */
package com.welrorex.mitchell.otg.planechase.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrorex.mitchell.otg.R;
import com.welrorex.mitchell.otg.planechase.PlaneChaseActivitySwipe;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.List;

public class PlanesCardFragment
        extends Fragment {

    private static String TAG = "PlaneFragment";
    /**
     * Holds this fragment's inflated card view; getImageCenterX/Y read the die from it.
     */
    private View fragView;
    /**
     * Static, so every instance reads whichever list the latest newInstance call stored; pages
     * index into it when their view is built or rebuilt, not when the fragment is created.
     */
    private static List<Plane> planeList;

    public static PlanesCardFragment newInstance(List<Plane> inputPlanes, int num, int total, boolean isExample) {
        PlanesCardFragment f = new PlanesCardFragment();

        // Supply num input as an argument.
        planeList = inputPlanes;
        Bundle args = new Bundle();
        // The position is kept in the arguments so the fragment can find its card again after
        // being recreated, while the list itself is not put in the Bundle.
        args.putInt("currentPosition", num);
        args.putInt("totalCount", total);
        args.putBoolean("isExample", isExample);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Fetch arguments from bundle
        Bundle args = getArguments();
        int currentPos = args.getInt("currentPosition");
        int total = args.getInt("totalCount");
        boolean isExample = args.getBoolean("isExample", false);

        // Throws if the stored position is no longer inside the list, e.g. position 4 after the
        // list shrank to 4 entries.
        final Plane currentPlane = planeList.get(currentPos);

        View v = inflater.inflate(R.layout.fragment_planes_card, container, false);
        fragView = v;
        TextView planarName = (TextView) v.findViewById(R.id.FragmentPlaneName);
        TextView planarType = (TextView) v.findViewById(R.id.FragmentPlaneType);
        TextView planarEffect = (TextView) v.findViewById(R.id.FragmentPlaneEffect);
        TextView planarChaos = (TextView) v.findViewById(R.id.FragmentPlaneChaos);
        ImageView planarDie = (ImageView) v.findViewById(R.id.FragmentPlanarDie);
        View horizontalLine = v.findViewById(R.id.FragmentPlanarLine);

        planarName.setText(currentPlane.getName());
        planarType.setText(currentPlane.getType());
        planarEffect.setText(currentPlane.getEffect());
        planarChaos.setText(currentPlane.getChaosEffect());
        if (!isExample) {
            // The cast assumes the hosting activity is a PlaneChaseActivitySwipe; any other host
            // fails with ClassCastException on tap.
            planarDie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlaneChaseActivitySwipe) getActivity()).rollDice();
                }
            });
        }

        //If its a phenomenon, disable the die
        if (currentPlane.getType().equals("Phenomenon")) {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the card layout does
            // not shift; disabling the die also stops its click listener from firing.
            planarChaos.setVisibility(View.INVISIBLE);
            planarDie.setVisibility(View.INVISIBLE);
            horizontalLine.setVisibility(View.INVISIBLE);
            planarDie.setEnabled(false);
        }

        return v;
    }

    public float getImageCenterX() {
        ImageView planarDie = (ImageView) fragView.findViewById(R.id.FragmentPlanarDie);
        // Left edge plus half the measured width, in the parent's coordinates, with the halving
        // done as integer division: left 40 and width 101 give 90. Needs onCreateView to have run
        // and the die to have been measured, otherwise fragView is null or the width is 0.
        return planarDie.getLeft()+(planarDie.getMeasuredWidth()/2);
    }
    public float getImageCenterY() {
        ImageView planarDie = (ImageView) fragView.findViewById(R.id.FragmentPlanarDie);
        // Same rule vertically: top 10 and height 60 give 40.
        return planarDie.getTop()+(planarDie.getMeasuredHeight()/2);
    }

}
