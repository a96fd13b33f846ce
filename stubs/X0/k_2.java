// Stand-in for Media3's DashSegmentIndex.
package X0;

public interface k_2 {
    long E();

    long b(long timeUs);

    long f(long segmentNum, long periodDurationUs);

    long p(long periodDurationUs, long nowUnixTimeUs);

    long t(long periodDurationUs, long nowUnixTimeUs);

    long K(long periodDurationUs);

    long L(long timeUs, long periodDurationUs);

    Y0.j_2 u(long segmentNum);

    long i(long segmentNum, long periodDurationUs);

    boolean y();
}
