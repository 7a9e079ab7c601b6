/*
 * Holds what an intro popup is built from: a title, its pages in order and two deep-link buttons,
 * each a text and a URL. Only the title, the main button's text and the pages can be set here;
 * both URLs and the second button's text are read only.
 */
package model;

import java.util.ArrayList;

/**
 * What an intro popup shows: a title, the pages (PopupIntroItem) and the deep-link buttons.
 */
public class PopupIntroContent {
    private String title;
    private String deeplinkText;
    private String deeplinkUrl;
    private String deeplinkNextText;
    private String deeplinkNextUrl;
    /**
     * Starts empty, so getItems returns a list until setItems is given null.
     */
    private ArrayList<PopupIntroItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Text of the main (deep-link) button. */
    public String getDeeplinkText() {
        return deeplinkText;
    }

    /**
     * Writes the value that getDeeplinkText returns.
     */
    public void setButtonText(String buttonText) {
        this.deeplinkText = buttonText;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDeeplinkNextText() {
        return deeplinkNextText;
    }

    public String getDeeplinkNextUrl() {
        return deeplinkNextUrl;
    }

    public ArrayList<PopupIntroItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<PopupIntroItem> items) {
        this.items = items;
    }
}
