/*
 * Holds a feed comment with its like, comment and status counts kept as decimal strings. The
 * display getters blank out a zero count, and getCountCommentStatus turns the comment count into a
 * number. The two add methods parse a count, increment it and write it back, so the stored strings
 * must stay parseable for counting to work.
 */
package com.jalrolix.mocha.database.model;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.mocha.util.Logger;

import java.io.Serializable;

public class CommentFeed implements Serializable {
    private static final String TAG = CommentFeed.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    /**
     * The server key _id maps here, while the plain id key goes to st_id.
     */
    @SerializedName("_id")
    public String id;

    @SerializedName("id")
    protected String st_id;

    @SerializedName("comment")
    protected String comment;

    @SerializedName("count_like_status")
    private String count_like_status ;

    @SerializedName("count_comment_status")
    private String count_comment_status;

    @SerializedName("count_status")
    private String count_status;

    /**
     * Counts start as "0" so the add methods and getCountCommentStatus can parse them before any
     * server value arrives.
     */
    public CommentFeed() {
        this.st_id = "";
        this.count_like_status = "0";
        this.count_comment_status = "0";
        this.count_status = "0";
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns 0 and logs when the string is null or not a whole number.
     */
    public long getCountCommentStatus() {
        try {
            return Long.parseLong(count_comment_status);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG,"Exception",e);
            return 0L;
        }
    }

    public String getCount_comment_status() {
        if ("0".equals(count_comment_status)) {
            return "";
        }
        return count_comment_status;
    }

    public String getCount_like_status() {
        if ("0".equals(count_like_status)) {
            return "";
        }
        return count_like_status;
    }

    /**
     * Unlike the other count getters, a zero here gives a single space rather than an empty
     * string.
     */
    public String getCount_status() {
        if ("0".equals(count_status)) {
            return " ";
        }
        return count_status;
    }

    public String getId() {
        return id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCountCommentAdd() {
        try {
            long l = Long.parseLong(count_comment_status);
            l++;
            count_comment_status = l+"";
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG,"Exception",e);
        }
    }

    /**
     * Turns "9" into "10"; if the stored string cannot be parsed, the error is logged and the
     * count stays unchanged.
     */
    public void setCountLikeAdd() {
        try {
            long l = Long.parseLong(count_like_status);
            l++;
            count_like_status = l+"";
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG,"Exception",e);
        }
    }

    public void setCount_comment_status(String count_comment_status) {
        this.count_comment_status = count_comment_status;
    }

    public void setCount_like_status(String count_like_status) {
        this.count_like_status = count_like_status;
    }

    public void setCount_status(String count_status) {
        this.count_status = count_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CommentFeed [id=" + id + ", comment=" + comment
                + ", count_like_status=" + count_like_status
                + ", count_comment_status=" + count_comment_status
                + ", count_status=" + count_status + "]";
    }
}
