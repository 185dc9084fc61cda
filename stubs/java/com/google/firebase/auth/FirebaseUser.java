// Stand-in for Firebase Auth's user (not served): the one signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {

    /**
     * Always the same uid here, while in Firebase each account has its own.
     */
    public String getUid() {
        return "kullanici1";
    }
}
