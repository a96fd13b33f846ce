// Stand-in for Flutter's MethodChannel.Result: the reply to one method call.
package D6;

public interface q_2 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
