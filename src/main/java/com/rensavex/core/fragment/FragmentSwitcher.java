/*
 * Swaps fragments inside one container of the given Activity, remembering the last fragment it
 * showed so the next call can hide it. Each showFragment call builds a single transaction that
 * either replaces the container's content or hides the remembered fragment and adds or shows the
 * target, optionally records it on the back stack, then commits.
 */
package com.rensavex.core.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.rensavex.common.util.LogUtil;

/**
 * 负责处理Fragment之间的切换。
 */
public class FragmentSwitcher {

    private static final String TAG = LogUtil.addTagPrefix("CwFragmentManager");

    private Activity activity;
    /**
     * Last target passed to showFragment; it is hidden on the next non-replace call, and it is set
     * even when the transaction replaced the container.
     */
    private BaseFragment currentFragment;

    public FragmentSwitcher(Activity activity) {
        this.activity = activity;
    }

    public void showFragment(BaseFragment targetFragment, int containerId, String tag, boolean replace,
                             boolean addBackStack) {
        // A null activity or target makes the call do nothing, leaving currentFragment unchanged.
        if (activity != null && targetFragment != null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

            if (replace) {
                transaction.replace(containerId, targetFragment, tag);
            } else {
                // If not replace, then try to show target.
                if (!targetFragment.isAdded()) {
                    // Target is not added, then add the target.
                    if (currentFragment != null) {
                        // Hide current.
                        transaction.hide(currentFragment);
                    }

                    // The isAdded() check picks add for the first display and show afterwards, so
                    // a fragment is attached once and then only toggled visible.
                    transaction.add(containerId, targetFragment, tag);
                } else {
                    if (currentFragment != null) {
                        // Hide current.
                        transaction.hide(currentFragment);
                    }

                    // Show target.
                    transaction.show(targetFragment);
                }
            }

            if (addBackStack) {
                transaction.addToBackStack(null);
            }

            transaction.commit();

            currentFragment = targetFragment;
        }
    }
}
