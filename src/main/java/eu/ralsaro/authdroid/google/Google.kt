/*
 * Runs Google Sign-In from a FragmentActivity as suspend calls. `auth` builds the sign-in intent
 * for a client id, launches it, and waits for the result. It then reads the signed-in account from
 * the returned intent and wraps it in an `Auth` whose first argument is null. `signOut` suspends
 * until the sign-in client's sign-out task settles.
 */
package eu.ralsaro.authdroid.google

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.inlineactivityresult.ActivityResult
import com.afollestad.inlineactivityresult.coroutines.startActivityAwaitResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import eu.ralsaro.authdroid.core.Auth
import eu.ralsaro.authdroid.core.AuthError
import eu.ralsaro.authdroid.core.SocialAuthUser
import eu.ralsaro.authdroid.google.core.getGoogleSignInClient
import eu.ralsaro.authdroid.google.core.getGoogleSignInIntent
import eu.ralsaro.authdroid.google.core.getGoogleSignInOptions
import eu.ralsaro.authdroid.google.core.toSocialAuthUser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object Google {
    suspend fun auth(
        activity: FragmentActivity,
        clientId: String
    ): Auth {
        val googleSignInIntent = activity.getGoogleSignInIntent(clientId)
        return activity.startActivityAwaitResult(googleSignInIntent).googleAuth()
    }

    /**
     * Throws `AuthError.FirebaseUnknown` when no account comes back or it converts to no user, so
     * callers never receive a null `Auth`.
     */
    private fun ActivityResult.googleAuth(): Auth {
        return this.data.authWithGoogle()
            ?.toSocialAuthUser()?.let { user: SocialAuthUser -> Auth(null, user) } ?: throw  AuthError.FirebaseUnknown()
    }

    suspend fun signOut(activity: FragmentActivity, clientId: String) {
        // Each task outcome resumes the coroutine: success returns `Unit`, cancellation becomes
        // `AuthError.Cancelled`, and failure rethrows the task's exception.
        return suspendCoroutine { cont ->
            activity.getGoogleSignInClient(clientId.getGoogleSignInOptions()).signOut()
                .addOnSuccessListener {
                    cont.resume(Unit)
                }.addOnCanceledListener {
                    cont.resumeWithException(AuthError.Cancelled())
                }.addOnFailureListener {
                    cont.resumeWithException(it)
                }
        }
    }

    private fun Intent?.authWithGoogle(): GoogleSignInAccount? {
        // `getResult(ApiException::class.java)` rethrows a failed sign-in task as `ApiException`,
        // which reaches the caller of `auth` unchanged.
        return GoogleSignIn.getSignedInAccountFromIntent(this).getResult(ApiException::class.java)
    }
}
