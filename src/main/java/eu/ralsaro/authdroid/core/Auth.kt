/*
 * Shared sign-in results: Auth pairs a nullable new-user flag with the user, and AuthError
 * subclasses signal failures.
 */
package eu.ralsaro.authdroid.core

data class Auth(val isNewUser: Boolean?, val user: SocialAuthUser?)

data class SocialAuthUser(val id: String?, val email: String?, val name: String?)

sealed class AuthError : Exception() {
    class Unknown : AuthError()
    class FirebaseUnknown : AuthError()
    class Cancelled : AuthError()
}
