package android.databinding;

/**
 * Written by hand in place of the data binding compiler's output. The compiler gives this
 * interface one getter per class holding instance binding adapters; the app has none, so it is
 * empty, and DataBindingUtil's default component stays null.
 */
public interface DataBindingComponent {
}
