// Stand-in for the Function0-style cancel callback the plugins hold (invoke is cancel).
package base;

public interface Cancelable {
    void cancel();
}
