/*
 * Declares a Retrofit endpoint that posts form-encoded fields, with caller-supplied headers, to an
 * absolute URL and returns the raw response body as a Call.
 */
package network2

import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

   @FormUrlEncoded
    @POST
     fun postEvent(
        @Url url: String,
        @FieldMap params: HashMap<String, String>,
        @HeaderMap headers: HashMap<String, String>
    ): Call<ResponseBody>
}
