// Stand-in for kotlinx.coroutines' launch$default(scope, context, start, block, mask): runs block on the scope's dispatcher.
package async;

public final class Launcher {
    private Launcher() {
    }

    public static void start(p7.C_2 scope, Object context, Object start, Runnable block, int defaults) {
        scope.dispatcher.execute(block);
    }
}
