package model;

import java.util.ArrayList;

/**
 * The referral screen's data-plus row: the offers, and whether the account already holds a
 * package (then the row offers more data instead of registration).
 */
public class DataPlusSection {
    private ArrayList items = new ArrayList();
    private boolean hasPackages;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setHasPackages(boolean hasPackages) {
        this.hasPackages = hasPackages;
    }

    public boolean isRegistered() {
        return hasPackages;
    }
}
