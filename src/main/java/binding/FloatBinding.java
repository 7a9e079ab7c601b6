/*
 * Binding for float values. The generic write casts the value to Float and unboxes it into
 * setFloat, so a null value throws NullPointerException and any other type throws
 * ClassCastException.
 */
package binding;

public abstract class FloatBinding extends Binding {

    public FloatBinding(String name) {
        super(Float.class, name);
    }

    @Override
    public void write(Object proxy, Object value) {
        writeFloat(proxy, (Float) value);
    }
    
    public final void writeFloat(Object proxy, Float value) {
        setFloat(proxy, value.floatValue());
    }
    
    
    public abstract void setFloat(Object proxy, float value);
    
}
