package androidx.databinding;

/**
 * Getters for binding-adapter instances; the data-binding compiler writes it into the app. This
 * app's layouts use no instance adapters, so it has no members.
 */
public interface DataBindingComponent {
}
