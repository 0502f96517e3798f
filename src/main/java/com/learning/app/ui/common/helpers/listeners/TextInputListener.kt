package com.learning.app.ui.common.helpers.listeners

/** The two answers of a text input dialog, with the text typed. */
interface TextInputListener {
    fun onCancel(text: String)
    fun onConfirm(text: String)
}
