/*
 * Shows a web page inside the app, with an address bar, a go button and a refresh button over a
 * WebView. The fragment is meant to be built through getInstance, since init reads its URL from
 * the arguments and fails if they are missing. onViewCreated binds the views, attaches the
 * listeners and then sets up the WebView client before the first load. The client keeps every
 * navigation inside the WebView, copies each starting page's URL into the address bar, and sets
 * the action bar title once a page is visible. Back presses are handed to the host as a go-back
 * task while the WebView has history.
 */
package com.galterix.bookmark_manager.view_controllers

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galterix.bookmark_manager.R

class FragmentWebPageView : Fragment() , BackPressTaskProvider{

    companion object {

        /**
         * The class's full name is used as a prefix so the argument key is unlikely to clash with
         * other bundle keys.
         */
        private const val ARG_URL = "com.galterix.bookmark_manager.view_controllers.FragmentWebPageView"+".ARG_URL"
        fun getInstance(url:String) = FragmentWebPageView().also {
            it.arguments = Bundle().apply {
                putString(ARG_URL,url)
            }
        }
    }


    private lateinit var mAddressBar: EditText
    private lateinit var mGoButton: ImageButton
    private lateinit var mRefreshButton: ImageButton
    private lateinit var mWebView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_page_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewItems(view)
        setViewItemListners()
        init()
    }

    private fun findViewItems(view: View) {

        mAddressBar = view.findViewById(R.id.address_bar)
        mGoButton = view.findViewById(R.id.go_button)
        mRefreshButton = view.findViewById(R.id.refresh_button)
        mWebView = view.findViewById(R.id.web_view)
    }
    private fun setViewItemListners() {

        mRefreshButton.setOnClickListener {
            refreshPage()
        }

        mGoButton.setOnClickListener {

            // If the trimmed text differs from the current URL, the typed address is loaded; if it
            // is unchanged, the button moves forward in history when it can.
            if (mAddressBar.text.toString().trim()!=mWebView.url){
                loadPage(mAddressBar.text.toString().trim())
            }else{
                if (mWebView.canGoForward()){
                    mWebView.goForward()
                }
            }
        }

    }

    private fun init() {

        // Force links and redirects to open in the WebView instead of in a browser
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object: WebViewClient(){
            // Loads the URL in this WebView and returns true so the WebView does not load it a
            // second time, keeping navigation out of an external browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }


            // This runs for every page that starts loading, so it overwrites whatever the user
            // typed with the URL actually being loaded.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                setAddressBarUrl(url)
            }

            // The page title is taken when the page first becomes visible, which can happen before
            // it has finished loading.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                (activity!! as AppCompatActivity).supportActionBar?.title = view?.title
            }
        }

        // Load the initial URL
        val url: String = arguments!!.getString(ARG_URL)!!
        // This first load starts the client callbacks, so the client must already be set.
        loadPage(url)

    }

    private fun setAddressBarUrl(uri: String?) {
        mAddressBar.setText(uri)
    }

    private fun refreshPage() {
        mWebView.reload()
    }

    private fun loadPage(url: String) {
        mWebView.loadUrl(url)
    }

    /**
     * Returns a go-back action instead of acting directly, or null when there is no history.
     */
    override fun taskOnBackPress(): (() -> Unit)? {
        return if (mWebView.canGoBack()) {
            {mWebView.goBack()}
        } else {
            null
        }
    }

}
