// Stand-in for Media3's AudioProcessor.UnhandledAudioFormatException.
package N0;

public final class k_2 extends Exception {
    public k_2(i_2 format) {
        // Media3's message shows the whole format; this one shows only its encoding.
        super("Unhandled input format: encoding " + format.encoding);
    }
}
