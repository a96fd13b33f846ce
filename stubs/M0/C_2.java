// Stand-in for Media3's MediaItem.LiveConfiguration.Builder (all defaults).
package M0;

public final class C_2 {
}
