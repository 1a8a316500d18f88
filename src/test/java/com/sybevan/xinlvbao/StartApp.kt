package com.sybevan.xinlvbao

import android.graphics.Bitmap
import android.graphics.Canvas
import com.sybevan.xinlvbao.mvvm.view.activity.SplashActivity
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import standin.HeartRateSensor
import java.io.File

/** The README's start: a heart-rate sensor stand-in advertises, the real App launches the launcher activity; the opened screen's texts and a PNG go to target/start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        HeartRateSensor("Polar H10 1A2B3C4D", "A0:9E:1A:2B:3C:4D", 90).advertise()
        val screen = follow(launch(SplashActivity::class.java))
        idle()
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(screen.javaClass.simpleName + "\n" + texts(screen).joinToString("\n") + "\n")
        val root = screen.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File(out, "screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(File(out, "screen.txt").readText())
    }
}
