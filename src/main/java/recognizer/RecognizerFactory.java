package recognizer;

import android.content.Context;
import android.speech.SpeechRecognizer;

import com.alveno.map.ui.activity.StateObserver;

/**
 * Builds the speech-recognizer session of the search screen; without a recognition service on the
 * device the session holds no recognizer.
 */
public final class RecognizerFactory {

    public static RecognizerSession create(Context context, StateObserver observer) {
        SpeechRecognizer recognizer = SpeechRecognizer.isRecognitionAvailable(context)
                ? SpeechRecognizer.createSpeechRecognizer(context) : null;
        return new RecognizerSession(recognizer, observer);
    }
}
