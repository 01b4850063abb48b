package android.databinding;

/**
 * The binding component the data binding compiler writes; the app's layouts use no binding
 * adapters with instance methods, so it declares none.
 */
public interface DataBindingComponent {
}
