// Stand-in for the UI framework's runtime reference holder (host stand-in, see README).
package valvodor.rt;

public class StrongReference<T> {

    private T value;

    public StrongReference() {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
