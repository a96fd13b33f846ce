// Stand-in for AndroidX's CallbackToFutureAdapter.getFuture: the CameraX shutdown resolver has nothing left to wait
// for once the caller has stopped the scheduler thread, so the future is already complete.
package app.media2;

public final class r6_2 {
    private r6_2() {
    }

    public static h5.D_2 a(C6.b_2 resolver) {
        return new R.h(null);
    }
}
