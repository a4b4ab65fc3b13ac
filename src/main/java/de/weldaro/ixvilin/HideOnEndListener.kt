/*
 * Hides the binding's fade view when the animation this listener is attached to ends.
 */
package de.weldaro.ixvilin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import databinding.FragmentTheNewAnimationBinding

class HideOnEndListener internal constructor(
    private val binding: FragmentTheNewAnimationBinding,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // 8 is View.GONE, so the view also stops taking layout space.
        binding.fadeView.setVisibility(8)
    }
}
