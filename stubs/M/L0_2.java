// Stand-in for CameraX's stream-use-case option of a surface config.
package M;

public enum L0_2 {
    e
}
