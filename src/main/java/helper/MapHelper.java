/*
 * Static helpers grouped in one class: AES encryption and decryption of data carried as uppercase
 * hex of Base64 text, copying entries of a nested "map_state" Bundle, resolving theme colors,
 * alpha and motion easing, device-type checks cached in static Booleans, and a reader and writer
 * for a length-prefixed Parcel field format in which every field starts with a header int holding
 * its id and size. The navigation part works through shared static state. navigateFromButton,
 * navigateMultiOption and navigateAuthorite store a code in selectedFunction and then start an
 * activity, and getTitle and getUrl branch on that code to produce a page title and address, so
 * the code must be stored before those two are called. getUrl calls decryptAes for the stored
 * member number and buildDirectionsUrl for route planning. Parcel fields are written between
 * beginWrite and finishWrite, which fills in the size afterwards, and are read back through
 * readSize, whose result tells each reader where the next field starts.
 */
package helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.PathParser;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.norsavia.org.tw.App;
import app.norsavia.org.tw.GoogleMapActivity;
import app.norsavia.org.tw.HospitalType;
import app.norsavia.org.tw.LoginAuthoriteActivity;
import app.norsavia.org.tw.NewMultiOptionActivity;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.WebviewActivity;

import app.service.AppState;
import e5.AppUtils;
import core.ErrorLogger;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.resources.MaterialAttributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated itself and is
 * used through the class name.
 */
public abstract class MapHelper {

    /**
     * Null until isIot first runs. After that it holds the first answer for the life of the
     * process, shared by all callers whatever Context they pass.
     */
    private static Boolean cachedIot = null;
    /**
     * Null until isAutomotive first runs, then fixed to that first answer for the process.
     */
    private static Boolean cachedAutomotive = null;
    /**
     * Shared selection code. The three navigate methods write it just before starting an activity,
     * and getTitle and getUrl branch on it. It starts at 0, which neither of them matches, so both
     * return null until something is selected.
     */
    public static int selectedFunction;
    /**
     * Set to 1 or 2 together with selectedFunction by navigateMultiOption and navigateAuthorite.
     * No method in this class reads it.
     */
    public static int selectedType;
    /**
     * No initializer, so it starts as null like the other caches. isChinaDevice fills it on first
     * use.
     */
    private static Boolean cachedChinaGoogle;
    /**
     * Null until isWatch first runs. isChinaDevice calls isWatch, so either method can fill it
     * first.
     */
    private static Boolean cachedWatch = null;
    public static float scale = 1;
    /**
     * Reverses encryptAes. Both arguments arrive as uppercase hex of Base64 text, so each goes
     * through hexToString and then Base64 decoding to get raw bytes. These decoding steps run
     * outside the try block, so malformed Base64 throws to the caller. Any failure inside the try,
     * such as a key of unsupported length or bad padding, is printed and turns into an empty
     * string.
     */
    public static String decryptAes(String key, String encodeData) {

        key = hexToString(key);
        encodeData = hexToString(encodeData);
        byte[] _key = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
        byte[] _data = android.util.Base64.decode(encodeData, android.util.Base64.DEFAULT);
        try {

            // The decoded key bytes go through a BigInteger and back through toByteArray, and that
            // array becomes the AES key. Its length must be 16, 24 or 32 bytes or cipher.init
            // throws and the catch returns "".
            BigInteger bi = new BigInteger(_key);

            SecretKeySpec secretkey= new SecretKeySpec(bi.toByteArray(), "AES");
            Cipher cipher=Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretkey);
            byte[] cipherByte=cipher.doFinal(_data);
            // The plaintext bytes become a String with the platform default charset, the same
            // charset encryptAes uses in getBytes.
            return new String(cipherByte);
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Produces the format decryptAes reads. The key comes in the same hex-of-Base64 form. The data
     * is AES-encrypted, Base64-encoded, and each character of that Base64 text is then written as
     * two uppercase hex digits. A malformed key throws from Base64.decode before the try. A cipher
     * failure leaves the result as an empty string.
     */
    public static String encryptAes(String key,String dataToSend){

        String result = "";
        key = hexToString(key);
        byte[] _key = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
        // getBytes uses the platform default charset, so the ciphertext depends on that charset
        // for non-ASCII text.
        byte[] data =dataToSend.getBytes();
        try {

            BigInteger bi = new BigInteger(_key);

            SecretKeySpec secretKeySpec = new SecretKeySpec(bi.toByteArray(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] dataEncrypted = cipher.doFinal(data);
            // Base64.DEFAULT breaks lines and ends with a newline, so those newline bytes are
            // hex-encoded too. Android's Base64 decoder skips such characters, so decryptAes still
            // reads the text back.
            result = android.util.Base64.encodeToString(dataEncrypted,android.util.Base64.DEFAULT);
            String hexCode = "0123456789ABCDEF";
            StringBuffer sb = new StringBuffer("");
            byte[] bs = result.getBytes();
            int bit;

            // Each byte is split into its high and low four bits, and each half picks one digit.
            // For example the Base64 character 'Q' (0x51) becomes "51". Base64 text is ASCII, so
            // every byte is non-negative and the masked high half stays in 0 to 15.
            for( int i = 0; i < bs.length; i++ ){
                bit = ( bs[i] & 0x0f0 ) >> 4;
                sb.append( hexCode.charAt(bit));
                bit = bs[i] & 0x0f;
                sb.append( hexCode.charAt(bit));
            }

            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static BitmapDescriptor getBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker();
    }

    /**
     * Turns pairs of hex digits into bytes, then into a String with the platform default charset;
     * for example "4142" gives the bytes 0x41 and 0x42. indexOf finds only the uppercase digits
     * 0-9 and A-F. Any other character yields -1, which goes into the arithmetic unchecked. With
     * an odd length the last character is ignored, because bytes has hex.length() / 2 slots. An
     * empty input gives an empty result.
     */
    public static String hexToString(String hex) {

        char[] hexChars = hex.toCharArray();

        byte[] bytes = new byte[hex.length() / 2];
        int j;
        int a,b;
        for (j = 0; j < bytes.length; ++j) {
            a = "0123456789ABCDEF".indexOf(hexChars[j * 2]) * 16;
            b = "0123456789ABCDEF".indexOf(hexChars[j * 2 + 1]);
            int c = a+b;
            // For valid digits c is between 0 and 255. The mask and cast keep the low eight bits,
            // so values from 128 up become negative bytes, as Java bytes are signed.
            bytes[j] = (byte) (c&0xff);
        }

        return new String(bytes);
    }

    /**
     * Reads one Parcelable from the nested Bundle stored under "map_state". It returns null when
     * the outer bundle, the nested bundle or the entry is missing. Both bundles get this class's
     * loader before they are read, so the parcelable classes they hold can be unmarshalled.
     */
    private static Parcelable getMapStateParcelable(String key, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(MapHelper.class.getClassLoader());
        Bundle mapState = bundle.getBundle("map_state");
        if (mapState == null) {
            return null;
        }
        mapState.setClassLoader(MapHelper.class.getClassLoader());
        return mapState.getParcelable(key);
    }

    /**
     * Copies the three map-state parcelables and the two plain keys from source to target, each
     * only when present. Target entries for keys that source lacks are left as they are. Nothing
     * happens if either bundle is null.
     */
    public static void copyMapState(Bundle source, Bundle target) {
        if (source != null && target != null) {
            Parcelable mapOptions = getMapStateParcelable("MapOptions", source);
            if (mapOptions != null) {
                putMapStateParcelable(target, "MapOptions", mapOptions);
            }
            Parcelable panoramaOptions = getMapStateParcelable("StreetViewPanoramaOptions", source);
            if (panoramaOptions != null) {
                putMapStateParcelable(target, "StreetViewPanoramaOptions", panoramaOptions);
            }
            Parcelable camera = getMapStateParcelable("camera", source);
            if (camera != null) {
                putMapStateParcelable(target, "camera", camera);
            }
            if (source.containsKey("position")) {
                target.putString("position", source.getString("position"));
            }
            if (source.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                target.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                        source.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
            }
        }
    }

    /**
     * Adds or replaces one entry in the nested "map_state" bundle, creating that bundle when
     * absent. The nested bundle is put back at the end so a newly created one becomes attached to
     * the outer bundle. A null outer bundle throws at setClassLoader; copyMapState checks for that
     * before calling.
     */
    public static void putMapStateParcelable(Bundle bundle, String key, Parcelable parcelable) {
        bundle.setClassLoader(MapHelper.class.getClassLoader());
        Bundle mapState = bundle.getBundle("map_state");
        if (mapState == null) {
            mapState = new Bundle();
        }
        mapState.setClassLoader(MapHelper.class.getClassLoader());
        mapState.putParcelable(key, parcelable);
        bundle.putBundle("map_state", mapState);
    }


    /**
     * Linear interpolation. t = 0 gives a, t = 1 gives b, and t outside 0..1 extrapolates. For
     * example lerp(10, 20, 0.25) = 0.75 * 10 + 0.25 * 20 = 12.5.
     */
    public static float lerp(float a, float b, float t) {
        return ((1 - t) * a) + (t * b);
    }

    /**
     * Rounds halves away from zero. It adds half a unit in the direction of the sign and lets the
     * int cast truncate toward zero: 2.5 becomes 3.0 and then 3, -2.5 becomes -3.0 and then -3,
     * and 2.4 becomes 2.9 and then 2. Values beyond the int range saturate in the cast.
     */
    public static int roundHalfAway(float number) {
        return (int) (number + (number < 0 ? -0.5f : 0.5f));
    }

    /**
     * Resolves a theme color attribute. A nonzero resourceId means the attribute points at a color
     * resource, which is loaded through ContextCompat. Otherwise data holds the inline color
     * value. resolveTypedValueOrThrow throws when the theme does not define the attribute, and the
     * string argument goes into its error message.
     */
    public static int resolveColorTheme(int resid, Context context, String string) {
        int result = 0;
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(context, resid, string);
        int typedId = typedValue.resourceId;
        if (typedId != 0) {
            result = ContextCompat.getColor(context, typedId);
        } else {
            result = typedValue.data;
        }

        return result;
    }

    /**
     * Same resolution as resolveColorTheme. It uses the view's context, and the view's canonical
     * class name is the text placed in the error message when the attribute is missing.
     */
    public static int resolveViewColor(View view,int resid){
        // Obtain the view's context to access its Resources and Theme
        Context context = view.getContext();
        String tag = view.getClass().getCanonicalName();
        int result = 0;
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(context, resid, tag);
        int typedId = typedValue.resourceId;
        if (typedId != 0) {
            result = ContextCompat.getColor(context, typedId);
        } else {
            result = typedValue.data;
        }

        return result;
    }

    /**
     * Adds a do-nothing animator whose duration is the latest end time (start delay plus duration)
     * among the given animations, then plays everything together. For example, one animation with
     * delay 100 and duration 300 and another with delay 0 and duration 250 give 400. The caller's
     * list is changed: the extra animator is inserted at index 0. An empty list gives a
     * zero-length extra animator.
     */
    public static void playAnimationsTogether(AnimatorSet animatorSet, ArrayList<Animator> animations) {
        // Calculate total duration
        long totalDuration = 0;
        for (int i = 0; i < animations.size(); i++) {
            Animator animation = animations.get(i);
            totalDuration = Math.max(totalDuration, animation.getStartDelay() + animation.getDuration());
        }

        // Add a no-op animator that spans the total duration
        Animator specialAnimation = ValueAnimator.ofInt(0, 0);
        specialAnimation.setDuration(totalDuration);
        animations.add(0, specialAnimation);

        // Play together
        animatorSet.playTogether(animations);
    }

    /**
     * Returns the distance from the point (left, top) to the farthest corner of the rectangle from
     * (0, 0) to (right, bottom). The four values are the distances to the corners (0,0),
     * (right,0), (right,bottom) and (0,bottom). Example: left 3, top 4, right 9, bottom 12 gives
     * 5, about 7.21, 10 and about 8.54, so it returns 10. The comparisons are strict, so a tie
     * passes to a later candidate of equal value.
     */
    public static float maxDiagonal(float left, float top, float right, float bottom) {
        float topLeftDistance = (float) Math.hypot(left - 0.0f, top - 0.0f);
        float topRightDistance = (float) Math.hypot(right - left, top - 0.0f);
        float bottomLeftDistance = (float) Math.hypot(right - left, bottom - top);
        float bottomRightDistance = (float) Math.hypot(left - 0.0f, bottom - top);

        return topLeftDistance > topRightDistance
                && topLeftDistance > bottomLeftDistance
                && topLeftDistance > bottomRightDistance ? topLeftDistance
                : topRightDistance > bottomLeftDistance &&
                topRightDistance > bottomRightDistance ? topRightDistance
                        : bottomLeftDistance > bottomRightDistance ? bottomLeftDistance
                        : bottomRightDistance;
    }

    /**
     * Before Android O the answer is false without checking the feature. The first answer is
     * cached in cachedAutomotive, although the package manager is still fetched on every call.
     */
    public static boolean isAutomotive(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (cachedAutomotive == null) {
            cachedAutomotive = isOreoOrLater() && packageManager.
                    hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);
        }
        return cachedAutomotive;
    }

    /**
     * True when the device reports either the iot or the embedded hardware type. The first answer
     * is cached, so later calls do not query the package manager.
     */
    public static boolean isIot(Context context) {
        if (cachedIot == null) {
            cachedIot = context.getPackageManager().hasSystemFeature("android.hardware.type.iot")
                    || context.getPackageManager().hasSystemFeature("android.hardware.type.embedded");
        }
        return cachedIot;
    }

    /**
     * Returns the attribute's data only when it resolves and its type code equals 16. When the
     * attribute is missing or has any other type, the i2 default is returned instead.
     */
    public static int resolveColorAttr(Context context, int i, int i2) {
        TypedValue f = MaterialAttributes.resolve(context, i);
        return (f == null || f.type != 16) ? i2 : f.data;
    }

    /**
     * Resolves a motion-easing theme attribute into a TimeInterpolator. A missing attribute gives
     * the fallback. A non-string value throws. A string of the form cubic-bezier(x1,y1,x2,y2) or
     * path(...) is parsed directly, and any other string is loaded as an interpolator resource.
     */
    public static TimeInterpolator resolveInterpolator(Context context, int attr, Interpolator fallbackInterpolator) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs set to true follows references. An @interpolator
        // reference therefore also arrives as a string-typed value (the resource's file path) with
        // resourceId set, which is why the check below accepts only strings.
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return fallbackInterpolator;
        }
        if (typedValue.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for "
                            + "?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* "
                            + "attributes.");
        }

