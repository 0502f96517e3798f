// Stand-in for the data-binding runtime's ObservableField (androidx.databinding, not served by any
// registry here): a holder of the latest value set.
package androidx.databinding;

public class ObservableField<T> {
    private volatile T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
