/*
 * Joins the ResultCallback and Subscriber contracts into one type and adds no members.
 */
package app.handler;

import subscription.Subscriber;

public interface ObservableCallback extends ResultCallback, Subscriber {
}
