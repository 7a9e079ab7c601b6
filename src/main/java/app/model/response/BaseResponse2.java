/*
 * Common base for response models: Gson fills the private error field from the JSON "error" key.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.news.model.ErrorInfo;

public abstract class BaseResponse2 {

    @SerializedName("error")
    @Expose
    private ErrorInfo error;
}
