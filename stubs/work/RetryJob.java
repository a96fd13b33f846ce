// Stand-in for a library coroutine block that runs a request again in its session.
package work;

public final class RetryJob implements Runnable {
    public final Session session;
    public final Request request;

    public RetryJob(Session session, Request request, Object unusedA, Object unusedB) {
        this.session = session;
        this.request = request;
    }

    @Override
    public void run() {
        request.run(session);
    }
}
