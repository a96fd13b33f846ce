// Stand-in for a library request that a RetryJob runs again in its session.
package work;

public interface Request {
    void run(Session session);
}
