/*
 * Queues back-press tasks under returned tags, which later remove them.
 */
package com.galterix.bookmark_manager.view_controllers

interface BackPressQueueManager {
    fun addToBackPressTaskQueue(task:()->Unit):String
    fun removeTaskFromQueue(taskTag:String)
}
