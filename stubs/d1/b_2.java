// Stand-in for Media3's thread supplier of the asynchronous codec adapter: kind 0 = callback thread, 1 = queueing thread, of a track type.
package d1;

public final class b_2 {
    public final int trackType;
    public final int kind;

    public b_2(int trackType, int kind) {
        this.trackType = trackType;
        this.kind = kind;
    }
}
