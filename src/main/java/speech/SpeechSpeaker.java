/*
 * Keeps one text-to-speech engine, created lazily by getInstance with raised pitch and normal
 * rate, which speaks text under a 3-second throttle. release shuts the engine down and clears the
 * instance, so the next getInstance builds a new one.
 */
package speech;

import android.speech.tts.TextToSpeech;

import app.norsavia.org.tw.App;

public final class SpeechSpeaker {
   private static volatile SpeechSpeaker instance;
   TextToSpeech tts;
   private long lastSpokenAt = 0L;

   public SpeechSpeaker() {
      if (this.tts != null) {
         this.tts.stop();
         this.tts.shutdown();
         this.tts = null;
      }

      this.tts = new TextToSpeech(App.appContext, new TtsInitListener(this));
      tts.setPitch(1.5F);
      tts.setSpeechRate(1.0F);
   }

   /**
    * Double-checked locking on the volatile instance means only one thread constructs the engine.
    */
   public static SpeechSpeaker getInstance() {
      if(instance == null) {
         synchronized(SpeechSpeaker.class) {
            if(instance == null) {
               instance = new SpeechSpeaker();
            }
         }
      }

      return instance;
   }

   private void speakText(String text) {
      try {
         tts.speak(text, 0, null);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void release() {
      if(tts != null) {
         tts.stop();
         tts.shutdown();
         tts = null;
      }

      instance = null;
   }

   public final void speakThrottled(String text, boolean urgent) {
      // The timestamp moves on every call, even skipped ones. Calls spaced 2 seconds apart after a
      // first one therefore stay silent, because each gap is under 3000 ms.
      if(urgent || System.currentTimeMillis() - this.lastSpokenAt > 3000L) {
         this.speakText(text);
      }

      this.lastSpokenAt = System.currentTimeMillis();
   }
}
