// Stand-in for Firebase's app (not served here): the default app, which a device sets up at start.
package com.google.firebase

object FirebaseApp {

    /**
     * Never throws, unlike Firebase, which throws when the default app isn't initialized.
     */
    fun getInstance() = this
}
