/*
 * Rewrites each outgoing request on the OkHttp chain. It adds a Cache-Control header chosen by
 * connectivity. For GET requests only, it also appends version, merchant_code and a secure_hash
 * over the sorted query values. POST bodies are left as they are, because the form converter signs
 * them. In release builds a network IOException is replaced by one whose message is the localized
 * generic failure text.
 */
package app.payment;

import android.content.Context;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.ResourceIds;

import java.io.IOException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;

class SignedQueryInterceptor implements Interceptor {

    private Context context;

    SignedQueryInterceptor(Context context) {
        this.context = context;
    }

    // Signs the query values, ordered by parameter name; null when signing fails.
    private String signQuery(HttpUrl url) {
        StringBuilder data = new StringBuilder();
        // Sorting makes the signature independent of the order in which parameters were added;
        // only values are joined, not names. Example: b=2&a=1 signs "12". A repeated name
        // contributes only its first value.
        List<String> params = new ArrayList<>(url.queryParameterNames());
        Collections.sort(params);
        for (String key : params) {
            data.append(url.queryParameter(key));
        }

        String signature;
        try {
            signature = StringUtils2.sign(data.toString(), BplusSdk.getMerchantSecureKey());
        } catch (SignatureException e) {
            e.printStackTrace();
            signature = null;
        }

        return signature;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .headers(originalRequest.headers());

        if (StringUtils2.isNetworkConnected(context)) {
            int maxAge = 60;
            // Online, the request accepts cached responses up to 60 seconds old.
            requestBuilder.addHeader("Cache-Control", "public, max-age=" + maxAge).build();
        } else {
            // 60*60*24*365 = 31,536,000 seconds, so offline requests take a cached response up to
            // a year stale and do not go to the network.
            int maxStale = 60 * 60 * 24 * 365;
            requestBuilder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        // The signature is computed after version and merchant_code are added, so both are covered
        // by it.
        if (originalRequest.method().equals("GET")) {
            HttpUrl newUrl = originalRequest
                    .url()
                    .newBuilder()
                    .addQueryParameter("version", "1.0")
                    .addQueryParameter("merchant_code", BplusSdk.getSdkKey())
                    .build();

            String signature = signQuery(newUrl);
            // When signing fails, the request still goes out without secure_hash.
            if (signature != null) {
                newUrl = newUrl
                        .newBuilder()
                        .addQueryParameter("secure_hash", signature)
                        .build();
            }

            requestBuilder.url(newUrl);
        }

        Request newRequest = requestBuilder.build();
        try {
            return chain.proceed(newRequest);
        } catch (IOException e) {
            // Debug builds rethrow the original exception so its detail reaches the callback.
            if (AppConstants.DEBUG) {
                throw e;
            }
            throw new IOException(context.getString(ResourceIds.bp_loading_failed_try_again_later));
        }
    }

}
