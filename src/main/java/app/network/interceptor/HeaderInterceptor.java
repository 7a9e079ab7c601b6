/*
 * OkHttp interceptor that adds JSON Content-Type and Accept headers and the account's mocha-api
 * value to each outgoing request, then passes the copy on down the chain.
 */
package app.network.interceptor;

import com.jalrolix.mocha.app.ApplicationController;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private Request buildRequest(Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        ApplicationController app = ApplicationController.getInstance();
        // addHeader appends, so if the request already has one of these headers, it keeps that
        // value and gains a second one.
        builder.addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Accept", "application/json")
                .addHeader("mocha-api", app.getAccountBusiness().getMochaApi());

        // The copy keeps the original method and body, so only its headers differ from the
        // incoming request.
        builder.method(request.method(), request.body());
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(buildRequest(chain));
    }
}
