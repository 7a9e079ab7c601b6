package model;

import java.util.ArrayList;

/**
 * The "HOT" section of the MelroTor home list: the promotions the server returned for it
 * (MelroTorFragment fills it, PromotionHolder shows it).
 */
public class HotSection {
    private ArrayList items = new ArrayList();

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
