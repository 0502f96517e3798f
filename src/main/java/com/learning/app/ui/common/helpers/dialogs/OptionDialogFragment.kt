/*
 * Builds a two-button alert from four strings kept in the fragment arguments and passes the tapped
 * button on to a listener. newInstance packs the title, the message and both labels into a Bundle.
 * onCreateDialog reads them back through requireArguments, so an instance created without
 * newInstance throws there. If no listener is set, a tap only closes the dialog.
 */
package com.learning.app.ui.common.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.learning.app.ui.common.helpers.listeners.OptionListener

/** A title and message with a confirm and a cancel button that answer the listener. */
class OptionDialogFragment : DialogFragment() {
    /**
     * Unlike the texts in the arguments, this is held only in memory, so setListener must be
     * called again on a fragment the system recreates.
     */
    private var listener: OptionListener? = null

    fun setListener(listener: OptionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_CONFIRM)) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(args.getString(ARG_CANCEL)) { _, _ -> listener?.onCancel() }
            .create()
    }

    companion object {
        const val TAG = "OptionDialogFragment"
        private const val ARG_CANCEL = "cancel"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(cancelText: String, confirmText: String, title: String, message: String) = OptionDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CANCEL, cancelText)
                putString(ARG_CONFIRM, confirmText)
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }
    }
}
