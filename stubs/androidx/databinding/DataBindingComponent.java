/*
 * Stand-in for androidx.databinding (databinding-runtime), which no registry serves here.
 * The component that generated bindings pass along; the app's layouts use no binding adapters,
 * so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
