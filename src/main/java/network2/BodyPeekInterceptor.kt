/*
 * Passes each request on, then buffers a copy of up to 5 MB of the response body, prints any
 * failure while doing so, and returns the same response.
 */
package network2

import java.io.IOException
import network.NetworkOptions
import okhttp3.Interceptor
import okhttp3.Response

class BodyPeekInterceptor(options : NetworkOptions?) : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        try {
            // Reads up to 5 MB of the body without consuming it.
            response.peekBody((5 * 1024 * 1024).toLong()).string()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }
}
