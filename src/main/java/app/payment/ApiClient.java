/*
 * Builds the one shared PaymentApi and unwraps its Rep responses synchronously. init must run
 * before getApi, which otherwise returns null. init wires a TLS socket factory, the query-signing
 * interceptor, 45-second timeouts, main-thread callbacks and the form-signing converter, and
 * chooses the base URL from the sandbox flag. parseResponse applies ApiCallback's status and code
 * checks and also requires non-null data, but it reports failures by throwing CodedException.
 */
package app.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.error.CodedException;
import com.obritec.sdk.model.server.res.Rep;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import util.StringUtils2;

public abstract class ApiClient {

    /**
     * Written only by init and shared by every caller of getApi.
     */
    private static PaymentApi api;

    // Returns the response data, or throws a CodedException describing why there is none.
    public static Object parseResponse(Context context, boolean isRaw, Response result) {
        Rep rep = (Rep) result.body();

        // Data must be non-null here. Example: status 200, code "00" and data null skip this block
        // and throw CodedException(200, message) below.
        if (result.isSuccessful() && rep != null && rep.response != null && rep.data != null) {
            if (rep.response.status != 200) {
                throw new CodedException(rep.response.status, rep.response.message);
            }

            // Raw mode skips the code check, so status 200 with any code returns the data.
            if (isRaw) {
                return rep.data;
            }

            String code = rep.response.code;
            if (code != null && !"00".equals(code)) {
                throw new CodedException(rep.response.status, rep.response.message);
            }

            return rep.data;
        }

        if (rep != null && rep.response != null) {
            throw new CodedException(rep.response.status, rep.response.message);
        }

        // Reached when there is no usable Rep at all, such as an HTTP error or an empty body; the
        // exception carries -1 and a localized offline or generic message.
        if (!StringUtils2.isNetworkConnected(context)) {
            throw new CodedException(-1, context.getString(ResourceIds.bp_no_internet_connection));
        } else {
            throw new CodedException(-1, context.getString(ResourceIds.bp_loading_failed_try_again_later));
        }
    }

    public static PaymentApi getApi() {
        return api;
    }

    public static void init(Context context, boolean sandbox) {
        try {
            Interceptor signedQuery = new SignedQueryInterceptor(context);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustManagerWrapper()}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // retryOnConnectionFailure lets OkHttp retry on a fresh connection after a
            // connection-level failure; all three timeouts are 45 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, new TrustManagerWrapper())
                    .addInterceptor(signedQuery)
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
                    .writeTimeout(45, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // The sandbox flag picks the base URL; every PaymentApi method posts to the same
            // relative path under it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(sandbox ? "http://203.0.113.34:8085/SDKPayment/webresources/"
                            : "https://pay.gateway.example/PaymentAPI/webresources/")
                    .client(client)
                    // the callbacks show dialogs: on the main thread (Retrofit's default only where it detects Android)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(SignedFormConverterFactory.create(StringUtils2.getGson()))
                    .build();

            // Replaces any API built by an earlier init call.
            api = retrofit.create(PaymentApi.class);

        } catch (Exception e) {
            // A setup failure, such as an unavailable TLS provider, surfaces as an unchecked
            // exception; the cause is only printed, not chained.
            e.printStackTrace();
            throw new RuntimeException("Initialization failed");
        }
    }

}
