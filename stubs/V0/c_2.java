// Stand-in for a Media3 ListenerSet event lambda (new c_2(25)); the stand-in has no listener method to call for it.
package V0;

public final class c_2 implements P0.u_2.Event {
    public c_2(int kind) {
    }

    @Override
    public void invoke(Object listener) {
    }
}
