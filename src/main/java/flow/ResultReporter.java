package flow;

import channel.MethodCallResult;

/**
 * Answers a method call with the outcome of a plugin action.
 */
public interface ResultReporter {
    void report(MethodCallResult result, Object value);
}
