/*
 * Plain serializable holder for an invite result: an int code, a description and a separate int
 * error code, with getters, setters and two constructors.
 */
package com.jalrolix.mocha.fragment.invite.history.customRecyclerView;

import java.io.Serializable;

public class InviteModel implements Serializable {
    private int code;

    private String desc;
    private int errorCode;

    /**
     * Empty constructor leaves both ints at 0 and desc null until the setters run.
     */
    public InviteModel() {
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public InviteModel(int code, String desc, int errorCode) {
        this.code = code;
        this.desc = desc;
        this.errorCode = errorCode;
    }
}
