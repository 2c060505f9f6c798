package androidx.databinding;

/**
 * Replacement for the interface the data binding compiler generates for the app (it is not in the
 * databinding runtime, which only refers to it). The app's binding adapters are all static, so the
 * generated interface has no members.
 */
public interface DataBindingComponent {
}
