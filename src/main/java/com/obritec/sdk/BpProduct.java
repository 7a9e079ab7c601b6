/*
 * Holds one product to be paid for: name, note, price and order ID, with the price checked and
 * then stored as a decimal string. The two convenience constructors compute the final price and
 * pass it to the main constructor, which runs every check.
 */
package com.obritec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import util.StringUtils2;

/**
 * Class to hold product's information
 */
@Keep
public class BpProduct {
    private String name;
    private String content;
    private String price;
    private String orderId;

    /**
     * Product's price is multiplied by the quantity
     */
    public BpProduct(@NonNull String name, String note, long price, int quantity, @NonNull String orderId) {
        // For example, 15000 with quantity 3 gives 45000, which the main constructor then checks.
        this(name, note, price * quantity, orderId);
    }

    /**
     * Set {@code priceInThousand} value to {@code true} in order to multiply the actual price by 1000
     */
    public BpProduct(@NonNull String name, String note, long price, boolean priceInThousand, @NonNull String orderId) {
        // With the flag set, 25 becomes 25000. Without it, 25 stays 25 and is rejected by the 1000
        // minimum.
        this(name, note, priceInThousand ? price * 1000 : price, orderId);
    }

    public BpProduct(@NonNull String name, String note, long price, @NonNull String orderId) {
        this.name = name;
        this.content = note;
        this.orderId = orderId;

        if (StringUtils2.isNullOrEmpty(name)) {
            throw new RuntimeException("Name must not be null or empty");
        }
        // 999 throws while 1000 is accepted. The note may be null or empty, since only the name
        // and order ID are checked.
        if (price < 1000) {
            throw new RuntimeException("Price must not be lower than 1000");
        }
        if (StringUtils2.isNullOrEmpty(orderId)) {
            throw new RuntimeException("Order ID must not be null or empty");
        }

        this.price = Long.toString(price);
    }

    public String getContent() {
        return content;
    }

    public String getFormattedPrice() {
        return StringUtils2.formatMoney(price) + "đ";
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
