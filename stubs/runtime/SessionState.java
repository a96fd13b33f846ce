// Stand-in for kotlin.jvm.internal.Ref.BooleanRef as a recognition session's one-shot flag: finished is the element.
package runtime;

public final class SessionState {
    public boolean finished;
}
