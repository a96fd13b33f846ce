// Stand-in for Datatransport's TransportRuntime (scheduler, uploader, work initializer).
package P2;

public final class r_2 {
    public r_2(Object scheduler, Object uploader, Object workInitializer, int kind) {
    }
}
