/*
 * Receives a raw HTTP result: the OkHttp request, the status code, the message and the body text,
 * all of them nullable except the code.
 */
package com.sollano.shortbinge.interfaces.listener

import okhttp3.Request

interface HttpResponseApiListener : Listener {
    fun onHttpResponse(request: Request?, httpCode: Int, httpMessage: String?, response: String?)
}
