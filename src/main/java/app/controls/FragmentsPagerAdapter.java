package app.controls;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The fragment list starts empty; callers fill it, and getCount reports its size.
 */
public final class FragmentsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
