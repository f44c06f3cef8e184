/*
 * Extension helpers that build a Google sign-in client from a server client id, asking for an ID
 * token and email, and map a signed-in account to SocialAuthUser.
 */
package eu.ralsaro.authdroid.google.core

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import eu.ralsaro.authdroid.core.SocialAuthUser

fun String.getGoogleSignInOptions() = GoogleSignInOptions.Builder().requestIdToken(this).requestEmail().build()

fun Activity.getGoogleSignInClient(options: GoogleSignInOptions) = GoogleSignIn.getClient(this, options)

/**
 * The receiver string becomes the options that configure the client whose intent is returned.
 */
fun Activity.getGoogleSignInIntent(clientId: String) = getGoogleSignInClient(clientId.getGoogleSignInOptions()).signInIntent

fun GoogleSignInAccount.toSocialAuthUser() = SocialAuthUser(id, email, displayName)
