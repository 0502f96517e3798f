/*
 * Asks the user for one text value in an AlertDialog. newInstance stores every setting in the
 * arguments bundle, so the dialog can be rebuilt when the fragment is recreated. The listener is
 * held only in a field, so after recreation it is null until setListener is called again.
 * onCreateDialog creates the EditText and keeps it, which lets setText change it later; setText
 * does nothing before that.
 */
package com.learning.app.ui.common.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.shield.zitdx.R
import com.learning.app.ui.common.helpers.listeners.TextInputListener

/** Asks for a text (numbers only when numeric), starting from the given text. */
class InputDialogFragment : DialogFragment() {
    private var listener: TextInputListener? = null
    private var editText: EditText? = null

    fun setListener(listener: TextInputListener) {
        this.listener = listener
    }

    fun setText(text: String) {
        editText?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireContext()).apply {
            // The fixed id lets the framework save and restore the typed text when the dialog is
            // recreated.
            id = R.id.et_input
            hint = args.getString(ARG_HINT)
            // When numeric is set, only numbers can be typed; otherwise the EditText keeps its
            // default input type.
            if (args.getBoolean(ARG_NUMERIC)) inputType = InputType.TYPE_CLASS_NUMBER
            // A null text leaves the field empty.
            setText(args.getString(ARG_TEXT))
        }
        editText = input
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setView(input)
            .setPositiveButton(args.getString(ARG_CONFIRM)) { _, _ -> listener?.onConfirm(input.text.toString()) }
            .setNegativeButton(args.getString(ARG_CANCEL)) { _, _ -> listener?.onCancel(input.text.toString()) }
            .create()
    }

    companion object {
        const val TAG = "InputDialogFragment"
        private const val ARG_TITLE = "title"
        private const val ARG_CANCEL = "cancel"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_HINT = "hint"
        private const val ARG_NUMERIC = "numeric"
        private const val ARG_TEXT = "text"

        /**
         * text may be null, and the other strings are stored as given.
         */
        fun newInstance(title: String, cancelText: String, confirmText: String, hint: String, isNumeric: Boolean, text: String?) =
            InputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CANCEL, cancelText)
                    putString(ARG_CONFIRM, confirmText)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_NUMERIC, isNumeric)
                    putString(ARG_TEXT, text)
                }
            }
    }
}
