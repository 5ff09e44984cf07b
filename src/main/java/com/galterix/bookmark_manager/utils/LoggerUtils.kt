package com.galterix.bookmark_manager.utils

object LoggerUtils {

    /**
     * Android's historical tag length limit.
     */
    private const val MAX_TAG_LENGTH = 23
    private const val TAG = "BV>>"

    // Logging is disabled; messages are discarded.
    fun   <T> debugLog(message:String, type: Class<T>){
    }
}
