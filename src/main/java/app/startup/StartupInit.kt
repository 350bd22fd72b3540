/*
 * Starts a Firebase Remote Config fetch the first time the object is accessed, because the init
 * block runs then. The zero minimum fetch interval lets each fetch reach the server, and the
 * result goes to TaskCompleteListener along with an ElementLambda callback.
 */
package app.startup

import app.serializers.ElementLambda
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object StartupInit {
    val initState: Int

    init {
        // initState is set to 0 here and never changed.
        initState = 0
        val completeCallback = ElementLambda(5)
        // Only exceptions thrown while starting the fetch are swallowed; a failed fetch is
        // reported later to the listener.
        try {
            fetchRemoteConfigUrl(completeCallback)
        } catch (e: Exception) {
            // Remote config failures are ignored.
        }
    }

    private fun fetchRemoteConfigUrl(completeCallback: ElementLambda) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build()
        )

        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(TaskCompleteListener(8, firebaseRemoteConfig, completeCallback))
    }
}
