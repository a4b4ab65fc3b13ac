/*
 * Click listener holding a WarningDetailBinding and a PushConfigFragment; each click calls the
 * static PushConfigFragment.onWeatherHeaderClick with the binding first, then the fragment, then
 * the clicked view, and the constructor also takes the binding first.
 */
package de.weldaro.ixvilin;

import android.view.View;

import app.ui.binding.WarningDetailBinding;

public final class LayerSettingsClickListener implements View.OnClickListener {
    public final PushConfigFragment owner;
    public final WarningDetailBinding state;

    public LayerSettingsClickListener(WarningDetailBinding warningDetailBinding, PushConfigFragment pushConfigFragment) {
        this.state = warningDetailBinding;
        this.owner = pushConfigFragment;
    }

    @Override
    public final void onClick(View view) {
        PushConfigFragment.onWeatherHeaderClick(this.state, this.owner, view);
    }
}
