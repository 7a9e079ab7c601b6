package com.jalrolix.mocha.model;

import app.base2.BaseSerializable;

import java.util.ArrayList;

/**
 * A question of an IQ quiz match (currentQuestion of vtiq/sub/v1): its id, its text and its three
 * answers; the right answer stays with the server, which checks each answer (vtiq/answer).
 */
public class QuestionIQ extends BaseSerializable {
    public String id;
    public String content;
    public ArrayList<Answer> answers;

    public static class Answer extends BaseSerializable {
        public String id;
        public String content;
    }
}
