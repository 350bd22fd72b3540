/*
 * Bundles many unrelated callback and adapter roles into one class, where the integer kind set by
 * the constructor decides which role the single payload plays. Each constructor stores a kind and
 * a payload, such as a meta-data Bundle, a ContentInfo, a state flow, an Activity or a download
 * task. The interface methods later cast payload to the type their role expects, so calling a
 * method that belongs to another kind throws ClassCastException. Only collect, toString,
 * onAdLoaded, onAdClicked, onAdShowed and onAdDismissed branch on kind themselves. Kind and
 * payload are the only state, and payload stays reassignable through its public field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.ads.AdCallback
import app.adsession.AdSession
import app.compat.ContentInfoSource
import app.compat.InsetsControllerImpl
import app.connection.ConnectionCache
import app.content.InputContentFallback
import app.datastore.CacheState
import app.datastore.DataState
import app.datastore.FinalState
import app.datastore.ReadFailure
import app.datastore.Uninitialized
import app.device.DeviceInfo
import app.download.DownloadTask
import app.enums.Ordinals
import app.inputcontent.InputContentImpl
import app.kinds.ElementDescriptor
import app.legacy.LegacyInsetsController
import app.ads.scar.ScarAdLoader
import app.ads.scar.WorkerRunnable
import app.mediation.AppOpenAdHolder
import app.mediation.MapBuilder
import app.mediation.NativeAdHolder
import app.registry.AdSessionRegistry
import model.Setting
import app.scar.LoadListener
import app.scarads.RewardedAdHandler
import gma.GmaFullscreenAd
import gmaalt.AltFullscreenAd
import app.schema.SchemaKey
import app.tasks.TaskScheduler
import app.treewalk.TreeWalker
import app.viewstate.CategorySwitchMap
import app.viewstate.ViewStateJson
import app.walker.ChildCallback
import app.walker.NodeProcessor
import com.bytedance.sdk.component.tU.Ry.kj
import com.bytedance.sdk.component.tU.Ry.pjf
import com.bytedance.sdk.component.tU.Ry.tU_2
import com.bytedance.sdk.component.tU.Ry.zJ
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.f0_2
import com.vungle.mediation.VungleInterstitialAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.flowScope
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shared callback/adapter type; [kind] selects which behaviour applies to [payload].
 */
