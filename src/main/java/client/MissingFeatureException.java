/*
 * Unsupported-operation error that names a missing Feature, with the message built from the
 * feature's string form.
 */
package client;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
   private final Feature feature;

   @Override
   public final String getMessage() {
      String featureText = String.valueOf(this.feature);
      // Capacity 8 fits "Missing " exactly; a null feature prints as "null".
      return (new StringBuilder(8 + featureText.length())).append("Missing ").append(featureText).toString();
   }

   public MissingFeatureException(Feature feature) {
      this.feature = feature;
   }
}
