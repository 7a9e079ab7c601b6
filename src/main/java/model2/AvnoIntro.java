package model2;

import java.io.Serializable;

/**
 * One AVNO intro entry parsed by BankScreens: a title and description, the label of its button and
 * the deep link the button opens (each may be null).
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
