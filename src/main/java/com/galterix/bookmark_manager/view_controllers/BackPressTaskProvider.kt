/*
 * Gives a task to run on back press, or null for none.
 */
package com.galterix.bookmark_manager.view_controllers

interface BackPressTaskProvider {
    fun taskOnBackPress():(()->Unit)?
}
