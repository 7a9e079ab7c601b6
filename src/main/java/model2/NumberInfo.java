package model2;

import java.io.Serializable;

/**
 * A virtual (AVNO) number offered for registration, with its price and the server's alert text.
 */
public class NumberInfo implements Serializable {
    private final String virtualNumber;
    private final String price;
    private final String desc;

    public NumberInfo(String virtualNumber, String price, String desc) {
        this.virtualNumber = virtualNumber;
        this.price = price;
        this.desc = desc;
    }

    public String getVirtualNumber() {
        return virtualNumber;
    }

    public String getNumber() {
        return virtualNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
