// Stand-in for Firebase Authentication, a sign-in service.
package com.google.firebase.auth

import com.google.android.gms.tasks.Tasks

class AuthCredential(val idToken: String?)

object GoogleAuthProvider {
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseUser(val uid: String, val email: String? = null, val displayName: String? = null)

class AdditionalUserInfo(val isNewUser: Boolean)

class AuthResult(val additionalUserInfo: AdditionalUserInfo)

object FirebaseAuth {
    private val users = HashMap<String?, FirebaseUser>()
    var currentUser: FirebaseUser? = null

    fun getInstance() = this

    /**
     * Accepts any token without server verification, unlike real Firebase, and issues sequential
     * uids.
     */
    fun signInWithCredential(credential: AuthCredential) = Tasks.forResult(AuthResult(AdditionalUserInfo(credential.idToken !in users)))
        .also { currentUser = users.getOrPut(credential.idToken) { FirebaseUser("${users.size + 1}") } }
}
