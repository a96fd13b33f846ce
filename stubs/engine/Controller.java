// Stand-in for a library controller whose target registers events (reached from ContactSyncTask kind 3).
package engine;

public class Controller {
    public sink.EventTarget target;
}
