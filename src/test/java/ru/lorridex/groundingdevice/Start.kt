/*
 * Renders the main screen once with the default selections, saves it as a PNG and prints the two
 * result labels, as a way to see the app without a device.
 */
package ru.lorridex.groundingdevice

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Запуск приложения: Robolectric заменяет устройство (mvn -q test -Dtest=Start)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // NATIVE graphics mode makes draw produce real pixels, and the qualifier's tall screen
        // sets the decor view size. A width or height of zero would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and opening the stream fails
        // if the target directory does not exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(activity.findViewById<TextView>(R.id.textView_длина_соединителя).text)
        println(activity.findViewById<TextView>(R.id.результат).text)
        println("Снимок экрана: target/screen.png")
    }
}
