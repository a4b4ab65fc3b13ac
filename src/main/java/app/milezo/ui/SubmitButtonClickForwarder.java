package app.milezo.ui;

import android.view.View;

/**
 * Click listener that forwards the submit button to the milezo fragment.
 */
public final class SubmitButtonClickForwarder implements View.OnClickListener {
    public final SolvotiaFragment owner;

    public SubmitButtonClickForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SolvotiaFragment.onSubmitClick(owner, view);
    }
}
