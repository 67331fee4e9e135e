package speech;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsInitListener implements TextToSpeech.OnInitListener {
    final SpeechSpeaker owner;

    TtsInitListener(SpeechSpeaker speaker) {
        this.owner = speaker;
    }

    @Override
    public final void onInit(int status) {
        // Sets the locale whether or not initialisation succeeded, unless the engine was already released.
        TextToSpeech tts = this.owner.tts;
        if (tts != null) {
            tts.setLanguage(Locale.TAIWAN);
        }
    }
}
