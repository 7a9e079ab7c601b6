/*
 * Gson model of a popup banner. Each field is filled from the JSON key named in its
 * SerializedName, and the getters expose the title, image, deep link, URL, type, id and
 * full-screen flag.
 */
package com.jalrolix.mocha.module.selfcare.model;

import com.google.gson.annotations.SerializedName;

public class SCBannerPopup {
  @SerializedName("title")
  String title;
  @SerializedName("off_time")
  String offTime;
  @SerializedName("on_time")
  String onTime;
  @SerializedName("img_url")
  String imageUrl;
  @SerializedName("deeplink_url")
  String deepLink;
  @SerializedName("url")
  String url;
  @SerializedName("type")
  String type;
  @SerializedName("country_code")
  String countryCode;
  /**
   * A primitive int, so an absent id reads as 0, not null.
   */
  @SerializedName("id")
  int id;
  /**
   * Kept as a String, so callers compare its text rather than a boolean.
   */
  @SerializedName("isFullScreen")
  String isFullScreen;

  public String getDeepLink() {
    return deepLink;
  }

  public int getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getIsFullScreen() {
    return isFullScreen;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }


  public void setIsFullScreen(String isFullScreen) {
    this.isFullScreen = isFullScreen;
  }
}
