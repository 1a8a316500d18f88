/*
 * Runs the home, profile, card and settings screens end to end under Robolectric with native
 * graphics. The tests use the test server through the app's own bpService and share the preference
 * store and local database. login creates or signs in a server user and writes the preferences an
 * SMS login would, and home opens MainActivity through the splash screen. Helpers then reach the
 * screens: tab switches the bottom bar, pick fills and confirms the latest picker dialog, and
 * sheet finds the heart-rate bottom sheet. Results are compared as row lists in the order of form,
 * both against the local UserInfoEntity and against the server's userinfo.
 */
package com.sybevan.xinlvbao

import android.Manifest.permission.*
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.*
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.AppDataBase
import com.sybevan.xinlvbao.mvvm.model.provider.UserInfoProvider.getUserInfo
import com.sybevan.xinlvbao.mvvm.view.activity.*
import com.sybevan.xinlvbao.mvvm.view.adapter.CardShowAdapter
import com.sybevan.xinlvbao.mvvm.view.dialog.MaxHeartRateSheetDialogFragment
import com.sybevan.xinlvbao.utils.*
import org.junit.Assert.*
import org.junit.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import zzw.library.MyApp
import zzw.library.http.api.RowsWrapperList
import zzw.library.bean.LoginBean
import zzw.library.util.PreferenceUtils.*
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity
import java.awt.image.BufferedImage
import java.io.*
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

