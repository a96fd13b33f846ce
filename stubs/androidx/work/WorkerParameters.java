// Stand-in for AndroidX Work's WorkerParameters: the id and input data a worker is created with.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    public final UUID id;
    public final G2.i_2 inputData;

    public WorkerParameters(UUID id, G2.i_2 inputData) {
        this.id = id;
        this.inputData = inputData;
    }
}
