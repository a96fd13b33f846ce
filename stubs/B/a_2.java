// Stand-in for Media3's MediaCodecAdapter.Configuration: c = the Format to decode.
package B;

public class a_2 {
    public M0.s_2 c;
}
