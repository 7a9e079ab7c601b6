package binding;

// Named accessor for a value of a fixed type on a target object.
public abstract class Binding {
    private final String name;
    private final Class valueType;

    
    /**
     * The value type is stored but never read here; subclasses fix it to their boxed type.
     */
    public Binding(Class valueType, String name) {
        this.name = name;
        this.valueType = valueType;
    }
    
    public String getName() {
        return name;
    }
    
    public abstract Object read(Object proxy);
    
    
    public abstract void write(Object proxy, Object value);
    
}
