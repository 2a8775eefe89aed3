/*
 * Handles the keyboard's editor action for three screens, chosen by kind. 0 filters the audio
 * list, 1 opens the browser's typed text as a URL or a search, and any other value filters the
 * document list. onEditorAction casts the stored activity to the matching screen type, so kind
 * must agree with the activity passed in.
 */
package app.callbacks

import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.TextView
import com.example.mirroring2024.activities.AudiosActivity
import com.example.mirroring2024.activities.BaseActivity
import com.example.mirroring2024.activities.BrowserActivity
import com.example.mirroring2024.activities.DocumentActivity

class SearchEditorListener(
    private val activity: BaseActivity,
    private val kind: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The audio and document branches report the event as handled for any action id, not only
        // for search. Only the browser branch returns false, and it does so for actions other than
        // send.
        var handled = true
        when (kind) {
            0 -> {
                val act = activity as AudiosActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = act.searchText.text.toString()
                    act.audioAdapter.filter(query)
                }
            }
            1 -> {
                val act = activity as BrowserActivity
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    act.userText = act.searchEditText.text.toString()
                    // Text that is not a valid URL becomes a Google search with the text
                    // encoded, e.g. "cat videos" gives q=cat%20videos.
                    val validUrl = if (URLUtil.isValidUrl(act.userText)) act.userText
                    else "https://www.google.com/search?q=${Uri.encode(act.userText)}"

                    // The home layout is hidden and the web view shown before the page loads. The
                    // keyboard is closed through the search field's window token.
                    act.browserHomeLayout.visibility = View.GONE
                    act.webView.visibility = View.VISIBLE
                    (act.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager)
                        .hideSoftInputFromWindow(act.searchEditText.windowToken, 0)

                    act.webView.loadUrl(validUrl)
                    // The field is overwritten with the final URL, so a plain query is replaced by
                    // its full search address.
                    act.searchEditText.setText(validUrl)
                    act.webViewReload.isClickable = true
                } else {
                    handled = false
                }
            }
            else -> {
                val act = activity as DocumentActivity
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = act.searchText.text.toString()
                    act.documentAdapter.filter(query)
                }
            }
        }
        return handled
    }
}
