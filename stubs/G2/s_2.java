// Stand-in for AndroidX Work's ListenableWorker.Result.Success with its output data.
package G2;

public final class s_2 {
    public final i_2 outputData;

    public s_2(i_2 outputData) {
        this.outputData = outputData;
    }
}
