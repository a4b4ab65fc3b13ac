/*
 * Single-argument function that casts its argument to ArrayList and hands it to
 * PushGroupFragment.handleOrtsChanged. It then returns Kotlin's Unit, so it fits callers that
 * expect a Unit-returning function.
 */
package app.obrato;

import java.util.ArrayList;

import functions.Function2;

// Maps a list through PushGroupFragment.onOrtsChangedCallback.
public final class ConvertListCallback implements Function2 {
    public final PushGroupFragment owner;

    public ConvertListCallback(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object list) {
        this.owner.handleOrtsChanged((ArrayList) list);
        return kotlin.Unit.INSTANCE;
    }
}
