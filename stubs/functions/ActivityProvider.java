// Stand-in for a Function0-style provider: get is invoke.
package functions;

public interface ActivityProvider {
    Object get();
}
