// Stand-in for Firebase's event handler type.
package v5;

public interface a_2 {
}
