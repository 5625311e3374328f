/*
 * Checks small library parts under Robolectric through their behaviour: the emoji metadata
 * loader's failure path, a worker log tag, content committed from an input method, a reflective
 * proxy, semaphore helpers, a spinner listener, a collection formatter and the lock-screen helper.
 * Most tests build the part directly with a kind number and assert on what it returns or changes.
 */
package app.ads

import android.app.Activity
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.*
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiCompatInitializer
import callbacks.ListenerBridge
import constraints.TAG
import input.CommitContentConnection
import k.*
import O3.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.obvotia.batterycharge.AlarmActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reflect.ReflectiveInvocationHandler
import semaphore.internal.*
import shared.ProxyTarget
import java.lang.reflect.Proxy
import java.util.concurrent.*

/** Jobs 18 and 20: the emoji loader's failure branch and the small library parts. */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emojiLoadWithoutFontProviderFailsAndShutsTheExecutorDown() {
        // Zero core threads and at most one; afterwards the test checks that the loader has shut
        // it down.
        val executor = ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        var failure: Throwable? = null
        // Kind 2 runs the default loader; with no font provider it must call onFailed, and a call
        // to onLoaded would fail the test.
        BackgroundTask(EmojiCompatInitializer.BackgroundDefaultLoader(context), object : EmojiCompat.MetadataRepoLoaderCallback {
            override fun onLoaded() = error("loaded")
            override fun onFailed(throwable: Throwable) { failure = throwable }
        }, executor, 2).run()
        assertEquals("EmojiCompat font provider not available on this device.", failure?.message)
        assertTrue(executor.isShutdown)
    }

    @Test
    fun workerLogTag() {
        assertEquals("WM-ConstraintTrkngWrkr", TAG)
    }

    @Test
    fun committedContentGoesToTheViewsReceiverElseToTheWrappedConnection() {
        val received = ArrayList<ContentInfoCompat>()
        val view = View(context)
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> received += payload; null }
        var passedOn = 0
        val wrapped = object : InputConnectionWrapper(null, false) {
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?): Boolean { passedOn++; return false }
        }
        val info = InputContentInfo(Uri.parse("content://pics/1"), ClipDescription("pic", arrayOf("image/png")),
            Uri.parse("https://example.org/1"))
        val extras = Bundle().apply { putString("x", "y") }
        // The read-grant flag makes the bridge request the permission first; the view consumes the
        // content, so the wrapped connection is never asked.
        assertTrue(CommitContentConnection(wrapped, ListenerBridge(view, 0))
            .commitContent(info, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, extras))
        assertEquals(0, passedOn)
        // The payload carries the content URI, the link URI, the extras and the input-method
        // source.
        assertEquals(listOf(info.contentUri, info.linkUri, "y", ContentInfoCompat.SOURCE_INPUT_METHOD),
            received.single().run { listOf(clip.getItemAt(0).uri, linkUri, this.extras?.getString("x"), source) })

        // A view with no receiver leaves the content unconsumed, so the bridge returns false and
        // the call falls through to the wrapped connection, whose false is returned.
        assertFalse(CommitContentConnection(wrapped, ListenerBridge(View(context), 0)).commitContent(info, 0, null))
        assertEquals(1, passedOn)
    }

    @Test
    fun proxyForwardsToTheTargetAndRethrowsItsException() {
        // A lambda serves as the ProxyTarget behind the proxy.
        fun proxy(target: ProxyTarget) = Proxy.newProxyInstance(ProxyTarget::class.java.classLoader,
            arrayOf(ProxyTarget::class.java), ReflectiveInvocationHandler(target)) as ProxyTarget
        assertEquals("got x", proxy { "got $it" }.handle("x"))
        val boom = IllegalStateException("boom")
        // The target's exception comes out of the proxy as the same instance, not wrapped.
        assertSame(boom, assertThrows(IllegalStateException::class.java) { proxy { throw boom }.handle("x") })
    }

    @Test
    fun semaphoreSegmentsAndCancellation() {
        val prev = j_2(1, null, 0)
        // Both creators give a j_2 that holds the id and prev passed in.
        for (create in listOf<(Long, j_2?) -> Any?>(CreateSegmentRef, CreateSegmentRefAlt)) {
            val segment = create(2L, prev) as j_2
            assertEquals(listOf(2L, prev), listOf(segment.id, segment.prev))
        }
        for (mode in 0..1) {
            var ownerAtRelease: Any? = "unset"
            // The override of d() records the owner at the moment it is called.
            val mutex = object : d(0) {
                override fun d() { ownerAtRelease = owner; super.d() }
            }
            mutex.owner = "holder"
            CancellationHandler(mutex, c_2(), mode)(RuntimeException())
            // Both modes leave one permit; in mode 0 d() runs while the owner is still set, in
            // mode 1 after it has been cleared.
            assertEquals(listOf(1, if (mode == 0) "holder" else null), listOf(mutex.permits.get(), ownerAtRelease))
        }
    }

    @Test
    fun spinnerKind1ShowsThePopupSelection() {
        val holder = ListPopupHolder()
        val listener = SpinnerItemSelectedListener(holder, 1)
        // With no popup set yet, a selection must not throw.
        listener.onItemSelected(null, null, 0, 0)
        holder.popup = PopupListView(context).apply { setListSelectionHidden(true) }
        // Position -1 leaves the list selection hidden.
        listener.onItemSelected(null, null, -1, -1)
        assertTrue(holder.popup.listSelectionHidden)
        // A real position shows the selection again.
        listener.onItemSelected(null, null, 3, 3)
        assertFalse(holder.popup.listSelectionHidden)
    }

    @Test
    fun eventDispatcherOtherKindsNameOnlyTheTargetItself() {
        val list = ArrayList<Any>()
        val dispatcher = EventDispatcher(list, 2)
        // The dispatcher's own list prints as a placeholder, while any other collection prints
        // normally.
        assertEquals("(this Collection)", dispatcher(list))
        assertEquals("[]", dispatcher(ArrayList<Any>()))
    }

    @Test
    fun screenUtilsShowScreensOverTheLockScreen() {
        val alarm = Robolectric.buildActivity(AlarmActivity::class.java).create().get()
        // AlarmActivity turns on both flags itself during create.
        assertTrue(shadowOf(alarm).showWhenLocked)
        assertTrue(shadowOf(alarm).turnScreenOn)
        val other = Robolectric.buildActivity(Activity::class.java).create().get()
        // The helper does the same for any activity.
        ScreenUtils.showOverLockScreen(other)
        assertTrue(shadowOf(other).showWhenLocked)
    }
}
