// Stand-in for Flutter's EventChannel.EventSink.
package plugin;

public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
}
