/*
 * Reports whether a fragment is non-null, added, and attached to an activity that ActivityUtils
 * considers alive. The null check runs first, so a null fragment returns false without being
 * dereferenced.
 */
package app.util;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;

public abstract class FragmentUtils {
    public static final boolean isAlive(Fragment fragment) {
        boolean alive;
        if (fragment != null && ActivityUtils.isActivityAlive(fragment.getActivity()) && fragment.isAdded()) {
            alive = true;
        } else {
            alive = false;
        }

        return alive;
    }
}
