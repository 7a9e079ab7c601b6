/*
 * Immutable base class pairing a text label with a float weight, both fixed at construction and
 * read through getters.
 */
package app.ui.base;

public abstract class LabeledWeight {

    private final CharSequence text;
    private final float weight;

    protected LabeledWeight(CharSequence text, float weight) {
        this.text = text;
        this.weight = weight;
    }

    public CharSequence getText() {
        return text;
    }

    public float getWeight() {
        return weight;
    }
}
