/*
 * Shows the stored bookmarks in a list and lets the user open, add, edit and swipe-delete them.
 * onCreate gives the list adapter displayPage and editBookmark as callbacks, attaches a swipe
 * helper bound to deleteBookmarkItem and deleteCancelAction, and observes the view model's
 * bookmark LiveData to refill the list. Every database call runs in an Rx chain subscribed on an
 * io thread and added to mDisposable, and the results are reported as snackbars through
 * runOnUiThread. onResume seeds the database once from a raw JSON resource, guarded by a
 * shared-preference flag. The write paths never touch the adapter, so new list contents reach it
 * only through the LiveData observer.
 */
package com.galterix.bookmark_manager.view_controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galterix.bookmark_manager.R
import com.galterix.bookmark_manager.model.BookMarkItem
import com.galterix.bookmark_manager.model.BookMarks
import com.galterix.bookmark_manager.repository.DataRepository
import com.galterix.bookmark_manager.utils.DialogUtils
import com.galterix.bookmark_manager.utils.DisplayUtils
import com.galterix.bookmark_manager.utils.LifeCycleAwareCompositeDisposable
import com.galterix.bookmark_manager.utils.SharedPreferenceUtils
import com.galterix.bookmark_manager.view_models.ProjectViewModel
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader

class ActivityHome : AppCompatActivity() {
    /**
     * Set in onCreate; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mBookMarkItemListAdapter: BookMarkItemListAdapter
    private lateinit var mBookMarkItemNameHolder: RecyclerView
    /**
     * Fallback address used by displayPage when a bookmark's url is null.
     */
    private val DEFAULT_PAGE = "https://www.google.com/"
    /**
     * Built with this activity at construction time; every Rx chain started in this class is added
     * to it.
     */
    internal val mDisposable = LifeCycleAwareCompositeDisposable.getInstance(this)

    /**
     * Key for the one-time seeding flag, read by getDbInitFlag and written by setDbInitFlag.
     */
    private val DB_INIT_SP_KEY = "com.galterix.bookmark_manager.view_controllers.ActivityHome.DB_INIT_SP_KEY"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        mBookMarkItemNameHolder = findViewById<RecyclerView>(R.id.bookmark_item_name_holder)
        // Both callbacks are function references that receive the BookMarkItem the adapter hands
        // them.
        mBookMarkItemListAdapter = BookMarkItemListAdapter(::displayPage, ::editBookmark)

        with(mBookMarkItemNameHolder) {
            adapter = mBookMarkItemListAdapter
        }
        // The first function removes the swiped bookmark from the database, and the second redraws
        // the whole list.
        ItemTouchHelper(
            BookmarkItemSwipeToDeleteCallback(
                ::deleteBookmarkItem, ::deleteCancelAction
            )
        ).attachToRecyclerView(mBookMarkItemNameHolder)

