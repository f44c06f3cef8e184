/*
 * Adapts Firebase Authentication to coroutines. currentUser maps the signed-in Firebase user to a
 * SocialAuthUser, or gives null when nobody is signed in. Credential sign-in suspends until its
 * Task settles, through bindTask.
 */
package eu.ralsaro.authdroid.firebase.core

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import eu.ralsaro.authdroid.core.AuthError
import eu.ralsaro.authdroid.core.SocialAuthUser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object Firebase {
    fun currentUser() = FirebaseAuth.getInstance().currentUser?.let { SocialAuthUser(it.uid, it.email, it.displayName) }

    suspend fun signInWithCredential(credential: AuthCredential) = bindTask(FirebaseAuth.getInstance().signInWithCredential(credential))

    /**
     * Resumes with the task's value. A cancelled task raises AuthError.Cancelled, and a failed
     * task rethrows its own exception.
     */
    suspend fun <T> bindTask(task: Task<T>): T = suspendCoroutine { cont ->
        task.addOnSuccessListener { cont.resume(it) }
            .addOnCanceledListener { cont.resumeWithException(AuthError.Cancelled()) }
            .addOnFailureListener { cont.resumeWithException(it) }
    }
}
