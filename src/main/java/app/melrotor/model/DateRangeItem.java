package app.melrotor.model;

import java.io.Serializable;

/**
 * A period offered in the commission filter: its title (e.g. a month) and its start and end
 * times in milliseconds.
 */
public class DateRangeItem implements Serializable {
    private String title;
    private long startTime;
    private long endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
