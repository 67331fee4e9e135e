/*
 * Single shared text-to-speech wrapper. setService must supply the context before initialize
 * creates the engine, and onInit marks it ready only after a successful start with US English
 * accepted. speak does nothing unless the wrapper is both enabled and ready. shutdown clears ready
 * and releases the engine, so initialize must run again before speaking.
 */
package gesture;

import android.app.Service;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class SpeechSynthesizer implements android.speech.tts.TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private static SpeechSynthesizer instance;
    private boolean enabled;
    private boolean ready;
    private Service service;

    private SpeechSynthesizer()
    {
        enabled = false;
        ready = false;
    }

    public static SpeechSynthesizer getInstance()
    {
        if(instance == null)
            instance = new SpeechSynthesizer();
        return instance;
    }

    public void initialize()
    {
        tts = new TextToSpeech(service, this);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isSpeaking()
    {
        return tts.isSpeaking();
    }

    @Override
    public void onInit(int status)
    {
        // 0 is the engine's success status.
        if(status == 0)
        {
            int result = tts.setLanguage(Locale.US);
            // -1 and -2 are the missing-data and unsupported-language results.
            if(result != -1 && result != -2)
                ready = true;
        }
    }

    public void speak(String text)
    {
        if(enabled && ready)
            tts.speak(text, 1, null);
    }

    public void setService(Service service)
    {
        this.service = service;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void shutdown()
    {
        ready = false;
        tts.shutdown();
    }   
}
