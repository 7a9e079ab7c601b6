package com.jalrolix.mocha.module.loyalty.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A labelled group of gifts on the loyalty home.
 */
public class HomeGiftGroup implements Serializable {
    private String label;
    private List<HomeGift> content = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public List<HomeGift> getContent() {
        return content;
    }
}
