/*
 * True exactly when this ChatHelper's getter is null.
 */
package memberscope

import members.ChatHelper

val ChatHelper.hasNoGetter: Boolean
    inline get() = this.getter == null
