/*
 * Collects static helpers on the companion of an abstract builder: width-pattern combinatorics,
 * bitmap cropping, resizing and orientation fixes, status-bar colouring, Parcel round-trips of
 * string and plugin maps, projection between coordinates and map pixels, kotlin-reflect type
 * helpers, and analytics events. The Suppress annotation lets createSimpleType reach internal
 * kotlin-reflect declarations such as KClassifierImpl and KTypeImpl. Most helpers keep no state;
 * the shared state is the last toast, the selected hospital, the initialized flag and the last
 * region-click properties. Writers and readers come in matching pairs, writeStringMap with
 * readStringMap and writePluginMap with readPluginMap, and all four pixel conversions derive the
 * map size from getMapSizeForZoom. getRssValue relies on combinations, setStatusBarColor calls
 * setStatusBarDarkMode, and the three track methods all go through the analytics getter.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package e5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import app.norsavia.org.tw.App
import app.norsavia.org.tw.HospitalType
import app.norsavia.org.tw.R
import app.service.ServerOrigin

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.fenrovia.engine.MapEngine
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.MapsInitializer
import com.tencent.bugly.crashreport.common.info.PlugInBean

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

import java.io.Closeable
import java.lang.annotation.Annotation
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import org.json.JSONException
import org.json.JSONObject

import pool.BitmapPool

import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance

import kotlin.reflect.jvm.internal.impl.builtins.CompanionObjectMapping

import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KClassifierImpl

abstract class AppUtils {

    /**
     * Returns AppUtils so withItems, withBytes and build can be chained on one instance.
     */
    abstract fun withItems(items: ArrayList<*>?): AppUtils

    abstract fun withBytes(bytes: ByteArray?): AppUtils

    abstract fun build(): Any

    companion object {

        /**
         * Log tag checked by resizeToFit through Log.isLoggable.
         */
        private const val TAG: String = "TransformationUtils"

        /**
         * Fallback config in resizeToFit when the source bitmap reports no config.
         */
        private val DEFAULT_CONFIG: Bitmap.Config = Bitmap.Config.ARGB_8888

        /**
         * Set only by initialize after the maps client reports SUCCESS and read under the same
         * lock, so once true later calls return early.
         */
        private var initialized: Boolean = false

        @JvmField
        var selectedHospital: HospitalType? = null

        /**
         * Holds the property map of the most recent trackRegionClick call; each call replaces it.
         */
        private var regionProperties: LinkedHashMap<String, Any?>? = null

        /**
         * Last toast shown by either showToast overload, kept so the next call can cancel it and
         * only one toast stays on screen.
         */
        private var toast: Toast? = null

        /**
         * Returns the last value reached when stepping from start toward end by step. The mod
         * arithmetic keeps remainders in 0 until |step| even for negative inputs. Example: start
         * 0, end 10, step 3 gives endMod 1, startMod 0, diff 1, last 9 (0, 3, 6, 9); step -3 from
         * 10 to 0 gives diff 1 and last 1 (10, 7, 4, 1). When the range is empty in the step's
         * direction, end is returned unchanged.
         */
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            var last = end
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endPositive = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val diff = (endPositive - (if (startMod < 0) startMod + step else startMod)) % step
                    last -= if (diff < 0) diff + step else diff
                }
            } else {
                // Reached only when step is not positive, so this rejects exactly zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val negStep = -step
                    val startMod = start % negStep
                    val startPositive = if (startMod < 0) startMod + negStep else startMod
                    val endMod = end % negStep
                    val diff = (startPositive - (if (endMod < 0) endMod + negStep else endMod)) % negStep
                    last += if (diff < 0) diff + negStep else diff
                }
            }
            return last
        }

        /**
         * Ranks a sequence of element widths among all sequences with the same element count and
         * total width, by counting for each position the patterns that would use a smaller width
         * there given the earlier widths. Patterns in which a later element would exceed maxWidth
         * are subtracted, and with noNarrow patterns lacking any width-1 element are too. Example:
         * widths [2, 1], maxWidth 8, noNarrow false: n is 3, the only smaller choice at position 0
         * is width 1, leaving 2 modules for one element, combinations(1, 0) = 1, so the result is
         * 1; [1, 2] gives 0.
         */
        @JvmStatic
        fun getRssValue(maxWidth: Int, noNarrow: Boolean, widths: IntArray): Int {
            // n starts as the total width and shrinks by each processed element, so it is always
            // the width still shared by the remaining elements.
            var n = 0
            for (width in widths) {
                n += width
            }
            val elements = widths.size
            var value = 0
            var narrowMask = 0
            var bar = 0
            // The last element is not looped over; its width is fixed by what n leaves.
            while (bar < elements - 1) {
                val barBit = 1 shl bar
                // The bit for this position stays set only while the candidate width is 1, and
                // bits of earlier width-1 elements are never cleared, so narrowMask is zero only
                // when no narrow element has been chosen so far.
                narrowMask = narrowMask or barBit
                var elmWidth = 1
                while (elmWidth < widths[bar]) {
                    val remaining = n - elmWidth
                    val barsLeft = elements - bar
                    // Ways to split the remaining width among the other barsLeft - 1 elements with
                    // each at least 1 wide.
                    var subVal = combinations(remaining - 1, barsLeft - 2)
                    // With noNarrow and no width-1 element yet, splits where every remaining
                    // element is at least 2 wide are removed, provided the width is large enough
                    // for such a split to exist.
                    if (noNarrow && narrowMask == 0) {
                        val rest = barsLeft - 1
                        if (remaining - rest >= rest) {
                            subVal -= combinations(remaining - barsLeft, barsLeft - 2)
                        }
                    }
                    // With more than one element left, splits where some element would exceed
                    // maxWidth are counted from the widest such width down and subtracted; with
                    // exactly one element left it takes all the remaining width, so one split is
                    // dropped if that is too wide.
                    if (barsLeft - 1 > 1) {
                        var lessVal = 0
                        var mxwElement = remaining - (barsLeft - 2)
                        while (mxwElement > maxWidth) {
                            lessVal += combinations(remaining - mxwElement - 1, barsLeft - 3)
                            mxwElement--
                        }
                        subVal -= (elements - 1 - bar) * lessVal
                    } else if (remaining > maxWidth) {
                        subVal--
                    }
                    value += subVal
                    elmWidth++
                    narrowMask = narrowMask and barBit.inv()
                }
                // elmWidth now equals widths[bar], so this removes the actual width of the element
                // just ranked.
                n -= elmWidth
                bar++
            }
            return value
        }

        // Number of ways to choose r out of n, computed without overflowing the intermediate product early.
        private fun combinations(n: Int, r: Int): Int {
            // Multiplies n downward to the larger denominator factor while dividing by 1, 2, … up
            // to the smaller one; a product of k consecutive integers is divisible by k!, so every
            // division is exact. Example: combinations(5, 2) sets minDenom 2, maxDenom 3, then 5 /
            // 1 = 5 and 5 * 4 / 2 = 10.
            var current = n
            var minDenom = n - r
            var maxDenom = r
            if (minDenom > maxDenom) {
                minDenom = r
                maxDenom = n - r
            }
            var result = 1
            var j = 1
            while (current > maxDenom) {
                result *= current
                if (j <= minDenom) {
                    result /= j
                    j++
                }
                current--
            }
            while (j <= minDenom) {
                result /= j
                j++
            }
            return result
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        }

        @JvmStatic
        fun getScreenDominantColor(context: Activity): Int {
            // Renders the root view into a bitmap, reduces it to one pixel and returns that colour
            // darkened. If the view has no size yet or scaling runs out of memory, black is used,
            // which comes back as a dark gray.
            val rootView: View = context.findViewById<View>(android.R.id.content)!!.rootView
            var bmp: Bitmap? = null

            //通过view 创建bitmap，
            if (rootView.width > 0 && rootView.height > 0) {
                //创建一个view大小的bitmap
                bmp = Bitmap.createBitmap(
                    rootView.getWidth(),
                    rootView.getHeight(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bmp)
                val bgDrawable = rootView.background
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas)
                } else {
                    //没背景给个白色背景
                    canvas.drawColor(Color.WHITE)
                }
                //把view中的内容绘制在画布上
                rootView.draw(canvas)
            }
            // With filtering off, the 1×1 scale keeps a single sampled source pixel rather than an
            // average.
            if (bmp != null && bmp.width > 0 && bmp.height > 0) {
                try {
                    bmp = Bitmap.createScaledBitmap(bmp, 1, 1, false)
                } catch (e: OutOfMemoryError) {
                    bmp = null
                }
            }

            val dominantColor =
                if ((bmp == null)) Color.BLACK else bmp.getPixel(0, 0) //获取一个像素

            // Keeping hue and saturation but fixing value at 0.3 gives every input the same
            // brightness; alpha 242 of 255 leaves the result slightly translucent.
            val hsv = FloatArray(3)
            Color.colorToHSV(dominantColor, hsv)
            hsv[2] = 0.3f // 明度调暗（0.0f~1.0f）
            val aDarkerColor = Color.HSVToColor(242, hsv)
            return aDarkerColor
        }

        @JvmStatic
        fun getSearchHistory(context: Context?): String? {
            // History is stored Base64-encoded under one preference key; a missing or empty value
            // returns null, otherwise the decoded bytes become a String in the platform default
            // charset.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val search = prefs.getString("ipsmap_search_history", "")
            return if (TextUtils.isEmpty(search)) null
            else String(Base64.decode(search!!.toByteArray(), Base64.DEFAULT))
        }

        @JvmStatic
        fun newGenericInstance(obj: Any): Any? {
            try {
                return ((obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>)
                    .newInstance()
            } catch (e: InstantiationException) {
                e.printStackTrace()
                return null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                return null
            } catch (e: ClassCastException) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getStringIfPresent(key: String?, json: JSONObject): String? {
            // Returns null both when the key is absent and when it maps to JSON null, so callers
            // cannot tell the two apart.
            if (json.has(key) && !json.isNull(key)) {
                return json.getString(key)
            }
            return null
        }

        @JvmStatic
        fun nullifyRange(from: Int, to: Int, array: Array<Any?>) {
            // Clears from inclusive to to exclusive; indices outside the array throw.
            for (i in from until to) {
                array[i] = null
            }
        }

        @JvmStatic
        fun rotateImageExif(bitmap: Bitmap, pool: BitmapPool, orientation: Int): Bitmap {
            val matrix = Matrix()
            when (orientation) {
                2 -> matrix.setScale(-1.0f, 1.0f)
                3 -> matrix.setRotate(180.0f)
                4 -> {
                    matrix.setRotate(180.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                5 -> {
                    matrix.setRotate(90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                6 -> matrix.setRotate(90.0f)
                7 -> {
                    matrix.setRotate(-90.0f)
                    matrix.postScale(-1.0f, 1.0f)
                }
                8 -> matrix.setRotate(-90.0f)
                else -> {
                }
            }
            if (matrix.isIdentity) {
                return bitmap
            }
            // Mapping the source bounds through the matrix gives the rotated size and where it
            // lands. Example: a 100×50 bitmap rotated 90° maps to x -50..0, y 0..100, so the
            // result is 50×100 and the later translate shifts it by +50 in x.
            val bounds = RectF(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            matrix.mapRect(bounds)
            val newWidth = Math.round(bounds.width())
            val newHeight = Math.round(bounds.height())
            val config: Bitmap.Config = bitmap.getConfig() ?: Bitmap.Config.ARGB_8888
            var result: Bitmap? = pool.get(newWidth, newHeight, config)
            if (result == null) {
                result = Bitmap.createBitmap(newWidth, newHeight, config)
            }
            // Applied after rotation and mirroring so the drawn image starts at the result's
            // top-left corner instead of partly off the canvas.
            matrix.postTranslate(-bounds.left, -bounds.top)
            Canvas(result!!).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            return result
        }

        @JvmStatic
        fun setStatusBarColor(activity: Activity, color: Int) {
            var statusColor = color
            val window: Window
            if (Build.VERSION.SDK_INT >= 23) {
                if (statusColor == activity.resources.getColor(R.color.ipsmap_colorPrimaryDark)) {
                    setStatusBarDarkMode(activity, true)
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    setStatusBarDarkMode(activity, false)
                }
                window = activity.window
            } else {
                setStatusBarDarkMode(activity, false)
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window = activity.window
                // Darken each channel because light status bar icons are unavailable here.
                val factor = 1.0f - 112 / 255.0f
                // factor is 143/255, about 0.561; each channel is scaled and rounded and alpha is
                // forced to 0xFF. Example: 0xFF336699 becomes red 29, green 57, blue 86, i.e.
                // 0xFF1D3956.
                statusColor = ((statusColor and 0xff) * factor + 0.5).toInt() or
                        (((statusColor shr 16 and 0xff) * factor + 0.5).toInt() shl 16) or
                        0xff000000.toInt() or
                        (((statusColor shr 8 and 0xff) * factor + 0.5).toInt() shl 8)
            }
            window.statusBarColor = statusColor
        }

        @JvmStatic
        fun setStatusBarDarkMode(activity: Activity, dark: Boolean) {
            if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
                val windowClass = activity.window.javaClass
                try {
                    val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass)
                    windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
                        .invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (Build.MANUFACTURER.equals("Meizu", ignoreCase = true)) {
                val window = activity.window
                if (window != null) {
                    try {
                        val attributes = window.attributes
                        val darkFlagField = WindowManager.LayoutParams::class.java
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        darkFlagField.isAccessible = true
                        meizuFlagsField.isAccessible = true
                        // The flag constant is static, hence getInt(null), while the flags field
                        // is read from this window's own attributes.
                        val darkFlag = darkFlagField.getInt(null)
                        val meizuFlags = meizuFlagsField.getInt(attributes)
                        // The bit is ORed in for dark and masked out otherwise, and the attributes
                        // are assigned back so the window applies the change.
                        meizuFlagsField.setInt(attributes, if (dark) meizuFlags or darkFlag else darkFlag.inv() and meizuFlags)
                        window.attributes = attributes
                    } catch (e: Exception) {
                        // Fields missing on this ROM; the flags stay unchanged.
                    }
                }
            }
        }

        @JvmStatic
        fun readStringMap(parcel: Parcel): HashMap<String?, String?>? {
            val bundle: Bundle? = parcel.readBundle()
            if (bundle == null) return null
            val hashMap: HashMap<String?, String?>?

            val keys: ArrayList<String?>? = bundle.getStringArrayList("keys")
            val values: ArrayList<String?>? = bundle.getStringArrayList("values")
            if (keys != null && values != null && keys.size == values.size) {
                hashMap = HashMap<String?, String?>(keys.size)
                for (i in keys.indices) {
                    hashMap.put(keys.get(i), values.get(i))
                }
            } else {
                hashMap = null
            }

            return hashMap
        }

        /**
         * Write a object hashMap to bundle, the bundle need be written to a parcel.
         */
        @JvmStatic
        fun writeStringMap(parcel: Parcel, hashMap: HashMap<*, *>?) {
            // Keys and values go into two parallel string lists in the same iteration order, so
            // index i of each belongs to one entry; a null or empty map writes a null bundle.
            val bundle: Bundle?
            if ((hashMap != null) && (hashMap.size > 0)) {
                val size: Int = hashMap.size
                val keys: ArrayList<String?> = ArrayList<String?>(size)
                val values: ArrayList<String?> = ArrayList<String?>(size)
                for (o in hashMap.entries) {
                    val entry: kotlin.collections.Map.Entry<String?, String?> =
                        o as kotlin.collections.Map.Entry<String?, String?>
                    keys.add(entry.key)
                    values.add(entry.value)
                }
                bundle = Bundle()
                bundle.putStringArrayList("keys", keys)
                bundle.putStringArrayList("values", values)
            } else {
                bundle = null
            }

            parcel.writeBundle(bundle)
        }

        /**
         * Read a object hashMap from a parcel.
         */
        @JvmStatic
        fun readPluginMap(parcel: Parcel): HashMap<Any?, Any?>? {
            // Rebuilds the map written by writePluginMap from flat bundle keys: pluginNum gives
            // the count, pluginKey<i> each key, and pluginVal<i> followed by plugInId, plugInUUID
            // or plugInVersion the three strings of each PlugInBean. The bundle must hold
            // pluginNum as an Int. Example: pluginNum 2 reads pluginKey0, pluginKey1 and six
            // pluginVal strings. A null bundle returns null.
            var hashMap: HashMap<Any?, Any?>? = null
            val bundle: Bundle? = parcel.readBundle()
            if (bundle != null) {
                val pluginKeys: ArrayList<Any?> = ArrayList<Any?>()
                val pluginVals: ArrayList<Any?> = ArrayList<Any?>()
                val size = bundle.get("pluginNum") as Int
                for (i in 0..<size) {
                    pluginKeys.add(bundle.getString("pluginKey$i"))
                }
                for (i in 0..<size) {
                    val id: String? = bundle.getString("pluginVal" + i + "plugInId")
                    val uuid: String? = bundle.getString("pluginVal" + i + "plugInUUID")
                    val version: String? = bundle.getString("pluginVal" + i + "plugInVersion")
                    // Constructor arguments are passed in the order id, version, uuid, unlike the
                    // order the keys are read in.
                    val `val`: PlugInBean = PlugInBean(id, version, uuid)
                    pluginVals.add(`val`)
                }
                if (pluginKeys.size == pluginVals.size) {
                    hashMap = HashMap<Any?, Any?>(pluginKeys.size)
                    for (i in pluginKeys.indices) {
                        hashMap.put(pluginKeys.get(i), PlugInBean::class.java.cast(pluginVals.get(i)))
                    }
                }
            }
            return hashMap
        }

        /**
         * Write a object hashMap to bundle, the bundle need be written to a parcel.
         */
        @JvmStatic
        fun writePluginMap(parcel: Parcel, hashMap: HashMap<*, *>?) {
            // A null or empty map writes a null bundle, which readPluginMap turns back into null.
            // Keys must be Strings and values PlugInBean; field a goes under plugInId, c under
            // plugInUUID and b under plugInVersion.
            var bundle: Bundle? = null
            if ((hashMap != null) && (hashMap.size > 0)) {
                val size = hashMap.size
                val pluginKeys: ArrayList<Any?> = ArrayList<Any?>(size)
                val pluginVals: ArrayList<Any?> = ArrayList<Any?>(size)
                for (entry in hashMap.entries) {
                    pluginKeys.add(entry.key)
                    pluginVals.add(entry.value)
                }
                bundle = Bundle()
                bundle.putInt("pluginNum", pluginKeys.size)
                for (i in pluginKeys.indices) {
                    bundle.putString("pluginKey$i", pluginKeys.get(i) as String?)
                }
                for (i in pluginKeys.indices) {
                    bundle.putString(
                        "pluginVal" + i + "plugInId",
                        (pluginVals.get(i) as PlugInBean).a
                    )
                    bundle.putString(
                        "pluginVal" + i + "plugInUUID",
                        (pluginVals.get(i) as PlugInBean).c
                    )
                    bundle.putString(
                        "pluginVal" + i + "plugInVersion",
                        (pluginVals.get(i) as PlugInBean).b
                    )
                }
            }
            parcel.writeBundle(bundle)
        }

        @JvmStatic
        fun showToast(resId: Int) {
            if (toast != null) {
                toast!!.cancel()
            }
            toast = Toast.makeText(App.context, resId, Toast.LENGTH_SHORT)
            toast!!.show()
        }

        @JvmStatic
        fun showToast(text: String?) {
            if (toast != null) {
                toast!!.cancel()
            }
            toast = Toast.makeText(App.context, text, Toast.LENGTH_SHORT)
            toast!!.show()
        }

        @JvmStatic
        fun assertMainThread() {
            // Compares the main Looper with the calling thread's Looper; a thread without a Looper
            // gets null and fails as well.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw IllegalStateException("Must be called from the main thread.")
            }
        }

        @JvmStatic
        fun createObjectArray(capacity: Int): Array<Any?> {
            if (capacity < 0) {
                throw IllegalArgumentException("capacity must be non-negative.")
            } else return kotlin.arrayOfNulls(capacity)
        }

        /**
         * @param hospital Which hospital this user is selected.
         */
        @JvmStatic
        fun setSelectedHospital(hospital: HospitalType?): String? {
            // Stores the hospital in the shared selectedHospital and returns its label; null
            // stores and returns the default hospital instead, so selectedHospital is non-null
            // after every call.
            Objects.toString(hospital)
            selectedHospital = hospital
            if (null == hospital) {
                //默认医院
                selectedHospital = HospitalType.China_generalHospital
                return HospitalType.China_generalHospital.label
            }
            return hospital.label
        }

        @JvmStatic
        fun hospitalByName(name: String?): HospitalType {
            // Linear search over all HospitalType values by exact label; null or an unknown label
            // falls back to the same default hospital setSelectedHospital uses, so it never
            // returns null.
            if (name != null) {
                for (hospital in HospitalType.values()) {
                    if (hospital.label == name) {
                        return hospital
                    }
                }
            }
            return HospitalType.China_generalHospital
        }

        @JvmStatic
        @Synchronized
        fun initialize(appContext: Context?) {
            // @Synchronized runs calls one at a time, so concurrent callers cannot both run the
            // maps initialization; a null context throws before the flag is checked.
            if (appContext == null) {
                throw NullPointerException("Context is null")
            }
            if (initialized) {
                return
            }
            // MapsInitializer loads the maps client and hands its camera-update and marker
            // factories to the maps classes (a RemoteException comes out wrapped in
            // RuntimeRemoteException, and initialized stays false).
            if (MapsInitializer.initialize(appContext) != ConnectionResult.SUCCESS) {
                // Any other status returns without setting initialized, so the next call tries
                // again.
                return
            }
            initialized = true
        }

        @JvmStatic
        val analytics: MixpanelAPI
            get() = MixpanelAPI.getInstance(App.context, "YOUR_MIXPANEL_TOKEN", false)
                .apply { setServerURL(ServerOrigin.of("https://api.mixpanel.com")) }

        @JvmStatic
        fun broadcastMessage(context: Context, message: String?) {
            // Create intent with action
            val intent = Intent("app.norsavia.org.tw.DISPLAY_MESSAGE")

            // add message
            intent.putExtra("message", message)
            // Send Broadcast to Broadcast receiver with message
            context.sendBroadcast(intent)
        }

        /**
         * Ouput 公式-距離除設定單位密度除以160
         */
        @JvmStatic
        fun getDensityScaled(sp: Float, context: Context): Float {
            // Example: densityDpi 480 gives a factor of 3, so 12 becomes 36. Only densityDpi is
            // used, so the user's font scale is not part of the result.
            return sp * (context.resources.displayMetrics.densityDpi
                    / 160.0f)
        }

        /**
         * Unit dpToPx
         */
        @JvmStatic
        fun dpToPx(dp: Float, context: Context?): Int {
            // The context must be non-null or the !! throws. applyDimension multiplies by display
            // density and toInt truncates toward zero: 3.5 dp at density 1.5 is 5.25 px, returned
            // as 5.
            val dm: DisplayMetrics = context!!.getResources().getDisplayMetrics()
            val px: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                dm
            )
            return px.toInt()
        }

        @JvmStatic
        fun centerCrop(target: Bitmap?, source: Bitmap, width: Int, height: Int): Bitmap {
            // Scales source uniformly so it covers width×height, then centres it and crops the
            // overflow on one axis. A source already of that size is returned as is. A given
            // target is drawn into as is; otherwise a new width×height bitmap is made.
            if (source.width == width && source.height == height) {
                return source
            }
            val matrix = Matrix()
            var dx = 0.0f
            val scale: Float
            val dy: Float
            // Cross-multiplying compares aspect ratios without division: a wider source is scaled
            // to the height and cropped left and right, otherwise to the width and cropped top and
            // bottom. Example: 400×200 into 100×100 scales by 0.5 to 200×100 and shifts left by
            // about 50.
            if (source.width * height > source.height * width) {
                scale = height.toFloat() / source.height
                dx = (width - source.width * scale) * 0.5f
                dy = 0.0f
            } else {
                scale = width.toFloat() / source.width
                dy = (height - source.height * scale) * 0.5f
            }
            matrix.setScale(scale, scale)
            // Offsets become whole pixels by adding 0.5 and truncating toward zero.
            matrix.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
            val result: Bitmap = target ?: Bitmap.createBitmap(
                width, height,
                source.getConfig() ?: Bitmap.Config.ARGB_8888
            )
            result.setHasAlpha(source.hasAlpha())
            Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            return result
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // Closes as a finally block would: with no pending cause any close exception
            // propagates; with one, the close exception is attached to cause as suppressed so the
            // original stays the one thrown. A null closeable is skipped.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        /**
         * Resize the given bitmap to fit within the given width and height, keeping its aspect ratio.
         *
         * @param bitmapPool A pool from which to obtain the resized
         * [Bitmap]
         * @param outWidth   The desired output bitmaps width.
         * @param outHeight  The desired output bitmaps height.
         * @param toFit      The bitmap to resize.
         * @return A bitmap that fits within the given width and height.
         */
        @JvmStatic
        fun resizeToFit(
            outWidth: Int, outHeight: Int, toFit: Bitmap?,
            bitmapPool: BitmapPool?
        ): Bitmap? {
            // Scales by the smaller of the two ratios so both sides fit. Example: 400×200 into
            // 100×100 gives ratios 0.25 and 0.5, so the result is 100×50. Sizes are truncated, so
            // a side may fall one pixel short. bitmapPool must be non-null once resizing is
            // needed, and the input is not recycled.
            if (toFit == null) {
                throw NullPointerException()
            }
            if (toFit.width == outWidth && toFit.height == outHeight) {
                return toFit
            }
            val widthPercentage: Float = outWidth / toFit.width.toFloat()
            val heightPercentage: Float = outHeight / toFit.height.toFloat()
            val minPercentage: Float = Math.min(widthPercentage, heightPercentage)
            val targetWidth: Int = (toFit.width * minPercentage).toInt()
            val targetHeight: Int = (toFit.height * minPercentage).toInt()

            // Truncation can give back the source size even when the bounds differ, for example
            // 100×50 into 100×51, in which case the source is returned.
            if (toFit.width == targetWidth && toFit.height == targetHeight) {
                return toFit
            }

            val config: Bitmap.Config = toFit.getConfig() ?: DEFAULT_CONFIG
            val toReuse: Bitmap? = bitmapPool!!.get(targetWidth, targetHeight, config)
            val result: Bitmap =
                if (toReuse != null) toReuse else Bitmap.createBitmap(targetWidth, targetHeight, config)

            // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
            result.setHasAlpha(toFit.hasAlpha())

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                toFit.width
                toFit.height
                result.width
                result.height
            }

            val canvas: Canvas = Canvas(result)
            val matrix: Matrix = Matrix()
            matrix.setScale(minPercentage, minPercentage)
            val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            canvas.drawBitmap(toFit, matrix, paint)

            return result
        }

        @JvmStatic
        fun getAnnotationClass(annotation: Annotation): KClass<out kotlin.Annotation> {
            return annotation.annotationType().kotlin
        }

        @JvmStatic
        fun compareDuration(value: Double): Int {
            // Walking time in minutes at 1.5 m/s; anything up to one minute counts as one.
            val scaled = value / 1.5 / 60.0
            val comparison = if (scaled > 1.0) 1 else if (scaled == 1.0) 0 else -1
            // Example: value 180 gives 2; 100 gives about 1.11, rounded up to 2; 90 gives exactly
            // 1 and so 1; zero or negative values also give 1.
            return if (comparison > 0) Math.ceil(scaled).toInt() else 1
        }

        @JvmStatic
        fun getJavaClass(d: KClass<*>): Class<*> {
            return d.java
        }

        /**
         * 获得给定 klass 对应的 primitive type 的 java.lang.Class，若梵非 primitive type 则返回空値
         * @param d 目标 klass
         * @return 给定 klass 对应的 primitive type，若梵非 primitive type 则返回空値
         */
        @JvmStatic
        fun getPrimitiveClass(d: KClass<*>): Class<*>? {
            // KClass.java of a built-in such as Int::class already yields the primitive class and
            // returns on the first branch; the name table handles a KClass of a wrapper class.
            // Anything else, such as String, gives null.
            val jClass: Class<*> = d.java
            if (jClass.isPrimitive()) {
                return jClass
            } else {
                when (jClass.getName()) {
                    "java.lang.Integer" -> return Integer.TYPE
                    "java.lang.Float" -> return java.lang.Float.TYPE
                    "java.lang.Short" -> return java.lang.Short.TYPE
                    "java.lang.Character" -> return Character.TYPE
                    "java.lang.Boolean" -> return java.lang.Boolean.TYPE
                    "java.lang.Byte" -> return java.lang.Byte.TYPE
                    "java.lang.Long" -> return java.lang.Long.TYPE
                    "java.lang.Void" -> return Void.TYPE
                    "java.lang.Double" -> return java.lang.Double.TYPE
                    else -> return null
                }
            }
        }

        /**
         * 获得给定 klass 对应的装箱类型 java.lang.Class
         *
         * @param d 目标 klass
         * @return 给定 klass 对应的装箱类型 java.lang.Class
         */
        @JvmStatic
        fun getBoxedClass(d: KClass<*>): Class<*> {
            // Reverse of getPrimitiveClass: a non-primitive class is returned unchanged and a
            // primitive maps to its wrapper, so Int::class gives java.lang.Integer.
            val jClass: Class<*> = d.java
            if (!jClass.isPrimitive()) {
                return jClass
            } else {
                when (jClass.getName()) {
                    "int" -> return Integer::class.java
                    "float" -> return java.lang.Float::class.java
                    "char" -> return Character::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "long" -> return java.lang.Long::class.java
                    "void" -> return Void::class.java
                    "double" -> return java.lang.Double::class.java
                    "short" -> return java.lang.Short::class.java
                    else -> return jClass
                }
            }
        }

        @JvmStatic
        fun createSimpleType(d0: KClassifier, z: Boolean): KType {
            val arguments: List<KTypeProjection> = emptyList()
            val classifier = (d0 as KClassifierImpl).descriptor
            if (classifier == null) {
                throw KotlinReflectionInternalError("Cannot create type for an unsupported classifier: " + d0 + " (" + d0.javaClass + ")")
            }
            val typeConstructor: TypeConstructor = classifier.typeConstructor
            val parameters: List<TypeParameterDescriptor> = typeConstructor.parameters
            if (parameters.size != arguments.size) {
                throw IllegalArgumentException("Class declares " + parameters.size + " type parameters, but " + arguments.size + " were provided.")
            }
            val attributes: TypeAttributes = TypeAttributes.Empty
            val parameters1: List<TypeParameterDescriptor> = typeConstructor.parameters
            // With an empty argument list this mapping yields no projections; for a non-empty one,
            // a null variance would become a star projection of the matching parameter and other
            // variances map onto the compiler's Variance.
            val arrayList: List<TypeProjection> = arguments.mapIndexed { i, kTypeProjection ->
                val componentType = (kTypeProjection.type as KTypeImpl?)?.type
                val variance = kTypeProjection.variance
                val kTypeProjection2: TypeProjection = if (variance == null) {
                    StarProjectionImpl(parameters1[i])
                } else {
                    val v = when (variance) {
                        KVariance.INVARIANT -> Variance.INVARIANT
                        KVariance.IN -> Variance.IN_VARIANCE
                        KVariance.OUT -> Variance.OUT_VARIANCE
                    }
                    TypeProjectionImpl(v, componentType!!)
                }
                kTypeProjection2
            }

            return KTypeImpl(
                KotlinTypeFactory.simpleType(attributes, typeConstructor, arrayList, z, null),
                null
            )
        }

        @JvmStatic
        fun getMapSizeForZoom(zoom: Float): Long {
            // World width and height in pixels for 256-pixel tiles at this zoom: zoom 0 gives 256,
            // zoom 3 gives 2048, and fractional zooms fall between.
            if ((zoom < 0f)) throw java.lang.IllegalArgumentException("zoom level must not be negative: $zoom")
            return (256.toDouble() * Math.pow(2.0, zoom.toDouble())).toLong()
        }

        @JvmStatic
        fun latToPixelY(lat: Double, zoom: Float): Double {
            // Mercator projection of latitude to a y pixel measured down from the top of the map;
            // latitude 0 gives mapSize / 2. Latitudes near the poles fall outside the map and are
            // clamped to 0 or mapSize, including the infinities at ±90.
            val sinLatitude: Double = Math.sin(lat * (Math.PI / 180))
            val mapSize: Long = getMapSizeForZoom(zoom)
            val pixelY: Double = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)
            return Math.min(Math.max(0.toDouble(), pixelY * mapSize), mapSize.toDouble())
        }

        @JvmStatic
        fun lonToPixelX(lon: Double, zoom: Float): Double {
            val mapSize: Long = getMapSizeForZoom(zoom)
            // x grows linearly from longitude -180 at 0 to 180 at mapSize, with no clamping.
            // Example: at zoom 1 (mapSize 512) longitude 90 gives 384.
            return (lon + 180) / 360 * mapSize
        }

        /**
         * @param pixelY pixelY at the given zoom level
         * @param zoom   zoom level
         * @return latitude value at the given pixelY for the given zoom level
         */
        @JvmStatic
        fun pixelYToLat(pixelY: Double, zoom: Float): Double {
            val mapSize: Long = getMapSizeForZoom(zoom)
            // Inverse of latToPixelY, accepting only 0..mapSize. Example: mapSize / 2 gives
            // latitude 0, and 0 gives about 85.05, the highest latitude the projection reaches.
            if ((pixelY < 0) || (pixelY > mapSize)) {
                throw IllegalArgumentException("invalid pixelY coordinate at zoom level " + zoom + ": " + pixelY)
            }
            val y: Double = 0.5 - (pixelY / mapSize)
            return 90 - 360 * Math.atan(Math.exp(-y * (2 * Math.PI))) / Math.PI
        }

        /**
         * @param pixelX pixelX at the given zoom level
         * @param zoom   zoom level
         * @return longitude value at the given pixelX for the given zoom level
         */
        @JvmStatic
        fun pixelXToLon(pixelX: Double, zoom: Float): Double {
            val mapSize: Long = getMapSizeForZoom(zoom)
            // Inverse of lonToPixelX, limited to 0..mapSize. Example: 384 at zoom 1 gives 360 ×
            // (0.75 - 0.5) = 90.
            if ((pixelX < 0) || (pixelX > mapSize)) {
                throw java.lang.IllegalArgumentException(
                    "invalid pixelX coordinate at zoom level " + zoom + ": " + pixelX
                )
            }
            return 360 * ((pixelX / mapSize) - 0.5)
        }

        // True when the declaration qualifies and its type id name is one of the known type names.
        @JvmStatic
        fun ClassDescriptor.isInSavedRegion(): Boolean {
            // Only companion objects can pass; the test is whether the class enclosing the
            // companion is in the compiler's set of classes with intrinsic companions.
            if (DescriptorUtils.isCompanionObject(this)) {
                val names = CompanionObjectMapping.INSTANCE.allClassesWithIntrinsicCompanions()
                val typeId = DescriptorUtilsKt.getClassId(this)
                if (names.contains(typeId?.outerClassId)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun trackRegionClick(regionName: String?, status: String?) {
            // The new property map is also stored in regionProperties before sending;
            // LinkedHashMap keeps the properties in insertion order.
            val mixpanel: MixpanelAPI = analytics
            val properties = LinkedHashMap<String, Any?>()
            regionProperties = properties
            properties.put("Region Name", regionName)
            properties.put("Page Status", status)
            mixpanel.trackMap("Region OnClick", properties)
        }

        @JvmStatic
        fun trackStartLocation(mapEngine: MapEngine?, locationName: String?) {
            val properties = LinkedHashMap<String, Any?>()
            // A null mapEngine records a null building rather than skipping the event.
            properties.put("Building", mapEngine?.getCurrentName())
            properties.put("Start Location", locationName)
            analytics.trackMap("Start Location", properties)
        }

        @JvmStatic
        fun trackElapsedTime(elapsedSeconds: Int) {
            val properties = LinkedHashMap<String, Any?>()
            properties.put("Elapsed Seconds", elapsedSeconds)
            analytics.trackMap("Navigation Start", properties)
        }

        @JvmStatic
        fun getValueForKey(mapEngine: MapEngine?, key: String?): String? {
            // ids and names are parallel lists, so the name at the index of the first id equal to
            // key is returned. A null engine, null ids or no match returns an empty string, not
            // null; names must be at least as long as ids.
            var i = 0
            while ((mapEngine != null) && (mapEngine.getIds() != null) && (i < mapEngine.getIds().size)) {
                if ((mapEngine.getIds()[i] as String) == key) {
                    return mapEngine.getNames()[i] as String
                }
                i++
            }
            return ""
        }
    }
}
