/*
 * Holds one shared instance, created by the nested holder class the first time getInstance runs;
 * class initialization makes that creation happen only once.
 */
package app.support;

public class AppSingleton {

    private AppSingleton() {
    }

    private static abstract class SingletonHolder {
        private static final AppSingleton INSTANCE = new AppSingleton();
    }

    public static AppSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public void release() {
    }
}
