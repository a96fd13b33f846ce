// Stand-in for Media3's SequenceableLoader.Callback: d = onContinueLoadingRequested(source).
package k1;

public interface b0_2 {
    void d(c0_2 source);
}
