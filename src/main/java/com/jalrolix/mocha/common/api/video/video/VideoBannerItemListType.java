/*
 * Gson type token for the generic type ArrayList<VideoBannerItem>, so a JSON array can be parsed
 * straight into that list.
 */
package com.jalrolix.mocha.common.api.video.video;

import com.google.gson.reflect.TypeToken;
import com.jalrolix.mocha.model.tab_video.VideoBannerItem;

import java.util.ArrayList;

class VideoBannerItemListType extends TypeToken<ArrayList<VideoBannerItem>> {
}
