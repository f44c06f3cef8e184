/*
 * Signs a user into Firebase with a Google account and signs them out again. The public auth
 * launches the Google sign-in screen, suspends until it returns, turns the returned account into a
 * Firebase credential and signs in with it, then pairs the new-user flag with Firebase's current
 * user. signOut ends the session of the Google client built from the same client id.
 */
package eu.ralsaro.authdroid.firebase.google

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.inlineactivityresult.ActivityResult
import com.afollestad.inlineactivityresult.coroutines.startActivityAwaitResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GoogleAuthProvider
import eu.ralsaro.authdroid.core.Auth
import eu.ralsaro.authdroid.core.AuthError
import eu.ralsaro.authdroid.firebase.core.Firebase
import eu.ralsaro.authdroid.google.core.getGoogleSignInClient
import eu.ralsaro.authdroid.google.core.getGoogleSignInIntent
import eu.ralsaro.authdroid.google.core.getGoogleSignInOptions

object FirebaseGoogle {

    suspend fun auth(activity: FragmentActivity, clientId: String): Auth {
        val intent = activity.getGoogleSignInIntent(clientId)
        // Suspends until the sign-in activity returns; its result code is not checked here.
        val result = activity.startActivityAwaitResult(intent)
        val authResult = auth(result)
        val currentUser = Firebase.currentUser()

        return Auth(
            isNewUser = authResult.additionalUserInfo?.isNewUser,
            user = currentUser
        )
    }

    private suspend fun auth(result: ActivityResult): AuthResult {
        // A failed sign-in task makes getResult throw ApiException; only a null account becomes
        // AuthError.Unknown.
        val account = authWithGoogle(result.data) ?: throw AuthError.Unknown()
        // The null second argument passes no access token, so only the ID token identifies the
        // user.
        val firebaseCredential = GoogleAuthProvider.getCredential(account.idToken, null)
        return Firebase.signInWithCredential(firebaseCredential)
    }

    suspend fun signOut(activity: FragmentActivity, clientId: String) {
        Firebase.bindTask(
            activity.getGoogleSignInClient(clientId.getGoogleSignInOptions())
                .signOut()
        )
    }

    private fun authWithGoogle(data: Intent?): GoogleSignInAccount? {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        return task.getResult(ApiException::class.java)
    }
}
