package selfcare.events;

import java.io.Serializable;

/**
 * A scanned QR code handed to the self-care screens: posted on the event bus or passed as the
 * screen's DATA extra. The content is the code with its USSD framing taken off.
 */
public class QrCodeEvent implements Serializable {
    private final String content;

    public QrCodeEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
