/*
 * Defers one of 29 actions and runs it later as a Runnable, choosing the action by the integer
 * kind and passing it the stored target and argument. Most kinds forward the pair to a single
 * static or instance call. A few do more: one fills the in-app purchase screen from product
 * details, others hand over a provider value once or queue it, run a task with a guard, a thread
 * priority or a callable result handler, and write false to a preference. Nothing is shared
 * between instances; each object carries everything its action needs.
 */
package app.bluetooth.pairing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import callbacks.ResultCallback
import callbacks.StringResultListener
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import androidx.core.content.res.ResourcesCompat
import com.android.billingclient.api.ProductDetails
import com.quaretix.pairdevice.R
import com.quaretix.pairdevice.ui.premium.InAppActivity
import com.google.android.material.datepicker.h_2
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store
import components.OnceProvider
import components.ProviderQueue
import concurrent.TaskResultHandler
import concurrent.ThreadConfig
import events.PlatformEvent
import guards.TaskGuard
import preferences.PreferenceWriter
import providers.ProviderValue
import providers.ProvisionCallback
import serialization.SerializableConsumer
import storage.KeyValueStore
import strings.StringConsumer
import java.io.Serializable
import java.util.concurrent.Callable

/**
 * Runs one of several deferred actions, selected by [kind], on [target] with [argument].
 */
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Accepts the key, store and kind in a different order and passes them on as kind, target,
     * argument.
     */
    constructor(argument: String, target: KeyValueStore, kind: Int) : this(kind, target, argument)

    /**
     * Every branch casts target and argument to the types its kind expects, so a mismatched pair
     * fails with ClassCastException only when run is called, not at construction.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // The toast is built from the application context of the target, not from the
                // target itself, and shows the argument as its text.
                Toast.makeText((target as Context).getApplicationContext(), argument as String, Toast.LENGTH_SHORT).show()
            }

            1 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            2 -> Store.a(target as Int, argument as String)
            3 -> {
                val activity = target as InAppActivity
                // The new product details are appended to whatever the list already holds, and the
                // loop below walks the whole list, earlier entries included.
                activity.purchasedProducts.addAll(argument as List<ProductDetails>)
                try {
                    val iterator = activity.purchasedProducts.iterator()
                    // The index is a position in the combined list. With weekly, yearly and
                    // monthly products at positions 0, 1 and 2, pricesMode becomes 0, selectedPlan
                    // 1 and purchasePlanId 2.
                    var index = 0
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        val itemId = item.productId
                        val offers = item.subscriptionOfferDetails
                        if (itemId == activity.weeklyPlanId) {
                            activity.pricesMode = index
                            // Prefers the second pricing phase and falls back to the first one.
                            val price = if (offers != null) {
                                try {
                                    // With only one pricing phase, get(1) throws
                                    // IndexOutOfBoundsException and the catch reads phase 0. An
                                    // empty offer list makes both reads throw, and the outer catch
                                    // then ends the loop for every remaining product.
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice
                                } catch (e: Exception) {
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                                }
                            } else {
                                null
                            }
                            // When price is null, toString and the string concatenations render it
                            // as the word null.
                            activity.binding.priceText.text = price.toString()
                            activity.binding.weeklyText.text = price + " " + activity.getString(R.string.week)
                            activity.binding.summaryText.text =
                                activity.getResources().getString(R.string.price) +
                                ", " +
                                activity.getResources().getString(R.string.avg_price) +
                                " " +
                                price +
                                " /" +
                                activity.getResources().getString(R.string.week_short)
                            // The stored weekly price changes only when a price was found;
                            // otherwise it keeps its earlier value.
                            price?.let { activity.weeklyPrice = it }
                        } else if (itemId == activity.yearlyPlanId) {
                            // The yearly branch writes summaryText too, so the last matching
                            // product in list order decides what that view shows.
                            activity.selectedPlan = index
                            val price = if (offers != null) {
                                try {
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice
                                } catch (e: Exception) {
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                                }
                            } else {
                                null
                            }
                            activity.binding.summaryText.text =
                                price +
                                " /" +
                                activity.getResources().getString(R.string.year_short) +
                                ", " +
                                activity.getResources().getString(R.string.avg_price)
                            activity.binding.actionButton.text = activity.getString(R.string.best_value)
                            activity.binding.planText.text = price.toString()
                            activity.binding.subText.text = price + " " + activity.getString(R.string.year_desc)
                            price?.let { activity.yearlyPrice = it }
                        } else if (itemId == activity.monthlyPlanId) {
                            // purchasePlanId and lastClickTime both receive the list position of
                            // the monthly product.
                            activity.purchasePlanId = index
                            activity.lastClickTime = index
                            val price = if (offers != null) {
                                try {
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice
                                } catch (e: Exception) {
                                    offers[0]?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                                }
                            } else {
                                null
                            }
                            activity.binding.headerText.text = price
                            activity.binding.headerText.text = price
                            activity.binding.labelText.text =
                                activity.getString(R.string.start) +
                                " " +
                                price +
                                " " +
                                activity.getString(R.string.trial_suffix)
                            activity.binding.summaryText.text =
                                price +
                                " /" +
                                activity.getResources().getString(R.string.month_short) +
                                ", " +
                                activity.getResources().getString(R.string.avg_price)
                            activity.binding.actionButton.text = activity.getString(R.string.best_value)
                            // The monthly price is stored only when it is non-null, matching the
                            // weekly and yearly branches.
                            price?.let { activity.monthlyPrice = it }
                        }
                        // queryProducts runs once for each product in the list, matched or not, so
                        // three products trigger it three times.
                        activity.queryProducts()
                        index++
                    }
                } catch (e: Exception) {
                }
            }

            // This branch and the next hand the argument to the consumer's static deliver method.
            4 -> SerializableConsumer.deliver(target as SerializableConsumer, argument as Serializable)
            5 -> StringConsumer.deliver(target as StringConsumer, argument as String)
            // Registering the back dispatcher's observer went through a ComponentActivity member
            // that activity 1.8.2 does not have; the activity registers it itself.
            6 -> {}
            // Kinds 7 to 23 each forward the pair to one library call and add no logic here; only
            // the casts and argument order differ.
            7 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity, argument as Long)
            8 -> com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2, argument as MotionEvent)
            9 -> com.applovin.impl.adview.a_2.t(target as com.applovin.impl.adview.a_2, argument as WebView)
            10 -> com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2, argument as AppLovinAd)
            11 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                target as com.applovin.impl.sdk.nativeAd.b_2,
                argument as AppLovinNativeAdImpl
            )
            12 -> ImageViewUtils.b(target as ImageView, argument as Bitmap)
            13 -> AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener, argument as AppLovinAd)
            14 -> UnityAdsImplementation.a(target as IUnityAdsLoadListener, argument as String)
            15 -> BiddingBaseManager.a(target as BiddingBaseManager, argument as BiddingSignals)
            16 -> BiddingBaseManager.b(target as BiddingBaseManager, argument as String)
            17 -> ShowOperationState.b(target as ShowOperationState, argument as String)
            18 -> ShowOperationState.d(target as ShowOperationState, argument as UnityAds.UnityAdsShowCompletionState)
            19 -> com.vungle.ads.internal.load.j.a(target as com.vungle.ads.internal.load.k_2, argument as Throwable)
            20 -> com.vungle.ads.internal.platform.b_2.a(
                target as com.vungle.ads.internal.platform.b_2,
                argument as PlatformEvent
            )
            21 -> com.vungle.ads.internal.ui.n_2.a(target as com.vungle.ads.internal.ui.n_2, argument as WebView)
            // This branch and the next pass the string first and the listener second, the reverse
            // of the constructor order.
            22 -> com.vungle.ads.internal.util.m_2.b(argument as String, target as StringResultListener)
            23 -> com.vungle.ads.internal.util.m_2.a(argument as String, target as ResultCallback)
            24 -> {
                val provider = target as OnceProvider
                val value = argument as ProviderValue
                // A second provide attempt fails here with IllegalStateException, because delegate
                // no longer equals EMPTY_PROVIDER after the first.
                check(provider.delegate === OnceProvider.EMPTY_PROVIDER) { "provide() can be called only once." }
                val callback: ProvisionCallback?
                synchronized(provider) {
                    callback = provider.handler
                    provider.handler = null
                    provider.delegate = value
                }
                // The callback is invoked after the lock is released, so its code does not run
                // while holding the provider's monitor.
                callback!!.onProvided(value)
            }

            25 -> {
                val queue = target as ProviderQueue
                val value = argument as ProviderValue
                synchronized(queue) {
                    val list = queue.values
                    // A null values list means results are not collected yet, so the unresolved
                    // provider is queued; otherwise get is called at once and only its result is
                    // stored.
                    if (list == null) {
                        queue.pendingProviders.add(value)
                    } else {
                        list.add(value.get())
                    }
                }
            }

            26 -> {
                val operation = argument as Runnable
                val guard = target as TaskGuard
                // Any exception from the operation still propagates to the caller after the
                // finally block.
                try {
                    operation.run()
                } finally {
                    // finish runs whether the operation returns or throws, so the guard is
                    // released on both paths.
                    guard.finish()
                }
            }

            27 -> {
                val config = target as ThreadConfig
                // The priority and policy apply to the thread executing this runnable and stay in
                // effect after the wrapped runnable returns.
                Process.setThreadPriority(config.priority)
                val policy = config.threadPolicy
                if (policy != null) {
                    // A null policy leaves the thread's current StrictMode policy unchanged.
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }

            28 -> {
                val callable = target as Callable<*>
                val holder = argument as h_2
                try {
                    // The call's value or its Exception goes to the same handler; Errors are not
                    // caught and propagate.
                    val value = callable.call()
                    (holder.b as TaskResultHandler).setResult(value)
                } catch (exception: Exception) {
                    (holder.b as TaskResultHandler).setException(exception)
                }
            }

            else -> {
                // Any kind outside 0 to 28, negative values included, lands here and records false
                // for the key.
                val writer = target as PreferenceWriter
                val key = argument as String
                writer.write(key, false)
            }
        }
    }
}
