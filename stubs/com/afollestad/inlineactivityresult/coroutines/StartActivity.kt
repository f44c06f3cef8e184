// Stand-in for the inline-activity-result library.
package com.afollestad.inlineactivityresult.coroutines

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun FragmentActivity.startActivityAwaitResult(intent: Intent) = suspendCoroutine { cont ->
    lateinit var launcher: ActivityResultLauncher<Intent>
    launcher = activityResultRegistry.register("${System.nanoTime()}", StartActivityForResult()) {
        launcher.unregister()
        cont.resume(it)
    }
    launcher.launch(intent)
}
