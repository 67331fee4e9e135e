package content

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.os.c_2
import androidx.core.view.f_2
import androidx.core.view.h1_2
import androidx.fragment.app.w1_2
import app.norsavia.org.tw.R
import app.norsavia.org.tw.newversion.activity.HomeActivity
import auth.AuthOkListener
import backstack.BackStackHelper
import callback.ResultCallback
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.o_2
import java.util.Objects
import signal.SignalReading
import signal.SignalWorker
import source.WebMessageHandler
import state.ActionNode
import state.BackStackEntry
import state.ClockTicker
import state.DestinationGraph
import state.ResultBuilder
import state.TouchHandler
import tasks.OnCompleteListener
import tasks.Task

/** Shared implementation of several single-method callbacks; [type] selects the work done in [execute]. */
class CallbackAdapter(
    @JvmField val type: Int,
    @JvmField val target: Any
) : c_2, o_2, OnCompleteListener<Any>, ResultCallback, AuthOkListener {

    override fun onDragHandleTouch(view: View?): Boolean {
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val clockTicker = target as ClockTicker
        val builder = ResultBuilder().apply { setEnabled(true); setVisible(true) }

        // Both lookups throw a NullPointerException if there is no current entry or it has no
        // destination.
        val backStackEntry = clockTicker.currentBackStackEntry()!!
        val destination = backStackEntry.destination()!!

        // Action nodes take the R.anim transition resources, and every other node takes the
        // R.animator ones.
        if (destination.findNode(menuItem.itemId, destination, false) is ActionNode) {
            builder.setLeftMargin(R.anim.nav_default_enter_anim)
            builder.setRightMargin(R.anim.nav_default_exit_anim)
            builder.setTopMargin(R.anim.nav_default_pop_enter_anim)
            builder.setBottomMargin(R.anim.nav_default_pop_exit_anim)
        } else {
            builder.setLeftMargin(R.animator.nav_default_enter_anim)
            builder.setRightMargin(R.animator.nav_default_exit_anim)
            builder.setTopMargin(R.animator.nav_default_pop_enter_anim)
            builder.setBottomMargin(R.animator.nav_default_pop_exit_anim)
        }

        // Items outside the secondary category use the graph's start node as the pop position
        // before navigating. Secondary items skip this step.
        if ((menuItem.order and Menu.CATEGORY_SECONDARY) == 0) {
            DestinationGraph.INDEX
            builder.setPosition(TouchHandler.startNode(clockTicker.graph()).nodeId(), false, true)
        }

        val resultOptions = builder.build()
        return try {
            clockTicker.navigate(menuItem.itemId, resultOptions)
            (clockTicker.currentBackStackEntry()?.let {
                // Selection holds only if the entry current after navigation has the item's
                // destination. No current entry counts as not selected.
                BackStackHelper.hasDestination(it, menuItem.itemId)
            } ?: false)
        } catch (e: IllegalArgumentException) {
            // Unknown destination: the item is reported as not selected.
            BackStackEntry.DEFAULT_INDEX
            TouchHandler.describe(clockTicker.backStack(), menuItem.itemId)
            Objects.toString(clockTicker.currentBackStackEntry())
            false
        }
    }

    override fun c() {
        (target as w1_2).b()
    }

    fun commitContent(inputInfo: InputContentInfoWrapper, flags: Int, opts: Bundle?): Boolean {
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

        val clipData = ClipData(inputInfo.description(), ClipData.Item(inputInfo.contentUri()))
        return f_2(clipData, 2).apply {
            l(inputInfo.linkUri())
            i(finalOpts)
        }.a().let { h1_2.D(view, it) == null }
    }

    override fun execute(): Any? {
        // Types 4 and 6 return a value read from the handler, while 5 returns null. Any other type
        // falls through to SignalWorker, so its target must be one.
        return when (type) {
            4 -> (target as WebMessageHandler).readPending()
            5 -> {
                SignalReading.handle(target as SignalReading)
                null
            }
            6 -> (target as WebMessageHandler).readMetrics()
            else -> {
                SignalWorker.run(target as SignalWorker)
                null
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        // The target must be a HomeActivity, or the cast throws ClassCastException.
        HomeActivity.handleTaskComplete(target as HomeActivity, task)
    }
}
