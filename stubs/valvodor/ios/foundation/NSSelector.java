// Stand-in for the UI framework's selector type (host stand-in, see README).
package valvodor.ios.foundation;

@FunctionalInterface
public interface NSSelector<T> {

    void exec(T arg);
}
