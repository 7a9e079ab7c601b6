package com.jalrolix.mocha.module.dailyquest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One daily-quest entry from the server: its id (0-6 the days of the week, 7 and up the monthly
 * rewards), label, reward text, and status (0 still open, 1 claimed). isLoading marks a claim in
 * progress for it.
 */
public class DailyModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("reward")
    private String reward;
    @SerializedName("status")
    private int status;
    public transient boolean isLoading;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
