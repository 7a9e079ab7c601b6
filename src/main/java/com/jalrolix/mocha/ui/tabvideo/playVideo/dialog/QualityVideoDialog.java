/*
 * Builds its rows in code when the sheet is first created, from whatever video is set at that
 * moment, so setVideo must come before show. The listener and video fields are read again at tap
 * time, so a listener set later still fires. Each row is a fixed-height TextView in a vertical
 * LinearLayout, wrapped in a ScrollView, and every setter returns this for chaining.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrolix.mocha.model.tab_video.Resolution;
import com.jalrolix.mocha.model.tab_video.Video;

import java.util.ArrayList;

/**
 * Bottom sheet listing the qualities (resolutions) of a video, the one in use in bold. Picking a
 * row closes the sheet and tells the listener the index, the video and the resolution picked.
 */
public class QualityVideoDialog extends BottomSheetDialog {

    /**
     * index is the row's position in the video's resolution list, counting null entries that got
     * no row.
     */
    public interface OnQualitySelectedListener {
        void onQualitySelected(int index, Video video, Resolution resolution);
    }

    /**
     * Read in onCreate to build the rows and again when a row is tapped; null leaves the sheet
     * empty.
     */
    private Video video;
    private OnQualitySelectedListener listener;

    public QualityVideoDialog(Context context) {
        super(context);
    }

    public QualityVideoDialog setVideo(Video video) {
        this.video = video;
        return this;
    }

    /**
     * Alias of setVideo with the same chaining.
     */
    public QualityVideoDialog setCurrentVideo(Video video) {
        return setVideo(video);
    }

    public QualityVideoDialog setListener(OnQualitySelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Alias of setListener with the same chaining.
     */
    public QualityVideoDialog setOnQualityChangedListener(OnQualitySelectedListener listener) {
        return setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts dp to pixels: at density 3.0 the 20dp padding becomes 60px and the 48dp row
        // 144px; Math.round keeps fractional densities whole (20 × 1.5 = 30).
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(20 * density);
        int rowHeight = Math.round(48 * density);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, Math.round(8 * density), 0, Math.round(8 * density));

        // A null video or a null list yields no rows, leaving only the padded empty list in the
        // sheet.
        ArrayList<Resolution> resolutions = video == null ? null : video.getListResolution();
        if (resolutions != null) {
            // Compared with each loop index below; a value outside the list's range bolds no row.
            int current = video.getIndexQuality();
            for (int i = 0; i < resolutions.size(); i++) {
                // i is not effectively final, so the click lambda captures this copy instead.
                final int index = i;
                final Resolution resolution = resolutions.get(i);
                // Null entries are skipped but still advance i, so indices sent to the listener
                // stay positions in the full list: for [a, null, c], tapping the second row
                // reports index 2.
                if (resolution == null) continue;
                TextView row = new TextView(context);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padH, 0, padH, 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                String title = resolution.getTitle();
                // Falls back to the key when the title is null or empty.
                row.setText(TextUtils.isEmpty(title) ? resolution.getKey() : title);
                row.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
                TypedValue ripple = new TypedValue();
                // Uses the theme's touch-feedback background when the attribute resolves;
                // otherwise the row keeps no background.
                if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
                    row.setBackgroundResource(ripple.resourceId);
                }
                row.setOnClickListener(v -> {
                    // The sheet is dismissed first and then the listener is told; with no listener
                    // set, a tap only closes the sheet.
                    dismiss();
                    if (listener != null) {
                        listener.onQualitySelected(index, video, resolution);
                    }
                });
                list.addView(row);
            }
        }

        // The list is the ScrollView's single child, so rows that don't fit the sheet can scroll.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
    }
}
