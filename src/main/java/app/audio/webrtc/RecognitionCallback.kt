package app.audio.webrtc

// Answers a speech method call with the result it is called with. Results can arrive on the
// background executor, so the answer is posted to the main thread. Kind 1 is transcribe, 2 modelState.
class RecognitionCallback(val result: channel.MethodCallResult, val kind: Int) : ResultCallback {
    override fun invoke(value: Any?): Any? {
        SpeechRecognitionHelper.mainHandler.post { result.success(value) }
        return Unit
    }
}
