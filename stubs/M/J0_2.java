// Stand-in for CameraX's SurfaceConfig.ConfigType.
package M;

public enum J0_2 {
    PRIV, YUV
}
