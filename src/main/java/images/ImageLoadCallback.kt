/*
 * A Glide target that puts the loaded onboarding image as the root layout's background.
 */
package images

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import views.OnboardingBinding

/** Puts the loaded step image behind the onboarding screen. */
class ImageLoadCallback(private val binding: OnboardingBinding) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        binding.rootLayout.background = resource
    }

    /**
     * Glide may reuse the drawable after the load is cleared, so the background is swapped for the
     * placeholder. A null placeholder removes the background.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        binding.rootLayout.background = placeholder
    }
}
