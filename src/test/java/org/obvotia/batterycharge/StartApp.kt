/*
 * Runs PermissionSplash through setup under Robolectric, gathers the texts in its window's view
 * tree depth-first and prints them; only the two assertions, which compare the overlay and
 * notification status views with their missing-permission strings, decide whether the test passes.
 */
package org.obvotia.batterycharge

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start under Robolectric: opens the launcher screen and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun launcherShowsThePermissionStates() {
        val activity = Robolectric.buildActivity(PermissionSplash::class.java).setup().get()
        val texts = ArrayList<String>()
        collect(activity.window.decorView, texts)
        texts.forEach(::println)
        assertEquals(activity.getString(R.string.permission_missing), activity.binding.overlayStatus.text)
        assertEquals(activity.getString(R.string.notification_permission_missing), activity.binding.notificationStatus.text)
    }

    private fun collect(view: View, out: MutableList<String>) {
        // Skipping a hidden view also skips its whole subtree, even children that are visible
        // themselves.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
