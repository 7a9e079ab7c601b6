package com.jalrolix.mocha.common.api.http;

import cl.q_2;

import gr.f_2;
import gr.j_2;
import gr.l_2;
import gr.o_2;
import gr.r_2;
import gr.u_2;
import gr.y_2;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Retrofit-style service where every call takes a full URL and explicit headers.
 */
interface ApiService {
    /**
     * Form-encoded POST; fields go in the body as key-value pairs.
     */
    @gr.e_2
    @o_2
    q_2<ResponseBody> postForm(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @gr.d_2 Map<String, String> fields
    );

    /**
     * Multipart POST carrying file parts together with named text parts.
     */
    @l_2
    @o_2
    q_2<ResponseBody> postMultipart(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @gr.q_2 List<MultipartBody.Part> files,
            @r_2 Map<String, RequestBody> fields
    );

    /**
     * POST whose fields are sent as URL query parameters instead of in the body.
     */
    @o_2
    q_2<ResponseBody> postQuery(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @u_2 Map<String, String> fields
    );

    /**
     * GET with fields as query parameters.
     */
    @f_2
    q_2<ResponseBody> getQuery(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @u_2 Map<String, String> fields
    );

}
