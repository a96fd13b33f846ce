// Stand-in for Media3's MediaCodecAudioRenderer: P1 = its event dispatcher, Z1 = a pending flag set by the sink.
package W0;

public class N_2 {
    public boolean Z1;
    public P2.c_2 P1;
}
