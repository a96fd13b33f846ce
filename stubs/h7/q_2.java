// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its shortened name: X is the element.
package h7;

public final class q_2 implements java.io.Serializable {
    public Object X;
}
