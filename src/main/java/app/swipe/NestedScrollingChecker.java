/*
 * Checks that a ScrollView or NestedScrollView parent of the target has nested scrolling enabled,
 * and throws IllegalStateException if it does not. Attribute index 6 can switch the check off; any
 * other kind of parent passes.
 */
package app.swipe;

import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollingChecker {

    static void checkNestedScrolling(ViewGroup target, TypedArray a) {

        // the check runs unless attribute index 6 turns it off
        boolean check = true;

        if (a.hasValue(6)) {
            // The false default applies only when index 6 is present but gives no boolean.
            check = a.getBoolean(6, false);
        }

        if (!check) {
            return;
        }
        // Only the direct parent is inspected, not any further ancestors.
        if (target.getParent() instanceof NestedScrollView) {
            NestedScrollView nsv = (NestedScrollView) target.getParent();
            if (!nsv.isNestedScrollingEnabled()) {
                throw new IllegalStateException("You need to set nestedScrollingEnabled on the NestedScrollView");
            }
        } else if (target.getParent() instanceof ScrollView) {
            ScrollView nsv = (ScrollView) target.getParent();
            if (!nsv.isNestedScrollingEnabled()) {
                throw new IllegalStateException("You need to set nestedScrollingEnabled on the ScrollView");
            }
        }
    }
}
