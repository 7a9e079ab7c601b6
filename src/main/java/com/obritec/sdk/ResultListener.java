/*
 * Callback receiving a flow's typed result, or an error code and message.
 */
package com.obritec.sdk;

import androidx.annotation.Keep;

@Keep
public interface ResultListener<T> {

  void success(T result);

  void failed(int code, String message);
}
