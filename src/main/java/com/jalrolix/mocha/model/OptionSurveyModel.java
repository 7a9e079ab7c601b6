package com.jalrolix.mocha.model;

/**
 * One option of a poll being written (a row of PollCreateAdapter): the text typed for it.
 */
public class OptionSurveyModel {
    private String title;

    public OptionSurveyModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