class TaggedCallbackAdapter : SettingsProvider, SQLiteDriver, Flow<Any?>, LoadListener,
    OnUserEarnedRewardListener, zJ, ContentInfoSource, AdCallback, f0_2,
    PAGAppOpenAdInteractionListener, PAGNativeAdInteractionListener, NodeProcessor {

    /**
     * Set once by every constructor. The methods that don't branch on it still depend on payload
     * having the type that matches it.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object for the current role. A payload of the wrong type only fails when a method
     * casts it, not at construction.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves payload null, so only methods that never cast payload work until a caller assigns the
     * public field.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Kinds whose payload no other constructor builds, such as 2, 3, 5 and 26, need this form or a
     * later assignment to payload. The caller must pair the kind with the type those methods cast
     * to.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    constructor(builder: MapBuilder) {
        kind = 29
        // Copies the builder's items into a fresh HashMap before wrapping it. Later changes to the
        // builder therefore don't show through, and the wrapper rejects writes.
        payload = Collections.unmodifiableMap(HashMap(builder.items as HashMap<Any?, Any?>))
    }

    constructor(openHelper: SupportSQLiteOpenHelper) {
        kind = 1
        payload = openHelper
    }

    // Application meta-data provider
    constructor(context: Context) {
        // The three session getters below read the Bundle stored for this kind.
        kind = 19
        val metaData =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // metaData is null when the manifest has no meta-data. Falling back to Bundle.EMPTY keeps
        // the getters' casts working, and they then return null.
        payload = metaData ?: Bundle.EMPTY
    }

    constructor(view: View) {
        kind = 13
        // On R and later, InsetsControllerImpl is given the view. Earlier releases get
        // LegacyInsetsController instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val impl = InsetsControllerImpl(view, 13)
            impl.view = view
            payload = impl
        } else {
            payload = LegacyInsetsController(view, 13)
        }
    }

    constructor(controller: WindowInsetsController) {
        kind = 13
        // No view is known here, so the impl is built with null and only the given controller is
        // set on it.
        val impl = InsetsControllerImpl(null, 13)
        impl.controller = controller
        payload = impl
    }

    constructor(activity: Activity) {
        kind = 9
        payload = activity
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 15
        // N_MR1 and later get InputContentImpl. Older releases get InputContentFallback with the
        // same three values.
        payload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            InputContentImpl(contentUri, description, linkUri)
        } else {
            InputContentFallback(contentUri, description, linkUri, 5)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 11, 14, 22, 23 and 25 get a payload built here; any other kind starts with
        // null.
        payload = when (kind) {
            // Kind 11 is the two-level map read by getCachedValue.
            11 -> ConcurrentHashMap<Any?, Any?>(16)
            14 -> {
                val unit = TimeUnit.MINUTES
                // ConnectionCache receives the shared TaskScheduler and minutes as its time unit.
                ConnectionCache(TaskScheduler.instance, unit)
            }
            22 -> AtomicInteger(0)
            // Kind 23 starts at Uninitialized, so the first tryUpdate accepts whatever state it is
            // given.
            23 -> MutableStateFlow<CacheState>(Uninitialized)
            25 -> AtomicReference<Any?>(null)
            else -> null
        }
    }

    constructor(info: ContentInfo) {
        kind = 12
        payload = info
    }

    private fun noOp() {}

    override val restartTimeout: Duration?
        get() {
            // Requires the kind 19 Bundle. The containsKey check matters because getInt returns 0
            // for a missing key. For example, a stored 1800 becomes a Duration of 1800 seconds,
            // while no entry yields null.
            val bundle = payload as Bundle
            return if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
                bundle.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
            } else {
                null
            }
        }

    override val isSessionsEnabled: Boolean?
        get() {
            // As in restartTimeout, a missing key yields null rather than getBoolean's default of
            // false.
            val bundle = payload as Bundle
            return if (bundle.containsKey("firebase_sessions_enabled")) {
                bundle.getBoolean("firebase_sessions_enabled")
            } else null
        }

    override fun getSamplingRate(): Double? {
        // A missing key yields null rather than getDouble's default of 0.0.
        val bundle = payload as Bundle
        return if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            bundle.getDouble("firebase_sessions_sampling_rate")
        } else null
    }

    override suspend fun awaitUnit() {
    }

    /**
     * Requires kind 12 from the ContentInfo constructor. clip, flags and source below read the
     * same object.
     */
    override val contentInfo: ContentInfo
        get() = payload as ContentInfo

    override val clip: ClipData
        get() = (payload as ContentInfo).clip

    override val flags: Int
        get() = (payload as ContentInfo).flags

    override val source: Int
        get() = (payload as ContentInfo).source

    /**
     * Only kind 12 gets the ContentInfoCompat text; every other kind uses the default toString.
     */
    override fun toString(): String = when (kind) {
        12 -> "ContentInfoCompat{${payload as ContentInfo}}"
        else -> super.toString()
    }

    fun getCachedValue(
        entityRef: ElementDescriptor,
        pageKey: SchemaKey,
    ): Any? {
        // Requires kind 11. Fetches the inner map stored under entityRef, then pageKey within it.
        // A missing inner map and a missing key both give null.
        val map = (payload as ConcurrentHashMap<*, *>)[entityRef] as Map<*, *>?
        return map?.get(pageKey)
    }

    /**
     * Requires kind 23.
     */
    fun currentState(): CacheState = (payload as MutableStateFlow<CacheState>).value

    // Replaces the cached state unless the current one is final or holds a newer version
    fun tryUpdate(newState: CacheState) {
        // compareAndSet fails when another thread changed the value between the read and the set,
        // so the loop rereads and recomputes next. For example, a current DataState at version 3
        // with a newState at version 5 stores newState, while a newState at version 2 keeps the
        // current one.
        while (true) {
            val stateFlow = payload as MutableStateFlow<CacheState>
            val current = stateFlow.value
            val next = when {
                // Any new state replaces a ReadFailure or Uninitialized, whatever its version.
                current is ReadFailure || current == Uninitialized -> newState
                current is DataState -> if (newState.version > current.version) newState else current
                // A FinalState is never replaced. compareAndSet with next equal to current still
                // succeeds, which ends the loop.
                current is FinalState -> current
                else -> throw NoWhenBranchMatchedException()
            }
            if (stateFlow.compareAndSet(current, next)) return
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.kind) {
            // For kind 3 the payload is a block with a FlowCollector receiver. SafeCollector wraps
            // the collector with the caller's context, and releaseIntercepted in finally runs even
            // when the block throws or is cancelled.
            3 -> {
                val block = payload as suspend FlowCollector<Any?>.() -> Unit
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    block(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                // Other kinds hold a block that takes a CoroutineScope and the collector.
                // flowScope runs it in a child scope, so collect returns only after the block and
                // anything it launched there have finished.
                val block = payload as suspend CoroutineScope.(FlowCollector<Any?>) -> Unit
                flowScope { block(this, collector) }
            }
        }
    }

    /**
     * Requires kind 1. Each call wraps the helper's writableDatabase in a new
     * SupportSQLiteConnection.
     */
    override fun open(fileName: String): SQLiteConnection =
        SupportSQLiteConnection((payload as SupportSQLiteOpenHelper).writableDatabase)

    override fun onAdLoaded(baseAd: BaseAd) {
        // The Vungle callbacks from here to onAdLeftApplication need a VungleInterstitialAdapter
        // payload. Each forwards to whatever VungleInterstitialAdapter.k returns for that adapter,
        // and does nothing when it returns null.
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, error: VungleError) {
        // The Vungle error is converted to an AdError and logged before it is forwarded along with
        // the adapter.
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // no-op
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, error: VungleError) {
        // Unlike a load failure, a play failure is only logged and not forwarded.
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    /**
     * A start event is forwarded as onAdOpened.
     */
    override fun onAdStart(baseAd: BaseAd) {
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter)
        }
    }

    /**
     * An end event is forwarded as onAdClosed.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter)
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter)
        }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val adapter = payload as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * Requires a RewardedAdHandler payload, whose listener is notified without any details from
     * rewardItem.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (payload as RewardedAdHandler).listener.onUserEarnedReward()
    }

    override fun onAdLoaded() {
        // Kind 5 stores the ad as GmaFullscreenAd and other kinds store it as AltFullscreenAd,
        // both keyed by the placement's key. A mismatched ad type throws.
        when (kind) {
            5 -> {
                val request = payload as WorkerRunnable
                (request.context as ScarAdLoader).adHandlers.put((request.payload as Setting).key, request.source as GmaFullscreenAd)
            }
            else -> {
                val request = payload as WorkerRunnable
                (request.context as ScarAdLoader).adHandlers.put((request.payload as Setting).key, request.source as AltFullscreenAd)
            }
        }
    }

    override fun onAdClicked() {
        // Kind 26 reports to the app-open holder's callback, and every other kind to the native
        // holder's. A null callback reports nothing.
        when (kind) {
            26 -> (payload as AppOpenAdHolder).adCallback?.reportAdClicked()
            else -> (payload as NativeAdHolder).adCallback?.reportAdClicked()
        }
    }

    override fun onAdShowed() {
        when (kind) {
            // onAdOpened runs before reportAdImpression, and neither runs when the holder has no
            // callback.
            26 -> {
                val holder = payload as AppOpenAdHolder
                val callback = holder.adCallback
                if (callback != null) {
                    callback.onAdOpened()
                    holder.adCallback.reportAdImpression()
                }
            }
            else -> (payload as NativeAdHolder).adCallback?.reportAdImpression()
        }
    }

    override fun onAdDismissed() {
        when (kind) {
            // For kind 2 the payload is a no-argument lambda run on dismissal. Kind 26 forwards
            // the close, and every other kind ignores the event.
            2 -> {
                Log.d("InterstitialAdCall", "Interstitial ad dismissed, executing callback")
                (payload as () -> Unit).invoke()
            }
            26 -> (payload as AppOpenAdHolder).adCallback?.onAdClosed()
            else -> return
        }
    }

    override fun getOutputDeviceInfo(view: View): JSONObject {
        var noOutputDevice = false
        // The four zeros are passed to ViewStateJson.create as they stand, and noOutputDevice is
        // the only key added here.
        val state = ViewStateJson.create(0, 0, 0, 0)
        val uiModeManager = DeviceInfo.uiModeManager
        // Mode type 4 is a television
        val category = if (uiModeManager != null && uiModeManager.currentModeType == 4) {
            DeviceInfo.CATEGORY_CTV
        } else {
            2
        }
        // The category's ordinal indexes CategorySwitchMap.values. Only an entry of 1 sets
        // noOutputDevice to true; every other entry leaves it false.
        when (CategorySwitchMap.values[Ordinals.ordinal(category)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        try {
            state.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            // A failed put is only logged, and the state is returned without the key.
            app.adsession.MeasurementLog.error("Error with setting output device status", e)
        }
        return state
    }

    override fun sendViewImpressions(view: View, obj: JSONObject, callback: ChildCallback, firstLevel: Boolean, propagate: Boolean) {
        // list gathers distinct root views in ascending z order. identityHashMap keys them by
        // identity, so a root shared by several sessions is walked once.
        val list = ArrayList<View>()
        val registry = AdSessionRegistry.instance
        // With no registry, list stays empty and nothing is walked.
        if (registry != null) {
            val collection = Collections.unmodifiableCollection(registry.adSessions)
            val capacity = collection.size * 2 + 3
            val identityHashMap = IdentityHashMap<View, View>(capacity)
            sessions@ for (session in collection as Collection<AdSession>) {
                // Only sessions whose view is attached to a window and currently shown are
                // considered.
                val sessionView = session.viewRef.get() as View?
                if (sessionView != null && sessionView.isAttachedToWindow && sessionView.isShown) {
                    // Skip views that are hidden through a fully transparent ancestor
                    var current: View? = sessionView
                    // Climbs parent by parent until a parent isn't a View. An alpha of exactly 0
                    // anywhere on the way skips the whole session through continue@sessions.
                    while (current != null) {
                        if (current.alpha == 0.0f) continue@sessions
                        val parent = current.parent
                        current = if (parent is View) parent else null
                    }
                    val rootView = sessionView.rootView
                    if (rootView != null && !identityHashMap.containsKey(rootView)) {
                        identityHashMap[rootView] = rootView
                        val rootZ = rootView.z
                        // This insertion step scans back only past roots with strictly greater z,
                        // so roots with equal z keep their arrival order. For example, with list z
                        // values [0, 2], a root with z 1 stops at index 1, giving [0, 1, 2].
                        var i = list.size
                        while (i > 0 && list[i - 1].z > rootZ) {
                            i--
                        }
                        list.add(i, rootView)
                    }
                }
            }
        }
        // Roots are walked from lowest to highest z. callback must be a TreeWalker, and payload
        // must be a NodeProcessor.
        for (rootView in list) {
            val processor = payload as NodeProcessor
            (callback as TreeWalker).walkChild(rootView, processor, obj, propagate)
        }
    }

    fun requiredPermissions(): Array<String> {
        val list = ArrayList<String>()
        // On S and later both runtime Bluetooth permissions are always included. Earlier releases
        // include the legacy pair only when the manifest declares them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add("android.permission.BLUETOOTH_CONNECT")
            list.add("android.permission.BLUETOOTH_SCAN")
        } else {
            if (isPermissionDeclared("android.permission.BLUETOOTH")) {
                list.add("android.permission.BLUETOOTH")
            }
            if (isPermissionDeclared("android.permission.BLUETOOTH_ADMIN")) {
                list.add("android.permission.BLUETOOTH_ADMIN")
            }
        }
        // Both location permissions are added on every release, so the array is never empty.
        list.add("android.permission.ACCESS_FINE_LOCATION")
        list.add("android.permission.ACCESS_COARSE_LOCATION")
        return list.toTypedArray()
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray, onAllGranted: () -> Unit, onSomeDenied: () -> Unit) {
        // 100 matches the request code used in requestPermissions; results for other codes are
        // ignored.
        if (requestCode == 100) {
            // 0 is PERMISSION_GRANTED. An empty grantResults counts as a denial, not as all
            // granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == 0 }) {
                onAllGranted()
                return
            }
            // onSomeDenied runs before the settings screen is opened.
            onSomeDenied()
            // Send the user to the app's settings page to grant the permissions manually
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // Requires the kind 9 Activity, whose package name builds the package URI for the
            // details screen.
            val activity = payload as Activity
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
    }

    fun hasAllPermissions(): Boolean {
        val permissions = requiredPermissions()
        for (permission in permissions) {
            // Returns false at the first permission whose check is anything other than 0
            // (PERMISSION_GRANTED).
            if (ContextCompat.checkSelfPermission(payload as Activity, permission) != 0) {
                return false
            }
        }
        return true
    }

    // True when the manifest requests the given permission
    fun isPermissionDeclared(permission: String): Boolean {
        val context: Context = payload as Activity
        var declared = false
        // Any exception from the package lookup leaves declared false.
        try {
            // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions. That array
            // is null when the manifest requests no permissions.
            val requestedPermissions = context.packageManager.getPackageInfo(context.packageName, 4096).requestedPermissions
            if (requestedPermissions != null && requestedPermissions.contains(permission)) {
                declared = true
            }
        } catch (e: Exception) {
        }
        return declared
    }

    fun requestPermissions() {
        val permissions = requiredPermissions()
        // Uses code 100 so the result reaches the branch in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(payload as Activity, permissions, 100)
    }

    /**
     * The payload is a DownloadTask. A failure is recorded by setting isSuccessful to false and
     * contentLength to -1.
     */
    override fun Ry(
        u: tU_2,
        kj: kj?
    ) {
        // A null kj marks the task failed without touching the file.
        if (kj == null) {
            (payload as DownloadTask).isSuccessful = false
            (payload as DownloadTask).contentLength = -1L
            return
        }

        var body: pjf? = null
        var inputStream: InputStream? = null

        val config = payload as DownloadTask

        try {
            // isSuccessful takes the value of kj.LbE(). When it is false the method returns here
            // with contentLength -1, and finally still closes kj.
            config.isSuccessful = kj.LbE()
            if (!config.isSuccessful) {
                config.isSuccessful = false
                config.contentLength = -1L
                return
            }
            body = kj.KN()

            if (config.isSuccessful && body != null) {
                // contentLength becomes body.Ry() plus startOffset, which is the file position
                // where the data ends. When body is null, contentLength keeps its earlier value.
                config.contentLength = body.Ry() + config.startOffset
                inputStream = body.zJ()
            }
            // Without a stream the method returns early, but finally still closes everything and
            // runs the completion check.
            val stream = inputStream ?: return

            val buf = ByteArray(8192)
            // startOff is the file position of the next write and bufPos is how full buf is. Each
            // read asks only for the room left in buf.
            var startOff = config.startOffset
            var bufPos = 0
            var totalWritten = 0L

            while (true) {
                val n = stream.read(buf, bufPos, 8192 - bufPos)
                if (n == -1) break
                bufPos += n
                totalWritten += n

                // Write out the buffer when it is full or the download is complete
                val shouldFlush =
                    (totalWritten % 8192L == 0L) ||
                            (totalWritten == config.contentLength - config.startOffset)

                config.tracker.fzd()
                config.tracker.yN()

                // For example, a startOffset of 1000 and a body.Ry() of 20000 give a contentLength
                // of 21000. Writes land at 1000 and at 9192 when totalWritten reaches 8192 and
                // 16384, and the last 3616 bytes land at 17384 when totalWritten reaches 20000.
                if (shouldFlush) {
                    // Holding config.lock keeps the seek and the write together, so another holder
                    // of the lock can't move the shared file pointer between them.
                    synchronized(config.lock) {
                        val raf = config.randomAccessFile
                        val fileOff = startOff
                        config.tracker.fzd()

                        raf.seek(fileOff)
                        raf.write(buf, 0, bufPos)

                        // After each write the file position advances by the bytes written, and
                        // buf is refilled from its start.
                        startOff += bufPos
                        bufPos = 0
                    }
                }
            }

            config.tracker.yN()

        } catch (error: Throwable) {
            // Any throwable while reading or writing marks the task failed. Bytes already written
            // stay in the file.
            config.isSuccessful = false
            config.contentLength = -1L

        } finally {
            try {
                inputStream?.close()
                body?.close()
                kj.close()

                // success condition
                if (config.isSuccessful && config.file.length() == config.contentLength) {
                    // Runs only while the task is still successful and the file length equals
                    // contentLength, for example 21000 in the case above. Errors while closing or
                    // completing are swallowed.
                    DownloadTask.complete(config)
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * An IOException marks the task failed in the same way as a null kj.
     */
    override fun Ry(
        res: tU_2,
        e: IOException
    ) {
        (payload as DownloadTask).isSuccessful = false
        (payload as DownloadTask).contentLength = -1L
    }
}
