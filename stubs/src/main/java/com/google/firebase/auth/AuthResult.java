// Stand-in for Firebase Authentication (a hosted sign-in service, not served here): the result of
// a successful sign-up or sign-in.
package com.google.firebase.auth;

/**
 * Unlike Firebase, offers no getUser().
 */
public interface AuthResult {
}
