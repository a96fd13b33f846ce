// Stand-in for Flutter's EventChannel.EventSink.
package D6;

public interface g_2 {
    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
}
