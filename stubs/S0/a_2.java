// Stand-in for Media3's MediaClock.
package S0;

public interface a_2 {
}
