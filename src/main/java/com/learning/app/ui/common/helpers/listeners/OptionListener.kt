package com.learning.app.ui.common.helpers.listeners

/** The two answers of an option dialog. */
interface OptionListener {
    fun onConfirm()
    fun onCancel()
}
