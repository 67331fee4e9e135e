package content

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.os.CancellationSignal
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.norsavia.org.tw.R
import app.norsavia.org.tw.newversion.activity.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import java.util.Objects

/** Shared implementation of several single-method callbacks; [type] selects the work done in [execute]. */
class CallbackAdapter(
    @JvmField val type: Int,
    @JvmField val target: Any
) : CancellationSignal.OnCancelListener, NavigationBarView.OnItemSelectedListener, OnCompleteListener<Any> {

    fun onDragHandleTouch(view: View?): Boolean {
        // The handle's own click action expands or collapses its sheet.
        return (target as BottomSheetDragHandleView).performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val clockTicker = target as NavController
        val builder = NavOptions.Builder().apply { setLaunchSingleTop(true) }

        // Both lookups throw a NullPointerException if there is no current entry or its
        // destination has no parent graph.
        val backStackEntry = clockTicker.currentBackStackEntry!!
        val destination = backStackEntry.destination

        // Activity destinations take the R.anim transition resources, and every other node takes the
        // R.animator ones.
        if (destination.parent!!.findNode(menuItem.itemId) is ActivityNavigator.Destination) {
            builder.setEnterAnim(R.anim.nav_default_enter_anim)
            builder.setExitAnim(R.anim.nav_default_exit_anim)
            builder.setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        } else {
            builder.setEnterAnim(R.animator.nav_default_enter_anim)
            builder.setExitAnim(R.animator.nav_default_exit_anim)
            builder.setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            builder.setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        }

        // Items outside the secondary category use the graph's start node as the pop position
        // before navigating. Secondary items skip this step.
        if ((menuItem.order and Menu.CATEGORY_SECONDARY) == 0) {
            builder.setPopUpTo(clockTicker.graph.startDestination, false)
        }

        val resultOptions = builder.build()
        return try {
            clockTicker.navigate(menuItem.itemId, null, resultOptions)
            (clockTicker.currentBackStackEntry?.let {
                // Selection holds only if the entry current after navigation has the item's
                // destination. No current entry counts as not selected.
                generateSequence(it.destination) { d -> d.parent }.any { d -> d.id == menuItem.itemId }
            } ?: false)
        } catch (e: IllegalArgumentException) {
            // Unknown destination: the item is reported as not selected.
            Log.i("NavigationUI", "Ignoring onNavDestinationSelected for MenuItem " + menuItem.itemId +
                    " as it cannot be found from the current destination " + Objects.toString(clockTicker.currentBackStackEntry))
            false
        }
    }

    override fun onCancel() {
        // The target is the fragment library's effect operation, a type internal to it, so its
        // public cancel() is looked up by name.
        target.javaClass.getMethod("cancel").invoke(target)
    }

    fun commitContent(inputInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var finalOpts = opts

        // Flag 1 asks for read permission to be granted before the content is passed on.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputInfo.requestPermission()
            } catch (e: Exception) {
                // If the permission request fails, the content is refused rather than passed on
                // without access.
                return false
            }
            val infoBundle = inputInfo.unwrap() as Parcelable
            // The caller's bundle is copied, not changed. A null bundle yields a fresh one.
            finalOpts = opts?.let { Bundle(it) } ?: Bundle()
            finalOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", infoBundle)
        }

        val clipData = ClipData(inputInfo.description, ClipData.Item(inputInfo.contentUri))
        return ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD).apply {
            setLinkUri(inputInfo.linkUri)
            setExtras(finalOpts)
        }.build().let { ViewCompat.performReceiveContent(view, it) == null }
    }

    fun execute(): Any? {
        // Types 4 and 6 return a value read from the target, while 5 returns null. Any other type
        // falls through to a plain run, so its target must be a Runnable. (The transport store
        // and scheduler these stood for are not in this build.)
        return when (type) {
            4 -> (target as Callable<*>).call()
            5 -> {
                (target as Runnable).run()
                null
            }
            6 -> (target as Callable<*>).call()
            else -> {
                (target as Runnable).run()
                null
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        // The target must be a HomeActivity, or the cast throws ClassCastException.
        HomeActivity.onTokenReceived(target as HomeActivity, task)
    }
}
