// Stand-in for Media3's TrackGroup (element of a TrackGroupArray).
package M0;

public class e0_2 {
}
