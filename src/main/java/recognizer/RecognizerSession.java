package recognizer;

import android.speech.SpeechRecognizer;

import com.alveno.map.ui.activity.StateObserver;

/**
 * A speech recognizer with the observer of its screen; release frees the recognizer.
 */
public final class RecognizerSession {
    private SpeechRecognizer recognizer;
    final StateObserver observer;

    RecognizerSession(SpeechRecognizer recognizer, StateObserver observer) {
        this.recognizer = recognizer;
        this.observer = observer;
    }

    public final void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
