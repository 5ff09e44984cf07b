/*
 * Gives the UI the bookmark list as observable LiveData by passing the caller's context to the
 * repository, not the Application this model holds.
 */
package com.galterix.bookmark_manager.view_models

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.galterix.bookmark_manager.model.BookMarkItem
import com.galterix.bookmark_manager.repository.DataRepository

class ProjectViewModel(private val mApplication: Application) : AndroidViewModel(mApplication) {

    fun getBookMarkItemLiveData(context: Context): LiveData<List<BookMarkItem>> = DataRepository.getBookMarkItemLiveData(context)
}
