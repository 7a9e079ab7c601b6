/*
 * Retrofit service for the HTTP layer: every call takes a full URL, a header map and a field map,
 * and returns the raw response body as an RxJava Observable. postForm sends the fields as a
 * form-encoded body, and postMultipart sends file parts plus text parts. postQuery and getQuery
 * put the fields in the URL query string, with POST and GET respectively.
 */
package com.jalrolix.mocha.common.api.http;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

interface ApiService {
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> fields
    );

    @Multipart
    @POST
    Observable<ResponseBody> postMultipart(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Part List<MultipartBody.Part> files,
            @PartMap Map<String, RequestBody> fields
    );

    @POST
    Observable<ResponseBody> postQuery(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> fields
    );

    @GET
    Observable<ResponseBody> getQuery(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> fields
    );

}
