// Stand-in for a library holder that keeps the latest settings and context values.
package state;

public class Holder {
    public core.Settings settings;
    public support.ContextValues values;

    public void update(core.Settings settings, support.ContextValues values) {
        this.settings = settings;
        this.values = values;
    }
}
