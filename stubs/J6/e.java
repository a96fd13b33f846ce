// Stand-in for a Media3 ListenerSet event lambda: tells a Transformer listener that the export failed.
package J6;

public final class e implements P0.u_2.Event {
    private final app.media2.MediaWorker worker;
    private final e2.X_2 result;
    private final e2.V_2 exception;

    public e(app.media2.MediaWorker worker, e2.X_2 result, e2.V_2 exception, int kind) {
        this.worker = worker;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public void invoke(Object listener) {
        ((e2.u0_2) listener).a(((e2.v0_2) worker.target).composition, result, exception);
    }
}
