/*
 * Turns server error codes and connection error text into user-facing strings. getErrorStringRes
 * maps an integer code to a string resource id. getErrorMessage inspects a raw error message and
 * returns either a login-retry message, a formatted lock duration, or a generic connection error.
 */
package com.jalrolix.mocha.business;

import android.content.Context;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;

public abstract class ErrorHelper {

    /**
     * Returns a resource id, not text; callers resolve it with a Context. Any code not listed,
     * including 0 or negative values, maps to error_unidentify.
     */
    public static int getErrorStringRes(int error) {
        int stringError;
        switch (error) {
            case 200: //OK
                stringError = R.string.e200_ok;
                break;

            case 401: //khong quyen
                stringError = R.string.e401_unauthorized;
                break;
            case 402: //khong phai admin nhom
                stringError = R.string.e402_no_permission_admin;
                break;
            case 403: //so luong member lon hon quy dinh
                stringError = R.string.e403_number_over_max;
                break;
            case 404: //nhom khong ton tai
                stringError = R.string.e404_group_no_longer_exist;
                break;
            case 405:
                stringError = R.string.e405_group_admin_exist;
                break;
            case 406: //thong tin bi thieu
                stringError = R.string.e406_required_information_not_provided;
                break;
            case 409: //loi ten resource
                stringError = R.string.e409_resource_conflict;
                break;

            // 415 shares the 416 message; for example 415 returns e416_not_allow_invite.
            case 415:
            case 416: //khong trong list duoc moi them ban be
                stringError = R.string.e416_not_allow_invite;
                break;

            case 423: //ten nhom da ton tai
                stringError = R.string.e423_group_name_error;
                break;
            case 490:
                stringError = R.string.e490_illegal_state_exception;
                break;

            case 500:
                stringError = R.string.e500_internal_server_error;
                break;
            case 503:
                stringError = R.string.e503_user_unavailable;
                break;
            case 505: //Hien tai user nay dang khong su dung nhom chat
                stringError = R.string.e505_user_notsupport_function;
                break;
            case 550: // qua limits
                stringError = R.string.e550_password_over_limit;
                break;

            case 666:
                stringError = R.string.e666_not_support_function;
                break;

            case 603:
                stringError = R.string.e603_error_iq_no_respone;
                break;
            // 602 falls through to the 601 message, so both codes yield e601_error_but_undefined.
            case 602:
            case 601: //khong xac dinh
                stringError = R.string.e601_error_but_undefined;
                break;
            case 604:
                stringError = R.string.e604_error_connect_server;
                break;
            default:
                stringError = R.string.error_unidentify;
                break;
        }
        return stringError;
    }

    public static String getErrorMessage(Context context, String error) {
        String errorMessage;
        // The checks run in order and the first match wins; a null error throws
        // NullPointerException at contains.
        if (error.contains("SASL authentication failed:")) {
            errorMessage = context.getString(R.string.login_fail_and_retry);
        } else if (error.contains("Client is locked:")) {
            // Drops the first 17 characters, the length of the lock prefix, so the remainder is
            // the lock value only when the prefix opens the message; for example "Client is
            // locked: 3600" gives "3600", which is parsed to 3600 and formatted by TimeHelper.
            errorMessage = error.substring(17).trim();
            // If the remainder is not a number, parseLong is given 0L as its fallback value, and 0
            // is what gets formatted.
            errorMessage = TimeHelper.formatTime(TextHelper.parseLong(errorMessage, 0L), context.getResources());
        } else {
            // Any text matching neither prefix, including an empty string, gets the generic
            // connection-server message.
            errorMessage = context.getString(R.string.e604_error_connect_server);
        }
        return errorMessage;
    }
}
