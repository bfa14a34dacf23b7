/*
 * Feeds a ViewPager one card page per Plane in a caller-supplied list, building each page through
 * PlanesCardFragment.newInstance with its position. The list is held by reference, so removePlane
 * and insertPlane change the caller's list too. Those methods then call notifyDataSetChanged, and
 * together with the POSITION_NONE policy the pager rebuilds its pages from the altered list.
 */
package com.welrorex.mitchell.otg.planechase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.welrorex.mitchell.otg.planechase.fragment.PlanesCardFragment;
import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanesChaseAdapter
        extends FragmentPagerAdapter {

    private List<Plane> DeckList;
    private FragmentManager mFragmentManager;
    /**
     * Maps each page position to the tag the FragmentManager gave that position's fragment,
     * refreshed on every instantiateItem call.
     */
    private Map<Integer, String> mFragmentTags;
    private boolean example;

    public PlanesChaseAdapter(FragmentManager fm, List<Plane> inputDeckList, boolean inputExample) {
        super(fm);
        mFragmentManager = fm;
        DeckList = inputDeckList;
        mFragmentTags = new HashMap<Integer, String>();
        example = inputExample;
    }

    @Override
    public Fragment getItem(int num) {
        return PlanesCardFragment.newInstance(DeckList, num, DeckList.size(), example);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if( obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager tear down and re-create all pages after
        // notifyDataSetChanged, so each page redraws from its current index rather than keeping a
        // card that has shifted.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return DeckList.size();
    }

    public boolean removePlane(int pos) {
        Log.i("PlanesChaseAdapter", "Removing plane from position "+pos);
        // The position must be within 0..size-1, or the list throws before notifyDataSetChanged
        // runs; the method returns true whenever it returns normally.
        DeckList.remove(pos);
        Log.i("PlanesChaseAdapter", "Size of decklist: "+DeckList.size());
        notifyDataSetChanged();
        return true;
    }
    public boolean insertPlane(int pos, Plane inputPlane) {
        Log.i("PlanesChaseAdapter", "Adding plane to position "+pos);
        DeckList.add(pos, inputPlane);
        Log.i("PlanesChaseAdapter", "Size of decklist: "+DeckList.size());
        notifyDataSetChanged();
        return true;
    }
}
