package app.equalizer.listeners

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateViewModelFactory

import kotlin.jvm.internal.Lambda

/**
 * `kind` picks which owner value is supplied. Kinds outside 0 to 5 give the back dispatcher.
 */
class ViewModelProviderSource(val owner: ComponentActivity, val kind: Int) :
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
            // The activity's reporter, which calls reportFullyDrawn (its executor is private).
            5 -> return owner.fullyDrawnReporter
        }
        // The activity builds and registers its back dispatcher itself.
        return owner.onBackPressedDispatcher
    }
}
