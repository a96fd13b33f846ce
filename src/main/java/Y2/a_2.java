package Y2;

/** A metadata request: the file at path a; c asks for the streaming-layout check too. */
public final class a_2 {
    public final String a;
    public final boolean c;

    public a_2(String a, boolean c) {
        this.a = a;
        this.c = c;
    }
}
