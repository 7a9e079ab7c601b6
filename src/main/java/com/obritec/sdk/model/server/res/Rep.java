/*
 * Generic envelope pairing a status block (code, status and message) with a typed data payload.
 */
package com.obritec.sdk.model.server.res;

import com.google.gson.annotations.SerializedName;

public class Rep<T>  {
    public class Res {
        @SerializedName("response_code")
        public String code;
        public int status;
        public String message;
    }
    public  Res response;

    public T  data;
}
