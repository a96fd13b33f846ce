// Stand-in for AndroidX Work's WorkGenerationalId: the id of a work spec.
package model;

public final class WorkId {
    public final String workSpecId;

    public WorkId(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
