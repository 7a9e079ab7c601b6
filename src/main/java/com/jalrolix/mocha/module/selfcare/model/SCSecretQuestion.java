package com.jalrolix.mocha.module.selfcare.model;

import java.io.Serializable;

/**
 * The secret question chosen at registration and the user's answer to it.
 */
public class SCSecretQuestion implements Serializable {
    private int questionId;
    private String answer;

    public int getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }
}
