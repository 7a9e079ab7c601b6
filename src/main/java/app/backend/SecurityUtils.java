package app.backend;

import android.content.Context;
import com.jalrolix.mocha.app.ApplicationController;


public class SecurityUtils {

    private static String keyNames;

    public static String encodeValue(String value) {
        return null;
    }

    public static String generateToken(ApplicationController arg0, String arg1, String arg2, long arg3) {
        return null;
    }

    public static String encrypt(String value) {
        return null;
    }

    public static String encode(String value) {
        return null;
    }

    public static String encrypt(@ApplicationController|Context arg0, String arg1, String arg2) {
        return null;
    }

    public static String createSecurity(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String createProfileSecurity(ApplicationController arg0, String arg1, String arg2, long arg3, String arg4) {
        return null;
    }

    public static String urlEncode(String value) {
        return null;
    }

    public static String sign(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String encodeUrl(String value) {
        return null;
    }

    public static String computeSignature(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String createSecurityHash(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String encryptPermission(ApplicationController arg0, String arg1, String arg2, long arg3, String arg4) {
        return null;
    }

    public static String encryptData(ApplicationController arg0, String arg1, String arg2, long arg3) {
        return null;
    }

    public static String decrypt(String arg0, String arg1) {
        return null;
    }

    public static String encryptData(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String getDomain(String value) {
        return null;
    }

    public static String encodeParam(String value) {
        return null;
    }

    public static String generateSecurity(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String encryptSecurity(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

    public static String decryptResponse(String arg0, String arg1) {
        return null;
    }

    public static String getKeyNames() {
        return keyNames;
    }

    public static String buildSecurity(ApplicationController arg0, String arg1, String arg2) {
        return null;
    }

}

