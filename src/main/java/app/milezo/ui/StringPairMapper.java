/*
 * Kotlin Function2 that casts both arguments to String and returns SolvotiaFragment.onImageClick's
 * result for the held fragment.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function2;

public final class StringPairMapper implements Function2 {
    public final SolvotiaFragment owner;

    public StringPairMapper(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object path, Object changedPath) {
        return SolvotiaFragment.onImageClick(owner, (String) path, (String) changedPath);
    }
}