/** Home, profile and settings jobs 8, 18, 22, 25, 26 and MainActivity's start-up. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = MyApp.app().bpService
    /**
     * Profile written to the server by login: sex 1 appears as 男, and the birthday 1990-5-3 comes
     * back formatted as 1990年05月03日.
     */
    private val profile = """{"nickname":"跑者阿明","height":"175","weight":"70","birthday":"1990-5-3","sex":1,"heart_rate":186}"""

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION,
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Clearing all tables means no test starts with a cached local profile.
        AppDataBase.instance(app).clearAllTables()
    }

    /** Writes what an SMS login writes; with [withProfile] the server user gets [profile] first. */
    private fun login(phone: String, withProfile: Boolean = true) {
        var d = signIn(phone)
        // After set_info, the second signIn returns the updated user, so the preferences written
        // below hold the profile's nickname.
        if (withProfile) api.set_info(JSONObject.parseObject(profile)).blockingFirst().also { d = signIn(phone) }
        with(d.userinfo) { mapOf("nickname" to nickname, "avatar_url" to avatar_url, "sex_name" to sex_name) }
            .forEach { (k, v) -> putString(k, v) }
    }

    /** The app's start: the splash opens MainActivity for a logged-in user. */
    private fun home() = shadowOf(launch(SplashActivity::class.java)).nextStartedActivity.let {
        assertEquals(MainActivity::class.java.name, it.component!!.className)
        // setup() takes MainActivity through create, start, resume and visible. The controller is
        // returned so tests can pause and resume it.
        Robolectric.buildActivity(MainActivity::class.java, it).setup()
    }

    private fun tab(main: Activity, i: Int, tag: String): View {
        main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(i).performClick(); idle()
        // The bottom-bar child at index i shows the fragment with this tag, and its view is
        // returned for clicks.
        return (main as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Activity.click(id: Int) = window.decorView.click(id)
    private fun Activity.text(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }
    /**
     * When the toast has no plain text, the texts inside its custom view are joined instead.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: texts(ShadowToast.getLatestToast().view!!).joinToString()
    /**
     * Depth-first search of the view tree. A view that matches is returned without searching its
     * own children.
     */
    private fun <T : View> all(v: View, c: Class<T>): List<T> =
        if (c.isInstance(v)) listOf(c.cast(v)) else if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), c) } else emptyList()

    /** Sets the pickers of the latest picker dialog and confirms it. */
    private fun pick(vararg values: Int) {
        val d = ShadowAlertDialog.getLatestAlertDialog()
        // NumberPickers take values in the order they are found. A DatePicker takes values[0..2]
        // as year, zero-based month and day, so pick(1992, 7, 15) shows 1992年08月15日.
        all(d.window!!.decorView, NumberPicker::class.java).forEachIndexed { i, p -> p.value = values[i] }
        all(d.window!!.decorView, DatePicker::class.java).forEach { it.updateDate(values[0], values[1], values[2]) }
        d.getButton(BUTTON_POSITIVE).performClick(); idle()
    }

    private val form = intArrayOf(R.id.tv_nickname_value, R.id.tv_height_value, R.id.tv_weight_value, R.id.tv_gender_value,
        R.id.tv_birthday_value, R.id.tv_max_heart_rate_value)
    /**
     * Both rows line up with form, so one expected list fits both. Only the local row adds
     * selectformula at the end.
     */
    private fun UserInfoEntity.row() = listOf(nickname, height, weight, gender, birthday, "$max_heart_rate", "$selectformula")
    private fun LoginBean.UserinfoBean.row() = listOf(nickname, height, weight, sex_name, birthday_format, "$heart_rate")
    private fun server() = api.get_info().blockingFirst().data.userinfo

    private fun sheet(a: Activity) =
        ((a as FragmentActivity).supportFragmentManager.findFragmentByTag("MaxHeartRateSheetDialogFragment") as DialogFragment).requireView()

    @Test
    fun startUpStoresProfileCachesSportsAndClosesWhenLoggedOut() {
        login("13800000001")
        ShadowBluetoothAdapter.setIsBluetoothSupported(false) // a device without Bluetooth
        val main = home()
        // Waits for both start-up jobs: the profile stored in the local database and the sport
        // list cached in the ALL_SPORT preference.
        waitUntil { getUserInfo() != null && getString("ALL_SPORT").isNotEmpty() }
        // The stored birthday is reformatted from 1990-5-3, and the formula defaults to 1.
        assertEquals(listOf("跑者阿明", "175", "70", "男", "1990年05月03日", "186", "1"), getUserInfo()!!.row())
        val cached = deSerialization(getString("ALL_SPORT")) as RowsWrapperList<*>
        // The cached list is checked only by its size against a fresh sport_list(1) call.
        assertEquals(api.sport_list(1).blockingFirst().data.size, cached.data.size)
        assertFalse(main.get().isFinishing)
        // An empty phone counts as logged out, and MainActivity finishes when it is resumed.
        putString("phone", "")
        assertTrue(main.pause().resume().get().isFinishing)
    }

    @Test
    fun firstProfileSetupChecksFieldsSavesAndOpensEntrance() {
        login("13800000002", false)
        // TYPE 0 with the phone as DATA is the new-user password screen, and saving a password
        // there opens the profile form.
        val pw = launch(PwActivity::class.java, Intent(app, PwActivity::class.java).putExtra("TYPE", 0).putExtra("DATA", "13800000002"))
        pw.findViewById<EditText>(R.id.et).setText("abc123")
        pw.click(R.id.tvNext)
        waitUntil { shadowOf(pw).peekNextStartedActivity() != null }
        val ui = follow(pw)
        // btn_back is hidden during first setup, so the user must complete the profile.
        assertEquals(View.GONE, ui.findViewById<View>(R.id.btn_back).visibility)
        ui.click(R.id.btn_confirm)
        // With every field empty, the missing nickname is the one reported.
        assertEquals("请填写昵称", toast())

        ui.click(R.id.cl_nickname)
        // The nickname is edited in EditActivity for a result. The test runs that activity itself
        // and passes its result back with receiveResult.
        val ask = shadowOf(ui).nextStartedActivityForResult.intent
        val edit = launch(EditActivity::class.java, ask)
        // Thirteen characters are typed, but the form shows only the first twelve.
        edit.findViewById<EditText>(R.id.et_content).setText("一二三四五六七八九十壹贰叁")
        edit.click(R.id.btn_save)
        shadowOf(ui).receiveResult(ask, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Picker values are not the shown numbers: 150 shows 160厘米 and 45,5 shows 50.5公斤.
        ui.click(R.id.cl_height); pick(150)
        ui.click(R.id.cl_weight); pick(45, 5)
        ui.click(R.id.cl_gender); pick(1)
        assertEquals(listOf("一二三四五六七八九十壹贰", "160厘米", "50.5公斤", "女", "", ""), ui.text(*form))
        // The heart-rate sheet needs an age, so it is refused before a birthday is set.
        ui.click(R.id.cl_max_heart_rate)
        assertEquals("请先填写出生年月", toast())
        ui.click(R.id.btn_confirm)
        assertEquals("请填写出生年月", toast())

        ui.click(R.id.cl_birthday); pick(1992, 7, 15)
        ui.click(R.id.cl_max_heart_rate)
        sheet(ui).click(R.id.rl_formula_3); sheet(ui).click(R.id.btn_confirm)
        // Formula 3 is 205.8 minus 0.685 times the age, cut to an integer. At age 33 that is 205.8
        // - 22.605 = 183.195, giving 183. The age is computed here, so the test does not depend on
        // today's date.
        val hr = (205.8 - AgeUtils.getAge("1992年08月15日") * 0.685).toInt()
        assertEquals(listOf("1992年08月15日", "$hr"), ui.text(R.id.tv_birthday_value, R.id.tv_max_heart_rate_value))
        ui.click(R.id.btn_confirm)
        waitUntil { ui.isFinishing }
        // First setup ends by opening EntranceActivity, while the edit path opens nothing.
        assertEquals(EntranceActivity::class.java.name, shadowOf(ui).nextStartedActivity.component!!.className)
        val saved = listOf("一二三四五六七八九十壹贰", "160", "50.5", "女", "1992年08月15日", "$hr")
        assertEquals(saved + "3", getUserInfo()!!.row())
        // The server gets the same fields without units and without the formula.
        assertEquals(saved, server().row())
    }

    @Test
    fun editProfileIsFilledFromServerKeepsGenderAndSavesChanges() {
        login("13800000003")
        val main = home().get()
        waitUntil { getUserInfo() != null }
        // Index 4 of the bottom bar is the user tab, and its base-info row opens the profile form
        // in edit mode.
        tab(main, 4, "UserFragment").click(R.id.rl_base_info)
        val ui = follow(main)
        // The form is filled from the server in the background, so the test waits for a height to
        // appear.
        waitUntil { ui.text(R.id.tv_height_value)[0].isNotEmpty() }
        assertEquals(View.VISIBLE, ui.findViewById<View>(R.id.btn_back).visibility)
        assertEquals(listOf("跑者阿明", "175厘米", "70公斤", "男", "1990年05月03日", "186"), ui.text(*form))
        ui.click(R.id.cl_gender)
        // Gender cannot change once set: the tap shows a toast and opens no dialog.
        assertEquals("性别一旦确定不可修改", toast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        ui.click(R.id.cl_weight); pick(63, 0)
        ui.click(R.id.cl_max_heart_rate)
        // Formula 5 is the custom one, so the typed 188 becomes the maximum heart rate.
        sheet(ui).click(R.id.rl_formula_5)
        sheet(ui).findViewById<EditText>(R.id.et_max_heart).setText("188")
        sheet(ui).click(R.id.btn_confirm)
        ui.click(R.id.btn_confirm)
        waitUntil { ui.isFinishing }
        // Editing an existing profile finishes without opening another screen.
        assertNull(shadowOf(ui).nextStartedActivity)
        // The weight picked as 63,0 is saved as 68.0, with the decimal kept.
        val saved = listOf("跑者阿明", "175", "68.0", "男", "1990年05月03日", "188")
        assertEquals(saved + "5", getUserInfo()!!.row())
        assertEquals(saved, server().row())
    }

    @Test
    fun editProfileWithNoLocalCopyTakesGenderFromServer() {
        login("13800000018")
        // setUp emptied the database and home() is not called, so there is no local profile. With
        // IS_MODIFY set, the screen fills from the server.
        val ui = launch(UserInfoActivity::class.java, Intent(app, UserInfoActivity::class.java).putExtra("IS_MODIFY", true))
        waitUntil { ui.text(R.id.tv_gender_value) == listOf("男") }
        ui.click(R.id.cl_gender)
        assertEquals("性别一旦确定不可修改", toast())
        ui.click(R.id.cl_nickname)
        val ask = shadowOf(ui).nextStartedActivityForResult.intent
        val edit = launch(EditActivity::class.java, ask)
        // Saving without typing keeps the server's nickname, which the final check confirms.
        edit.click(R.id.btn_save)
        shadowOf(ui).receiveResult(ask, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        ui.click(R.id.cl_height); pick(165)
        ui.click(R.id.cl_weight); pick(65, 0)
        ui.click(R.id.cl_birthday); pick(1990, 4, 3)
        ui.click(R.id.cl_max_heart_rate)
        sheet(ui).click(R.id.rl_formula_3); sheet(ui).click(R.id.btn_confirm)
        ui.click(R.id.btn_confirm)
        waitUntil { ui.isFinishing }
        // The local gender comes from the server value, since no gender picker was used.
        assertEquals(listOf("跑者阿明", "男"), listOf(server().nickname, getUserInfo()!!.gender))
    }

    @Test
    fun maxHeartRateFormulasFromAgeOrCustom() {
        val born = LocalDate.now().minusYears(30)
        val f = DateTimeFormatter.ofPattern("yyyy年MM月dd日")
        // Someone born exactly 30 years ago today is 30. Someone born a day later has not had that
        // birthday yet and is 29.
        assertEquals(listOf(30, 29), listOf(AgeUtils.getAge(born.format(f)), AgeUtils.getAge(born.plusDays(1).format(f))))
        val host = launch(HrShowActivity::class.java)
        val seen = mutableListOf<String>()
        fun open(age: Int, formula: Int, heart: String) = MaxHeartRateSheetDialogFragment(age, formula, heart).run {
            setOnMaxHeartRateListener(object : MaxHeartRateSheetDialogFragment.OnMaxHeartRateListener {
                override fun onSelect(heart: String, formula: Int) { seen += "$heart/$formula" }
            })
            show(host.supportFragmentManager, "MaxHeartRateSheetDialogFragment"); idle()
            // Records the four heart values the sheet shows for the given age, as one comma-joined
            // string.
            sheet(host).also { v -> seen += listOf(R.id.tv_heart_1, R.id.tv_heart_2, R.id.tv_heart_3, R.id.tv_heart_4).joinToString(",") { v.findViewById<TextView>(it).text } }
        }
        open(30, 1, "").run { click(R.id.rl_formula_4); click(R.id.btn_confirm) }
        open(45, 5, "199").run {
            seen += findViewById<EditText>(R.id.et_max_heart).text.toString() + findViewById<View>(R.id.rl_formula_5).isSelected
            click(R.id.btn_confirm)
        }
        // For age 30 the third value is 205.8 - 0.685 × 30 = 185.25, cut to 185, and for age 45 it
        // is 174. Picking row 4 reports its shown 186 with formula 4. Opening with formula 5
        // preselects that row and prefills 199.
        assertEquals(listOf("190,186,185,186", "186/4", "175,175,174,176", "199true", "199/5"), seen)
        val shown = Robolectric.buildActivity(HrShowActivity::class.java).setup()
        MaxHeartRateSheetDialogFragment(30, 1, "").show(shown.get().supportFragmentManager, "MaxHeartRateSheetDialogFragment")
        idle()
        // Recreating with the sheet open checks that the fragment comes back with a view and that
        // restoring it does not throw.
        shown.recreate()
        sheet(shown.get())
    }

    @Test
    fun homeShowsWeatherGreetingAndCardsInEditedOrder() {
        login("13800000004")
        // A morning heart rate of 66 recorded now is what the 晨静心率 card shows.
        api.record_add(1, "66", java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(java.util.Date())).blockingFirst()
        // Cards are keyed by number in comma lists. Here 4, 1 and 2 show as 体重, BMI and 晨静心率, in
        // that order.
        Config.showCard = "4,1,2"
        Config.hideCard = "3,5,6,7"
        val gps = LocationManager.GPS_PROVIDER
        shadowOf(app.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(gps, true)
            setLastKnownLocation(gps, Location(gps).apply { longitude = 116.397; latitude = 39.907; time = System.currentTimeMillis() })
        }
        // The forecast is keyed by the location rounded to two decimals, so 116.397,39.907 becomes
        // 116.40,39.91. Only the first day's values appear on screen.
        server.putForecast("116.40,39.91", arrayOf("晴", "12", "20"), arrayOf("阴", "10", "18"), arrayOf("雨", "9", "15"))
        val main = home()
        val view = main.get().supportFragmentManager.findFragmentByTag("MainFragment")!!.requireView()
        val rv = view.findViewById<RecyclerView>(R.id.recycler_view)
        fun cards(): List<List<String>?> = (0 until rv.adapter!!.itemCount).map { i ->
            rv.findViewHolderForAdapterPosition(i)?.itemView?.let { texts(it.findViewById<View>(R.id.tv_title)) + texts(it.findViewById<View>(R.id.tv_value)) } }
        val hello = listOf(R.id.tv_weather, R.id.tv_hello_user).map { view.findViewById<TextView>(it) }
        // The BMI of 22.9 is 70 / 1.75² = 22.86 rounded to one decimal. The card with no data
        // shows --.
        waitUntil { hello[0].text.isNotEmpty() && cards()[1] == listOf("BMI", "22.9") && cards()[2] == listOf("晨静心率", "66") }
        assertEquals(listOf("晴     12~20°C", "Hi,   跑者阿明"), hello.map { it.text.toString() })
        assertEquals(listOf("体重", "--"), cards()[0])

        view.click(R.id.btn_edit_card)
        val edit = follow(main.get())
        val (shown, hidden) = listOf(R.id.recycler_show, R.id.recycler_hide).map { edit.findViewById<RecyclerView>(it) }
        val cb = (shown.adapter as CardShowAdapter).draggableModule.itemTouchHelperCallback
        val (a, b) = (0..1).map { shown.findViewHolderForAdapterPosition(it)!! }
        // Simulates dragging the first shown card onto the second through the touch-helper
        // callback. clearView ends the drag, which writes the new order to Config.
        cb.onSelectedChanged(a, ACTION_STATE_DRAG)
        cb.onMoved(shown, a, 0, b, 1, 0, 0)
        cb.clearView(shown, a); idle()
        assertEquals("1,4,2", Config.showCard)
        // Deleting the card at position 2 (type 2) appends it to the hidden list. Adding hidden
        // position 0 (type 3) appends it to the shown list.
        shown.findViewHolderForAdapterPosition(2)!!.itemView.click(R.id.iv_delete)
        hidden.findViewHolderForAdapterPosition(0)!!.itemView.click(R.id.iv_add)
        assertEquals(listOf("1,4,3", "5,6,7,2"), listOf(Config.showCard, Config.hideCard))
        edit.click(R.id.btn_back)
        // Pausing and resuming makes the home screen rebuild its cards from Config: BMI, 体重, then
        // 腰围.
        main.pause().resume()
        waitUntil { cards() == listOf(listOf("BMI", "22.9"), listOf("体重", "--"), listOf("腰围", "--")) }
    }

    @Test
    fun cardOrderFollowsConfigAndSkipsUnknownKeys() {
        Config.showCard = "7,3,9,,1,3"
        Config.hideCard = ""
        // 9 and the empty entry are dropped as unknown, while the repeated 3 is kept, giving
        // 7,3,1,3.
        assertEquals(listOf(7, 3, 1, 3), CardUtils.getShowList().map { it.type })
        // An empty string yields an empty list.
        assertEquals(emptyList<Int>(), CardUtils.getHideList().map { it.type })
    }

    @Test
    fun avatarIsUploadedStoredAndShownOnBothScreens() {
        login("13800000005")
        val main = home().get()
        val user = tab(main, 4, "UserFragment")
        user.click(R.id.iv_avatar)
        val pickIntent = shadowOf(main).nextStartedActivityForResult.intent
        // Tapping the avatar asks for any image through ACTION_GET_CONTENT.
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pickIntent.action, pickIntent.type))
        val red = 0xFFCC0000.toInt()
        // A 16×16 PNG with all 256 pixels set to opaque red, so the centre of any decoded copy can
        // be checked.
        val png = ByteArrayOutputStream().also { out ->
            ImageIO.write(BufferedImage(16, 16, 1).apply { for (x in 0..255) setRGB(x % 16, x / 16, red) }, "png", out)
        }.toByteArray()
        val picked = Uri.parse("content://media/external/images/media/7") // its stream has part of the image ready at first
        // The stream yields 64 bytes before the rest, so a complete upload needs the app to read
        // to the end. The byte comparison with the served file checks this.
        shadowOf(app.contentResolver).registerInputStream(picked, SequenceInputStream(png.inputStream(0, 64), png.inputStream(64, png.size - 64)))
        shadowOf(main).receiveResult(pickIntent, RESULT_OK, Intent().setData(picked))
        waitUntil { getString("avatar_url").isNotEmpty() }
        val url = getString("avatar_url")
        assertEquals(url, server().avatar_url)
        assertArrayEquals(png, URL(url).readBytes())
        // True only when the avatar's drawable is a bitmap whose centre pixel is the red used
        // above. It is false while no bitmap is set.
        fun shows(v: View) = ((v.findViewById<ImageView>(R.id.iv_avatar).drawable as? BitmapDrawable)?.bitmap)
            ?.let { it.getPixel(it.width / 2, it.height / 2) == red } == true
        waitUntil { shows(user) }
        // The home tab's avatar opens its own screen, which must show the same picture.
        tab(main, 0, "MainFragment").click(R.id.iv_avatar)
        val avatar = follow(main)
        waitUntil { shows(avatar.window.decorView) }
    }

    @Test
    fun settingsShowVersionOpenPagesAndLogOut() {
        login("13800000006")
        val main = home().get()
        tab(main, 4, "UserFragment").click(R.id.ivSetting)
        val set = follow(main)
        assertEquals(listOf("当前版本：1.0.0"), set.text(R.id.tvVersion))
        val opened = listOf(R.id.rlInfo, R.id.rlProtocol, R.id.rlPrivacy).map {
            set.click(it)
            // Each started screen is recorded as its class name plus its TYPE extra, with -1 when
            // absent: help has none, the agreement has 1 and privacy has 0.
            shadowOf(set).nextStartedActivity.let { i -> i.component!!.shortClassName.substringAfterLast('.') + i.getIntExtra("TYPE", -1) }
        }
        assertEquals(listOf("InfoActivity-1", "FileActivity1", "FileActivity0"), opened)
        // Logging out empties TOKEN, opens login and finishes both the settings screen and
        // MainActivity.
        set.click(R.id.rlExit)
        assertEquals("", getString("TOKEN"))
        assertEquals(LoginActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
        assertTrue(set.isFinishing && main.isFinishing)
    }

    @Test
    fun bodyRowOpensHeartRateInfoPage() {
        login("13800000007")
        val main = home().get()
        tab(main, 4, "UserFragment").click(R.id.rl_body)
        val page = follow(main)
        // texts gathers the screen's visible text, which must include 心率.
        assertTrue(page is HrShowActivity && "心率" in texts(page))
    }
}
