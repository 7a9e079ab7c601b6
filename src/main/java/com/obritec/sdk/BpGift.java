package com.obritec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import util.StringUtils2;

/**
 * Class to hold gift money information
 */
@Keep
public class BpGift extends BpTransfer {
    /**
     * Gift money with the price multiplied by the quantity
     *
     * @param content  Content of gift money
     * @param price    Price
     * @param quantity Quantity
     * @param orderId  Order ID. Must be unique to each transaction
     */
    public BpGift(String content, long price, int quantity, @NonNull String orderId) {
        // Total is price times quantity, computed in long arithmetic before validation, so 5000 ×
        // 3 gives a price of "15000".
        this(content, price * quantity, orderId);
    }


    /**
     * @param content  Content of gift money
     * @param price    Price
     * @param orderId  Order ID. Must be unique to each transaction
     */
    public BpGift(String content, long price, @NonNull String orderId) {
        // Fields are assigned first and checked afterwards; a failed check throws before the
        // object can be used.
        this.content = content;
        this.price = Long.toString(price);
        this.orderId = orderId;

        // Only an exact zero is rejected; negative totals pass this check.
        if (this.price.equals("0")) {
            throw new RuntimeException("Price cannot be 0");
        }
        if (StringUtils2.isNullOrEmpty(orderId)) {
            throw new RuntimeException("OrderId cannot be empty");
        }
        // An empty or null content is replaced by the default gift message rather than rejected.
        if (StringUtils2.isNullOrEmpty(content)) {
            this.content = "Tặng quà ViettelPay";
        }
    }

    /**
     * Set {@code priceInThousand} value to {@code true} in order to multiply the actual price by 1000
     *
     * @param content         Content of gift money
     * @param price           Price
     * @param priceInThousand Flag to determine price is in thousand or not
     * @param orderId         Order ID. Must be unique to each transaction
     */
    public BpGift(String content, long price, boolean priceInThousand, @NonNull String orderId) {
        // With priceInThousand set, 50 becomes 50000 before the zero check runs.
        this(content, priceInThousand ? price * 1000 : price, orderId);
    }
}
