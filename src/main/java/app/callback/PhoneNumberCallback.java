/*
 * Lets a phone-number screen report selection, deletion, update and refresh requests back to its
 * host.
 */
package app.callback;

import com.jalrolix.mocha.module.security.model.PhoneNumberModel;

/**
 * Callback interface for phone number operations
 */
public interface PhoneNumberCallback {
    void onPhoneNumberSelected(PhoneNumberModel phoneNumber);
    void onPhoneNumberDeleted(PhoneNumberModel phoneNumber);
    void onRefresh();
    void onPhoneNumberUpdated(PhoneNumberModel phoneNumber);
}
