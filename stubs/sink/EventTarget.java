// Stand-in for a library event target: register keeps the events in order.
package sink;

import java.util.ArrayList;
import java.util.List;

public class EventTarget {
    public final List<events.Event> events = new ArrayList<>();

    public void register(events.Event event) {
        events.add(event);
    }
}
