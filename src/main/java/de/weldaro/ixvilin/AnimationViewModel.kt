/*
 * Holds the selected animation tab, initially GERMANY, in a ViewModel.
 */
package de.weldaro.ixvilin

import androidx.lifecycle.ViewModel
import de.weldaro.ixvilin.controller.thenewanimation.AnimationTab

class AnimationViewModel : ViewModel() {
    var animationTab = AnimationTab.GERMANY
}
