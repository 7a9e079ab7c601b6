/*
 * A Receiver that can also test an object and return a boolean.
 */
package app.queue;

import flow.Receiver;

public interface Predicate extends Receiver {

    boolean test(Object object);
}
