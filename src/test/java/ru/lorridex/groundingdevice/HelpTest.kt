/*
 * Drives the help screen under Robolectric. Each test opens Help the way a user does: it clicks
 * the main screen's menu item and launches the intent that click produced, so the "file" extra is
 * whatever MainActivity sets. Links are tested by calling the WebView client's
 * shouldOverrideUrlLoading directly. Results are read back from the shadow WebView's last loaded
 * URL and from the shadow activity's queue of started intents.
 */
package ru.lorridex.groundingdevice

import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    private val page = "file:///android_asset/ru/"

    // справка открывается так же, как из меню главного экрана
    private fun openHelp(): Help {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.item1)
        // nextStartedActivity removes the intent that MainActivity queued for the click, so Help
        // is built from the real extras rather than from a hand-made intent.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(Help::class.java, intent).setup().get()
    }

    private fun Help.browser() = shadowOf(findViewById<WebView>(R.id.myBrowser))

    /**
     * Every special link and page link must be consumed by the client, so the call must return
     * true. A false result, meaning the WebView would load the URL itself, fails the test at once.
     */
    private fun Help.follow(url: String) =
        assertTrue(browser().webViewClient.shouldOverrideUrlLoading(findViewById(R.id.myBrowser), url))

    @Test
    fun menuOpensAboutPage() {
        val help = openHelp()
        assertEquals("about.html", help.intent.getStringExtra("file"))
        assertEquals(page + "about.html", help.browser().lastLoadedUrl)
    }

    @Test
    fun mailMarketAndMoneyLinksStartActivities() {
        val help = openHelp()
        help.follow(page + "MAIL")
        // Each follow queues one intent and nextStartedActivity takes them in order, so the reads
        // below must come in the same order as the links.
        val chooser = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("contact@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Заземлитель", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        help.follow(page + "MARKET")
        val market = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.example.groundingdevice", market.dataString)

        help.follow(page + "MONEY")
        val money = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, money.action)
        assertEquals("https://money.yandex.ru/to/00000000000000", money.dataString)
    }

    @Test
    fun pageLinksLoadFromLocaleOrRu() {
        val help = openHelp()
        help.follow(page + "method.html")
        assertEquals(page + "method.html", help.browser().lastLoadedUrl)
        // A page link stays inside the WebView, so no activity intent may be queued.
        assertEquals(null, shadowOf(help).nextStartedActivity)
        // страницы нет в каталоге языка: берётся из ru
        help.follow("file:///android_asset/en/missing.html")
        assertEquals(page + "missing.html", help.browser().lastLoadedUrl)
    }

    @Test
    fun backStepsThroughPagesThenCloses() {
        val help = openHelp()
        // With two history entries the first press goes back inside the WebView instead of
        // closing. The test expects the second press, with no earlier entry left, to finish the
        // activity.
        help.browser().pushEntryToHistory(page + "about.html")
        help.browser().pushEntryToHistory(page + "method.html")
        help.onBackPressed()
        assertEquals(1, help.browser().goBackInvocations)
        assertFalse(help.isFinishing)
        help.onBackPressed()
        assertTrue(help.isFinishing)
    }

    @Test
    fun longBackAndMenuClose() {
        val help = openHelp()
        assertTrue(help.onKeyLongPress(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(help.isFinishing)
        // A second instance is needed because the first is already finishing. Inside Help, item1
        // closes the screen instead of opening help again.
        val other = openHelp()
        shadowOf(other).clickMenuItem(R.id.item1)
        assertTrue(other.isFinishing)
    }
}
