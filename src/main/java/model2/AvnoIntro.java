package model2;

import java.io.Serializable;

/**
 * One AVNO introduction or gift entry: title, description, the button (deep link) label and the
 * deep link it opens; fields the server leaves out are null.
 */
public class AvnoIntro implements Serializable {
    private final String title;
    private final String description;
    private final String buttonText;
    private final String link;

    public AvnoIntro(String title, String description, String buttonText, String link) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }
}
