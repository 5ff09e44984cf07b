package com.galterix.bookmark_manager.view_controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galterix.bookmark_manager.R

private const val TAG = "ActivityWebPageView"

class ActivityWebPageView : ActivityWithBackPressQueueManager() {

    /**
     * Callers should build the launch intent here so the URL extra key stays consistent.
     */
    companion object{
        private const val EXTRA_URL = "com.galterix.bookmark_manager.view_controllers.ActivityWebPageView.EXTRA_URL"
       fun getIntentForUrl(context: Context,url:String):Intent{
           return Intent(context,ActivityWebPageView::class.java)
               .apply { putExtra(EXTRA_URL,url) }
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page_view)

        // The extra is required; starting this activity without it, instead of through
        // getIntentForUrl, throws here.
        val url = intent.getStringExtra(EXTRA_URL)!!

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (supportFragmentManager.findFragmentById(R.id.frame_web_page_view) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_web_page_view,
                    FragmentWebPageView.getInstance(url))
                .commit()
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        // The fragment in this frame must implement BackPressTaskProvider, or this cast throws.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.frame_web_page_view) as BackPressTaskProvider
        // A non-null task from the fragment consumes the back press; only when it returns null
        // does the press go on to the queued tasks, and with none queued the activity closes.
        fragment.taskOnBackPress()?.invoke() ?: let{
            super.onBackPressed()
        }
    }
}
