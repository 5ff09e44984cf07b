/*
 * Keeps a last-in, first-out queue of back-press tasks: each task gets a random UUID tag, the map
 * holds it and the list keeps add order, so a back press runs and drops the newest one, or does
 * the default back action when none remain.
 */
package com.galterix.bookmark_manager.view_controllers

import androidx.appcompat.app.AppCompatActivity
import java.util.UUID

open class ActivityWithBackPressQueueManager : AppCompatActivity(), BackPressQueueManager {

    private val backPressTaskMap: MutableMap<String, ()->Unit> = mutableMapOf()
    private val backPressTaskTagList:MutableList<String> = mutableListOf()

    override fun addToBackPressTaskQueue(task: () -> Unit):String {
        val taskTag = UUID.randomUUID().toString()
        backPressTaskMap[taskTag] = task
        backPressTaskTagList.add(taskTag)
        return taskTag
    }

    override fun removeTaskFromQueue(taskTag: String) {
        backPressTaskMap[taskTag]?.let {
            backPressTaskTagList.remove(taskTag)
            backPressTaskMap.remove(taskTag)
        }
    }

    // Runs the most recently queued task instead of the default back action, if any.
    override fun onBackPressed() {
        if (!backPressTaskTagList.isEmpty()){
            val taskTag = backPressTaskTagList.last()
            // Removal goes by the captured tag, so tasks queued or removed while this one runs
            // stay intact.
            backPressTaskMap[taskTag]!!.invoke()
            backPressTaskTagList.remove(taskTag)
            backPressTaskMap.remove(taskTag)
        }else {
            super.onBackPressed()
        }
    }
}
