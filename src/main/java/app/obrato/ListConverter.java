/*
 * Casts its single argument to ArrayList, passes it to CollectiveAlarmFragment.applyGroupItems and
 * returns Kotlin's Unit. A non-null argument that is not an ArrayList throws ClassCastException.
 */
package app.obrato;

import java.util.ArrayList;

import functions.Function2;

// Maps a list through CollectiveAlarmFragment.convertList.
public final class ListConverter implements Function2 {
    public final CollectiveAlarmFragment owner;

    public ListConverter(CollectiveAlarmFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object list) {
        this.owner.applyGroupItems((ArrayList) list);
        return kotlin.Unit.INSTANCE;
    }
}
