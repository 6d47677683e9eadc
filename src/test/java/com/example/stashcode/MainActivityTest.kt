package com.example.stashcode

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each case starts the app as the host does, presses the keys and reads the screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheKeypad() {
        val activity = Launch.start()
        assertEquals(listOf("header: StashCODE", "expression: ", "result: 0", "panel: keypad"), Launch.screen(activity).lines())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_history).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_back).visibility)
    }
}
