package app.audio.extract;


import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * In mode 0 the supplier only reads the flag. Every other mode sets it to true and returns Unit.INSTANCE.
 */
public final class FlagSupplier implements Function0 {

    public final int mode;
    public final AtomicBoolean flag;

    public FlagSupplier(final AtomicBoolean flag, final int mode) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        return switch (this.mode) {
            case 0 -> this.flag.get();
            default -> {
                this.flag.set(true);
                yield Unit.INSTANCE;
            }
        };
    }
}
