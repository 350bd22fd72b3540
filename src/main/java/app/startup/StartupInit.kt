package app.startup

import N4.n_2
import app.serializers.ElementLambda
import com.google.android.gms.tasks.Tasks

object StartupInit {
    /**
     * Always 0; it is set before the config fetch, so it does not reflect whether the fetch
     * succeeded.
     */
    val initState: Int

    init {
        initState = 0
        val completeCallback = ElementLambda(5)
        // Only exceptions thrown synchronously while starting the fetch are caught; a failed task
        // ends in its complete listener instead.
        try {
            fetchRemoteConfigUrl(completeCallback)
        } catch (e: Exception) {
            // Remote config failures are ignored.
        }
    }

    private fun fetchRemoteConfigUrl(completeCallback: ElementLambda) {
        val serviceRegistry = Z3.f_2.c()
        val configService = serviceRegistry.b(n_2::class.java) as n_2

        val firebaseRemoteConfig = configService.a()
        val value = N4.i()
        value.a = 0L

        val configTarget = N4.i()
        configTarget.a = value.a

        val task = N4.a_2(0, firebaseRemoteConfig, configTarget)
        Tasks.call(firebaseRemoteConfig.c, task)

        firebaseRemoteConfig.a()
            .addOnCompleteListener(TaskCompleteListener(8, firebaseRemoteConfig, completeCallback))
    }
}
