/*
 * Mutable result container with a count, page size and page index, title, subtitle and footer
 * text, an AvnoIntro payload and four raw lists: items, extras, history and options. The numbers
 * start at 0, items, extras and history start as empty lists, and options, payload and the text
 * fields start null. Getters return the stored objects themselves, so changing a returned list
 * changes this result.
 */
package model2;

import java.util.ArrayList;

public class Result {

    private int count =0;
    private String title;
    private String subtitle;
    private AvnoIntro payload;
    private String footer;
    /**
     * Unlike the other lists it has no initial value, so getOptions returns null until setOptions
     * runs.
     */
    private ArrayList options;
    /**
     * Stored as given; nothing here relates the page fields to count or to the size of items.
     */
    private int pageSize =0;
    private int pageIndex =0;
    private ArrayList items = new ArrayList();
    private ArrayList extras = new ArrayList();
    private ArrayList history = new ArrayList();


    public Result() {
    }



    public ArrayList getItems() {
        return items;
    }


    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public AvnoIntro getPayload() {
        return payload;
    }


    public String getFooter() {
        return footer;
    }

    public ArrayList getOptions() {
        return options;
    }

    public ArrayList getExtras() {
        return extras;
    }

    public ArrayList getHistory() {
        return history;
    }


    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Replaces the list reference; the old list is neither copied nor cleared.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPayload(AvnoIntro payload) {
        this.payload = payload;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    public void setExtras(ArrayList extras) {
        this.extras = extras;
    }


    public void setHistory(ArrayList history) {
        this.history = history;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
