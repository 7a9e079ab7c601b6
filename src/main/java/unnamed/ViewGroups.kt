package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Adds the view to this group. A view can have only one parent, so it is first detached from the
 * group that still holds it (an ad view moved to a new container, a loading view reused).
 */
fun ViewGroup.addChildView(view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
    addView(view)
}
