/*
 * Pairs a label fixed at construction with a checked flag that starts false and changes only
 * through setChecked.
 */
package com.jalrolix.mocha.database.model;

import java.io.Serializable;

public class SelectableItem implements Serializable {
    private String label;
    private boolean checked = false;

    public SelectableItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
