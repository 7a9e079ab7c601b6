package com.jalrolix.mocha.model.tab_video;

import java.io.Serializable;

/** One ad placement of a video, as the "adsense" list of the video JSON gives it. */
public class AdSense implements Serializable {
}
