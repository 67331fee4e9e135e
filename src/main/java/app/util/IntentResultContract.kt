package app.util

import android.content.Intent
import android.support.v4.media.session.k_2

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

class IntentResultContract : k_2() {
    /**
     * The input must already be an Intent. It is launched unchanged.
     */
    override fun f(context: ComponentActivity, input: Any?): Intent {
        return input as Intent
    }

    /**
     * Wraps the result code and returned data.
     */
    override fun T(intent: Intent?, resultCode: Int): Any {
        return ActivityResult(intent, resultCode)
    }
}
