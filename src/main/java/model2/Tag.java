/*
 * Serializable code and value pair with an optional extra string; the two-argument constructor
 * leaves extra null.
 */
package model2;

import java.io.Serializable;

public class Tag implements Serializable {

    /**
     * Package-private, so other classes in model2 can read code directly even though it has no
     * getter.
     */
    int code;
    String value;
    String extra;

    public Tag(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public Tag(int code, String value, String extra) {
        this.code = code;
        this.value = value;
        this.extra = extra;

    }
}
