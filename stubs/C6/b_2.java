// Stand-in for a CameraX shutdown resolver lambda (new b_2(4, cameraX)): holds the CameraX instance being shut down.
package C6;

public final class b_2 {
    public final G.x_2 cameraX;

    public b_2(int kind, G.x_2 cameraX) {
        this.cameraX = cameraX;
    }
}
