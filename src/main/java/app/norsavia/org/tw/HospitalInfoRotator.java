/*
 * Rotates messages on a PrismFlipper every five seconds. Each run shows the message at the
 * activity's messageIndex, advances the index and reposts itself on the activity's handler, so it
 * keeps repeating until removed from that handler.
 */
package app.norsavia.org.tw;

import app.norsavia.org.tw.util.PrismFlipper;

final class HospitalInfoRotator implements Runnable {
   final HospitalInfoActivity activity;
   final PrismFlipper flipper;
   final String[] messages;

   HospitalInfoRotator(HospitalInfoActivity activity, PrismFlipper flipper, String[] messages) {
      this.activity = activity;
      this.flipper = flipper;
      this.messages = messages;
   }

   @Override
   public final void run() {
      HospitalInfoActivity hospitalinfoactivity = this.activity;
      String message = messages[hospitalinfoactivity.messageIndex];
      flipper.flipToText(message);
      // The index wraps at 3, so it runs 0, 1, 2 and then back to 0; a messages array shorter than
      // three throws ArrayIndexOutOfBoundsException.
      activity.messageIndex = (activity.messageIndex + 1) % 3;
      activity.handler.postDelayed(this, 5000);
   }
}
