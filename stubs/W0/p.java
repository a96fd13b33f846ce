// Stand-in for an audio EventDispatcher lambda (dispatcher, error, 8) = audio-sink error notice; the stand-in dispatcher has no listener.
package W0;

public final class p implements Runnable {
    public p(P2.c_2 dispatcher, Exception error, int kind) {
    }

    @Override
    public void run() {
    }
}
