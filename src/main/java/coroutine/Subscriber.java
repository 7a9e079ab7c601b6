/*
 * Single-method callback that receives an undelivered item and an integer count.
 */
package coroutine;

import undelivered.UndeliveredItem;

public interface Subscriber {
    void onChange(UndeliveredItem item, int count);
}
