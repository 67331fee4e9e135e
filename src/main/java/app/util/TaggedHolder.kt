/*
 * Wraps one value picked by the constructor and tags it with a kind code, so list, access-ordered
 * map, logging tag, dialog, Context, Matcher, Field, Target and decoder operations all live on one
 * type. Only toString consults kind; all other members rely on the caller using members that fit
 * the stored value. Context, String tags and ResourceDecoder values arrive through the general
 * (kind, value) constructor.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog

import app.norsavia.org.tw.R

import model.StreamFileWrapper
import resource.WebMessageHandler
import target.Target
import transform.ResourceDecoder

import java.io.InputStream
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.logging.Level
import java.util.regex.Matcher

/**
 * Holds a single value whose meaning depends on [kind]; each member casts the value
 * to the type it works with.
 */
class TaggedHolder : ResourceDecoder {
    companion object {
        // Maps java.util.logging levels to android.util.Log priorities (VERBOSE..ERROR).
        private fun logPriority(level: Level): Int {
            // For example, WARNING (900) is not below 800 or 900 but is below 1000, so it maps to
            // 5 (WARN); FINE (500) maps to 3 (DEBUG).
            val intValue = level.intValue()
            if (intValue < 800) {
                if (intValue < 500) {
                    return 2
                }
                return 3
            }
            if (intValue < 900) {
                return 4
            }
            if (intValue < 1000) {
                return 5
            }
            return 6
        }
    }

    val kind: Int
    private val value: Any?

    constructor() {
        // Kind 4 holds a plain HashMap, while the map members cast to LinkedHashMap.
        kind = 4
        value = HashMap<Any?, Any?>()
    }

    constructor(capacity: Int) {
        kind = 9
        value = ArrayList<Any?>(capacity)
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(match: Matcher) {
        kind = 10
        value = match
    }

    constructor(context: Context, title: String, content: View, listener: DialogInterface.OnClickListener) {
        // The dialog is shown before this constructor returns, and it isn't cancelable, so only
        // the OK listener or dismissDialog closes it.
        kind = 8
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setView(content)
        builder.setPositiveButton(android.R.string.ok, listener)
        val dialog: Dialog = builder.create()
        dialog.show()
        value = dialog
    }

    /**
     * The token is not stored; only the empty map is.
     */
    constructor(token: Any?) {
        kind = 2
        // access-ordered map
        value = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
    }

    constructor(field: Field) {
        kind = 7
        // A null argument throws NullPointerException here, before anything is stored.
        Objects.requireNonNull(field)
        value = field
    }

    constructor(target: Target) {
        kind = 6
        Objects.requireNonNull(target)
        value = target
    }

    fun addItem(element: Any?) {
        (value as ArrayList<Any?>).add(element)
    }

    // Appends the contents of an array, collection, iterable or iterator to the held list.
    fun addAllItems(array: Any?) {
        // A null source is a no-op rather than an error.
        array ?: return
        when (array) {
            is Array<*> -> {
                // Empty arrays are skipped; otherwise capacity is grown once before the bulk copy.
                if (array.isNotEmpty()) {
                    (value as ArrayList<Any?>).ensureCapacity(value.size + array.size)
                    Collections.addAll(value as ArrayList<Any?>, *array)
                }
            }
            is Collection<*> -> (value as ArrayList<Any?>).addAll(array)
            is Iterable<*> -> for (item in array) (value as ArrayList<Any?>).add(item)
            is Iterator<*> -> while (array.hasNext()) (value as ArrayList<Any?>).add(array.next())
            else -> throw UnsupportedOperationException("Don't know how to spread ${array::class.java}")
        }
    }

    fun log(level: Level, s: String) {
        // Level.OFF suppresses output, and value must be the String tag.
        if (level !== Level.OFF) Log.println(logPriority(level), (value as String), s)
    }

    fun logWithThrowable(level: Level, s: String, e: Throwable) {
        if (level !== Level.OFF) Log.println(logPriority(level), value as String, "$s\n${Log.getStackTraceString(e)}")
    }

    fun dismissDialog() {
        // Does nothing when no dialog is held, but a non-null value must be an AlertDialog.
        value?.let { (it as AlertDialog).dismiss() }
    }

    val isTargetSdkBelow14: Boolean
        get() = (value as Context).applicationInfo.targetSdkVersion < 14

    override fun getId(): String {
        return (value as ResourceDecoder).getId()
    }

    operator fun get(key: Any): Any? {
        // In access order, a successful lookup moves that entry to the end of iteration order, so
        // even reads change what entries returns.
        return (value as LinkedHashMap<Any?, Any?>)[key]
    }

    val halfScreenWidth: Int
        get() = (value as Context).resources.displayMetrics.widthPixels / 2

    val entries: kotlin.collections.Set<Map.Entry<Any?, Any?>>
        get() = (value as LinkedHashMap<Any?, Any?>).entries

    val matcher: Matcher
        get() = value as Matcher

    // Buckets the screen into size classes 2..5 from its dp dimensions.
    val screenSizeClass: Int
        get() {
            val c = (value as Context).resources.configuration
            val dpWidth: Int = c.screenWidthDp
            val dpHeight: Int = c.screenHeightDp
            // A 411x731 dp phone passes both inner checks (width at most 600, then below 500), so
            // it reaches width at least 360 and gets 3; an 800x1280 tablet fails the first check
            // and gets 5.
            return when {
                !(c.smallestScreenWidthDp <= 600 && dpWidth <= 600 && (dpWidth <= 960 || dpHeight <= 720) && (dpWidth <= 720 || dpHeight <= 960)) -> 5
                !(dpWidth < 500 && (dpWidth <= 640 || dpHeight <= 480) && (dpWidth <= 480 || dpHeight <= 640)) -> 4
                dpWidth >= 360 -> 3
                else -> 2
            }
        }

    fun unwrap(): Any? {
        return value
    }

    val embedTabsEnabled: Boolean
        get() = (value as Context).resources.getBoolean(R.bool.abc_action_bar_embed_tabs)

    val isEmpty: Boolean
        get() = (value as LinkedHashMap<Any?, Any?>).isEmpty()

    val isDialogShowing: Boolean
        get() = (value as AlertDialog).isShowing

    fun putEntry(key: Any, value: Any?): Any? {
        return (this.value as LinkedHashMap<Any?, Any?>).put(key, value)
    }

    fun removeEntry(key: Any): Any? {
        return (value as LinkedHashMap<Any?, Any?>).remove(key)
    }

    val size: Int
        get() = (value as ArrayList<Any?>).size

    override fun toString(): String {
        return when (kind) {
            // Kind 7 prints the Field's own description; other kinds use the default object text.
            7 -> (value as Field).toString()
            else -> super.toString()
        }
    }

    fun toArrayOf(array: Array<Any?>): Array<Any?> {
        return (value as ArrayList<Any?>).toArray(array)
    }

    val target: Target
        get() = value as Target

    override fun decode(width: Int, height: Int, resource: Any): WebMessageHandler {
        val stream = resource as InputStream
        // The stream is wrapped in StreamFileWrapper with a null second part before it goes to the
        // held decoder.
        return (value as ResourceDecoder).decode(width, height, StreamFileWrapper(stream, null))
    }
}
