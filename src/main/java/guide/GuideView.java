package guide;

/**
 * A guide screen that asks whether the article helped: it is told when the answer has been sent
 * (true) or could not be (false), and hides or keeps the question accordingly.
 */
public interface GuideView {
    void setHelpfulViewVisible(boolean isVisible);
}
