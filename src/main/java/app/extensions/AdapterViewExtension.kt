/*
 * Turns AdapterView selection callbacks into a single lambda that receives only the position.
 */
package app.extensions

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView

fun AdapterView<out Adapter>.setOnItemSelectedAction(action: ((position: Int) -> Unit)) {
    // This assignment replaces any earlier listener, and clearing the selection runs no action.
    onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            action(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
