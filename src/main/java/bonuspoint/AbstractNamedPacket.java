/*
 * Abstract base leaving getName, getValue and getType from Described to subclasses.
 */
package bonuspoint;

public abstract class AbstractNamedPacket implements Described {

    public AbstractNamedPacket() {
        super();
    }
}
