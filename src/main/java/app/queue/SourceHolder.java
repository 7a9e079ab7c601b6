/*
 * Exposes a single ApiCall through getSource().
 */
package app.queue;

import flow.ApiCall;

public interface SourceHolder {

    ApiCall getSource();
}
