/*
 * Runs a single-screen calculator for the resistance of a ground electrode array. Thirteen
 * spinners fill numeric fields, and every selection change reruns Calculation, which writes the
 * connector length and the rounded resistance into two TextViews. Soil values are parsed out of
 * resource strings and sizes out of generated number lists, while the zone, cross-section, layout
 * and connector choices are taken from spinner positions. Positions are saved to default
 * SharedPreferences in onPause and restored with setSelection in onCreate under the same keys;
 * reset reapplies fixed positions. Three private adapters decide how items look in the closed
 * spinner and in its dropdown.
 */
package ru.lorridex.groundingdevice

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Holds all inputs as mutable fields shared by the spinner listeners and Calculation, so the
 * listeners write a field first and only then trigger a recompute.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Filled by getDoubleFromStringGrount from the number after "(" in the chosen soil item;
     * bottom is filled the same way for the lower layer.
     */
    var top: Double = 0.0 //[Ом * м]
    var bottom: Double = 0.0
    /**
     * Comes from the толщина spinner (0.1 to 3.0 in steps of 0.1) and is compared with заглубление
     * to decide whether the electrode starts in the upper layer.
     */
    var толщина: Double = 0.0 // [м]
    var заглубление: Double = 0.0// [м]
    /**
     * Size in millimetres from the 8..100 list; Calculation divides it by 1000 and also takes 95 %
     * of it when сечение is 0.
     */
    var ширина: Int = 0 // [мм]
    var длина: Double = 0.0 // [м]
    /**
     * Stores a spinner position, not a parsed value: position 0 gets the 0.95 factor in
     * Calculation, and every other position uses the size as is.
     */
    var сечение: Int = 0
    /**
     * Position 0 selects Koef1/Koef3 and количество - 1 connector spans; any other position
     * selects Koef2/Koef4 and, for more than two electrodes, количество spans.
     */
    var расположение: Int = 0
    /**
     * Values run 1..20 and are used as the row index количество - 1, so they must stay within the
     * 20 rows of each table.
     */
    var количество: Int = 0 // от 1 И ДАЛЕЕ
    /**
     * Parsed from "x 1".."x 4". It is the column index интервал - 1 into the 4-column tables and
     * the multiplier of длина in the connector length.
     */
    var интервал: Int = 0 // кратно ДЛИНЕ, ОТ 1 И ДАЛЕЕ
    /**
     * Spinner position that picks the a and o terms of the connector formula: 0, 1 or any other
     * value.
     */
    var сечение_соединителя: Int = 0
    var ширина_соединителя: Int = 0 // [мм]


    /**
     * Set by the zone listener. zoneK1 scales the equivalent resistivity for the electrodes, and
     * zoneK2 scales rhoSoed for the connector. Both stay 0.0 until that listener runs.
     */
    var zoneK1 = 0.0
    var zoneK2 = 0.0
    /**
     * A 20×4 table read as Koef1[количество - 1][интервал - 1] when расположение is 0. The value
     * scales the summed electrode conductance количество / Rvert, and row 0 is all 1.00, so a
     * single electrode is left unscaled.
     */
    var Koef1 = arrayOf(
        doubleArrayOf(1.00, 1.00, 1.00, 1.00),
        doubleArrayOf(0.85, 0.91, 0.94, 0.96),
        doubleArrayOf(0.78, 0.86, 0.91, 0.94),
        doubleArrayOf(0.73, 0.83, 0.88, 0.91),
        doubleArrayOf(0.70, 0.81, 0.86, 0.89),
        doubleArrayOf(0.67, 0.79, 0.85, 0.88),
        doubleArrayOf(0.65, 0.78, 0.84, 0.87),
        doubleArrayOf(0.63, 0.77, 0.83, 0.86),
        doubleArrayOf(0.61, 0.76, 0.82, 0.85),
        doubleArrayOf(0.59, 0.75, 0.81, 0.84),
        doubleArrayOf(0.57, 0.74, 0.80, 0.83),
        doubleArrayOf(0.56, 0.73, 0.79, 0.82),
        doubleArrayOf(0.55, 0.72, 0.79, 0.82),
        doubleArrayOf(0.54, 0.71, 0.78, 0.82),
        doubleArrayOf(0.53, 0.70, 0.78, 0.82),
        doubleArrayOf(0.52, 0.69, 0.78, 0.82),
        doubleArrayOf(0.51, 0.68, 0.77, 0.82),
        doubleArrayOf(0.50, 0.68, 0.77, 0.82),
        doubleArrayOf(0.49, 0.67, 0.77, 0.82),
        doubleArrayOf(0.48, 0.67, 0.77, 0.82)
    )
    /**
     * The same lookup and role as Koef1, used when расположение is not 0.
     */
    var Koef2 = arrayOf(
        doubleArrayOf(1.00, 1.00, 1.00, 1.00),
        doubleArrayOf(0.85, 0.91, 0.94, 0.96),
        doubleArrayOf(0.76, 0.83, 0.89, 0.92),
        doubleArrayOf(0.69, 0.77, 0.85, 0.89),
        doubleArrayOf(0.64, 0.75, 0.82, 0.86),
        doubleArrayOf(0.61, 0.73, 0.80, 0.84),
        doubleArrayOf(0.59, 0.71, 0.79, 0.83),
        doubleArrayOf(0.57, 0.70, 0.78, 0.82),
        doubleArrayOf(0.56, 0.69, 0.77, 0.81),
        doubleArrayOf(0.55, 0.68, 0.76, 0.80),
        doubleArrayOf(0.54, 0.67, 0.75, 0.79),
        doubleArrayOf(0.53, 0.66, 0.74, 0.78),
        doubleArrayOf(0.52, 0.66, 0.73, 0.77),
        doubleArrayOf(0.51, 0.65, 0.73, 0.77),
        doubleArrayOf(0.50, 0.65, 0.72, 0.76),
        doubleArrayOf(0.49, 0.64, 0.72, 0.76),
        doubleArrayOf(0.49, 0.64, 0.71, 0.75),
        doubleArrayOf(0.48, 0.63, 0.71, 0.75),
        doubleArrayOf(0.48, 0.63, 0.70, 0.74),
        doubleArrayOf(0.47, 0.63, 0.70, 0.74)
    )

    /**
     * Gives Ksoed, the connector multiplier for расположение 0. Its zero row 0 is read only when
     * количество is 1, which gives 0 spans, so Lsoed is 0 and Ksoed is never used.
     */
    var Koef3 = arrayOf(
        doubleArrayOf(0.00, 0.00, 0.00, 0.00),
        doubleArrayOf(0.86, 0.94, 0.97, 0.98),
        doubleArrayOf(0.81, 0.91, 0.94, 0.95),
        doubleArrayOf(0.77, 0.89, 0.92, 0.93),
        doubleArrayOf(0.74, 0.86, 0.90, 0.91),
        doubleArrayOf(0.71, 0.84, 0.88, 0.89),
        doubleArrayOf(0.68, 0.81, 0.86, 0.88),
        doubleArrayOf(0.66, 0.79, 0.85, 0.87),
        doubleArrayOf(0.64, 0.77, 0.83, 0.86),
        doubleArrayOf(0.62, 0.75, 0.82, 0.85),
        doubleArrayOf(0.60, 0.73, 0.80, 0.84),
        doubleArrayOf(0.58, 0.71, 0.79, 0.83),
        doubleArrayOf(0.56, 0.69, 0.77, 0.82),
        doubleArrayOf(0.54, 0.67, 0.76, 0.81),
        doubleArrayOf(0.52, 0.65, 0.74, 0.80),
        doubleArrayOf(0.50, 0.63, 0.73, 0.80),
        doubleArrayOf(0.48, 0.61, 0.71, 0.79),
        doubleArrayOf(0.46, 0.59, 0.70, 0.79),
        doubleArrayOf(0.44, 0.57, 0.69, 0.79),
        doubleArrayOf(0.42, 0.56, 0.68, 0.79)
    )

    /**
     * Gives Ksoed for layouts other than 0, indexed like the other tables. Row 0 is likewise
     * unused because one electrode gives no connector.
     */
    var Koef4 = arrayOf(
        doubleArrayOf(0.00, 0.00, 0.00, 0.00),
        doubleArrayOf(0.86, 0.94, 0.97, 0.98),
        doubleArrayOf(0.45, 0.55, 0.70, 0.94),
        doubleArrayOf(0.45, 0.55, 0.70, 0.93),
        doubleArrayOf(0.43, 0.52, 0.67, 0.92),
        doubleArrayOf(0.41, 0.49, 0.64, 0.91),
        doubleArrayOf(0.39, 0.46, 0.62, 0.90),
        doubleArrayOf(0.37, 0.44, 0.60, 0.89),
        doubleArrayOf(0.35, 0.42, 0.58, 0.88),
        doubleArrayOf(0.34, 0.40, 0.56, 0.87),
        doubleArrayOf(0.33, 0.39, 0.54, 0.86),
        doubleArrayOf(0.32, 0.38, 0.53, 0.85),
        doubleArrayOf(0.31, 0.37, 0.52, 0.84),
        doubleArrayOf(0.30, 0.36, 0.51, 0.83),
        doubleArrayOf(0.29, 0.35, 0.50, 0.82),
        doubleArrayOf(0.29, 0.34, 0.49, 0.81),
        doubleArrayOf(0.28, 0.34, 0.48, 0.80),
        doubleArrayOf(0.28, 0.33, 0.47, 0.79),
        doubleArrayOf(0.27, 0.33, 0.46, 0.78),
        doubleArrayOf(0.27, 0.32, 0.45, 0.77)
    )

    /**
     * Recomputes from the fields alone and reads no input views. The whole body sits in one try:
     * any exception, such as index -1 while количество or интервал is still 0 before its spinner
     * has reported, is dropped, and the result TextView keeps its previous text.
     */
    fun Calculation() {
        try {
            // эквивалентное удельное сопротивление грунта
            var rho = bottom * zoneK1
            if (заглубление <= толщина) {
                // часть электрода в верхнем слое
                val вВерхнем = minOf(толщина - заглубление, длина)
                // Blends both resistivities by the length in each layer. With top 50 and bottom
                // 100 and the lengths above: 50·100·3 / (50·2 + 100·1) = 75, then times zoneK1. An
                // electrode wholly in the upper layer reduces this to top·zoneK1.
                rho = (top * bottom * длина
                        / (top * (длина - вВерхнем) + bottom * вВерхнем)
                        * zoneK1)
            }

            var RezultR = 0.0

            // Depth of the electrode midpoint. 4t - длина equals длина + 4·заглубление, so the
            // second log argument stays positive for positive inputs. Example: длина 3 and
            // заглубление 0.5 give t = 2.0.
            val t = длина / 2.0 + заглубление
            // Size in metres. Example: ширина 50 gives 0.0475 for сечение position 0 and 0.05
            // otherwise.
            val d = if (сечение == 0) ширина / 1000.0 * 0.95 else ширина / 1000.0

            // сопротивление одиночного вертикального электрода
            val Rvert = 0.366 * rho / длина * (Math.log10(2 * длина / d) + Math.log10((длина + 4 * t) / (4 * t - длина)) * 0.5)
            // Connector resistivity comes from the layer at the electrode top. zoneK1 is not
            // applied here; zoneK2 is applied inside Rsoed instead.
            val rhoSoed = if (заглубление <= толщина) top else bottom
            // Counts connector spans. Example: 4 electrodes give 3 spans for layout 0 and 4 for
            // the other layout; 2 electrodes give 1 either way, and 1 electrode gives 0.
            val промежутков = if (расположение == 0) количество - 1 else (if (количество > 2) количество else количество - 1)
            // Row is количество - 1 and column интервал - 1, so the fields must be 1..20 and 1..4.
            // A 0 in either throws, and the catch ends the calculation.
            val Kvert = if (расположение == 0) Koef1[количество - 1][интервал - 1] else Koef2[количество - 1][интервал - 1]
            val Ksoed = if (расположение == 0) Koef3[количество - 1][интервал - 1] else Koef4[количество - 1][интервал - 1]
            // Connector length in metres: spacing (интервал·длина) times spans. Example: интервал
            // 2, длина 3 and 3 spans give 18.
            val Lsoed = интервал * длина * промежутков
            // Written before the branch, so the length shown updates even when it is 0.
            findViewById<TextView>(R.id.textView_длина_соединителя).text = getString(R.string._m, Lsoed)

            // With no spans Lsoed is 0 and the connector term is dropped, which also avoids
            // dividing by Lsoed in Rsoed.
            if (Lsoed > 0) {
                var a = 0.0
                var o = 0.0
                // Position 0 uses the full size and doubles o; position 1 uses 95 % of the size;
                // any other position uses the full size with o = Lsoed².
                when (сечение_соединителя) {
                    0 -> {
                        a = ширина_соединителя.toDouble() / 1000
                        o = 2.0 * Lsoed * Lsoed
                    }
                    1 -> {
                        a = ширина_соединителя * 0.95 / 1000
                        o = Lsoed * Lsoed
                    }
                    else -> {
                        a = ширина_соединителя.toDouble() / 1000
                        o = Lsoed * Lsoed
                    }
                }
                // сопротивление соединительной полосы
                val Rsoed = 0.366 * rhoSoed * zoneK2 / Lsoed * Math.log10(o / (a * заглубление))
                // Parallel combination: electrode conductances scaled by Kvert plus connector
                // conductance scaled by Ksoed, inverted back into a resistance.
                RezultR = 1 / (количество * Kvert / Rvert + Ksoed / Rsoed)
            } else {
                // Case without spans: only the scaled electrode conductances are inverted.
                RezultR = 1 / (количество * Kvert / Rvert)
            }
            // Rounded to one decimal: 4.27 becomes round(42.7) = 43, then 43 / 10.0 = 4.3.
            findViewById<TextView>(R.id.результат).text = getString(R.string._om, Math.round(RezultR * 10.0) / 10.0)
        } catch (e: Exception) {

        }
    }

    /**
     * Default SharedPreferences holding each spinner position under the keys read in onCreate and
     * written in onPause. Assigned at the start of onCreate, before any read.
     */
    lateinit var mSettings: SharedPreferences
    /**
     * Parallel resource arrays: entry i of each forms the i-th Zone, so every array needs at least
     * four entries or onCreate throws.
     */
    lateinit var climatic_zones: Array<String>
    lateinit var climatic_min: Array<String>
    lateinit var climatic_max: Array<String>
    lateinit var climatic_osadki: Array<String>
    lateinit var climatic_zamerzanie: Array<String>
    lateinit var climatic_oblast: Array<String>
    /**
     * Returns the number right after the first "(" in the text, with a comma read as a decimal
     * point; for example "Soil (40,5)" gives 40.5. Text without "(" followed by digits leaves
     * value null, the !! throws, and the result is 0.0.
     */
    fun getDoubleFromStringGrount(valueStr: String): Double {
        return try {
            val value = "\\(\\d+[.,]?\\d*".toRegex().find(valueStr)?.value?.substringAfter('(')
            "[,.]".toRegex().replace(value!!, ".").toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Same parse without the bracket: it takes the first run of digits anywhere, so "x 3" gives
     * 3.0 and "1.5" gives 1.5, and text with no digits gives 0.0.
     */
    fun getDoubleFromString(valueStr: String): Double {
        return try {
            val value = "\\d+[.,]?\\d*".toRegex().find(valueStr)?.value
            "[,.]".toRegex().replace(value!!, ".").toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Order matters: mSettings and the resource arrays are set before any spinner restores a
     * position from them. Each spinner then gets its adapter, then its saved position, then a
     * listener that stores the parsed value and calls Calculation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // интерфейс для манипуляции элементами (подключается layout)
        setContentView(R.layout.activity_main)
        // Must run before the first getInt below, since mSettings is lateinit.
        mSettings = PreferenceManager.getDefaultSharedPreferences(this)
        // готовим ресурсы
        climatic_zones = this.resources.getStringArray(R.array.climatic_zones)
        climatic_min = this.resources.getStringArray(R.array.climatic_min)
        climatic_max = this.resources.getStringArray(R.array.climatic_max)
        climatic_osadki = this.resources.getStringArray(R.array.climatic_osadki)
        climatic_zamerzanie = this.resources.getStringArray(R.array.climatic_zamerzanie)
        climatic_oblast = this.resources.getStringArray(R.array.climatic_oblast)
        // начинаем привязывать форму
        val zones: ArrayList<Zone> = ArrayList<Zone>().apply {
            // Builds exactly four zones from indices 0..3 of the parallel arrays.
            add(Zone(climatic_zones[0], climatic_min[0], climatic_max[0], climatic_osadki[0], climatic_zamerzanie[0], climatic_oblast[0]))
            add(Zone(climatic_zones[1], climatic_min[1], climatic_max[1], climatic_osadki[1], climatic_zamerzanie[1], climatic_oblast[1]))
            add(Zone(climatic_zones[2], climatic_min[2], climatic_max[2], climatic_osadki[2], climatic_zamerzanie[2], climatic_oblast[2]))
            add(Zone(climatic_zones[3], climatic_min[3], climatic_max[3], climatic_osadki[3], climatic_zamerzanie[3], climatic_oblast[3]))
        }
        // The zone spinner falls back to position 1 when nothing has been saved.
        findViewById<Spinner>(R.id.spinnerZone).run {
            this.adapter = ArrayAdapterClimaticZones(this@MainActivity, zones)
            // Если установленное пользователем значение сохранено
            this.setSelection(mSettings.getInt("zone", 1))
            // обработчик действия при выборе элемента списка
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                    // Position picks the pair zoneK1/zoneK2. With four zones only positions 0..3
                    // occur, and any other position would give 1.0 for both.
                    when (position) {
                        0 -> { zoneK1 = 1.65; zoneK2 = 5.5 }
                        1 -> { zoneK1 = 1.45; zoneK2 = 3.5 }
                        2 -> { zoneK1 = 1.30; zoneK2 = 2.5 }
                        3 -> { zoneK1 = 1.10; zoneK2 = 1.5 }
                        else -> { zoneK1 = 1.0; zoneK2 = 1.0 }
                    }
                    Calculation()
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {}
            }
        }
        //------------- ТОЛЩИНА ---------------
        val spnTolshina: Spinner = findViewById(R.id.spinner_толщина)
        // One list is reused for several spinners. Each adapter receives its own array through
        // toTypedArray, so clearing the list later does not change adapters already set.
        val list = ArrayList<String>()
        // Makes 30 values from 0.1 to 3.0; the default index 14 is 1.5.
        for (i: Int in 0..29) {
            val listn: Double = (i + 1) / 10.0
            list.add(listn.toString())
        }
        // Dropdown rows show the value with an empty prefix, and the closed spinner adds the metre
        // suffix.
        var spinnerArrayAdapter: ArrayAdapter<String> = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._metr))
        spnTolshina.adapter = spinnerArrayAdapter
        // восстановить сохранённое значение
        spnTolshina.setSelection(mSettings.getInt("толщина", 14))
        //ОБРАБОТЧИК
        spnTolshina.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Parses the raw item string rather than the shown text, so the suffix never
                // reaches the parser.
                толщина = getDoubleFromString(parent.getItemAtPosition(position).toString())
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
        //-----------left top---------------
        var list_ToRus = resources.getStringArray(R.array.грунты)
        // One adapter instance over the soil names serves both the top and the bottom spinner.
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list_ToRus, "", "")

        val spnTop: Spinner = findViewById(R.id.spinner_top)
        spnTop.adapter = spinnerArrayAdapter
        spnTop.setSelection(mSettings.getInt("top", 19))
        spnTop.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Soil items carry their value in brackets, hence the bracket parser; an item
                // without one gives 0.0.
                top = getDoubleFromStringGrount(parent.getItemAtPosition(position).toString())
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
        // bottom
        val spnBottom: Spinner = findViewById(R.id.spinner_bottom)
        spnBottom.adapter = spinnerArrayAdapter
        spnBottom.setSelection(mSettings.getInt("bottom", 18))
        spnBottom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                bottom = getDoubleFromStringGrount(parent.getItemAtPosition(position).toString())
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {}
        }
        //-----------------заглубление------------------
        list.clear()
        // Makes 10 values from 0.1 to 1.0; the default index 4 is 0.5.
        for (i: Int in 0..9) {
            val listn: Double = (i + 1) / 10.0
            list.add(listn.toString())
        }
        val spnGlubina: Spinner = findViewById(R.id.spinner_заглубление)
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._metr))
        spnGlubina.adapter = spinnerArrayAdapter

        spnGlubina.setSelection(mSettings.getInt("заглубление", 4))
        spnGlubina.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                заглубление = getDoubleFromString(parent.getItemAtPosition(position).toString())
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
        // ----------------- сечение
        val spnSechenie: Spinner = findViewById(R.id.spinner_сечение)
        list_ToRus = resources.getStringArray(R.array.сечение)
        spnSechenie.adapter = ArrayAdapterСечение(this, list_ToRus)
        spnSechenie.setSelection(mSettings.getInt("сечение", 0))
        spnSechenie.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Stores the position itself, so the order of R.array.сечение decides which item
                // gets the 0.95 factor.
                сечение = position
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
//-------------------ШИРИНА
        list.clear()
        // Makes 93 sizes from 8 to 100 mm; the default index 42 is 50.
        for (i: Int in 8..100) {
            list.add(i.toString())
        }
        val spnShirina: Spinner = findViewById(R.id.spinner_ширина)
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._mm))
        spnShirina.adapter = spinnerArrayAdapter

        spnShirina.setSelection(mSettings.getInt("ширина", 42))
        spnShirina.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                ширина = getDoubleFromString(parent.getItemAtPosition(position).toString()).toInt()
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
//ДЛИНА
        list.clear()
        // Builds the length list in four runs: 1.0..3.0 by 0.1 (indices 0..20), 3.5..9.5 by 0.5
        // (21..33), 10..19 by 1 (34..43) and 20..100 by 5 (44..60). The last two runs are written
        // without a decimal part.
        for (i: Int in 10..30) {
            val listn: Double = i / 10.0
            list.add(listn.toString())
        }
        for (i: Int in 35..95 step 5) {
            val listn: Double = i / 10.0
            list.add(listn.toString())
        }
        for (i: Int in 100..190 step 10) {
            val listn: Double = i / 10.0
            list.add(listn.toInt().toString())
        }
        for (i: Int in 200..1000 step 50) {
            val listn: Double = i / 10.0
            list.add(listn.toInt().toString())
        }
        val spnDlina: Spinner = findViewById(R.id.spinner_длина)
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._metr))
        spnDlina.adapter = spinnerArrayAdapter

        // The default index 25 is 5.5.
        spnDlina.setSelection(mSettings.getInt("длина", 25))
        spnDlina.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                длина = getDoubleFromString(parent.getItemAtPosition(position).toString()) // [м]
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
//--------------- расположение
        val spnRaspolojeniye: Spinner = findViewById(R.id.spinner_расположение)
        list_ToRus = resources.getStringArray(R.array.расположение)
        spnRaspolojeniye.adapter = ArrayAdapterСечение(this, list_ToRus)
        spnRaspolojeniye.setSelection(mSettings.getInt("расположение", 0))
        spnRaspolojeniye.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Calculation reads this position to pick both the tables and the span count.
                расположение = position
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
//--------------- количество
        list.clear()
        // Offers 1..20, matching the 20 table rows; the default index 0 is 1.
        for (i: Int in 1..20) {
            list.add(i.toString())
        }
        val spnKolichestvo: Spinner = findViewById(R.id.spinner_количество)
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._shtuk))
        spnKolichestvo.adapter = spinnerArrayAdapter

        spnKolichestvo.setSelection(mSettings.getInt("количество", 0))
        spnKolichestvo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                количество = getDoubleFromString(parent.getItemAtPosition(position).toString()).toInt()
                // Below two electrodes there is no connector, so both connector spinners are
                // disabled and the TextView of their shown item is greyed; the colour lookup goes
                // through the view each spinner currently displays.
                if (количество < 2) {
                    findViewById<Spinner>(R.id.spinner_сечение_соединителя).isEnabled = false
                    findViewById<Spinner>(R.id.spinner_ширина_соединителя).isEnabled = false
                    findViewById<Spinner>(R.id.spinner_сечение_соединителя).findViewById<TextView>(R.id.textView).setTextColor(Color.GRAY)
                    findViewById<Spinner>(R.id.spinner_ширина_соединителя).findViewById<TextView>(R.id.textView).setTextColor(Color.GRAY)
                } else {
                    findViewById<Spinner>(R.id.spinner_сечение_соединителя).isEnabled = true
                    findViewById<Spinner>(R.id.spinner_ширина_соединителя).isEnabled = true
                    findViewById<Spinner>(R.id.spinner_сечение_соединителя).findViewById<TextView>(R.id.textView).setTextColor(Color.BLACK)
                    findViewById<Spinner>(R.id.spinner_ширина_соединителя).findViewById<TextView>(R.id.textView).setTextColor(Color.BLACK)
                }
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
//--------------- ИНТЕРВАЛ*ДЛИНА
        val list3 = ArrayList<String>()
        // Four entries, matching the four table columns.
        for (i: Int in 1..4) {
            list3.add("x " + i.toString())
        }
        val spnInterval: Spinner = findViewById(R.id.spinner_интервал)
        // Dropdown rows show the prefix, while the listener still parses the raw "x n" item and
        // gets n.
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list3.toTypedArray(), getString(R.string.len_elec_), "")
        spnInterval.adapter = spinnerArrayAdapter
        spnInterval.setSelection(mSettings.getInt("интервал", 0))
        spnInterval.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                интервал = getDoubleFromString(parent.getItemAtPosition(position).toString()).toInt()
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }

