// Stand-in for a library event registered on a sink.EventTarget (ContactSyncTask kind 3).
package events;

public class Event {
}
