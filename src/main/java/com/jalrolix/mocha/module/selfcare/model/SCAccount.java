/*
 * Holds a user's self-care account fields and turns them into JSON strings for two requests.
 * accountLoginToString writes the facebookAccessToken, username, password and phoneNumber keys.
 * accountRegisterToString writes those plus email, fullName, nrcOrPassport and an optional nested
 * secret question. Both methods build a fresh org.json JSONObject on each call and return null if
 * building it throws JSONException. Fields are filled beforehand through the setters or the
 * two-argument constructor, and nothing here checks their values.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.jalrolix.mocha.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SCAccount {

    private static final String TAG = SCAccount.class.getSimpleName();

    private String userName;
    private String passWord;
    private String phoneNumber;
    private String email;
    private String fullName;
    private String nrcOrPassport;
    private SCSecretQuestion secretQuestion;
    private String accessTokenFacebook;

    public SCAccount() {
    }

    /**
     * Fills only the credentials; every other field stays null until set.
     */
    public SCAccount(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }

    public String accountLoginToString() {
        // Each call builds a new object. With Android's org.json, putting a null value removes the
        // key, so unset fields are left out rather than written as null. For example, an account
        // built with only a username and password yields just those two keys.
        JSONObject object = new JSONObject();
        try {
            object.put("facebookAccessToken", accessTokenFacebook);
            object.put("username", userName);
            object.put("password", passWord);
            object.put("phoneNumber", phoneNumber);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String accountRegisterToString() {
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("username", userName);
            object.put("password", passWord);
            object.put("fullName", fullName);
            object.put("phoneNumber", phoneNumber);
            object.put("nrcOrPassport", nrcOrPassport);
            object.put("facebookAccessToken", accessTokenFacebook);
            // The secret question goes in as a nested object holding answer and questionId.
            if (secretQuestion != null) {
                JSONObject secretObject = new JSONObject();
                secretObject.put("answer", secretQuestion.getAnswer());
                secretObject.put("questionId", secretQuestion.getQuestionId());
                object.put("secretQuestionRequest", secretObject);
            } else {
                // Putting null here leaves secretQuestionRequest out of the output, the same as
                // any other null value.
                object.put("secretQuestionRequest", null);
            }
            // The payload holds the password and tokens, so it is not logged
            AppLogger.logVerbose(TAG, "accountRegisterToString");
            return object.toString();
        } catch (JSONException e) {
            // Same as in the login method: the trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public String getAccessTokenFacebook() {
        return accessTokenFacebook;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNrcOrPassport() {
        return nrcOrPassport;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public SCSecretQuestion getSecretQuestion() {
        return secretQuestion;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccessTokenFacebook(String accessTokenFacebook) {
        this.accessTokenFacebook = accessTokenFacebook;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNrcOrPassport(String nrcOrPassport) {
        this.nrcOrPassport = nrcOrPassport;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSecretQuestion(SCSecretQuestion secretQuestion) {
        this.secretQuestion = secretQuestion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