// сечение соединителя
        val spnSechenieSoedinitelya: Spinner = findViewById(R.id.spinner_сечение_соединителя)
        list_ToRus = resources.getStringArray(R.array.сечение_соединителя)
        spnSechenieSoedinitelya.adapter = ArrayAdapterСечение(this, list_ToRus)
        spnSechenieSoedinitelya.setSelection(mSettings.getInt("сечение_соединителя", 0))
        spnSechenieSoedinitelya.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                // Read by the when in Calculation as 0, 1 or any other value.
                сечение_соединителя = position
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
// ширина соединителя
        list.clear()
        // Makes 93 sizes from 8 to 100 mm; the default index 32 is 40.
        for (i: Int in 8..100) {

            list.add(i.toString())
        }
        val spnShirinaSoedinitelya: Spinner = findViewById(R.id.spinner_ширина_соединителя)
        spinnerArrayAdapter = ArrayAdapterДописатьРазмерность(this, list.toTypedArray(), "", getString(R.string._mm))
        spnShirinaSoedinitelya.adapter = spinnerArrayAdapter

        spnShirinaSoedinitelya.setSelection(mSettings.getInt("ширина_соединителя", 32))
        spnShirinaSoedinitelya.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, l: Long) {
                ширина_соединителя = getDoubleFromString(parent.getItemAtPosition(position).toString()).toInt()
                Calculation()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }
    }

    /**
     * Stores each spinner position under the key onCreate reads, and apply() writes them in the
     * background. Positions rather than values are kept, so changing a generated list shifts what
     * a saved position selects.
     */
    override fun onPause() {
        super.onPause()
        val editor: SharedPreferences.Editor = mSettings.edit()
        val spinner1 = findViewById<Spinner>(R.id.spinnerZone)
        editor.putInt("zone", spinner1.selectedItemPosition)
        val spinner2 = findViewById<Spinner>(R.id.spinner_толщина)
        editor.putInt("толщина", spinner2.selectedItemPosition)
        val spinner3 = findViewById<Spinner>(R.id.spinner_top)
        editor.putInt("top", spinner3.selectedItemPosition)
        val spinner4 = findViewById<Spinner>(R.id.spinner_bottom)
        editor.putInt("bottom", spinner4.selectedItemPosition)
        val spinner5 = findViewById<Spinner>(R.id.spinner_заглубление)
        editor.putInt("заглубление", spinner5.selectedItemPosition)
        val spinner6 = findViewById<Spinner>(R.id.spinner_сечение)
        editor.putInt("сечение", spinner6.selectedItemPosition)
        val spinner7 = findViewById<Spinner>(R.id.spinner_ширина)
        editor.putInt("ширина", spinner7.selectedItemPosition)
        val spinner8 = findViewById<Spinner>(R.id.spinner_длина)
        editor.putInt("длина", spinner8.selectedItemPosition)
        val spinner9 = findViewById<Spinner>(R.id.spinner_длина)
        editor.putInt("длина", spinner9.selectedItemPosition)
        val spinner10 = findViewById<Spinner>(R.id.spinner_расположение)
        editor.putInt("расположение", spinner10.selectedItemPosition)
        val spinner11 = findViewById<Spinner>(R.id.spinner_количество)
        editor.putInt("количество", spinner11.selectedItemPosition)
        val spinner12 = findViewById<Spinner>(R.id.spinner_интервал)
        editor.putInt("интервал", spinner12.selectedItemPosition)
        val spinner13 = findViewById<Spinner>(R.id.spinner_сечение_соединителя)
        editor.putInt("сечение_соединителя", spinner13.selectedItemPosition)
        val spinner14 = findViewById<Spinner>(R.id.spinner_ширина_соединителя)
        editor.putInt("ширина_соединителя", spinner14.selectedItemPosition)
        editor.apply()
    }

    /**
     * Selects fixed positions. Each change fires the listener, which updates its field and reruns
     * Calculation. Index 15 on the длина list is 2.5.
     */
    fun reset() {
        // сброс значений пользователя и присвоение базовых(дефолтных).
        findViewById<Spinner>(R.id.spinnerZone).setSelection(1)
        findViewById<Spinner>(R.id.spinner_толщина).setSelection(14)
        findViewById<Spinner>(R.id. spinner_top).setSelection(19)
        findViewById<Spinner>(R.id.spinner_bottom).setSelection(18)
        findViewById<Spinner>(R.id.spinner_заглубление).setSelection(4)
        findViewById<Spinner>(R.id.spinner_сечение).setSelection(0)
        findViewById<Spinner>(R.id.spinner_ширина).setSelection(42)
        findViewById<Spinner>(R.id.spinner_длина).setSelection(15)
        findViewById<Spinner>(R.id.spinner_расположение).setSelection(0)
        findViewById<Spinner>(R.id.spinner_количество).setSelection(0)
        findViewById<Spinner>(R.id.spinner_интервал).setSelection(0)
        findViewById<Spinner>(R.id.spinner_сечение_соединителя).setSelection(0)
        findViewById<Spinner>(R.id.spinner_ширина_соединителя).setSelection(32)
    }

    /**
     * Starts the Help activity with the string extra "file" set to "about.html".
     */
    fun help() {
        val help = Intent(this, Help::class.java)
        help.putExtra("file", "about.html")
        startActivity(help)
    }

    /**
     * A long press on Back resets the inputs and consumes the event; other keys go to the default
     * handling.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                reset()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * item1 opens help and item2 resets, and both report the event as handled; other items go to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item1 -> { help() }
            R.id.item2 -> { reset() }
            else -> { return super.onOptionsItemSelected(item) }
        }
        return true
    }

    // класс зоны климата
    private class Zone(val zone: String, val min_t: String, val max_t:
    String, val climatic_osadki: String, val climatic_zamerzanie: String, val climatic_oblast: String)

    // класс адаптера списка зон климата
    private class ArrayAdapterClimaticZones(context: Context, zones: ArrayList<Zone>) : ArrayAdapter<Zone>(context, R.layout.row_spinner_zone, R.id.zone, zones) {
        /**
         * Dropdown rows show all six zone fields through row_spinner_zone, reusing convertView
         * when one is passed in.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val zone = getItem(position)
            var cnvtView = convertView
            if (cnvtView == null) {
                cnvtView = LayoutInflater.from(context).inflate(R.layout.row_spinner_zone, parent, false)
            }
            cnvtView!!.findViewById<TextView>(R.id.zone).text = zone?.zone
            cnvtView.findViewById<TextView>(R.id.min_t).text = zone?.min_t
            cnvtView.findViewById<TextView>(R.id.max_t).text = zone?.max_t
            cnvtView.findViewById<TextView>(R.id.climatic_osadki).text = zone?.climatic_osadki
            cnvtView.findViewById<TextView>(R.id.climatic_zamerzanie).text = zone?.climatic_zamerzanie
            cnvtView.findViewById<TextView>(R.id.climatic_oblast).text = zone?.climatic_oblast
            return cnvtView
        }

        /**
         * The closed spinner shows only the zone name, through the smaller spinner_zone layout.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val zone = getItem(position)
            var cnvtView = convertView// First let's verify the convertView is not null
            if (cnvtView == null) {// This a new view we inflate the new layout
                cnvtView = LayoutInflater.from(context).inflate(R.layout.spinner_zone, parent, false)
            }
            cnvtView!!.findViewById<TextView>(R.id.zone).text = zone?.zone
            return cnvtView
        }
    }

    // адаптер, дописывающий к значению префикс в списке и размерность в выбранном элементе
    private class ArrayAdapterДописатьРазмерность(context: Context, list: Array<String>, prefix: String, dimens: String) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {
        /**
         * Mydimens is appended after the value in the closed spinner, and MyPrefix goes before it
         * in dropdown rows, joined by a space even when the prefix is empty.
         */
        var Mydimens = dimens
        var MyPrefix = prefix
        /**
         * Inflates row_spinner_tolshchina only when convertView is null, then sets the prefixed
         * text.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val s = getItem(position)
            var cnvtView = convertView
            if (cnvtView == null) {
                cnvtView = LayoutInflater.from(context).inflate(R.layout.row_spinner_tolshchina, parent, false)
            }
            cnvtView!!.findViewById<TextView>(R.id.textView).text = MyPrefix + " " + s
            return cnvtView
        }

        /**
         * Uses spinner_tolshchina for the closed spinner. This is the view whose textView the
         * количество listener greys or blackens.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val s = getItem(position)
            var cnvtView = convertView
            if (cnvtView == null) {
                cnvtView = LayoutInflater.from(context).inflate(R.layout.spinner_tolshchina, parent, false)
            }
            val text = "${s!!} $Mydimens"
            cnvtView!!.findViewById<TextView>(R.id.textView).text = text
            return cnvtView
        }
    }

    /**
     * Shows the item text unchanged in both views. Listeners for these spinners read the position,
     * so the text is never parsed.
     */
    private class ArrayAdapterСечение(context: Context, list: Array<String>) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val s = getItem(position)
            var cnvtView = convertView
            if (cnvtView == null) {
                cnvtView = LayoutInflater.from(context).inflate(R.layout.row_spinner_tolshchina, parent, false)
            }
            cnvtView!!.findViewById<TextView>(R.id.textView).text = s
            return cnvtView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val s = getItem(position)
            var cnvtView = convertView
            if (cnvtView == null) {
                cnvtView = LayoutInflater.from(context).inflate(R.layout.spinner_secheniye, parent, false)
            }
            cnvtView!!.findViewById<TextView>(R.id.textView).text = s
            return cnvtView
        }
    }
}
