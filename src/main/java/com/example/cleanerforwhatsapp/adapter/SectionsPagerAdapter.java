/*
 * Serves a ViewPager two prebuilt fragments, the all-files one at position 0 and the duplicates
 * one at position 1, with tab titles taken from the tabs array. Page count is the array length, so
 * every title gets a page.
 */
package com.example.cleanerforwhatsapp.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.cleanerforwhatsapp.fragment.AllFragment;
import com.example.cleanerforwhatsapp.fragment.DuplicateFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private String[] tabs;
    private AllFragment allFragment;
    private DuplicateFragment duplicateFragment;

    public SectionsPagerAdapter(FragmentManager fm, String[] tabs, AllFragment allFragment, DuplicateFragment duplicateFragment) {
        super(fm);
        this.tabs = tabs;
        this.allFragment = allFragment;
        this.duplicateFragment = duplicateFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabs[position];
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        if (position == 0){
            return  allFragment;
        }else if(position == 1){
            return duplicateFragment;
        }
        // Positions past 1 get a new blank Fragment; FragmentPagerAdapter asks for an item only
        // when none is already attached.
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabs.length;
    }
}
