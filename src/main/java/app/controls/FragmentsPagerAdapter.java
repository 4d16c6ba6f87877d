package app.controls;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The fragment list starts empty; callers fill it, and c reports its size.
 */
public final class FragmentsPagerAdapter extends androidx.fragment.app.a0_2 {
    public final ArrayList<Fragment> fragments;

    public FragmentsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
