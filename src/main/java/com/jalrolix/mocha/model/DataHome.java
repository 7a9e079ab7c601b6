/*
 * Holds one home section: display strings, an id, a position and an order, and a typed list of
 * ItemMoreHome items. The constructor creates that typed list empty, while the untyped datas list
 * starts null. The nested ServiceData describes one service entry with a logo, deeplink, group,
 * order and overlay id.
 */
package com.jalrolix.mocha.model;

import com.jalrolix.mocha.model.home.ItemMoreHome;

import java.util.ArrayList;
import java.util.List;

public class DataHome {
    public String background;
    public String icon;
    public String name;
    public String nameSw;
    public int id;
    public int position;
    public int order;
    public String titleColor;
    public List<ItemMoreHome> data;
    public List<Object> datas;

    public DataHome() {
        data = new ArrayList<>();
    }

    public static class ServiceData {
        public int id;
        public String logo;
        public String name;
        public int groupId;
        public String deeplink;
        public int order;
        public String nameSw;
        public int overlayId;

    }
}
