package callback;

/**
 * A data listener that AppEventDispatcher keeps (addDataListener / removeDataListener).
 */
public interface HomeViewModel {
    void onUpdate();
}
