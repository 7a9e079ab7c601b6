/*
 * Lazily created singleton: a holder class builds the instance on first getInstance call.
 */
package ads3;

public class AdManager {

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdManager() {
    }


    private static abstract class InstanceHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public void reset() {

    }
}
