/*
 * Provides a pager with exactly two pages of scene lists. Each page is a SceneListFragment built
 * with its page index and given the one shared selection listener, so a change on either page
 * reaches the same callback. Page 0 is titled with the scene string and every other position with
 * the automatic string.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.fragment.SceneListFragment;

public class ScenePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;
    public ScenePagerAdapter(Context context, FragmentManager fm, SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        super(fm);
        this.context = context;
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The page index is passed to the fragment so it can tell which of the two lists it shows.
        SceneListFragment fragment = SceneListFragment.newInstance(position);
        fragment.setOnSelectionChangeListener(onSelectionChangeListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 gets the scene title; since getCount is 2, position 1 is the only other
        // page.
        if (position == 0){
            return context.getString(R.string.ty_scene);
        }else {
            return context.getString(R.string.ty_automatic);
        }
    }
}
