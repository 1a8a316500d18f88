/*
 * Drives device pairing, the device list, the shop links and the reconnecting service through the
 * app's screens, with HeartRateSensor objects advertising as straps, then calls the heart-rate sdk
 * directly. The app-level tests sign a user in, and setUp wipes the local database and grants
 * location and storage permissions. Pairing runs from a DeviceCategoryActivity row through
 * DeviceConnectSheetDialogFragment's connect button to the result screen, and bound devices are
 * checked against the server's device_list. MainActivity's device tab is reached from
 * SplashActivity. The sdk tests check name filtering, scanner teardown, the order of connection
 * callbacks and how heart-rate readings are parsed.
 */
package com.sybevan.xinlvbao

import android.Manifest.permission.*
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.AppDataBase
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.DeviceProvider
import com.sybevan.xinlvbao.mvvm.model.provider.OptionProvider
import com.sybevan.xinlvbao.mvvm.view.activity.*
import com.sybevan.xinlvbao.mvvm.view.dialog.DeviceConnectSheetDialogFragment
import com.sybevan.xinlvbao.service.AutoConnectService
import com.sybevan.xinlvbao.widget.BottomBar
import com.velvotro.sdk.api.PolarBleApi
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.PolarBleApiDefaultImpl
import com.velvotro.sdk.api.errors.PolarInvalidArgument
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.HeartRateSensor
import zzw.library.MyApp
import zzw.library.util.PreferenceUtils
import java.util.UUID

