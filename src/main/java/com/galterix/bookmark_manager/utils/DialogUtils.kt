/*
 * Builds OK/Cancel alert dialogs from an AlertDialogDetails value, where each button runs the
 * matching lambda from that value. createAlertDialog is getAlertDialogBuilder followed by
 * create().
 */
package com.galterix.bookmark_manager.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogUtils {

    /**
     * The dialog shows message, or messageID when no message is given.
     */
    data class AlertDialogDetails(
        val message: String? = null,
        val messageID: String? = null,
        val isCancelable: Boolean = false,
        val positiveButtonAction: () -> Unit = {},
        val negativeButtonAction: () -> Unit = {}
    )

    /**
     * Returns the builder before create(), so a caller can change it further. The message falls
     * back to messageID only when message is null, and both lambdas default to doing nothing.
     */
    fun getAlertDialogBuilder(context: Context, alertDialogBuilderDetails: AlertDialogDetails): AlertDialog.Builder =
        with(alertDialogBuilderDetails) {
            AlertDialog.Builder(context)
                .setMessage(message ?: messageID)
                .setCancelable(isCancelable)
                .setPositiveButton(android.R.string.ok) { _, _ -> positiveButtonAction.invoke() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> negativeButtonAction.invoke() }
        }

    fun createAlertDialog(context: Context, details: AlertDialogDetails): AlertDialog =
        getAlertDialogBuilder(context, details).create()
}
