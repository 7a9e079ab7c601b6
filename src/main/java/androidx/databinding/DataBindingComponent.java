package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler would generate: the binding
 * classes take it in their constructors. The app declares no binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
