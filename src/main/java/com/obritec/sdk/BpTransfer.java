package com.obritec.sdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import util.StringUtils2;

/**
 * Class to hold transfer's information
 */
@SuppressWarnings({"unused", "ConstantConditions"})
@Keep
public class BpTransfer {
    private BpPayTarget bankAccount;
    private String phone;

    // Package-private so BpGift can set them directly through its own constructors, which need
    // neither a phone nor a target.
    String content;
    String price;
    String orderId;

    /**
     * Default constructor
     */
    public BpTransfer() {

    }

    /**
     * @param content   Content of transferred money
     * @param price     Price
     * @param target    Payment target
     * @param orderId   Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, @NonNull BpPayTarget target, @NonNull String orderId) {
        // Target transfer: phone is passed as null, so the account number in the target must be
        // present.
        this(content, Long.toString(price), null, target, orderId);
    }


    /**
     * For transferring money to a payment target, with the price multiplied by the quantity
     *
     * @param content  Content of transferred money
     * @param price    Price
     * @param quantity Quantity
     * @param target   Payment target
     * @param orderId  Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, int quantity, @NonNull BpPayTarget target, @NonNull String orderId) {
        this(content, price * quantity, target, orderId);
    }

    /**
     * For transferring money to other phone number with phone number
     *
     * @param content  Content of transferred money
     * @param price    Price
     * @param phone    Phone number
     * @param orderId  Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, @NonNull String phone, @NonNull String orderId) {
        // Phone transfer: the target is passed as null, so the phone must be present and pass
        // isValidPhone.
        this(content, Long.toString(price), phone, null, orderId);
    }

    /**
     * For transferring money to other phone number with phone number
     *
     * @param content  Content of transferred money
     * @param price    Price
     * @param quantity Quantity
     * @param phone    Phone number
     * @param orderId  Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, int quantity, @NonNull String phone, @NonNull String orderId) {
        this(content, price * quantity, phone, orderId);
    }

    /**
     * Set {@code priceInThousand} value to {@code true} in order to multiply the actual price by 1000
     *
     * @param content         Content of transferred money
     * @param price           Price
     * @param priceInThousand Flag to determine price is in thousand or not
     * @param target          Payment target
     * @param orderId         Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, boolean priceInThousand, @NonNull BpPayTarget target, @NonNull String orderId) {
        this(content, priceInThousand ? price * 1000 : price, target, orderId);
    }

    /**
     * Set {@code priceInThousand} value to {@code true} in order to multiply the actual price by 1000
     *
     * @param content         Content of transferred money
     * @param price           Price
     * @param priceInThousand Flag to determine price is in thousand or not
     * @param phone           Phone number
     * @param orderId         Order ID. Must be unique to each transaction
     */
    public BpTransfer(String content, long price, boolean priceInThousand, @NonNull String phone, @NonNull String orderId) {
        this(content, priceInThousand ? price * 1000 : price, phone, orderId);
    }

    // Shared constructor that every public transfer constructor ends in. At least one of phone or
    // target account number has to be non-empty.
    private BpTransfer(String content, String price, String phone, BpPayTarget bankAccount, @NonNull String orderId) {
        this.content = content;
        this.price = price;
        this.phone = phone;
        this.bankAccount = bankAccount;
        this.orderId = orderId;

        // When both are given, both are kept; the phone is still checked for validity.
        if (StringUtils2.isNullOrEmpty(phone) && (bankAccount == null || StringUtils2.isNullOrEmpty(bankAccount.getBankAccount()))) {
            throw new RuntimeException("Phone or PayTarget cannot be empty");
        }
        if (!StringUtils2.isNullOrEmpty(phone) && !StringUtils2.isValidPhone(phone)) {
            throw new RuntimeException("Invalidated phone number");
        }
        // Only a price of exactly "0" is rejected; negative amounts pass.
        if (this.price.equals("0")) {
            throw new RuntimeException("Price cannot be 0");
        }
        if (StringUtils2.isNullOrEmpty(orderId)) {
            throw new RuntimeException("OrderId cannot be empty");
        }
        if (StringUtils2.isNullOrEmpty(content)) {
            // An empty or null content is replaced by the default transfer message.
            this.content = "Chuyển tiền qua ViettelPay";
        }
    }

    /**
     * @return Bank account number
     */
    public String getBankAccount() {
        // Throws a NullPointerException for phone transfers and for BpGift, since no target is
        // set.
        return bankAccount.getBankAccount();
    }

    // Same as getBankAccount: needs a target, otherwise it throws.
    public String getBankCode() {
        return bankAccount.getBankCode();
    }

    public BpPayTarget getTarget() {
        return bankAccount;
    }

    public String getContent() {
        return content;
    }

    public String getFormattedAmount() {
        return StringUtils2.formatMoney(price) + "đ";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

}
