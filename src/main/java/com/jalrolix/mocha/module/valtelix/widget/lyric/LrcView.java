/*
 * Parses LRC text into two parallel lists sorted by time, one timestamp and one text per entry,
 * and draws them as a column centred on the current entry. loadLrc rebuilds both lists and resets
 * the current index. updateTime scans from the start to the last entry whose time has been
 * reached. onDraw offsets each line from the view's middle by its distance from current.
 */
package com.jalrolix.mocha.module.valtelix.widget.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Timed lyrics (LRC: "[mm:ss.xx] line"): the line being sung is drawn in the middle in the
 * current colour, the lines around it in the timeline colour; the player moves it with the time.
 */
public class LrcView extends View {
    /**
     * Matches minutes and seconds of one or two digits each, plus an optional fraction of one to
     * three digits after '.' or ':', for example [01:02.5], [1:2:50] or [01:02].
     */
    private static final Pattern TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * Parallel to lines, so index i of both lists is one entry, and times stays in ascending
     * order.
     */
    private final List<Long> times = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int timelineColor = Color.GRAY;
    private int currentColor = Color.WHITE;
    private int current;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Reads the lyric text; lines without a time tag are left out. */
    public void loadLrc(String lrc) {
        times.clear();
        lines.clear();
        current = 0;
        for (String row : lrc.split("\n")) {
            Matcher m = TAG.matcher(row);
            List<Long> at = new ArrayList<>();
            int end = 0;
            // Only tags packed together at the very start of a row count, because m.start() == end
            // stops at the first gap or text. So "[00:10][00:20]Hi" gives two entries for "Hi",
            // and a tag after the text stays part of the text.
            while (m.find() && m.start() == end) {
                String fraction = m.group(3) == null ? "0" : m.group(3);
                // The fraction is scaled by its digit count, so "5", "50" and "500" are each 500
                // ms; for example, [01:02.50] is 60000 + 2000 + 500 = 62500.
                long millis = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
                at.add(Long.parseLong(m.group(1)) * 60_000L + Long.parseLong(m.group(2)) * 1000L + millis);
                end = m.end();
            }
            // A row with no leading tag yields no times, so its text is never added.
            String text = row.substring(end).trim();
            for (Long time : at) {
                int i = 0;
                while (i < times.size() && times.get(i) <= time) i++;
                times.add(i, time);
                lines.add(i, text);
            }
        }
        invalidate();
    }

    /** The line sung at this time (milliseconds) becomes the current one. */
    public void updateTime(long time) {
        int line = 0;
        while (line + 1 < times.size() && times.get(line + 1) <= time) line++;
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    public void setTime(long time) {
        updateTime(time);
    }

    /** The line shown as current. */
    public String getCurrentLine() {
        return lines.isEmpty() ? "" : lines.get(current);
    }

    public void setTimelineTextColor(int color) {
        timelineColor = color;
        invalidate();
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = paint.getFontSpacing() * 1.6f;
        float middle = getHeight() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            // For example, with height 800 and line height 40, the current line's baseline is at
            // 400 and the next one's at 440.
            float y = middle + (i - current) * lineHeight;
            // Lines more than one line height above or below the view are skipped.
            if (y < -lineHeight || y > getHeight() + lineHeight) continue;
            paint.setColor(i == current ? currentColor : timelineColor);
            canvas.drawText(lines.get(i), getWidth() / 2f, y, paint);
        }
    }
}
