/*
 * Drives the first launch under Robolectric from the splash screen through the terms, help and
 * permission screens to login, and checks the pages that show the agreement and privacy texts.
 * Each test launches an activity and taps views with click, which idles the looper after
 * performClick. It then uses follow to move to the activity the current one started. The stored
 * FirstRun boolean links the steps: agreeing writes false, cancelling leaves it unset, and later
 * launches route on it together with the stored TOKEN and phone.
 */
package com.sybevan.xinlvbao

import android.Manifest
import android.app.Application
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.sybevan.xinlvbao.mvvm.view.activity.*
import kotlinx.android.synthetic.main.activity_file.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import zzw.library.util.PreferenceUtils

/** Jobs 1 and 2: first launch through terms and permissions; the help, agreement and privacy pages. */
class FirstRunJobsTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Idling after the click runs the posted work, such as starting the next activity, before the
     * test inspects the result.
     */
    private fun click(a: android.app.Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    @Test
    fun firstLaunchAgreesToTermsAndGrantedPermissionsLeadToLogin() {
        val first = follow(launch(SplashActivity::class.java))
        assertTrue(first is FirstRunActivity)
        click(first, R.id.tvAgree)
        // The read uses true as its default, so this passes only if the agree tap actually wrote
        // false.
        assertFalse(PreferenceUtils.getBoolean("FirstRun", true))
        val info = follow(first)
        // The terms screen finishes as it moves on, so Back cannot return to it.
        assertTrue(info is InfoActivity && first.isFinishing)
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.tvCancel).visibility)
        click(info, R.id.tvAgree)
        val perm = follow(info)
        assertTrue(perm is PermActivity)
        // Granting every permission before the tap lets the request succeed without a dialog, so
        // the screen can finish by itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(perm, R.id.tvAgree)
        // Finishing follows background work, so the test polls rather than checking once.
        waitUntil { perm.isFinishing }
        val next = shadowOf(perm).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun deniedPermissionsAlsoLeadToLogin() {
        val perm = launch(PermActivity::class.java, Intent().putExtra("FirstRun", true))
        click(perm, R.id.tvAgree)
        // The permission library starts its own activity to ask. The test waits for that intent
        // and then launches the library's bridge activity with it.
        waitUntil { shadowOf(perm).peekNextStartedActivity() != null }
        val bridge = launch(Class.forName("com.yanzhenjie.permission.bridge.BridgeActivity") as Class<android.app.Activity>,
            shadowOf(perm).nextStartedActivity)
        val asked = shadowOf(bridge).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        // Every result is -1, which is PackageManager.PERMISSION_DENIED, so all permissions are
        // refused. The screen must still move on to login.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        waitUntil { perm.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(perm).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelOnFirstRunClosesTheScreenWithoutAgreeing() {
        val first = follow(launch(SplashActivity::class.java))
        click(first, R.id.tvCancel)
        assertTrue(first.isFinishing)
        // Cancel starts nothing and leaves FirstRun at its default, so the next launch shows the
        // terms again.
        assertNull(shadowOf(first).nextStartedActivity)
        assertTrue(PreferenceUtils.getBoolean("FirstRun", true))
    }

    @Test
    fun laterLaunchesGoToLoginOrToTheMainScreenByStoredLogin() {
        // Splash routing in steps: with FirstRun false and no TOKEN it opens login, a TOKEN alone
        // still opens login, and only TOKEN plus phone reaches MainActivity.
        PreferenceUtils.putBoolean("FirstRun", false)
        assertTrue(follow(launch(SplashActivity::class.java)) is LoginActivity)
        PreferenceUtils.putString("TOKEN", "t1")
        assertTrue(follow(launch(SplashActivity::class.java)) is LoginActivity)
        PreferenceUtils.putString("phone", "13800000001")
        val main = follow(launch(SplashActivity::class.java))
        assertTrue(main is MainActivity)
        // Idling runs MainActivity's start-up work, and that work must not close the screen for
        // this stored login.
        idle()
        assertFalse(main.isFinishing)
    }

    @Test
    fun helpPageWithoutTheFirstRunFlagShowsNoButtons() {
        // Without the first-run extra, both buttons are hidden. On the first-run path tvCancel is
        // visible.
        val info = launch(InfoActivity::class.java)
        assertEquals(View.GONE, info.findViewById<View>(R.id.tvAgree).visibility)
        assertEquals(View.GONE, info.findViewById<View>(R.id.tvCancel).visibility)
    }

    /**
     * Returns the title of the started FileActivity and the URL its WebView last loaded, so
     * callers can tell which asset page opened.
     */
    private fun page(from: android.app.Activity): Pair<String, String> {
        val file = follow(from) as FileActivity
        return file.titleLayout.tvTitle.text.toString() to shadowOf(file.wv).lastLoadedUrl
    }

    @Test
    fun loginLinksOpenTheAgreementAndThePrivacyPage() {
        val login = launch(LoginActivity::class.java)
        // The spans are sorted by start offset, so spans[0] is the earlier link (the agreement)
        // and spans[1] the later one (privacy).
        val spans = (login.tvBottom.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) } }
        // Characters 13 to 19 are the seven characters of the bracketed agreement title, so the
        // first link sits at that fixed offset.
        assertEquals("《用户协议书》", login.tvBottom.text.subSequence(13, 20).toString())
        spans[0].onClick(login.tvBottom)
        assertEquals("用户协议" to "file:///android_asset/user.html", page(login))
        spans[1].onClick(login.tvBottom)
        assertEquals("file:///android_asset/privacy.htm", page(login).second)
    }

    @Test
    fun settingsRowsOpenHelpAgreementAndPrivacy() {
        val settings = launch(SettingActivity::class.java)
        settings.rlInfo.performClick()
        assertEquals(InfoActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.rlProtocol.performClick()
        assertEquals("file:///android_asset/user.html", page(settings).second)
        settings.rlPrivacy.performClick()
        assertEquals("file:///android_asset/privacy.htm", page(settings).second)
    }

    @Test
    fun assetPagesShipWithTheApp() {
        // More than 100 bytes shows that each asset exists and is not empty.
        for (name in listOf("user.html", "privacy.htm")) assertTrue(app.assets.open(name).readBytes().size > 100)
    }
}