        String easingString = String.valueOf(typedValue.string);
        // A string not wrapped as cubic-bezier(...) or path(...) is taken to be a resource
        // reference and loaded by its resourceId.
        if (!startsWithFunction(easingString, BEZIER_FUNCTION) && !startsWithFunction(easingString, PATH_FUNCTION)) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }

        TimeInterpolator interpolator;
        if (startsWithFunction(easingString, BEZIER_FUNCTION)) {
            // Strips the function name and both parentheses: "cubic-bezier(0.4,0,0.2,1)" leaves
            // "0.4,0,0.2,1", which splits on commas into four values. Any other count, such as
            // three values or a trailing comma with an empty part, throws.
            String bezierValues = easingString.substring(
                    BEZIER_FUNCTION.length() + 1, easingString.length() - 1);
            String[] bezierParams = bezierValues.split(",");
            if (bezierParams.length != 4) {
                throw new IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve "
                                + "format; instead got: "
                                + bezierParams.length);
            }
            // Float.parseFloat ignores surrounding whitespace, so spaces after the commas are
            // accepted. Non-numeric text throws NumberFormatException before the range check runs.
            float controlX1 = parseControlPoint(0, bezierParams);
            float controlY1 = parseControlPoint(1, bezierParams);
            float controlX2 = parseControlPoint(2, bezierParams);
            float controlY2 = parseControlPoint(3, bezierParams);
            interpolator = PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2);
        } else if (startsWithFunction(easingString, PATH_FUNCTION)) {
            // The text inside path(...) is parsed as SVG path data. The path interpolator expects
            // that path to run from (0,0) to (1,1).
            interpolator = PathInterpolatorCompat.create(PathParser.createPathFromPathData(
                    easingString.substring(PATH_FUNCTION.length() + 1, easingString.length() - 1)));
        } else {
            throw new IllegalArgumentException("Invalid motion easing type: " + easingString);
        }
        return interpolator;
    }

    /**
     * Scales the color's existing alpha rather than replacing it. For example, a color with alpha
     * 200 and alpha 128 gives 128 * 200 / 255 = 100 after integer division.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, (alpha * Color.alpha(color)) / 255);
    }

    /**
     * Fades b by the alpha fraction and lays it over a. For example, alpha 0.5 with an opaque b
     * gives b at alpha round(127.5) = 128 composited onto a. Alpha 0 gives a's own color, and
     * alpha 1 with an opaque b gives b.
     */
    public static int blendColor(float alpha, int a, int b) {
        int blended = ColorUtils.setAlphaComponent(b, Math.round(Color.alpha(b) * alpha));
        return ColorUtils.compositeColors(blended, a);
    }

    /**
     * Booleans are stored as a 4-byte int. enforceSize reads the size from the header and throws
     * ParseException unless it is 4. Any nonzero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel, int i) {
        enforceSize(parcel, i, 4);
        return parcel.readInt() != 0;
    }

    /**
     * A size of 0 stands for null. Any other size must be exactly 8. validateSize checks the size
     * already read instead of calling readSize again, which would consume a second int when the
     * size is stored out of line.
     */
    public static Double readDoubleObject(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        if (z != 0) {
            validateSize(parcel, z, 8);
            return parcel.readDouble();
        }
        return null;
    }

    /**
     * Same scheme as readDoubleObject with a 4-byte payload: size 0 gives null and any size other
     * than 4 throws.
     */
    public static Float readFloatObject(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        if (z != 0) {
            validateSize(parcel, z, 4);
            return parcel.readFloat();
        }
        return null;
    }

    /**
     * Fixed-width field. The header must declare 8 bytes, or ParseException is thrown before
     * anything is read.
     */
    public static double readDouble(Parcel parcel, int i) {
        enforceSize(parcel, i, 8);
        return parcel.readDouble();
    }

    /**
     * Closes an object started with beginObjectHeader. Call it after all fields are written,
     * passing the position that beginObjectHeader returned, and the object's total length is
     * written into its header.
     */
    public static void finishHeader(Parcel parcel, int i) {
        finishWrite(parcel, i);
    }

    /**
     * Remembers where the payload starts and, after reading, moves to start + size. The next field
     * is then read from the declared end of this one, however many bytes readString consumed.
     */
    public static String readString(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        // A size of 0 returns null without moving the position, which is correct because there is
        // no payload to skip.
        if (z == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(z + dataPosition);
        return readString;
    }

    /**
     * A header int holds the field id in its low 16 bits and the payload size in its high 16 bits.
     * When the high bits are all ones the size is stored in the following int, which this reads
     * and so consumes. Example: header 0x00080003 gives size 8, while for header 0xFFFF0003 the
     * next int is the size. The char cast reads the high half as unsigned, 0 to 65534.
     */
    public static int readSize(Parcel parcel, int i) {
        if ((i & -65536) != -65536) {
            return (char) (i >> 16);
        }
        return parcel.readInt();
    }

    /**
     * Fixed-width field. The header must declare 4 bytes, matching writeFloat.
     */
    public static float readFloat(Parcel parcel, int i) {
        enforceSize(parcel, i, 4);
        return parcel.readFloat();
    }

    /**
     * A size of 0 gives null. Otherwise the size must be 4, and any nonzero int reads as true.
     */
    public static Boolean readBooleanObject(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        if (z != 0) {
            validateSize(parcel, z, 4);
            return parcel.readInt() != 0;
        }
        return null;
    }

    /**
     * The payload holds the unscaled value as a BigInteger byte array, followed by the scale as an
     * int. For example, the bytes for 12345 with scale 2 give 123.45. Afterwards the position
     * moves to start + size, so the next field is read at the declared end.
     */
    public static BigDecimal readBigDecimal(Parcel parcel, int i) {
        BigDecimal bigDecimal;
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z != 0) {
            byte[] createByteArray = parcel.createByteArray();
            int readInt = parcel.readInt();
            bigDecimal = new BigDecimal(new BigInteger(createByteArray), readInt);
            parcel.setDataPosition(z + dataPosition);
        } else {
            bigDecimal = null;
        }
        return bigDecimal;
    }

    /**
     * All four values, X and Y alike, must lie between 0 and 1 inclusive. For example, 1.2 throws
     * IllegalArgumentException with that value in the message.
     */
    private static float parseControlPoint(int index, String[] bezierParams) {
        float controlPoint = Float.parseFloat(bezierParams[index]);
        if (controlPoint >= 0.0f && controlPoint <= 1.0f) {
            return controlPoint;
        }
        throw new IllegalArgumentException(
                "Motion easing control point value must be between 0 and 1; instead got: "
                        + controlPoint);
    }

    /**
     * Size 0 gives null. Otherwise the array is read and the position moves to start + size.
     */
    public static byte[] readByteArray(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z != 0) {
            byte[] createByteArray = parcel.createByteArray();
            parcel.setDataPosition(z + dataPosition);
            return createByteArray;
        }
        return null;
    }

    /**
     * The byte is stored as a full 4-byte int, so the header must declare 4. The cast keeps the
     * low eight bits, matching writeByte, which widens the byte to an int.
     */
    public static byte readByte(Parcel parcel, int i) {
        enforceSize(parcel, i, 4);
        return (byte) parcel.readInt();
    }

    /**
     * Size 0 gives null. Any other size must be 8 before the long is read.
     */
    public static Long readLongObject(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        if (z != 0) {
            validateSize(parcel, z, 8);
            return parcel.readLong();
        }
        return null;
    }

    /**
     * Fixed-width field. The header must declare 4 bytes, as writeInt writes.
     */
    public static int readInt(Parcel parcel, int i) {
        enforceSize(parcel, i, 4);
        return parcel.readInt();
    }

    /**
     * Skips an unwanted or unknown field. It reads its size, consuming the extra size int when
     * present, and moves past the payload without reading it.
     */
    public static void skipField(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        parcel.setDataPosition(parcel.dataPosition() + z);
    }

    /**
     * A watch on a release below Android N always returns true. Any other device must report the
     * cn.google feature, cached on first use, and also run a release below Android O or Android R
     * or later. Example: a phone on API 28 with the feature gets false, because 28 is at least O
     * but below R.
     */
    public static boolean isChinaDevice(Context context) {
        if (!MapHelper.isWatch(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (cachedChinaGoogle == null) {
                cachedChinaGoogle = context.getPackageManager().hasSystemFeature("cn.google");
            }
            return cachedChinaGoogle && (!MapHelper.isOreoOrLater() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
        }
        return true;
    }

    /**
     * Size 0 gives null. Otherwise the array is created and the position moves to start + size.
     */
    public static int[] readIntArray(Parcel parcel, int i) {
        int[] createIntArray;
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z != 0) {
            createIntArray = parcel.createIntArray();
            parcel.setDataPosition(z + dataPosition);
        } else {
            createIntArray = null;
        }
        return createIntArray;
    }

    /**
     * Adds all elements in int arithmetic, so a total beyond the int range wraps around. An empty
     * array gives 0.
     */
    public static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * Reads the object header that beginObjectHeader writes. It returns the absolute position
     * where the object ends, which the caller should later pass to checkNoOverread. Fields are
     * read between this call and that check.
     */
    public static int readObjectHeader(Parcel parcel) {
        int readInt = parcel.readInt();
        int readSize = readSize(parcel, readInt);
        int dataPosition = parcel.dataPosition();

        // The char cast keeps only the low 16 bits, the field id, which must be 0x4f45. That
        // equals the 20293 that beginObjectHeader writes, so any other id means the data is not an
        // object header.
        if ((char) readInt != 0x4f45) {
            throw new ParseException(
                    "Expected object header. Got 0x" + Integer.toHexString(readInt), parcel);
        }
        int i = dataPosition + readSize;
        // i < dataPosition catches an int overflow from a huge size. i > dataSize rejects an
        // object that would run past the end of the parcel.
        if (i < dataPosition || i > parcel.dataSize()) {
            throw new ParseException(
                    "Size read is invalid start=" + dataPosition + " end=" + i, parcel);
        }
        return i;
    }

    /**
     * Size 0 gives null. Otherwise the bundle is read and the position moves to start + size.
     */
    public static Bundle readBundle(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + z);
        return readBundle;
    }

    /**
     * Size 0 gives null. Otherwise the binder is read and the position moves to start + size.
     */
    public static IBinder readStrongBinder(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + z);
        return readStrongBinder;
    }

    /**
     * Size 0 gives null. Any other size must be 4.
     */
    public static Integer readIntObject(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        if (z != 0) {
            validateSize(parcel, z, 4);
            return parcel.readInt();
        }
        return null;
    }

    /**
     * Fixed-width field. The header must declare 8 bytes, matching writeLongValue.
     */
    public static long readLong(Parcel parcel, int i) {
        enforceSize(parcel, i, 8);
        return parcel.readLong();
    }

    /**
     * The first answer is cached in cachedWatch. Later calls return it without querying, whichever
     * Context they pass.
     */
    public static boolean isWatch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (cachedWatch == null) {
            cachedWatch = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        return cachedWatch;
    }

    /**
     * The creator reads from the current position. Moving to start + size afterwards keeps the
     * outer reader on the declared field end, whatever the creator consumed.
     */
    public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        Object createFromParcel = creator.createFromParcel(parcel);
        parcel.setDataPosition(z + dataPosition);
        return (Parcelable) createFromParcel;
    }

    /**
     * Size 0 gives null. Otherwise the typed array is built with the creator and the position
     * moves to start + size.
     */
    public static Object[] readTypedArray(
            Parcel parcel, int i, Parcelable.Creator creator) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        Object[] createTypedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(z + dataPosition);
        return createTypedArray;
    }

    /**
     * Size 0 gives null. Otherwise the string list is read and the position moves to start + size.
     */
    public static ArrayList readStringArrayList(Parcel parcel, int i) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        ArrayList createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(z + dataPosition);
        return createStringArrayList;
    }

    /**
     * Starts an object by writing a header with id 20293 through beginWrite. It returns the
     * position where the object's fields begin, which finishHeader needs once the fields are
     * written.
     */
    public static int beginObjectHeader(Parcel parcel) {
        return beginWrite(parcel, 20293);
    }

    /**
     * Size 0 gives null. Otherwise the list is built with the creator and the position moves to
     * start + size.
     */
    public static ArrayList readTypedArrayList(
            Parcel parcel, int i, Parcelable.Creator creator) {
        int z = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (z == 0) {
            return null;
        }
        ArrayList createTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(z + dataPosition);
        return createTypedArrayList;
    }

    /**
     * Call this after reading all fields, with the end returned by readObjectHeader. Any position
     * other than exactly end throws ParseException, whether the reader stopped short or went past
     * it.
     */
    public static void checkNoOverread(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, parcel);
        }
    }

    /**
     * Closes the reader if there is one. An IOException from close is dropped, so calling this
     * gives no sign of a failed close.
     */
    public static void closeReader(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Appends the map as a JSON object with string values, in the map's iteration order. Only
     * backslashes and double quotes are escaped. A null value becomes the literal null, and a
     * value that is not a String throws ClassCastException. An empty map gives {}.
     */
    public static void appendJsonObject(StringBuilder builder, HashMap map) {
        builder.append("{");
        boolean first = true;
        for (String key : (Set<String>) map.keySet()) {
            if (!first) {
                builder.append(",");
            }
            String value = (String) map.get(key);
            builder.append("\"");
            // Backslashes are escaped before quotes. Otherwise the backslash added for a quote
            // would be doubled again. For example, a"b becomes a\"b, and a\b becomes a\\b.
            builder.append(key.replace("\\", "\\\\").replace("\"", "\\\""));
            builder.append("\":");
            if (value == null) {
                builder.append("null");
            } else {
                builder.append("\"");
                builder.append(value.replace("\\", "\\\\").replace("\"", "\\\""));
                builder.append("\"");
            }
            first = false;
        }
        builder.append("}");
    }

    /**
     * id | -65536 sets the high 16 bits to all ones, the mark readSize takes to mean that the size
     * is in the next int. Ids above 0xFFFF lose their upper bits in the OR. The 0 is a placeholder
     * that finishWrite later overwrites. The returned position is just after it, where the payload
     * starts.
     */
    private static int beginWrite(Parcel parcel, int id) {

        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Moves back to the placeholder four bytes before the payload start, writes the payload length
     * there, and returns to the end. Example: a payload starting at 12 and ending at 40 stores 28
     * at position 8.
     */
    private static void finishWrite(Parcel parcel, int id) {

        int position = parcel.dataPosition();
        parcel.setDataPosition(id - 4);
        parcel.writeInt(position - id);
        parcel.setDataPosition(position);
    }

    /**
     * Stored as a 4-byte int, 1 or 0, with an inline header, which readBoolean's size check of 4
     * accepts.
     */
    public static void writeBoolean(Parcel out, int id, boolean val) {

        writeInt(out, id, val ? 1 : 0);
    }

    /**
     * A null binder writes nothing at all, so the field is simply absent rather than written with
     * size 0.
     */
    public static void writeBinder(Parcel out, int id, IBinder bin) {

        if (bin == null) return;
        int base = beginWrite(out, id);
        out.writeStrongBinder(bin);
        finishWrite(out, base);
    }

    /**
     * The field id is fixed at 3 whatever list is passed. A null list writes nothing.
     */
    public static void writeList(Parcel out, List list) {

        if (list == null) return;
        int base = beginWrite(out, 3);
        out.writeList(list);
        finishWrite(out, base);
    }

    /**
     * A null bundle writes nothing. Otherwise the bundle is wrapped between beginWrite and
     * finishWrite so its size is filled in.
     */
    public static void writeBundle(Parcel out, int id, Bundle bun) {

        if (bun == null) return;
        int base = beginWrite(out, id);
        out.writeBundle(bun);
        finishWrite(out, base);
    }

    private static void validateSize(Parcel parcel, int actual, int expectedActual) {
        if (actual != expectedActual) {
            String hexSize = Integer.toHexString(actual);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(expectedActual);
            sb.append(" got ");
            sb.append(actual);
            sb.append(" (0x");
            sb.append(hexSize);
            sb.append(")");
            throw new ParseException(sb.toString(), parcel);
        }
    }

    private static void enforceSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            String hexSize = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder("Expected size ");
            sb.append(expected);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            sb.append(hexSize);
            sb.append(")");
            throw new ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Inline header: id | 0x00040000 puts size 4 in the high 16 bits, which readByte expects. The
     * byte is sign-extended to an int.
     */
    public static void writeByte(Parcel out, int id, byte val) {

        out.writeInt(id | 0x00040000);
        out.writeInt(val);
    }

    /**
     * Inline header with size 4 in the high bits, followed by the value. No size int follows.
     */
    public static void writeInt(Parcel out, int id, int val) {

        out.writeInt(id | 0x00040000);
        out.writeInt(val);
    }

    /**
     * A null array writes nothing. Otherwise the array goes between beginWrite and finishWrite.
     */
    public static void writeIntArray(Parcel out, int id, int[] data) {

        if (data == null) return;
        int base = beginWrite(out, id);
        out.writeIntArray(data);
        finishWrite(out, base);
    }

    /**
     * A null string writes nothing. Otherwise the string goes between beginWrite and finishWrite.
     */
    public static void writeString(Parcel out, int id, String str) {

        if (str == null) return;
        int base = beginWrite(out, id);
        out.writeString(str);
        finishWrite(out, base);
    }

    /**
     * Inline header with size 4, matching readFloat and readFloatObject.
     */
    public static void writeFloat(Parcel out, int id, float val) {

        out.writeInt(id | 0x00040000);
        out.writeFloat(val);
    }

    // Writes a non-null marker that is afterwards replaced by the parcelable's size
    private static void writeParcelableWithSize(Parcel out, Parcelable p, int parcelableFlags) {

        // The size written back does not count the 4-byte size int itself. If writeToParcel writes
        // 20 bytes, 20 replaces the 1. A parcelable that writes nothing leaves 0, the same value
        // written for null elements.
        int sizePosition = out.dataPosition();
        out.writeInt(1);
        int startPosition = out.dataPosition();
        p.writeToParcel(out, parcelableFlags);
        int endPosition = out.dataPosition();
        out.setDataPosition(sizePosition);
        out.writeInt(endPosition - startPosition);
        out.setDataPosition(endPosition);
    }

    /**
     * Inline header with size 8 in the high 16 bits, matching readLong and readLongObject.
     */
    public static void writeLongValue(Parcel parcel, int tag, long value) {
        parcel.writeInt(tag | 0x00080000);
        parcel.writeLong(value);
    }

    /**
     * A null value writes nothing. Otherwise the header has size 4, like writeFloat.
     */
    public static void writeFloatObject(Parcel out, int id, Float val) {

        if (val == null) return;
        out.writeInt(id | 0x00040000);
        out.writeFloat(val);
    }

    /**
     * The field id is fixed at 4. A null array writes nothing.
     */
    public static void writeByteArray(Parcel out, byte[] val) {

        if (val == null) return;
        int base = beginWrite(out, 4);
        out.writeByteArray(val);
        finishWrite(out, base);
    }

    /**
     * A null value writes nothing. Otherwise writeToParcel output is wrapped between beginWrite
     * and finishWrite so its size is filled in.
     */
    public static void writeParcelable(
            Parcel out, int id, Parcelable val, int parcelableFlags) {

        if (val == null) return;
        int base = beginWrite(out, id);
        val.writeToParcel(out, parcelableFlags);
        finishWrite(out, base);
    }

    /**
     * Copies all of in's data into out as one field with the fixed id 2. A null in writes nothing.
     */
    public static void appendParcel(Parcel out, Parcel in) {

        if (in == null) return;
        int base = beginWrite(out, 2);
        out.appendFrom(in, 0, in.dataSize());
        finishWrite(out, base);
    }

    /**
     * Layout: the element count, then for each element either 0 for null or a size int followed by
     * that element's data. A null array writes nothing at all.
     */
    public static void writeParcelableArray(
            Parcel out, int id, Parcelable[] val, int parcelableFlags) {

        if (val == null) return;
        int base = beginWrite(out, id);
        int len = val.length;
        out.writeInt(len);
        for (int i = 0; i < len; i++) {
            Parcelable p = val[i];
            if (p == null) {
                out.writeInt(0);
            } else {
                writeParcelableWithSize(out, p, parcelableFlags);
            }
        }
        finishWrite(out, base);
    }

    /**
     * The field id is fixed at 1. A null array writes nothing.
     */
    public static void writeStringArray(Parcel out, String[] val) {

        if (val == null) return;
        int base = beginWrite(out, 1);
        out.writeStringArray(val);
        finishWrite(out, base);
    }

    /**
     * A null list writes nothing. Otherwise the strings go between beginWrite and finishWrite.
     */
    public static void writeStringList(Parcel out, int id, List<String> list) {

        if (list == null) return;
        int base = beginWrite(out, id);
        out.writeStringList(list);
        finishWrite(out, base);
    }

    /**
     * Same layout as writeParcelableArray: the count, then for each element 0 for null or a
     * size-prefixed body. Elements are written with flags 0. A non-Parcelable element throws
     * ClassCastException.
     */
    public static void writeParcelableList(Parcel out, int id, List list) {

        if (list == null) return;
        int base = beginWrite(out, id);
        int size = list.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable p = (Parcelable) list.get(i);
            if (p == null) {
                out.writeInt(0);
            } else {
                writeParcelableWithSize(out, p, 0);
            }
        }
        finishWrite(out, base);
    }

    /**
     * Matched by startsWithFunction with "(" appended, so the text must read cubic-bezier( at the
     * start.
     */
    public static final String BEZIER_FUNCTION = "cubic-bezier";

    /**
     * Matched as path( followed by SVG path data and a closing parenthesis.
     */
    public static final String PATH_FUNCTION = "path";

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    /**
     * Decodes a three-state byte: -1 gives null, 0 gives false, 1 gives true. Any other byte also
     * gives null, because result keeps its initial value.
     */
    public static Boolean byteToBoolean(byte tristateByte) {
        Boolean result = null;
        switch (tristateByte) {
            case (byte) -1: {
                result = null;
                break;
            }
            case (byte) 0: {
                result = false;
                break;
            }
            case (byte) 1: {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Inverse of byteToBoolean: null gives -1, false gives 0, true gives 1.
     */
    public static byte booleanToByte(Boolean value) {
        byte tristateByte = 0;
        if (value != null) {
            if (value) {
                tristateByte = (byte) 1;
            }
        } else {
            tristateByte = (byte) -1;
        }
        return tristateByte;
    }
    /**
     * Set at most once by setMapFactory. Later calls leave the first value in place.
     */
    private static zze mapFactory = null;
    /**
     * Written by buildDirectionsUrl with the origin it used. Nothing in this class reads it back.
     */
    private static LatLng lastLocation;

    /**
     * True only when the text starts with the name and "(" and ends with ")". For example
     * "path(M0,0 L1,1)" matches, while "path" alone or "path(M0,0" does not.
     */
    private static boolean startsWithFunction(String str, String function) {
        return str.startsWith(function + "(") && str.endsWith(")");
    }

    /**
     * Like resolveColorTheme, except that a missing attribute gives null instead of an exception.
     * A nonzero resourceId is loaded with ContextCompat.getColor, so the attribute must point at a
     * color resource or hold an inline value.
     */
    public static Integer getIntAttrOrNull(Context context, int attrId) {
        Integer value = null;
        TypedValue typedValue = MaterialAttributes.resolve(context, attrId);
        if (typedValue != null) {
            int typedId = typedValue.resourceId;
            if (typedId != 0) {
                value = ContextCompat.getColor(context, typedId);
            } else {
                value = typedValue.data;
            }
        }
        return value;
    }


    /**
     * Only the first non-null factory is kept. Once one is set, later calls return before the null
     * check, so even a null argument is then ignored. Before that, a null argument throws from
     * checkNotNull.
     */
    public static void setMapFactory(zze f) {
        if (mapFactory != null) return;
        Preconditions.checkNotNull(f);
        mapFactory = f;
    }

    /**
     * Returns defValue when the attribute is missing from the theme, otherwise the value from
     * getIntAttrOrNull.
     */
    public static int getIntAttr(Context context, int attrId, int defValue) {
        Integer value = MapHelper.getIntAttrOrNull(context, attrId);
        return value != null ? value : defValue;
    }

    /**
     * Maps a sub-button's view id to a function code and starts an activity from the view's
     * context. selectedFunction is written before startActivity so that getTitle and getUrl see
     * the new code. TrafficMapsubbutton2 (the map screen) and MyHelpersubbutton1 start an activity
     * without changing selectedFunction, so the earlier code stays in effect. MyHelpersubbutton2
     * and unknown ids do nothing. selectedType is not set here.
     */
    public static void navigateFromButton(View view) {
        Intent intent;
        if (view.getId() == R.id.TrafficMapsubbutton1) {
            selectedFunction = 1;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.TrafficMapsubbutton2) {
            intent = new Intent(view.getContext(), GoogleMapActivity.class);
        } else if (view.getId() == R.id.TrafficMapsubbutton3) {
            selectedFunction = 2;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.SearchServicesubbutton1) {
            selectedFunction = 8;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.SearchServicesubbutton3) {
            selectedFunction = 10;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.SearchServicesubbutton4) {
            selectedFunction = 3;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.RegisterSystemsubbutton1) {
            selectedFunction = 4;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.RegisterSystemsubbutton2) {
            selectedFunction = 6;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.RegisterSystemsubbutton3) {
            selectedFunction = 5;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.MyHelpersubbutton1) {
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.MyHelpersubbutton2) {
            return;
        } else if (view.getId() == R.id.NewInfosubbutton1) {
            selectedFunction = 15;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.NewInfosubbutton2) {
            selectedFunction = 14;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.HealthEducationsubbutton2) {
            selectedFunction = 16;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.MedicalManagersubbutton1) {
            selectedFunction = 19;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.MedicalManagersubbutton2) {
            selectedFunction = 17;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else if (view.getId() == R.id.expandable_toggle_button) {
            selectedFunction = 69;
            intent = new Intent(view.getContext(), WebviewActivity.class);
        } else {
            return;
        }
        // Reached only when a branch has assigned intent. Every other path has returned already.
        view.getContext().startActivity(intent);
    }

    /**
     * Maps selectedFunction to a fixed title. Codes without a branch, such as 0, 18, 24, 29 and
     * 30, give null. navigateMultiOption does set 29 and 30, so those selections have no title
     * here.
     */
    public static String getTitle(){
        String title=null;
        if(selectedFunction ==1)
            title="院內交通";
        else if(selectedFunction ==2){

            // For code 2 the title depends on AppUtils.selectedHospital, not on
            // AppState.defaultHospital. Hospital types not checked in this chain leave the title
            // null.
            HospitalType selectedHospital = AppUtils.selectedHospital;
            if(selectedHospital==HospitalType.China_generalHospital){
                title="總院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Annan_branchHospital){
                title="甲分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Hsingchu_branchHospital){
                title="乙分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Taipei_branchHospital){
                title="丙分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Beigang_branchHospital){
                title="丁分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Eastern_branchHospital){
                title="戊分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Fengyuan_branchHospital){
                title="己分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Caotun_branchHospital){
                title="庚分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.AsiaUniversity_Hospital){
                title="辛分院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Dili_clinicHospital){
                title="壬門診路徑規劃";
            }
            else if(selectedHospital==HospitalType.Children_generalHospital){
                title="兒童醫院路徑規劃";
            }
            else if(selectedHospital==HospitalType.Fengyuan_HealthCare){
                title="健康服務站路徑規劃";
            }
        }
        else if(selectedFunction ==7)
            title="依診間查詢";
        else if(selectedFunction ==8)
            title="依病人查詢";
        else if(selectedFunction ==9)
            title="其他進度查詢";
        else if(selectedFunction ==4)
            title="依科別掛號";
        else if(selectedFunction ==6)
            title="依醫師掛號";
        else if(selectedFunction ==5)
            title="歷史記錄掛號";
        else if(selectedFunction ==3)
            title="各科介紹";
        else if(selectedFunction ==11)
            title="血壓記錄";
        else if(selectedFunction ==12)
            title="血糖記錄";
        else if(selectedFunction ==13)
            title="BMI記錄";
        else if(selectedFunction ==15)
            title="預防保健";
        else if(selectedFunction ==14)
            title="健康新知";
        else if(selectedFunction ==10)
            title="就醫行事曆";
        else if(selectedFunction ==17)
            title="我的用藥";
        else if(selectedFunction ==19)
            title="藥品查詢";
        else if(selectedFunction ==16)
            title="我的衛教";
        else if(selectedFunction ==25)
            title="家人用藥";
        else if(selectedFunction ==26)
            title="家人衛教";
        else if(selectedFunction ==20)
            title="慢箋預約";
        else if(selectedFunction ==23)
            title="預約掛號查詢";
        else if(selectedFunction ==27)
            title="醫院新訊";
        else if(selectedFunction ==28)
            title="醫師介紹";
        else if(selectedFunction ==21)
            title="就診前記錄";
        else if(selectedFunction ==22)
            title="我的檢驗";
        else if(selectedFunction ==31)
            title="手機繳費";
        else if(selectedFunction ==32)
            title="代煎中藥";
        else if(selectedFunction ==33)
            title="中藥查詢";
        else if(selectedFunction ==34)
            title="中藥教育資源中心";
        else if(selectedFunction ==35)
            title="轉診回覆查詢";
        else if(selectedFunction ==36)
            title="社區合作醫師專區";
        else if(selectedFunction ==37)
            title="家庭會員區";
        else if(selectedFunction ==38)
            title="出院照護摘要";
        else if(selectedFunction ==39)
            title="住院服務";
        else if(selectedFunction ==40)
            title="長照安養機構";
        else if(selectedFunction ==66)
            title="健康網";
        else if(selectedFunction ==65)
            title="衛教單張";
        else if(selectedFunction ==41)
            title="影音衛教搜尋";
        else if(selectedFunction ==42)
            title="團照回饋留言";
        else if(selectedFunction ==43)
            title="透析衛教";
        else if(selectedFunction ==44)
            title="透析問答集";
        else if(selectedFunction ==45)
            title="透析資訊";
        else if(selectedFunction ==46)
            title="透析記錄";
        else if(selectedFunction ==47)
            title="透析排程";
        else if(selectedFunction ==48)
            title="健康檢查預約";
        else if(selectedFunction ==70)
            title="健檢報告";
        else if(selectedFunction ==49)
            title="腹膜透析衛教";
        else if(selectedFunction ==50)
            title="腹膜透析資訊";
        else if(selectedFunction ==51)
            title="腹膜透析記錄";
        else if(selectedFunction ==52)
            title="出院照護";
        else if(selectedFunction ==53)
            title="銀髮照護團隊";
        else if(selectedFunction ==54)
            title="銀髮照護衛教";
        else if(selectedFunction ==55)
            title="健康評估報告";
        else if(selectedFunction ==56)
            title="麻醉前評估";
        else if(selectedFunction ==64)
            title="麻醉衛教";
        else if(selectedFunction ==57)
            title="胸腔科個案";
        else if(selectedFunction ==58)
            title="我的訊息";
        else if(selectedFunction ==60)
            title="血液透析";
        else if(selectedFunction ==61)
            title="腹膜透析";
        else if(selectedFunction ==62)
            title="西藥服務";
        else if(selectedFunction ==63)
            title="中藥服務";
        else if(selectedFunction ==68)
            title="活動新訊";
        else if(selectedFunction ==67)
            title="如何前往";
        else if(selectedFunction ==69)
            title="服務項目";

        return title;
    }

    /**
     * Maps selectedFunction to a page address. Most branches append AppState.deviceType as the
     * hospaliasno parameter. A code with no branch, such as 0, returns null. Because several
     * branches return null and code 2 can return an empty string, callers must handle both.
     */
    public static String getUrl(){
        String url=null;
        // The member number is read from preferences under "AccoutMemberNo", with an empty
        // default, and decrypted with a fixed key on every call. This happens before the branch is
        // known, although only codes 11, 12 and 13 put the result into the address.
        String account = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",AppState.prefs.getString("AccoutMemberNo",""));
        if(selectedFunction ==1){
            url ="http://203.0.113.10:2181/apptest/traffic.php?locale=zh-Hant&hospaliasno="+ AppState.deviceType;

        }
        else if(selectedFunction ==2){
            // For code 2 the address comes from buildDirectionsUrl. That method shows a toast and
            // returns an empty string when neither location provider has a last known fix.
            url = MapHelper.buildDirectionsUrl("https://maps.google.com/maps");
        }
        else if(selectedFunction ==23){
            url ="https://apptest.example/apptest/insert_user_id2.php?title=預約掛號查詢&nextLink=query_register.php&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==7){
            url ="https://apptest.example/apptest/insert_user_id4.php?title=看診進度&nextLink=progress4.php&locale=zh-Hant&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==8){
            url ="https://apptest.example/apptest/insert_user_id2.php?title=查詢診號&nextLink=progress.php&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==9){
            url = "https://webquery.example/WPAppWebQuery/WForscheduleqry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==4){
            url = "https://apptest.example/apptest/category.php?locale=zh-Hant&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==6){
            url = "https://apptest.example/apptest/doctor_search.php?locale=zh-Hant&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==5){
            url ="https://apptest.example/apptest/insert_user_id3.php?locale=zh-Hant&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==3){
            url = "https://apptest.example/apptest/reference.php?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==10){
            // Here and in most later branches the choice depends on whether ErrorLogger.count
            // equals 2. If it does, the address with the WSuserid and WSPassword parameters is
            // used. Otherwise the one without them is used.
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFScheduleMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFScheduleMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==11){
            // For codes 11, 12 and 13 the decrypted account number goes into the path, followed by
            // 1, 2 or 3. When ErrorLogger.count is not 2 the method returns null at once instead
            // of falling through.
            if(ErrorLogger.count==2)
                url ="https://webquery.example/HealthManage/Home/Index/"+account+"/1";
            else
                return null;
        }
        else if(selectedFunction ==12){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/HealthManage/Home/Index/"+account+"/2";
            else
                return null;
        }
        else if(selectedFunction ==13){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/HealthManage/Home/Index/"+account+"/3";
            else
                return null;
        }
        else if(selectedFunction ==15){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==14){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=2&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=2&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==16){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFInstructionMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFInstructionMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==19){
            url ="https://webquery.example/WPAppWebQuery/WFDrugQryMain.aspx?medtype=E&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==17){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDrugQryMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFDrugQryMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==18){
            // Code 18 has an address only when ErrorLogger.count is 2. Otherwise null is returned.
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDrugInformMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                return null;
        }
        else if(selectedFunction ==21){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFPreRecordMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFPreRecordMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==22){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFLabQryMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFLabQryMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==20){
            url = "https://webquery.example/WPAppWebQuery/WFChronicDrug.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==24){
            url = "https://webquery.example/WPAppWebQuery/WFsmilevote.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==25){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDrugRecord.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&role=1&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFDrugRecord.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==26){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFInstructionMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&role=1&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFInstructionMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==27){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=3&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=3&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==28){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=4&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=4&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==29){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==30){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=5&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFNewsMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=5&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==31){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/AppPayCB/AppPayMain.aspx?hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/AppPayCB/AppPayMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==32){
            url = "https://webquery.example/WPAppWebQuery/WFChineseDrugProgress.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==33){
            url = "https://webquery.example/WPAppWebQuery/WFDrugQryMain.aspx?medtype=C&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==34){
            url = "http://203.0.113.20/HTML/dept/1p10/chmedicine/cmobile/index.html?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==35){
            // Code 35 picks its host from AppState.defaultHospital. The route-planning code uses
            // AppUtils.selectedHospital instead.
            if(AppState.defaultHospital==HospitalType.AsiaUniversity_Hospital)
                url = "http://203.0.113.30/WPAppWebQuery/WFTurnLogin.aspx?hospaliasno="+ AppState.deviceType;
            else
                url = "https://webquery.example/WPAppWebQuery/WFTurnLogin.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==36){
            url = "https://webquery.example/WPAppWebQuery/WFCommunityLogin.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==37){
            if(ErrorLogger.count==2)
                url = "https://webquery.example/WPAppWebQuery/WFCommunityMember.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url = "https://webquery.example/WPAppWebQuery/WFCommunityMember.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==38){
            if(ErrorLogger.count==2)
                url = "https://webquery.example/WPAppWebQuery/WFDisSummaryMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url = "https://webquery.example/WPAppWebQuery/WFDisSummaryMain.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==39){
            if(ErrorLogger.count==2)
                url = "https://webquery.example/WPAppWebQuery/WFPreAdm.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url = "https://webquery.example/WPAppWebQuery/WFPreAdm.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==40){
            url = "https://webquery.example/WPAppWebQuery/WFLongTermCare.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==52){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDischargeResponse.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFDischargeResponse.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==66){
            if(ErrorLogger.count==2)
                url ="http://www.health-network.example/?FM=1&hospaliasno="+ AppState.deviceType;
            else
                url ="http://www.health-network.example/?FM=1&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==65){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFInstructionsQry.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFInstructionsQry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==41){
            // Codes 41 and 58 use fixed addresses without the hospaliasno parameter.
            url ="https://multimedia.example/MultiMediaHealthEducation/VideoDataBaseApp.aspx";
        }
        else if(selectedFunction ==42){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFAdmResponse.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFAdmResponse.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==43){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisInstruction.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisInstruction.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==44){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisService.aspx?fun=8&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisService.aspx?fun=8&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==45){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisService.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisService.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==46){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisLabQry.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisLabQry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==47){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisSchedule.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisSchedule.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==48){

            url ="https://webquery.example/WPAppWebQuery/WFHealthOrder.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==70){

            url ="https://webquery.example/WPAppWebQuery/WFHealthReportMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==49){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFCapdInstruction.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFCapdInstruction.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==50){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFCapdService.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFCapdService.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==51){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFCapdLabQry.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFCapdLabQry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==53){
            url ="https://webquery.example/WPAppWebQuery/WFOlderTeamQry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==54){
            url ="https://webquery.example/WPAppWebQuery/WFOlderInstruction.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==55){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFOlderRecordQry.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFOlderRecordQry.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==56){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFPreAnesEstimate.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFPreAnesEstimate.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==64){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFAnesEstimateInstruction.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+ AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFAnesEstimateInstruction.aspx?hospaliasno="+ AppState.deviceType;
        }
        else if(selectedFunction ==57){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFChestHealthMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&hospaliasno="+AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFChestHealthMain.aspx?hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==58){
            url ="https://webquery.example/WPAppWebQuery/WFNotificationMessage.aspx";
        }
        else if(selectedFunction ==60){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1&hospaliasno="+AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisMain.aspx?fun=1&hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==61){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=2&hospaliasno="+AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFHemodialysisMain.aspx?fun=2&hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==62){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDrugMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1&hospaliasno="+AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFDrugMain.aspx?fun=1&hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==63){
            if(ErrorLogger.count==2)
                url ="https://webquery.example/WPAppWebQuery/WFDrugMain.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=2&hospaliasno="+AppState.deviceType;
            else
                url ="https://webquery.example/WPAppWebQuery/WFDrugMain.aspx?fun=2&hospaliasno="+AppState.deviceType;
        }
        else if(selectedFunction ==68){
            // Codes 67 to 69 differ only in the fun parameter and also omit hospaliasno.
            url ="https://webquery.example/WPAppWebQuery/WFFenHealthCare.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=1";
        }
        else if(selectedFunction ==67){
            url ="https://webquery.example/WPAppWebQuery/WFFenHealthCare.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=2";
        }
        else if(selectedFunction ==69){
            url ="https://webquery.example/WPAppWebQuery/WFFenHealthCare.aspx?WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD&fun=3";
        }

        return url;
    }
    /**
     * Builds a route address from the device's last known location to the coordinates of
     * AppUtils.selectedHospital, in the form url?saddr=lat,lng&daddr=lat,lng. For example, an
     * origin of 10.5, 20.25 makes the parameters start "saddr=10.5,20.25&daddr=", and the
     * hospital's coordinates follow. Hospital types without a branch, and the one whose branch
     * appends an empty string, leave daddr empty.
     */
    public static String buildDirectionsUrl(String url) {
        LatLng nowLocation = null;
        LocationManager cellnetwork = (LocationManager) App.instance.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are asked only for a cached fix. No fresh location is requested, so the
        // result can be old or missing.
        Location devloc = cellnetwork.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsloc = cellnetwork.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The network fix is used whenever it exists, even if the GPS fix is newer. GPS is used
        // only when the network provider has nothing.
        if(devloc!=null) {
            nowLocation =  new LatLng(devloc.getLatitude(), devloc.getLongitude());
        }
        else {
            if(gpsloc != null)
                nowLocation =  new LatLng(gpsloc.getLatitude(), gpsloc.getLongitude());
        }

        // With neither fix a short toast is shown on the application context and an empty string
        // is returned. The url argument is then ignored.
        if(nowLocation ==null){
            Toast.makeText(App.instance,"無法正確取得GPS定位！",Toast.LENGTH_SHORT).show();
            return "";
        }

        // The origin is copied into the static lastLocation before the string is built, and it
        // stays set after the call.
        lastLocation = new LatLng(nowLocation.latitude, nowLocation.longitude);
        // Origin of route
        String str_origin = "saddr=" + lastLocation.latitude + "," + lastLocation.longitude;

        // Destination of route
        String str_dest = "daddr=";



        // Building the route parameters
        String parameters = str_origin + "&" + str_dest;
        // Coordinates are appended right after "daddr=". Each check compares against a different
        // constant, so at most one branch applies and their order does not change the result.
        if(AppUtils.selectedHospital==HospitalType.China_generalHospital)
            parameters += "24.100000,120.600000";
        else if(AppUtils.selectedHospital==HospitalType.Annan_branchHospital)
            parameters += "23.000000,120.200000";
        else if(AppUtils.selectedHospital==HospitalType.Hsingchu_branchHospital)
            parameters += "24.800000,121.000000";
        else if(AppUtils.selectedHospital==HospitalType.Taipei_branchHospital)
            parameters += "25.000000,121.500000";
        else if(AppUtils.selectedHospital==HospitalType.Beigang_branchHospital)
            parameters += "23.500000, 120.300000";
        else if(AppUtils.selectedHospital==HospitalType.Eastern_branchHospital)
            parameters += "24.140000,120.690000";
        else if(AppUtils.selectedHospital==HospitalType.Fengyuan_branchHospital)
            parameters += "24.250000,120.710000";
        else if(AppUtils.selectedHospital==HospitalType.Caotun_branchHospital)
            parameters += "23.980000, 120.680000";
        else if(AppUtils.selectedHospital==HospitalType.Fengyuan_clinicHospital)
            parameters += "24.251000,120.711000";
        else if(AppUtils.selectedHospital==HospitalType.Huicheng_branchHospital)
            parameters += "24.252000,120.712000";
        else if(AppUtils.selectedHospital==HospitalType.Dili_clinicHospital)
            parameters += "23.810000,120.940000";
        else if(AppUtils.selectedHospital==HospitalType.AsiaUniversity_Hospital)
            parameters += "24.050000,120.680000";
        else if(AppUtils.selectedHospital==HospitalType.Children_generalHospital)
            parameters += "24.100000,120.600000";
        else if(AppUtils.selectedHospital==HospitalType.Fengyuan_HealthCare)
            parameters += "24.240000,120.720000";
        else if(AppUtils.selectedHospital==HospitalType.YiJia_clinicHospital)
            parameters += "";
        else if(AppUtils.selectedHospital==HospitalType.Weigong_branchHospital)
            parameters += "24.680000,120.900000";
        else if(AppUtils.selectedHospital==HospitalType.Chongren_branchHospital)
            parameters += "24.681000,120.901000";
        else if(AppUtils.selectedHospital==HospitalType.Hongren_branchHospital)
            parameters += "24.682000,120.860000";
        // Building the directions url
        url = url + "?" + parameters;

        return url;
    }

    /**
     * Maps a tap on buttonA, buttonB or buttonC in a cell, given by row and column on page 1, 2 or
     * 3, to a function code. It stores the code in selectedFunction and selectedType and starts
     * WebviewActivity, or GoogleMapActivity for one cell. Which code a cell gives can depend on
     * AppState.defaultHospital. Each chain takes the first matching branch, so the order of the
     * checks matters. Taps without a match, and pages other than 1 to 3, return without starting
     * anything.
     */
    public static void navigateMultiOption(NewMultiOptionActivity activity, int row, int column, int buttonId, int page) {
        Intent intent;
        if (page == 1) {
            // True for either of the two general-hospital types. Only the row 2, column 0 branches
            // on this page use it.
            boolean isGeneral = AppState.defaultHospital == HospitalType.China_generalHospital
                    || AppState.defaultHospital == HospitalType.Children_generalHospital;
            if (row == 1 && column == 0 && buttonId == R.id.buttonA) {
                selectedFunction = 4;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 0 && buttonId == R.id.buttonB) {
                selectedFunction = 6;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 0 && buttonId == R.id.buttonC) {
                selectedFunction = 5;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 1 && buttonId == R.id.buttonA) {
                selectedFunction = 14;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 1 && buttonId == R.id.buttonB) {
                // For the Fengyuan_HealthCare hospital type this cell opens code 68. Every other
                // hospital gets 27.
                if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                    selectedFunction = 68;
                    selectedType = 1;
                    intent = new Intent(activity, WebviewActivity.class);
                } else {
                    selectedFunction = 27;
                    selectedType = 1;
                    intent = new Intent(activity, WebviewActivity.class);
                }
            } else if (row == 1 && column == 1 && buttonId == R.id.buttonC) {
                selectedFunction = 28;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 2 && buttonId == R.id.buttonA) {
                // For the Fengyuan_HealthCare hospital type this cell opens code 67. Every other
                // hospital gets 1. Both set selectedType 2.
                if (AppState.defaultHospital == HospitalType.Fengyuan_HealthCare) {
                    selectedFunction = 67;
                    selectedType = 2;
                    intent = new Intent(activity, WebviewActivity.class);
                } else {
                    selectedFunction = 1;
                    selectedType = 2;
                    intent = new Intent(activity, WebviewActivity.class);
                }
            } else if (row == 1 && column == 2 && buttonId == R.id.buttonB) {
                // Opens the map screen without changing selectedFunction or selectedType, so they
                // keep their earlier values.
                intent = new Intent(activity, GoogleMapActivity.class);
            } else if (row == 1 && column == 2 && buttonId == R.id.buttonC) {
                selectedFunction = 2;
                selectedType = 2;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 0
                    && ((buttonId == R.id.buttonA && isGeneral) || (buttonId == R.id.buttonB && !isGeneral))) {
                // Reached for row 2, column 0 when buttonA is tapped for a general hospital, or
                // buttonB for any other hospital. buttonB for a general hospital falls to the next
                // branch and does nothing. buttonA for other hospitals matches nothing and returns
                // at the end.
                selectedFunction = 23;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 0 && (buttonId == R.id.buttonB || buttonId == R.id.buttonC)) {
                return;
            } else if (row == 2 && column == 1 && buttonId == R.id.buttonA) {
                selectedFunction = 62;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 1 && buttonId == R.id.buttonB) {
                selectedFunction = 63;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((row == 2 && column == 1 && buttonId == R.id.buttonC)
                    || (row == 2 && column == 2 && buttonId == R.id.buttonA)) {
                return;
            } else if (row == 2 && column == 2 && buttonId == R.id.buttonB) {
                selectedFunction = 3;
                selectedType = 2;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 2 && buttonId == R.id.buttonC) {
                return;
            } else if (row == 3 && column == 0 && buttonId == R.id.buttonA) {
                selectedFunction = 9;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 0 && buttonId == R.id.buttonB) {
                selectedFunction = 7;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 0 && buttonId == R.id.buttonC) {
                selectedFunction = 8;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 1 && buttonId == R.id.buttonA) {
                selectedFunction = 66;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 1 && buttonId == R.id.buttonB) {
                selectedFunction = 65;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 1 && buttonId == R.id.buttonC) {
                selectedFunction = 41;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 2 && buttonId == R.id.buttonA) {
                return;
            } else if (row == 3 && column == 2 && buttonId == R.id.buttonB) {
                selectedFunction = 29;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 3 && column == 2 && buttonId == R.id.buttonC) {
                selectedFunction = 30;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else {
                return;
            }
        } else if (page == 2) {
            // Page 2 places cells differently for general hospitals. For example, code 17 is row
            // 3, column 0, buttonA for general hospitals, but row 1, column 0, buttonA for the
            // others.
            HospitalType hospital = AppState.defaultHospital;
            boolean isGeneral = hospital == HospitalType.China_generalHospital
                    || hospital == HospitalType.Children_generalHospital;
            boolean isBeigang = hospital == HospitalType.Beigang_branchHospital;
            if (isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonA) {
                selectedFunction = 56;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonB) {
                selectedFunction = 64;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonC) {
                return;
            } else if ((isGeneral && row == 1 && column == 1 && buttonId == R.id.buttonA)
                    || ((isBeigang || hospital == HospitalType.Annan_branchHospital
                    || hospital == HospitalType.AsiaUniversity_Hospital
                    || hospital == HospitalType.Hsingchu_branchHospital)
                    && row == 2 && column == 1 && buttonId == R.id.buttonA)) {
                // Code 35 sits at row 1, column 1 for general hospitals, and at row 2, column 1
                // for four branch-hospital types, Beigang among them.
                selectedFunction = 35;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 1 && column == 1 && buttonId == R.id.buttonB)
                    || (isBeigang && row == 2 && column == 1 && buttonId == R.id.buttonB)) {
                selectedFunction = 36;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 1 && column == 1 && buttonId == R.id.buttonC)
                    || (isBeigang && row == 2 && column == 1 && buttonId == R.id.buttonC)) {
                // Beigang's tap on row 2, column 1, buttonC is matched here, before the later
                // branch that returns for that cell.
                selectedFunction = 37;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonA) {
                selectedFunction = 53;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonB) {
                selectedFunction = 54;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonC) {
                selectedFunction = 55;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 2 && column == 0 && buttonId == R.id.buttonA) {
                selectedFunction = 60;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 2 && column == 0 && buttonId == R.id.buttonB) {
                selectedFunction = 61;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 0 && buttonId == R.id.buttonC) {
                // Row 2, column 0, buttonC does nothing for every hospital, including
                // Fengyuan_HealthCare, because this check comes before the Fengyuan_HealthCare
                // branches further down.
                return;
            } else if (isGeneral && row == 2 && column == 1 && buttonId == R.id.buttonA) {
                selectedFunction = 70;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 2 && column == 1 && buttonId == R.id.buttonB) {
                selectedFunction = 48;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 2 && column == 1 && buttonId == R.id.buttonC) {
                return;
            } else if (isGeneral && row == 2 && column == 2 && buttonId == R.id.buttonA) {
                selectedFunction = 39;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 2 && column == 2 && buttonId == R.id.buttonB) {
                selectedFunction = 52;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 2 && column == 2 && buttonId == R.id.buttonC) {
                selectedFunction = 40;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 0 && buttonId == R.id.buttonA)
                    || (!isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonA)) {
                selectedFunction = 17;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 0 && buttonId == R.id.buttonB)
                    || (!isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonB)) {
                selectedFunction = 21;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 0 && buttonId == R.id.buttonC)
                    || (!isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonC)) {
                selectedFunction = 22;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (isGeneral && row == 3 && column == 1 && buttonId == R.id.buttonA) {
                selectedFunction = 42;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 1 && buttonId == R.id.buttonB)
                    || (!isGeneral && row == 1 && column == 1 && buttonId == R.id.buttonA)) {
                selectedFunction = 10;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 1 && buttonId == R.id.buttonC)
                    || (!isGeneral && row == 1 && column == 1 && buttonId == R.id.buttonB)) {
                selectedFunction = 16;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 2 && buttonId == R.id.buttonA)
                    || (!isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonA)
                    || (hospital == HospitalType.Fengyuan_HealthCare && buttonId == R.id.buttonA)) {
                // Fengyuan_HealthCare maps buttonA in any remaining cell to code 11, but only
                // after all earlier branches fail. For example, its row 1, column 0, buttonA has
                // already gone to code 17, while its row 3, column 0, buttonA reaches this branch.
                selectedFunction = 11;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 2 && buttonId == R.id.buttonB)
                    || (!isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonB)
                    || (hospital == HospitalType.Fengyuan_HealthCare && buttonId == R.id.buttonB)) {
                selectedFunction = 12;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 3 && column == 2 && buttonId == R.id.buttonC)
                    || (!isGeneral && row == 1 && column == 2 && buttonId == R.id.buttonC)
                    || (hospital == HospitalType.Fengyuan_HealthCare && buttonId == R.id.buttonC)) {
                selectedFunction = 13;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else {
                return;
            }
        } else if (page == 3) {
            // Page 3 uses the same general or non-general split, with the family codes shifted
            // down one row for hospitals that are not general.
            HospitalType hospital = AppState.defaultHospital;
            boolean isGeneral = hospital == HospitalType.China_generalHospital
                    || hospital == HospitalType.Children_generalHospital;
            // Code 25 is row 1, column 0, buttonA for general hospitals and row 2, column 0,
            // buttonA for the others. Code 26 follows the same pattern with buttonB.
            if ((isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonA)
                    || (!isGeneral && row == 2 && column == 0 && buttonId == R.id.buttonA)) {
                selectedFunction = 25;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if ((isGeneral && row == 1 && column == 0 && buttonId == R.id.buttonB)
                    || (!isGeneral && row == 2 && column == 0 && buttonId == R.id.buttonB)) {
                selectedFunction = 26;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else if (row == 1 && column == 0 && buttonId == R.id.buttonC) {
                return;
            } else if (row == 1 && column == 1 && buttonId == R.id.buttonA) {
                // Row 1, column 1, buttonA opens code 57 for any hospital type.
                selectedFunction = 57;
                selectedType = 1;
                intent = new Intent(activity, WebviewActivity.class);
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only when a branch has assigned intent. Every other path has returned already.
        activity.startActivity(intent);
    }

    /**
     * Menu handler for the login screen. Four item ids set selectedType to 1 and store one of the
     * registration codes 4, 6, 5 or 23 before WebviewActivity starts. Any other id does nothing.
     */
    public static void navigateAuthorite(LoginAuthoriteActivity activity, int selectedId) {
        Intent intent;
        if (selectedId == R.id.action_category) {
            //依科別掛號
            selectedFunction = 4;
            selectedType = 1;
            intent = new Intent(activity, WebviewActivity.class);
        } else if (selectedId == R.id.action_doctor) {
            //依醫師掛號
            selectedFunction = 6;
            selectedType = 1;
            intent = new Intent(activity, WebviewActivity.class);
        } else if (selectedId == R.id.action_often) {
            //歷史記錄掛號
            selectedFunction = 5;
            selectedType = 1;
            intent = new Intent(activity, WebviewActivity.class);
        }else if (selectedId == R.id.action_searchcancel) {
            //預約掛號查詢
            selectedFunction = 23;
            selectedType = 1;
            intent = new Intent(activity, WebviewActivity.class);
        } else {
            return;
        }
        activity.startActivity(intent);
    }

}
