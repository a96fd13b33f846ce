// Stand-in for AndroidX Work's CancelWorkRunnable for a unique work name.
package Q2;

public final class c_2 implements Runnable {
    private final H2.p workManager;
    private final String name;

    public c_2(H2.p workManager, String name, boolean allowReschedule) {
        this.workManager = workManager;
        this.name = name;
    }

    @Override
    public void run() {
        workManager.cancelUniqueWork(name);
    }
}
