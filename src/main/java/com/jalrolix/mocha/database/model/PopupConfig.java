/*
 * Reads one popup's settings from a JSON object at construction: an id, texts for the title,
 * description, buttons and result messages, a share image and link, a service code and a deep
 * link. parseFields fills the fields once, and only getters expose them, so a changed config needs
 * a new instance. createdAt records when the instance was made.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PopupConfig implements Serializable {

    private int    popupId;                  // id
    private String iconUrl;                  // icon
    private String title;                    // title
    private String description;              // description
    private String guideButtonText;          // btnGuide
    private String guideDescription;         // guideDesc
    private String actionButtonText;         // btnAction
    private String successContent;           // contentSuccess
    private String alertContent;             // contentAlert
    private String notifyContent;            // contentNotify
    private String shareFbImage;             // imageShareFb
    private String serviceCode;              // serviceCode
    private String shareFbLink;              // linkShareFb
    private String closePopupDescription;    // descriptionClosePopup
    private String closePopupButton;         // btnActionClosePopup
    private String deepLink;                 // deepLink
    private String successExtendContent;     // contentSuccessExtend
    /**
     * Milliseconds from System.currentTimeMillis, set by the field initializer before the
     * constructor body parses the JSON.
     */
    private long createdAt = System.currentTimeMillis();

    public PopupConfig(JSONObject data) {
        // A null data object throws NullPointerException, because parseFields reads it at once.
        parseFields(data);
    }

    private void parseFields(JSONObject data) {
        // optInt gives 0 for an id that is missing or not convertible to a number. optString
        // without a fallback gives "" for a missing key, so absent texts come out as "" rather
        // than null, the same as the explicit "" fallbacks for title and description.
        this.popupId      = data.optInt("id");
        this.iconUrl       = data.optString("icon");
        this.title         = data.optString("title", "");
        this.description   = data.optString("description", "");
        this.guideButtonText  = data.optString("btnGuide");
        this.actionButtonText = data.optString("btnAction");
        this.guideDescription = data.optString("guideDesc");
        this.successContent   = data.optString("contentSuccess");
        this.alertContent     = data.optString("contentAlert");
        this.notifyContent    = data.optString("contentNotify");
        this.shareFbImage     = data.optString("imageShareFb");
        this.serviceCode        = data.optString("serviceCode");
        this.shareFbLink         = data.optString("linkShareFb");
        this.closePopupDescription = data.optString("descriptionClosePopup");
        this.closePopupButton        = data.optString("btnActionClosePopup");
        this.deepLink              = data.optString("deepLink");
        this.successExtendContent  = data.optString("contentSuccessExtend");
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getAlertContent() {
        return alertContent;
    }

    public String getSuccessExtendContent() {
        return successExtendContent;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getSuccessContent() {
        return successContent;
    }

    public int getPopupId() {
        return popupId;
    }

    public String getShareFbImage() {
        return shareFbImage;
    }

    public String getShareFbLink() {
        return shareFbLink;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTitle() {
        return title;
    }
}
