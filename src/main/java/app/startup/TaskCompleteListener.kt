/*
 * Runs after a Remote Config fetch completes. On success it copies each flag in FLAGS into app
 * preferences under the same key. Either way it then calls onDone, so startup continues after a
 * failed fetch too.
 */
package app.startup

import app.config.AppPreferences
import app.serializers.ElementLambda
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Kind 8: stores the fetched remote ad flags, then calls [onDone]. */
class TaskCompleteListener(
    val kind: Int,
    private val remoteConfig: FirebaseRemoteConfig,
    private val onDone: ElementLambda,
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        // A failed fetch writes nothing, leaving whatever values were stored before.
        if (task.isSuccessful) {
            // With no editor available nothing is stored, but onDone still runs below.
            AppPreferences.editor?.let { editor ->
                FLAGS.forEach { editor.putBoolean(it, remoteConfig.getBoolean(it)) }
                // apply writes all the flags at once and returns without waiting for the disk.
                editor.apply()
            }
        }
        // Called outside the success check, so the caller is always told, with null as the
        // argument.
        onDone(null)
    }

    companion object {
        /** Every remote flag that the app reads; each defaults to true while unset. */
        val FLAGS = listOf(
            "splashOpenAd", "appOpenAd", "splashInterAd", "inAppInterAd", "onboardingSrcNative",
            "homeSrcCollapsibleBanner", "settingSrcCollapsibleBanner", "deviceDiscoverySrcNative",
            "permissionBtnInterAd", "quickFixBtnInterAd", "deviceInfoBtnInterAd", "manualSettingBtnInterAd",
            "troubleShootBtnInterAd", "handsfreeBtnInterAd", "howToConnectBtnInterAd", "findDeviceBtnInterAd",
            "pairDeviceBtnInterAd", "widgetBtnInterAd", "settingMainBtnInterAd",
        )
    }
}
