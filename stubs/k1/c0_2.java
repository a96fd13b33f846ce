// Stand-in for Media3's MediaPeriod.
package k1;

public class c0_2 {
}
