/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not served.
 * The build generates this with getters for instance binding adapters; the app has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
