/*
 * Declares a contract that is handed a TiinListener task and can be stopped.
 */
package callbacks;

public interface TaskListener {
    void setTask(TiinListener task);

    void stop();
}
