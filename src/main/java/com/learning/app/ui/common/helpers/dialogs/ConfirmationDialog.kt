package com.learning.app.ui.common.helpers.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm an action. The listener gets position back with the answer; the negative button
 * shows when showNegative is set.
 */
class ConfirmationDialog(
    context: Context,
    private val position: Int,
    iconRes: Int,
    title: String,
    message: String,
    positiveText: String,
    private val listener: Listener,
    showNegative: Boolean,
    negativeText: String,
    cancelable: Boolean
) : AlertDialog(context) {

    interface Listener {
        fun onPositiveClick(position: Int)
        fun onNegativeClick(position: Int)
    }

    init {
        setIcon(iconRes)
        setTitle(title)
        setMessage(message)
        setCancelable(cancelable)
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { _, _ -> listener.onPositiveClick(position) }
        if (showNegative) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { _, _ -> listener.onNegativeClick(position) }
        }
    }
}
