/*
 * Robolectric tests that drive Google sign-in and Firebase-with-Google sign-in and sign-out
 * through the stubbed libraries. Each test starts the suspend call through run and answers any
 * sign-in activity with a prepared intent or null. It then idles the main looper so that the
 * coroutine completes before its result is read.
 */
package eu.ralsaro.authdroid

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ApiException
import eu.ralsaro.authdroid.core.Auth
import eu.ralsaro.authdroid.core.SocialAuthUser
import eu.ralsaro.authdroid.firebase.google.FirebaseGoogle
import eu.ralsaro.authdroid.google.Google
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * The stubbed getSignedInAccountFromIntent reads these extras, and the id extra must be
     * present for sign-in to succeed.
     */
    private val account = Intent().putExtra("id", "g1").putExtra("email", "a@b").putExtra("displayName", "Ann").putExtra("idToken", "t")

    private fun <T> run(answer: Intent?, block: suspend () -> T): T {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        // Answers the pending launch with RESULT_OK and the given intent, if an activity was
        // started for a result.
        shadowOf(activity).nextStartedActivityForResult?.let { shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, answer) }
        shadowOf(Looper.getMainLooper()).idle()
        // Rethrows a captured failure such as ApiException, and the !! fails if the coroutine
        // never completed.
        return result!!.getOrThrow()
    }

    @Test
    fun googleAuth() = assertEquals(Auth(null, SocialAuthUser("g1", "a@b", "Ann")), run(account) { Google.auth(activity, "id") })

    @Test(expected = ApiException::class)
    fun googleAuthWithoutAccount() {
        run(null) { Google.auth(activity, "id") }
    }

    @Test
    fun googleSignOut() = run(null) { Google.signOut(activity, "id") }

    @Test
    fun firebaseAuth() {
        val first = run(account) { FirebaseGoogle.auth(activity, "id") }
        assertEquals(true, first.isNewUser)
        // The stub keys users by token, so the second sign-in with the same token finds the stored
        // user and the test expects isNewUser to be false.
        assertEquals(Auth(false, first.user!!), run(account) { FirebaseGoogle.auth(activity, "id") })
    }

    @Test
    fun firebaseSignOut() = run(null) { FirebaseGoogle.signOut(activity, "id") }
}
