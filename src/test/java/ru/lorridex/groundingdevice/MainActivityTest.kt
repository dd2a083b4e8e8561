/*
 * Checks MainActivity's grounding calculation through its thirteen spinners. Each test changes
 * selections by position, lets the main looper run so the selection listeners recompute, and then
 * compares the result and connector-length labels with expected strings. Further tests cover the
 * zone drop-down rows, keeping choices across destroy and recreate, and resetting to defaults by
 * menu or by a long back press.
 */
package ru.lorridex.groundingdevice

import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The order matters: positions() reports in this order, and the expected lists in the pause
     * and reset tests are indexed by it.
     */
    private val spinners = intArrayOf(
        R.id.spinnerZone, R.id.spinner_толщина, R.id.spinner_top, R.id.spinner_bottom, R.id.spinner_заглубление,
        R.id.spinner_сечение, R.id.spinner_ширина, R.id.spinner_длина, R.id.spinner_расположение,
        R.id.spinner_количество, R.id.spinner_интервал, R.id.spinner_сечение_соединителя, R.id.spinner_ширина_соединителя
    )

    /**
     * setup() runs create, start and resume. The extra idle lets the posted selection callbacks
     * run, so the labels already hold the computed default values.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setSelection does not update the labels until the looper runs, so every change idles before
     * anything is read.
     */
    private fun MainActivity.select(id: Int, position: Int) {
        findViewById<Spinner>(id).setSelection(position)
        idle()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.positions() = spinners.map { findViewById<Spinner>(it).selectedItemPosition }

    // Значения по умолчанию: зона II, суглинок (100) на глине (60), слой 1.5 м, головки на 0.5 м, уголок 50 мм, 5.5 м
    @Test
    fun oneElectrodeHasNoConnector() {
        val activity = start().get()
        assertEquals("Сопротивление: 16.0 Ом", activity.text(R.id.результат))
        assertEquals("Длина соединителя: 0.0 м", activity.text(R.id.textView_длина_соединителя))
        // With one electrode both connector spinners must be disabled and their item text grey.
        // The colour is checked on the TextView inside the spinner's selected row.
        for (id in intArrayOf(R.id.spinner_сечение_соединителя, R.id.spinner_ширина_соединителя)) {
            val spinner = activity.findViewById<Spinner>(id)
            assertFalse(spinner.isEnabled)
            assertEquals(Color.GRAY, spinner.findViewById<TextView>(R.id.textView).currentTextColor)
        }
        // зона IV: сезонный коэффициент 1.1 вместо 1.45
        activity.select(R.id.spinnerZone, 3)
        assertEquals("Сопротивление: 12.1 Ом", activity.text(R.id.результат))
    }

    @Test
    fun rowOfElectrodesWithStrip() {
        val activity = start().get()
        activity.select(R.id.spinner_количество, 2)
        activity.select(R.id.spinner_интервал, 1)
        // Once the count leaves its first position, the connector row text must turn black again.
        assertEquals(Color.BLACK, activity.findViewById<Spinner>(R.id.spinner_сечение_соединителя)
            .findViewById<TextView>(R.id.textView).currentTextColor)
        assertEquals("Длина соединителя: 22.0 м", activity.text(R.id.textView_длина_соединителя))
        assertEquals("Сопротивление: 5.1 Ом", activity.text(R.id.результат))
    }

    @Test
    fun contourOfElectrodesWithRoundConnector() {
        val activity = start().get()
        // The contour reaches the same 22.0 m connector length as the row test through a different
        // count and interval. The layout and round connector still change the resistance, from 5.1
        // to 5.3 Ohm.
        activity.select(R.id.spinner_расположение, 1)
        activity.select(R.id.spinner_количество, 3)
        activity.select(R.id.spinner_сечение_соединителя, 2)
        assertEquals("Длина соединителя: 22.0 м", activity.text(R.id.textView_длина_соединителя))
        assertEquals("Сопротивление: 5.3 Ом", activity.text(R.id.результат))
    }

    // верхний слой 0.1 м тоньше заглубления 0.5 м: работает только нижний грунт, и соединитель в нём
    @Test
    fun headsBelowTopLayer() {
        val activity = start().get()
        activity.select(R.id.spinner_толщина, 0)
        activity.select(R.id.spinner_количество, 1)
        assertEquals("Длина соединителя: 5.5 м", activity.text(R.id.textView_длина_соединителя))
        assertEquals("Сопротивление: 7.6 Ом", activity.text(R.id.результат))
    }

    // электрод 1 м с головкой на 0.5 м целиком в верхнем слое 2.5 м: работает только верхний грунт (100)
    @Test
    fun electrodeWithinTopLayer() {
        val activity = start().get()
        activity.select(R.id.spinner_толщина, 24)
        activity.select(R.id.spinner_длина, 0)
        assertEquals("Сопротивление: 92.1 Ом", activity.text(R.id.результат))
    }

    @Test
    fun zoneListShowsDetailsInDropDown() {
        val activity = start().get()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerZone)
        // The closed spinner shows a short label, while getDropDownView builds a fuller row. Row 0
        // must show the first entry of each of six string arrays, so those arrays must stay
        // aligned by index.
        assertEquals("Климатическая зона II", (spinner.selectedView as TextView).text.toString())
        val row = spinner.adapter.getDropDownView(0, null, FrameLayout(activity))
        val res = activity.resources
        assertEquals(res.getStringArray(R.array.climatic_zones)[0], row.findViewById<TextView>(R.id.zone).text)
        assertEquals(res.getStringArray(R.array.climatic_min)[0], row.findViewById<TextView>(R.id.min_t).text)
        assertEquals(res.getStringArray(R.array.climatic_max)[0], row.findViewById<TextView>(R.id.max_t).text)
        assertEquals(res.getStringArray(R.array.climatic_osadki)[0], row.findViewById<TextView>(R.id.climatic_osadki).text)
        assertEquals(res.getStringArray(R.array.climatic_zamerzanie)[0], row.findViewById<TextView>(R.id.climatic_zamerzanie).text)
        assertEquals(res.getStringArray(R.array.climatic_oblast)[0], row.findViewById<TextView>(R.id.climatic_oblast).text)
    }

    @Test
    fun choicesAreKeptOverPause() {
        val controller = start()
        val activity = controller.get()
        // These are the positions after a fresh start. The recreated activity must bring back the
        // chosen ones even though a new controller gets no saved instance state, so the choices
        // must be stored somewhere that outlives the instance.
        assertEquals(listOf(1, 14, 19, 18, 4, 0, 42, 25, 0, 0, 0, 0, 32), activity.positions())
        val chosen = listOf(3, 5, 2, 7, 9, 1, 10, 30, 1, 5, 3, 1, 20)
        spinners.forEachIndexed { i, id -> activity.select(id, chosen[i]) }
        // Pause, stop and destroy give the activity its normal chances to save before a brand-new
        // instance is started.
        controller.pause().stop().destroy()
        assertEquals(chosen, start().get().positions())
    }

    @Test
    fun resetByMenuAndLongBack() {
        val activity = start().get()
        val defaults = listOf(1, 14, 19, 18, 4, 0, 42, 15, 0, 0, 0, 0, 32)
        // Position 1 differs from the default on every spinner except spinnerZone, whose default
        // is already 1. A passing check therefore shows the values were really rewritten.
        spinners.forEach { activity.select(it, 1) }
        shadowOf(activity).clickMenuItem(R.id.item2)
        idle()
        assertEquals(defaults, activity.positions())
        spinners.forEach { activity.select(it, 1) }
        // A long back press must reset the same way as menu item2; its return value is not checked
        // here.
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertEquals(defaults, activity.positions())
    }
}
