// Stand-in for Media3's SpeedChangeEffect.
package T0;

public final class A0_2 {
    public final float speed;

    public A0_2(float speed) {
        this.speed = speed;
    }
}
