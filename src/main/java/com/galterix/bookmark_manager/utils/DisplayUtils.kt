/*
 * Stateless Android UI helpers: dp/pixel conversion by screen density, rendering HTML into a
 * TextView, and showing short or long snackbars and toasts.
 */
package com.galterix.bookmark_manager.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar

object DisplayUtils {

    /**
     * Multiplies by density, e.g. 8 dp at density 2.0 gives 16.0 px; the Float result is not
     * rounded.
     */
    fun dpToPx(dp: Int, context: Context): Float = dp * (context.resources.displayMetrics.density);
    fun pxToDp(px: Int, context: Context): Float = px / (context.resources.displayMetrics.density);

    fun displayHtmlText(textView: TextView, text: String) {
        // Collapses runs of three or more lowercase <br> tags, each optionally followed by one
        // whitespace character, into two, so at most one blank line remains.
        val refinedText = text.replace(Regex("(<br>\\s?){3,}"), "<br><br>")
        // The two-argument fromHtml exists only from API 24; older devices use the single-argument
        // form.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(refinedText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(refinedText)
        }
    }

    fun showShortSnack(coordinatorLayout: CoordinatorLayout, message: String) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showLongSnack(coordinatorLayout: CoordinatorLayout, message: String) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show()
    }

    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