/** Device jobs 9-12 with heart-rate sensor stand-ins, AutoConnectService, and BDBleApiImpl's rules. */
class DeviceJobsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = MyApp.app().bpService

    @Before
    fun setUp() {
        // Location and storage are granted up front, so the screens find these permissions already
        // held.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION,
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Locally stored devices from an earlier test are wiped before each test.
        AppDataBase.instance(app).clearAllTables()
    }

    /** A strap advertising "Polar <model> <id>"; ids differ per test because DeviceManager outlives tests. */
    private fun strap(model: String, id: String) =
        HeartRateSensor("Polar $model $id", id.chunked(2).joinToString(":", "A0:9E:"), 90).apply { advertise() }

    /**
     * Plain toasts give their text; a toast built from a custom view has none, so its visible
     * TextViews are joined instead.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString() }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun RecyclerView.row(i: Int): View {
        // Idling first lets the list lay out, so the holder exists.
        idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Searches depth-first for a TextView whose text equals text and clicks it; any stops at the
     * first view whose click was handled.
     */
    private fun click(v: View, text: String): Boolean = when {
        v is TextView && v.text.toString() == text -> v.performClick()
        v is android.view.ViewGroup -> (0 until v.childCount).any { click(v.getChildAt(it), text) }
        else -> false
    }
    /**
     * Device ids the server lists for the signed-in user, read straight from device_list.
     */
    private fun boundIds() = api.device_list().blockingFirst().data.map { it.data.test.deviceid }

    /** Taps category [row] of DeviceCategoryActivity and returns the connect sheet it shows. */
    private fun sheet(cat: Activity, row: Int): DeviceConnectSheetDialogFragment {
        cat.findViewById<RecyclerView>(R.id.recycler_view).row(row).performClick()
        idle()
        return (cat as FragmentActivity).supportFragmentManager
            .findFragmentByTag("DeviceConnectSheetDialogFragment") as DeviceConnectSheetDialogFragment
    }

    private fun DeviceConnectSheetDialogFragment.connect(): String? {
        requireView().findViewById<View>(R.id.btn_connect).performClick()
        idle()
        return toast()
    }

    /** Pairs the sensor found under category [row] (the sheet showing [shown]) and opens the result screen. */
    private fun bind(cat: Activity, row: Int, shown: String? = null): Activity {
        val s = sheet(cat, row)
        // The sheet scans first; the id label shows once a matching strap has been found.
        waitUntil { s.requireView().findViewById<View>(R.id.tv_device_id).isShown }
        shown?.let { assertEquals(it, s.requireView().text(R.id.tv_device_id)) }
        s.connect()
        // Pairing finishes asynchronously, and the result screen is started only then.
        waitUntil { shadowOf(cat).peekNextStartedActivity() != null }
        return follow(cat)
    }

    private fun deviceTab(): Activity {
        val main = follow(launch(SplashActivity::class.java))
        // The fourth child of BottomBar opens the device tab in MainActivity.
        main.findViewById<BottomBar>(R.id.bottom_bar).getChildAt(3).performClick()
        idle()
        return main
    }

    @Test
    fun job9_entranceButtons() {
        signIn("13800000901")
        val entrance = launch(EntranceActivity::class.java)
        fun tap(id: Int): Intent {
            entrance.findViewById<View>(id).performClick()
            // Each tap's intent is consumed, so the next tap reads its own.
            return shadowOf(entrance).nextStartedActivity
        }
        assertEquals(DeviceCategoryActivity::class.java.name, tap(R.id.btn_go_device).component!!.className)
        with(tap(R.id.btn_go_mall)) {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://shop.example/shop/view_shop.htm?shop_id=100000000", dataString)
            // No package is set, so the system picks the app that opens the link.
            assertNull(`package`)
        }
        assertEquals(MainActivity::class.java.name, tap(R.id.btn_go_main).component!!.className)
        // Going to the main screen also finishes the entrance.
        assertTrue(entrance.isFinishing)
    }

    @Test
    fun job10_pairAndBindSensor() {
        signIn("13800001001")
        val entrance = launch(EntranceActivity::class.java)
        entrance.findViewById<View>(R.id.btn_go_device).performClick()
        val cat = follow(entrance)
        val h10 = strap("H10", "10A1B2C3")
        strap("OH1", "10D4E5F6")

        // Row 3 is the category the autoConnect test binds its strap under; with only this test's
        // two straps advertising, connecting finds nothing and just toasts.
        val h9 = sheet(cat, 3)
        assertEquals("未搜索到设备!", h9.connect())
        h9.dismiss()
        idle()
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        assertTrue(scanner.scanCallbacks.isEmpty())
        DeviceManager.scanDevice {}
        DeviceManager.scanDevice {}
        DeviceManager.stopScan()
        // Dismissing the sheet, and one stopScan after two scans, must both leave no scan callback
        // registered on the adapter's scanner.
        assertTrue(scanner.scanCallbacks.isEmpty())

        val result = bind(cat, 2, "ID: 10A1B2C3")
        assertEquals("连接成功", result.window.decorView.text(R.id.tv_connect_state))
        assertEquals("10A1B2C3", Config.connectDevice)
        // The strap helper builds the address from the id in pairs: 10A1B2C3 gives
        // A0:9E:10:A1:B2:C3.
        assertEquals("A0:9E:10:A1:B2:C3", DeviceProvider.getDevice("10A1B2C3")!!.address)
        assertEquals(listOf("10A1B2C3"), boundIds())
        result.findViewById<View>(R.id.btn_start_training).performClick()
        // Start training leads to scene selection.
        assertEquals(SceneSelectActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)

        val again = sheet(cat, 2)
        // Waits for the second sheet's scan to list the strap that is already bound.
        waitUntil { again.list.isNotEmpty() && again.requireView().findViewById<View>(R.id.tv_device_id).isShown }
        assertEquals("设备已连接!", again.connect())
        h10.dropLinks()
        waitUntil { !DeviceManager.isDeviceConnect("10A1B2C3") }
        // Once the link drops, connect answers that the device is already bound instead of binding
        // it again, and the server still lists it once.
        assertEquals("已绑定过该设备!", again.connect())
        assertEquals(listOf("10A1B2C3"), boundIds())
    }

    @Test
    fun job11_manageMyDevices() {
        signIn("13800001101")
        val cat = launch(DeviceCategoryActivity::class.java)
        val h10 = strap("H10", "11A1B2C3")
        strap("OH1", "11D4E5F6")
        bind(cat, 2)
        bind(cat, 1)
        val list = deviceTab().findViewById<RecyclerView>(R.id.recycler_device)
        // The adapter's last item is not a device row, so rows leaves it out.
        fun rows() = (0 until list.adapter!!.itemCount - 1).map { i ->
            list.row(i).let { listOf(it.text(R.id.tv_name), it.text(R.id.tv_id), it.text(R.id.tv_ble_status), it.text(R.id.tv_hr)) }
        }
        // MainActivity reconnects the remembered device, the first one bound
        waitUntil { rows().map { it[2] } == listOf("已连接", "未连接") }
        h10.sendHeartRate(88)
        // Only the connected first strap shows the sent 88; the unconnected second one shows --
        // for heart rate.
        waitUntil {
            rows() == listOf(listOf("POLAR H10", "ID: 11A1B2C3", "已连接", "88"), listOf("POLAR OH1+", "ID: 11D4E5F6", "未连接", "--"))
        }
        // Tapping the second row moves the connection from the first strap to the second.
        list.row(1).performClick()
        waitUntil { rows().map { it[2] } == listOf("未连接", "已连接") }
        list.row(0).performLongClick()
        idle()
        // A long press opens a dialog, and its 删除 text is found and clicked.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        waitUntil { rows().map { it[1] } == listOf("ID: 11D4E5F6") }
        assertEquals(listOf("11D4E5F6"), boundIds())
    }

    @Test
    fun job11_deleteFromListCachedWhileOffline() {
        val token = signIn("13800001103").access_token
        for (id in listOf("13A1B2C3", "13D4E5F6"))
            // Two devices are added on the server directly, without any pairing.
            api.device_add(JSONObject.parseObject("""{"data":{"test":{"deviceId":"$id","address":"","name":"Polar H10 $id"}}}""")).blockingFirst()
        // The server's list is serialised into ALL_DEVICE, where the device tab reads its cached
        // rows.
        PreferenceUtils.putString("ALL_DEVICE", PreferenceUtils.serialize(api.device_list().blockingFirst()))
        PreferenceUtils.putString("TOKEN", "lapsed") // the list request fails, the cached rows show
        val list = deviceTab().findViewById<RecyclerView>(R.id.recycler_device)
        // Three items: the two cached devices and the trailing non-device item.
        waitUntil { list.adapter!!.itemCount == 3 }
        PreferenceUtils.putString("TOKEN", token)
        // With the real token back, deleting the second cached row reaches the server.
        list.row(1).performLongClick()
        idle()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        waitUntil { boundIds() == listOf("13A1B2C3") }
    }

    @Test
    fun autoConnectServiceReconnectsRememberedDevice() {
        signIn("13800001102")
        val cat = launch(DeviceCategoryActivity::class.java)
        val h9 = strap("H9", "12A1B2C3")
        bind(cat, 3)
        h9.dropLinks()
        waitUntil { !DeviceManager.isDeviceConnect("12A1B2C3") }
        AutoConnectService.startService(app)
        // startService only records the intent under Robolectric; the controller is built from
        // that intent, and create plus startCommand run the service's start.
        val service = Robolectric.buildService(AutoConnectService::class.java, shadowOf(app).nextStartedService)
        service.create().startCommand(0, 1)
        // The service reconnects the strap that was bound and then dropped.
        waitUntil { DeviceManager.isDeviceConnect("12A1B2C3") }
        service.destroy()
    }

    @Test
    fun job12_shopLinks() {
        signIn("13800001201")
        val main = deviceTab()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_commodity)
        // Each shop option's url is expected as the opened link.
        val urls = OptionProvider.getShopList().map { it.url }
        shadowOf(main).clearNextStartedActivities()
        urls.forEachIndexed { i, url ->
            grid.row(i).performClick()
            with(shadowOf(main).nextStartedActivity) {
                assertEquals(Intent.ACTION_VIEW, action)
                assertEquals(url, dataString)
            }
        }
        // Once the shop app's package is installed, the third item targets that package, and its
        // link uses the app's own scheme in place of https.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.taobao.taobao"
            applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        })
        grid.row(2).performClick()
        with(shadowOf(main).nextStartedActivity) {
            assertEquals("com.taobao.taobao", `package`)
            assertEquals(urls[2].replace("https://", "taobao://"), dataString)
        }
    }

    @Test
    fun sdkScanReportsSensorsByNameAndStopsOnDispose() {
        // The sdk tests need the shadow Bluetooth adapter switched on.
        BluetoothAdapter.getDefaultAdapter().enable()
        strap("H10", "20A1B2C3")
        HeartRateSensor("HRM 20D4E5F6", "A0:9E:20:D4:E5:F6", 50).advertise()
        val sdk = PolarBleApiDefaultImpl.defaultImplementation(app, PolarBleApi.ALL_FEATURES)
        val found = mutableListOf<PolarDeviceInfo>()
        // The advertisers are reported during subscribe, before dispose; the HRM-named sensor is
        // left out by the default name filter, and dispose must stop the scan.
        sdk.searchForDevice().subscribe { found += it }.dispose()
        assertEquals(listOf("20A1B2C3"), found.map { it.deviceId })
        found[0].run { assertEquals(listOf("A0:9E:20:A1:B2:C3", "Polar H10 20A1B2C3", -60, true), listOf(address, name, rssi, isConnectable)) }
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
        // With the filter off, sensors of any name are reported.
        sdk.setPolarFilter(false)
        found.clear()
        sdk.searchForDevice().subscribe { found += it }
        assertEquals(setOf("20A1B2C3", "20D4E5F6"), found.map { it.deviceId }.toSet())
        sdk.shutDown()
        // shutDown ends the scan that was still subscribed.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun sdkConnectsKnownIdsAndParsesMeasurements() {
        BluetoothAdapter.getDefaultAdapter().enable()
        val h10 = strap("H10", "21A1B2C3")
        val first = PolarBleApiDefaultImpl.defaultImplementation(app, PolarBleApi.ALL_FEATURES)
        // An id never seen in a scan cannot be resolved to an address, so connecting throws.
        assertThrows(PolarInvalidArgument::class.java) { first.connectToDevice("21A1B2C3") }
        first.searchForDevice().subscribe().dispose()
        first.shutDown()

        // after a restart the id is known by the address stored at the scan
        val sdk = PolarBleApiDefaultImpl.defaultImplementation(app, PolarBleApi.ALL_FEATURES)
        val events = mutableListOf<String>()
        val hrs = mutableListOf<PolarHrData>()
        sdk.setApiCallback(object : PolarBleApiCallback() {
            override fun deviceConnected(i: PolarDeviceInfo) { events += "connected ${i.deviceId}" }
            override fun deviceDisconnected(i: PolarDeviceInfo) { events += "disconnected ${i.deviceId}" }
            override fun hrFeatureReady(id: String) { events += "hr $id" }
            override fun batteryLevelReceived(id: String, level: Int) { events += "battery $level" }
            override fun disInformationReceived(id: String, uuid: UUID, value: String) { events += value }
            override fun hrNotificationReceived(id: String, data: PolarHrData) { hrs += data }
        })
        assertThrows(PolarInvalidArgument::class.java) { sdk.disconnectFromDevice("21FFFFFF") }
        sdk.connectToDevice("21A1B2C3")
        idle()
        // Connecting reports in this order: connected, heart rate ready, battery 90 as the strap
        // was built with, then the device information strings.
        assertEquals(listOf("connected 21A1B2C3", "hr 21A1B2C3", "battery 90", "Polar", "H10", "21A1B2C3"), events)
        h10.sendHeartRate(72)
        // RR values are in 1/1024 s, so 1024 and 512 become 1000 and 500 ms; a rate of 300 is
        // passed through unchanged.
        h10.sendHeartRate(300, 1024, 512)
        // Turning contact off shows as contactStatus false on the next reading.
        h10.contact = false
        h10.sendHeartRate(58)
        idle()
        assertEquals(listOf(72, 300, 58), hrs.map { it.hr })
        assertEquals(listOf(listOf(), listOf(1024, 512), listOf()), hrs.map { it.rrs })
        assertEquals(listOf(1000, 500), hrs[1].rrsMs)
        assertEquals(listOf(true, true, false), hrs.map { it.contactStatus })
        assertTrue(hrs.all { it.contactStatusSupported })
        sdk.disconnectFromDevice("21A1B2C3")
        idle()
        // Disconnecting reports the disconnected event last.
        assertEquals("disconnected 21A1B2C3", events.last())
        sdk.shutDown()
        sdk.shutDown() // as a second MainActivity's end does
    }
}
