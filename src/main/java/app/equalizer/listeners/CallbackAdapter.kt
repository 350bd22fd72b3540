/*
 * Bundles several unrelated callbacks in one class, and the kind value picks the branch inside
 * each callback. The same number means different things in different callbacks, and a kind a
 * callback does not match falls to that callback's last branch, so kind 17 used as a StateNotifier
 * resumes. The optional owner is read only by billing setup, which casts it to the paywall
 * activity and asks billing for that activity's subscription details, with results going to
 * PurchaseListener. Window insets, the success continuation and purchase updates ignore kind.
 */
package app.equalizer.listeners

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import app.premium.ui.PurchaseListener
import com.quaretix.pairdevice.ui.premium.InAppActivity

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar

import components.ComponentContainer
import components.ComponentCreator
import components.ComponentKey

import platform.LibraryVersionEntry
import platform.UserAgentBuilder
import platform.VersionRegistry

import results.LoadedResult

import state.StateListener
import state.StateNotifier
import state.StateSource

import versions.ContextInfoExtractor

class CallbackAdapter(val kind: Int) : OnApplyWindowInsetsListener, ComponentCreator,
    SuccessContinuation<LoadedResult, Void?>, StateNotifier, ContextInfoExtractor,
    PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Only onBillingSetupFinished reads this; it stays null unless the two-argument constructor is
     * used.
     */
    var owner: Any? = null

    constructor(owner: Any?, kind: Int) : this(kind) {
        this.owner = owner
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Purchase updates need no handling here.
    }

    /** Kind 17: once the paywall's billing connects, its subscriptions are asked for. */
    override fun onBillingSetupFinished(result: BillingResult) {
        // A null owner or any owner that is not InAppActivity ends billing setup here silently.
        val activity = owner as? InAppActivity ?: return
        // A failed setup queries nothing, and nothing in this class retries it.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // Each product id becomes a subscription-type product, in productIds order.
        val products = activity.productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        // If the activity has no billingClient the safe call skips the query.
        activity.billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            PurchaseListener(activity),
        )
    }

    /**
     * Disconnects are ignored; no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() {}

    /**
     * Kinds 7, 8 and 9 pass the source on; kind 10 and every other kind call methods that take no
     * source, so an unexpected kind resumes instead of failing.
     */
    override fun dispatch(listener: StateListener, source: StateSource) {
        when (this.kind) {
            7 -> {
                listener.onStart(source)
            }
            8 -> {
                listener.onEnd(source)
            }
            9 -> {
                listener.onCancel(source)
            }
            10 -> {
                listener.onPause()
            }
            else -> {
                listener.onResume()
            }
        }
    }

    override fun describeEnvironment(context: Context): String {
        return when (this.kind) {
            26 -> {
                // Gives an empty string when applicationInfo is null.
                context.applicationInfo?.targetSdkVersion?.toString() ?: ""
            }
            27 -> {
                context.applicationInfo?.minSdkVersion?.toString() ?: ""
            }
            28 -> {
                // Features are checked in order, so a device reporting several gets the first
                // match: TV, then watch, then automotive, then embedded, which is tested only on
                // SDK 26 and above; none gives an empty string.
                val sdk = Build.VERSION.SDK_INT
                when {
                    context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_TELEVISION
                    ) -> {
                        "tv"
                    }

                    context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_WATCH
                    ) -> {
                        "watch"
                    }

                    context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_AUTOMOTIVE
                    ) -> {
                        "auto"
                    }
                    (sdk in 26..Int.MAX_VALUE &&
                            context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)
                            ) -> "embedded"
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                // Unmatched kinds give the installer package name passed through
                // FirebaseCommonRegistrar.safeValue, or an empty string when the installer name is
                // null.
                context.packageManager.getInstallerPackageName(context.packageName)
                    ?.let { FirebaseCommonRegistrar.safeValue(it) } ?: ""
            }
        }
    }

    override fun createComponents(container: ComponentContainer): Any {
        return when (this.kind) {
            1 -> {
                FirebaseInstallationsRegistrar.a(container)
            }
            4 -> {
                // Every LibraryVersionEntry registered in the container is gathered and combined
                // with the shared registry.
                val versions = container.getAll(ComponentKey.of(LibraryVersionEntry::class.java))
                // The unlocked read is the fast path; the second read inside synchronized stops
                // two threads from each installing a registry, so every builder gets the same
                // instance.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    // Double-checked creation of the shared registry
                    registry = synchronized(VersionRegistry::class.java) {
                        var current = VersionRegistry.instance
                        if (current == null) {
                            current = VersionRegistry(0)
                            VersionRegistry.instance = current
                        }
                        current
                    }
                }
                UserAgentBuilder(versions, registry)
            }
            17 -> {
                FirebaseSessionsRegistrar.b(container)
            }
            else -> {
                FirebaseSessionsRegistrar.a(container)
            }
        }
    }

    /**
     * Sets padding to the system-bar insets on all four sides, replacing any padding the view had
     * before, and returns the insets unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom,
        )
        return insets
    }

    /**
     * Ignores the result and returns an already completed task with a null value, so a chain
     * continued through it finishes at once.
     */
    override fun then(result: LoadedResult?): Task<Void?> {
        return Tasks.forResult(null)
    }
}
