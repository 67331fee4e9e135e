/*
 * Adapts a raw Intent into an activity launch: the input must already be an Intent, and the result
 * code and returned data come back wrapped in ActivityResult.
 */
package app.util

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class IntentResultContract : ActivityResultContract<Any?, Any>() {
    override fun createIntent(context: Context, input: Any?): Intent {
        return input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return ActivityResult(resultCode, intent)
    }
}
