/*
 * Stand-in for the dyhdyh support library (not served): shows one fragment at a time in a
 * container, hiding the others it added.
 */
package com.dyhdyh.support.fragmenthelper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private Fragment[] mFragments = new Fragment[0];

    public FragmentHelper(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public FragmentHelper setFragments(Fragment... fragments) {
        mFragments = fragments;
        return this;
    }

    public void changeFragment(int index) {
        changeFragment(mFragments[index]);
    }

    public void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment added : mFragmentManager.getFragments()) {
            if (added != fragment && added.getId() == mContainerId) {
                transaction.hide(added);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(mContainerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
