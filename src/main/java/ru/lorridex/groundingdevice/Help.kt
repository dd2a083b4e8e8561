/*
 * Shows bundled HTML help pages from the app's assets in a WebView, taking the asset folder from
 * the locale string resource and the page name from the launching intent's "file" extra. The
 * WebViewClient intercepts every link click. Three special link names open a mail chooser, the
 * store listing or a payment page. Any other name is loaded from assets, falling back to the "ru"
 * folder when fileExists cannot open the page for the current locale. Back walks WebView history
 * before closing the activity, while a long back press or the menu item closes it at once.
 */
package ru.lorridex.groundingdevice

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import java.io.IOException

class Help : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        var lo = getString(R.string.locale)
        val extras = intent.extras
        // If the "file" extra is absent, Kotlin string concatenation inserts the text "null" as
        // the page name.
        val myUrl = ("file:///android_asset/"
                + lo + "/" + extras?.getString("file"))
        findViewById<WebView>(R.id.myBrowser).loadUrl(myUrl)
        findViewById<WebView>(R.id.myBrowser).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Keep only the last path segment of the link
                val myUrl = url.replaceFirst(".*/".toRegex(), "")
                // Only the bare names match, so a link ending in "/MAIL" opens mail whatever
                // folder precedes it.
                when (myUrl) {
                    "MAIL" -> {
                        val i = Intent(Intent.ACTION_SENDTO)
                        i.type = "plain/text"
                        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
                        i.putExtra(Intent.EXTRA_SUBJECT, "Заземлитель")
                        i.putExtra(Intent.EXTRA_TEXT, "Добрый день, Иван!\n\n")
                        // The mailto: data limits the chooser to apps that handle ACTION_SENDTO
                        // for mail.
                        i.data = Uri.parse("mailto:")
                        startActivity(
                            Intent.createChooser(
                                i,
                                getString(R.string.send_mail)
                            )
                        )
                        return true
                    }
                    "MARKET" -> {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("market://details?id=com.example.groundingdevice")
                        startActivity(intent)
                        return true
                    }
                    "MONEY" -> {
                        val i = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://money.yandex.ru/to/00000000000000")
                        )
                        startActivity(i)
                        return true
                    }
                }
                // The closure shares lo with onCreate, so it is re-read here to undo a "ru"
                // fallback left by an earlier click.
                lo = getString(R.string.locale)
                // Fall back to the Russian assets when the page is missing for this locale
                lo = if (!fileExists("$lo/$myUrl")) "ru" else lo
                view.loadUrl("file:///android_asset/$lo/$myUrl")
                return true
            }
        }
    }

    /**
     * The asset is opened only to test that it exists; any IOException gives false.
     */
    fun fileExists(fileName: String): Boolean {
        return try {
            resources.assets.open(fileName)
            true
        } catch (e: IOException) {
            false
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Pages reached through links are left one by one before the activity itself is finished.
        if (findViewById<WebView>(R.id.myBrowser).canGoBack()) {
            findViewById<WebView>(R.id.myBrowser).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The only handled item closes the help screen; other items go to the default
            // handling.
            R.id.item1 -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
