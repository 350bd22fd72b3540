package app.equalizer.listeners

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.SavedStateViewModelFactory

import app.bluetooth.pairing.TaskRunnable

import activity.ActivityTask
import activity.BackInvokedListener
import activity.BackInvokerOwner
import activity.FullyDrawnNotifier

import kotlin.jvm.internal.Lambda

/**
 * `kind` picks which owner value is supplied. Kinds outside 0 to 5 build a back-invoked
 * dispatcher.
 */
class ViewModelProviderSource(val owner: BackInvokerOwner, val kind: Int) :
    Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                return owner.defaultViewModelProviderFactory
            }
            1 -> {
                return owner.viewModelStore
            }
            2 -> {
                return owner.defaultViewModelCreationExtras
            }
            3 -> {
                return SavedStateViewModelFactory(
                    owner.application,
                    owner,
                    if (owner.intent != null) owner.intent.extras else null,
                )
            }
            4 -> {
                owner.reportFullyDrawn()
                return Unit
            }
            // The wrapped kind-4 instance is what calls reportFullyDrawn.
            5 -> return FullyDrawnNotifier(owner.reportFullyDrawnExecutor, ViewModelProviderSource(owner, 4))
        }
        val dispatcher = BackInvokedListener(ActivityTask(owner, 1))
        // Below SDK 33 the dispatcher is returned without being registered. Off the main thread,
        // registration is posted and happens after this returns.
        if (Build.VERSION.SDK_INT >= 33) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                val handler = Handler(Looper.getMainLooper())
                handler.post(TaskRunnable(6, owner, dispatcher))
            } else {
                owner.addObserverForBackInvoker(dispatcher)
            }
        }
        return dispatcher
    }
}
