/*
 * Binding for int values. The generic write casts the value to Integer and unboxes it into
 * setInteger, so a null value throws NullPointerException and any other type throws
 * ClassCastException.
 */
package binding;

public abstract class IntegerBinding extends Binding {
    
    public IntegerBinding(String name) {
        super(Integer.class, name);
    }
    
    
    @Override
    public void write(Object proxy, Object value) {
        writeInteger(proxy, (Integer) value);
    }
    
    public final void writeInteger(Object proxy, Integer value) {
        setInteger(proxy, value.intValue());
    }

    public abstract void setInteger(Object proxy, int value);

}