        // The observer is bound to this activity's lifecycle, and data?.also skips null emissions,
        // so a null value leaves the list as it is.
        ViewModelProviders.of(this).get(ProjectViewModel::class.java)
            .getBookMarkItemLiveData(this@ActivityHome)
            .observe(this@ActivityHome, Observer { data ->
                data?.also {
                    // Clear the list first, then submit a copy shortly after so every item is redrawn.
                    // null clears at once; an empty list would be diffed in the background and could
                    // be overtaken by the copy.
                    mBookMarkItemListAdapter.submitList(null)
                    // Posted to the main looper so the second submit runs on the UI thread about
                    // 10 ms after the list is cleared. toList() gives the adapter its own copy rather
                    // than the list instance held by the LiveData.
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            mBookMarkItemListAdapter
                                .submitList(it.toList())
                        }, 10)
                }
            })
    }

    /**
     * Opens a dialog with the bookmark's current name and url filled in. When the user confirms,
     * both fields are trimmed and validated, and the change is saved in the background only if the
     * name stays unique.
     */
    private fun editBookmark(bookMarkItem: BookMarkItem) {
        val view = LayoutInflater.from(this@ActivityHome)
            .inflate(R.layout.view_add_book_mark_item, null)
        view.findViewById<EditText>(R.id.bookmark_title_edit_text)
            .setText(bookMarkItem.name)
        view.findViewById<EditText>(R.id.bookmark_url_edit_text)
            .setText(bookMarkItem.url)

        DialogUtils.getAlertDialogBuilder(
            context = this@ActivityHome
            , alertDialogBuilderDetails = DialogUtils.AlertDialogDetails(
                messageID = "Edit bookmark?",
                isCancelable = false,
                positiveButtonAction = {
                    val bookMarkItemName = view.findViewById<EditText>(R.id.bookmark_title_edit_text)
                        .text
                        .toString()
                        .trim()

                    val bookMarkItemURL = view.findViewById<EditText>(R.id.bookmark_url_edit_text)
                        .text
                        .toString()
                        .trim()

                    if (bookMarkItemName.isNotBlank() && bookMarkItemURL.isNotBlank()) {

                        // A copy takes the new values before the background job starts, so the
                        // duplicate lookup below searches for the new name and a refused edit
                        // leaves the shown item unchanged.
                        val editedBookMarkItem = bookMarkItem.copy(name = bookMarkItemName, url = bookMarkItemURL)

                        // just(true) emits once, so the map body runs exactly one time per
                        // confirmed edit.
                        mDisposable
                            .add(
                                Observable
                                    .just(true)
                                    .subscribeOn(Schedulers.io())
                                    .map {
                                        // This runs on an io thread because
                                        // subscribeOn(Schedulers.io()) comes before map. The edit
                                        // is saved only when no other bookmark with this name is
                                        // found. The snackbar is shown on the UI thread.
                                        if (DataRepository
                                                .findBookMarkItemByName(this@ActivityHome, editedBookMarkItem.name)
                                                ?.takeIf { it.id != editedBookMarkItem.id } == null
                                        ) {
                                            // Reached when the lookup finds nothing or finds only
                                            // this same bookmark. For example, changing just the
                                            // URL of id 5 "News" finds id 5, takeIf turns it into
                                            // null, and the save goes ahead. If id 8 were also
                                            // named "News", the else branch would run instead.
                                            DataRepository
                                                .editBookmarkItem(this@ActivityHome, editedBookMarkItem)
                                            // The map runs on an io thread, so the snackbar, which
                                            // touches views, has to be posted back to the UI
                                            // thread.
                                            runOnUiThread {
                                                DisplayUtils
                                                    .showLongSnack(findViewById(R.id.activity_home_top_view)
                                                        , "Bookmark modified."
                                                    )
                                            }
                                        } else {
                                            runOnUiThread {
                                                DisplayUtils
                                                    .showLongSnack(findViewById(R.id.activity_home_top_view)
                                                        , "Bookmark modification failure!!! Duplicate bookmark name."
                                                    )
                                            }
                                        }
                                    }
                                    .subscribe()
                            )
                    }else{
                        // A blank name or URL starts no background work, and the stored bookmark
                        // stays unchanged.
                        DisplayUtils
                            .showLongSnack(findViewById(R.id.activity_home_top_view)
                                , "Bookmark modification failure!!! Please provie valid input."
                            )
                    }
                },
                negativeButtonAction = {

                }
            )
        )
            .also {
                // The dialog shows this same inflated view, which is why the positive action can
                // read the edited text from it.
                it.setView(view)
                it.create()
                    .show()
            }
    }

    /**
     * Redraws every row, so a row that was swiped but not deleted is drawn back in place. The !!
     * relies on the adapter set in onCreate.
     */
    private fun deleteCancelAction() {
        mBookMarkItemNameHolder.adapter!!.notifyDataSetChanged()
    }

    /**
     * Runs the delete on an io thread and does not remove the row from the adapter itself.
     */
    private fun deleteBookmarkItem(bookMarkItem: BookMarkItem) {
        mDisposable.add(
            Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    DataRepository.deleteBookmarkItem(this@ActivityHome, bookMarkItem)
                }
                .subscribe()
        )
    }

    /**
     * A null url opens DEFAULT_PAGE instead.
     */
    private fun displayPage(bookMarkItem: BookMarkItem) {
        startActivity(ActivityWebPageView.getIntentForUrl(this@ActivityHome, bookMarkItem.url
                ?: DEFAULT_PAGE))
    }

    /**
     * Runs on every return to the activity, but seeding happens only while the flag is unset. The
     * flag is written after the insert, so if addBookMarkItems throws, the flag stays unset and
     * the next resume tries again.
     */
    override fun onResume() {
        super.onResume()
        mDisposable.add(
            Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map {
                    // Seed the database from the bundled raw resource on first run
                    if (!getDbInitFlag()) {
                        DataRepository.addBookMarkItems(this@ActivityHome,getBookMarkItems())
                        setDbInitFlag()
                    }
                }
                .subscribe()
        )
    }

    /**
     * Stores true under DB_INIT_SP_KEY, which stops onResume from seeding again.
     */
    fun setDbInitFlag() {
        SharedPreferenceUtils.saveData(this@ActivityHome, true, DB_INIT_SP_KEY)
    }

    /**
     * Falls back to SharedPreferenceUtils.DefaultValues.DEFAULT_BOOLEAN when nothing is stored,
     * and casts the result to Boolean.
     */
    fun getDbInitFlag(): Boolean {
        return SharedPreferenceUtils.getData(
            this@ActivityHome,
            SharedPreferenceUtils.DefaultValues.DEFAULT_BOOLEAN, DB_INIT_SP_KEY
        ) as Boolean
    }

    /**
     * Parses the bundled raw JSON into a BookMarks object with Gson and returns its bookMarks
     * list. use closes the reader even when parsing throws. It is called from the io thread in
     * onResume.
     */
    private fun getBookMarkItems(): MutableList<BookMarkItem> {
        return BufferedReader(
            InputStreamReader(
                resources.openRawResource(
                    R.raw.bookmark_item_data
                )
            )
        ).use {
            Gson()
                .fromJson(
                    it,
                    BookMarks::class.java
                )
        }
            .bookMarks
    }

    /**
     * Adds the entries from menu_home, including the add-bookmark item handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the add item is consumed. Every other id returns false, so the system's default
     * handling can go on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_bookmark_item_menu_item -> {
                addBookMarkItemAction()
                return true
            }
        }
        return false
    }

    /**
     * Uses the same layout as editBookmark but leaves both fields empty, and applies the same
     * trim, blank check and unique-name rule.
     */
    private fun addBookMarkItemAction() {
        val view = LayoutInflater.from(this@ActivityHome)
            .inflate(R.layout.view_add_book_mark_item, null)

        DialogUtils.getAlertDialogBuilder(
            context = this@ActivityHome
            , alertDialogBuilderDetails = DialogUtils.AlertDialogDetails(
                messageID = "Add new bookmark",
                isCancelable = false,
                positiveButtonAction = {
                    val bookMarkItemName = view.findViewById<EditText>(R.id.bookmark_title_edit_text)
                        .text
                        .toString()
                        .trim()

                    val bookMarkItemURL = view.findViewById<EditText>(R.id.bookmark_url_edit_text)
                        .text
                        .toString()
                        .trim()

                    if (bookMarkItemName.isNotBlank() && bookMarkItemURL.isNotBlank()) {
                        // Only name and url are given, so every other BookMarkItem field takes its
                        // constructor default.
                        BookMarkItem(name = bookMarkItemName, url = bookMarkItemURL).also { newBookMarkItem ->
                            mDisposable.add(
                                Observable.just(true)
                                    .subscribeOn(Schedulers.io())
                                    .map {
                                        // Names are kept unique. The insert happens only when the
                                        // name lookup finds no match, otherwise the user is told
                                        // it is a duplicate, on the UI thread.
                                        if (DataRepository
                                                .findBookMarkItemByName(this@ActivityHome, newBookMarkItem.name) == null
                                        ) {
                                            // addBookMarkItems takes a list, so the single new
                                            // item is wrapped with listOf.
                                            DataRepository
                                                .addBookMarkItems(this@ActivityHome,listOf(newBookMarkItem))
                                            runOnUiThread {
                                                DisplayUtils
                                                    .showLongSnack(findViewById(R.id.activity_home_top_view)
                                                        , "New Bookmark Added."
                                                    )
                                            }
                                        } else {
                                            runOnUiThread {
                                                DisplayUtils
                                                    .showLongSnack(findViewById(R.id.activity_home_top_view)
                                                        , "New Bookmark Addition failure!!! Duplicate bookmark name."
                                                    )
                                            }
                                        }
                                    }
                                    .subscribe()
                            )
                        }
                    }else{
                        DisplayUtils
                            .showLongSnack(findViewById(R.id.activity_home_top_view)
                                , "New Bookmark Addition failure!!! Please provie valid input."
                            )
                    }
                },
                negativeButtonAction = {

                }
            )
        )
            .also {
                it.setView(view)
                it.create()
                    .show()
            }
    }
}
