// Stand-in for javax.inject/Dagger Provider.
package o4;

public interface c_2 {
}
