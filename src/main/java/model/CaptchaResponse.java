package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The captcha the top-up screen shows before a card is submitted.
 */
public class CaptchaResponse implements Serializable {
    @SerializedName("captcha")
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
