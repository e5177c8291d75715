package android.databinding;

/**
 * The component every binding receives from DataBindingUtil. The bindings of this app call only
 * static binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
