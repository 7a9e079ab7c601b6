/*
 * Reads each HTTP response body without consuming it and passes the request, status code, message
 * and body text to an optional listener. It then returns the response unchanged.
 */
package app.api

import com.sollano.shortbinge.interfaces.listener.HttpResponseApiListener
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ResponseLoggingInterceptor(private val listener: HttpResponseApiListener?) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        var string = ""
        try {
            // peekBody buffers up to the whole body and leaves the original readable further down
            // the chain. A failed read leaves the text empty.
            string = response.peekBody(Long.MAX_VALUE).string()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (listener != null) {
            listener.onHttpResponse(request, response.code, response.message, string)
        }
        return response
    }
}
