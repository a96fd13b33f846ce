// Stand-in for Kotlin's Function1<String?, Unit> as SpeechRecognitionHelper declares it: call is invoke.
package function;

public interface Callback {
    Object call(Object value);
}
