/*
 * Shows a bottom sheet with one text field, whose hint comes from a string resource, and passes
 * the typed text to a callback when continue is pressed. The secondary constructor stores the hint
 * in the arguments and sets the callback. onCreateView inflates the layout into root, which
 * onViewCreated then reads, so root is only usable after onCreateView has run. A text watcher
 * enables the continue button whenever the field holds text.
 */
package app.milezo.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.weldaro.ixvilin.R

/**
 * The hint is kept in the arguments, so a dialog recreated by the system shows it again; the
 * callback is not kept, so the fragment that shows the dialog sets it again on the recreated one.
 */
class MilezoNoteDialog() : BottomSheetDialogFragment() {

    /**
     * Defaults to a no-op, so a recreated dialog whose callback was not set again ignores the
     * continue press instead of failing.
     */
    var onContinueFunction: (String) -> Unit = {}

    constructor(hintResource: Int, onContinueFunction: (String) -> Unit) : this() {
        // The key must match the one read in onViewCreated, where requireArguments throws if the
        // no-argument constructor was used and no arguments were set.
        arguments = bundleOf("ARG_HINT_RES" to hintResource)
        this.onContinueFunction = onContinueFunction
    }

    companion object {
        val TAG: String = MilezoNoteDialog::class.java.canonicalName!!
    }
    lateinit var root: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.donation_edittext_popup, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageText = root.findViewById<EditText>(R.id.message_edittext)
        val continueButton: Button = root.findViewById(R.id.continue_button)
        val closeButton: ImageButton = root.findViewById(R.id.close_button)
        closeButton.setOnClickListener { dismiss() }

        messageText.setHint(requireArguments().getInt("ARG_HINT_RES"))
        messageText.requestFocus()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        messageText.addTextChangedListener(ButtonEnablingWatcher(continueButton, messageText))
        continueButton.setOnClickListener { onContinueFunction(messageText.text.toString()) }
    }

    private class ButtonEnablingWatcher(
        private val button: Button,
        private val editText: EditText
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val text = editText.text
            button.isEnabled = text.isNotEmpty()
        }

        override fun afterTextChanged(s: Editable?) {}

    }
}
