// Stand-in for Google Sign-In, a sign-in service.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount(val id: String?, val email: String?, val displayName: String?, val idToken: String?)

class GoogleSignInOptions(val serverClientId: String?) {
    class Builder(private val serverClientId: String? = null) {
        fun requestIdToken(clientId: String) = Builder(clientId)
        /**
         * Adds nothing here, unlike the real builder, which requests the email scope.
         */
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }
}

class GoogleSignInClient(private val options: GoogleSignInOptions) {
    val signInIntent get() = Intent().putExtra("clientId", options.serverClientId)

    /**
     * Completes at once without signing anyone out, unlike the real client.
     */
    fun signOut() = Tasks.forResult<Void?>(null)
}

object GoogleSignIn {
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    fun getSignedInAccountFromIntent(data: Intent?) = data?.getStringExtra("id")?.let {
        Tasks.forResult(GoogleSignInAccount(it, data.getStringExtra("email"), data.getStringExtra("displayName"), data.getStringExtra("idToken")))
    } ?: Tasks.forException(ApiException(Status.RESULT_CANCELED))
}
