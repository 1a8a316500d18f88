/*
 * Shows the user's heart-rate devices, fetched from the server, and a two-column shop grid below
 * them. A tap on a device connects to it and a long press deletes it. device_list fills allDevice
 * with the server beans and fills the adapter with PolarDevice rows built from the same beans in
 * the same order, so one position indexes both lists. The list reloads on resume and whenever the
 * fragment is shown again. The callback is registered in initView and unregistered in onDestroy,
 * and it only redraws the list. Config.connectDevice holds the remembered device id: it is set on
 * connect, cleared when a connected device is deleted, and defaulted after a fetch.
 */
package com.sybevan.xinlvbao.mvvm.view.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseFragment
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.DeviceProvider
import com.sybevan.xinlvbao.mvvm.model.provider.OptionProvider
import com.sybevan.xinlvbao.mvvm.view.activity.DeviceCategoryActivity
import com.sybevan.xinlvbao.mvvm.view.adapter.DeviceListAdapter
import com.sybevan.xinlvbao.mvvm.view.adapter.DeviceShopAdapter
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.RxLocationTool
import com.sybevan.xinlvbao.utils.TaobaoUtils
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_device.*
import zzw.library.MyApp
import zzw.library.bean.DeviceBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.PreferenceUtils
import zzw.library.util.RxUtil

class DeviceFragment : BaseFragment() {


    private val deviceAdapter: DeviceListAdapter by lazy { DeviceListAdapter() }
    private val shopAdapter: DeviceShopAdapter by lazy { DeviceShopAdapter() }
    /**
     * Server beans in the same order as the adapter rows, so the long-press handler reads the
     * server id for a row as allDevice[position].id.
     */
    var allDevice = mutableListOf<DeviceBean>()

    override fun getLayoutId(): Int = R.layout.fragment_device

    /**
     * Showing a hidden fragment does not run onResume, so this reloads the list and reapplies the
     * status bar style each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            device_list()
            ImmersionBar.with(this)
                .titleBar(tv_title)
                .statusBarDarkFont(true)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
        device_list()
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消注册接口
        DeviceManager.unregisterCallback(callback)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBar(tv_title)
            .statusBarDarkFont(true)
            .init()

        recycler_device.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_device.setHasFixedSize(true)
        recycler_device.isNestedScrollingEnabled = false
        recycler_device.adapter = deviceAdapter

        // The empty view and the footer both open DeviceCategoryActivity, so the user can add a
        // device whether or not the list has rows.
        var emptyView =
            LayoutInflater.from(context).inflate(R.layout.item_device_list_empty, recycler_device, false)
        deviceAdapter.setEmptyView(emptyView)
        emptyView.setOnClickListener {
            startActivity(Intent(context, DeviceCategoryActivity::class.java))
        }
        var footerView = LayoutInflater.from(context).inflate(R.layout.item_device_list_footer, recycler_device, false)
        deviceAdapter.setFooterView(footerView)
        footerView.setOnClickListener {
            startActivity(Intent(context, DeviceCategoryActivity::class.java))
        }


        recycler_commodity.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        recycler_commodity.adapter = shopAdapter
        shopAdapter.setList(OptionProvider.getShopList())

        //注册接口
        DeviceManager.registerCallback(callback)
    }

    override fun initListener() {
        deviceAdapter.run {
            setOnItemClickListener { _, _, position ->
                //判断蓝牙是否开启
                val adapter = BluetoothAdapter.getDefaultAdapter()
                // When Bluetooth is off, the tap only asks the adapter to enable it and returns,
                // so the user must tap again once it is on.
                if (!adapter.isEnabled) {
                    adapter.enable()
                    return@setOnItemClickListener
                }
                //点击的设备已连接则直接返回
                var device = deviceAdapter.getItem(position)
                if (DeviceManager.isDeviceConnect(device.deviceId)) {
                    log("设备已连接, 返回")
                    return@setOnItemClickListener
                }
                // Connecting waits for the fine location permission. When it is granted, every
                // existing connection is dropped before connecting, so this path leaves only the
                // tapped device connected and records it in Config.connectDevice.
                AndPermission
                    .with(this@DeviceFragment)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted {
                        DeviceManager.disconnectAll()
                        DeviceManager.connect(device.deviceId)
                        Config.connectDevice = device.deviceId

                    }
                    .onDenied {
                        //开启位置服务
                        if (this@DeviceFragment.context != null) {
                            //转到手机设置界面，用户设置GPS
                            var rxLocationTool = RxLocationTool()
                            // When the permission is refused, this opens the phone's GPS settings
                            // (if the fragment is still attached) and shows a toast, and no
                            // connection is attempted.
                            rxLocationTool.openGpsSettings(this@DeviceFragment.context!!)
                        }
                        ToastUtils.showShort("设备需要位置权限才可以连接，请允许此权限")
                    }.start()
            }
            setOnItemLongClickListener { _, _, position ->
                MaterialDialog(this@DeviceFragment.context!!).show {
                    title(text = "温馨提示")
                    message(text = "确定删除此设备吗?")
                    positiveButton(text = "删除") { dialog ->
                        var device = deviceAdapter.getItem(position)
                        //如果删除的设备是当前正在连接的设备则断开连接
                        if (DeviceManager.isDeviceConnect(device.deviceId)) {
                            // Clearing the remembered id lets the next device_list pick the first
                            // listed device as the default.
                            DeviceManager.disconnect(device.deviceId)
                            Config.connectDevice = ""
                        }
                        //删除设备
                        DeviceProvider.deleteDevice(device.deviceId)

                        // The device is removed locally by its deviceId and on the server by the
                        // bean id at the same position. device_del reloads the list only when the
                        // server call succeeds.
                        device_del(allDevice[position].id)
                    }
                    negativeButton(text = "取消") { dialog ->

                    }
                }

                // Returning true consumes the long click, so no normal click fires after it.
                true
            }
        }

        shopAdapter.run {
            setOnItemClickListener { adapter, view, position->
                var item = getItem(position)
                // Each shop item opens its product page through TaobaoUtils using the item's url.
                TaobaoUtils.toProductDetail(this@DeviceFragment.context!!, item.url)
            }
        }
    }

    override fun initObserver() {
    }

    private fun log(msg: String) {
        Log.d("DeviceFragment", msg)
    }

    /**
     * Every event only calls notifyDataSetChanged, so all rows are rebound with whatever state
     * they read at bind time. A heart-rate notification redraws the full list each time.
     */
    private val callback = object : PolarBleApiCallback() {
        override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
            deviceAdapter.notifyDataSetChanged()
        }

        override fun deviceDisconnected(polarDeviceInfo: PolarDeviceInfo) {
            deviceAdapter.notifyDataSetChanged()
        }

        override fun hrNotificationReceived(identifier: String, data: PolarHrData) {
            deviceAdapter.notifyDataSetChanged()
        }
    }


    fun device_list() {
        MyApp.app().getBpService().device_list()
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<DeviceBean>>>(disposable) {
                override fun onNext(response: RowsWrapper<List<DeviceBean>>) {

                    // Builds one PolarDevice per server bean from its nested data.test fields,
                    // keeping the server order.
                    val devices = mutableListOf<PolarDevice>()
                    for (item in response.data) {
                        devices.add(
                            PolarDevice(
                                item.data.test.deviceid,
                                item.data.test.address,
                                item.data.test.name
                            )
                        )
                    }
                    deviceAdapter.setList(devices)



                    allDevice.clear()
                    allDevice.addAll(response.data)
                    //设置当前连接的设备
                    if (response.data.size > 0 && response.data.none { it.data.test.deviceid == Config.connectDevice }) {
                        // The first device in the server list becomes the remembered connected
                        // device when the one an earlier tap stored is not listed.
                        val deviceId = response.data.get(0).data.test.deviceid
                        // For example, ids [A, B] with a stored C (or an empty value) give A. A
                        // stored B stays unchanged. An empty response leaves the value as it is.
                        Config.connectDevice = deviceId
                    }
                }

                // On failure, the list falls back to a copy serialized under "ALL_DEVICE". With no
                // cached copy, allDevice and the rows stay as they were. This path does not touch
                // Config.connectDevice.
                override fun onError(e: Throwable) {
                    var serialized = PreferenceUtils.getString("ALL_DEVICE")
                    if (TextUtils.isEmpty(serialized)) return
                    var wrapper =
                        PreferenceUtils.deSerialization(serialized) as RowsWrapper<List<DeviceBean>>
                    allDevice.clear()
                    allDevice.addAll(wrapper.data)
                    val devices = mutableListOf<PolarDevice>()
                    for (item in wrapper.data) {
                        devices.add(
                            PolarDevice(
                                item.data.test.deviceid,
                                item.data.test.address,
                                item.data.test.name
                            )
                        )
                    }
                    deviceAdapter.setList(devices)
                }

                override fun onComplete() {
                }

            })
    }


    fun device_del(id: Int) {
        MyApp.app().getBpService().device_del(id)
            .compose(RxUtil.io2main())
            .subscribe(object : BaseObserver<RowsWrapper<List<String>>>(disposable) {
                // On success the list is fetched again, so allDevice and the rows stay aligned
                // after the removal.
                override fun onNext(response: RowsWrapper<List<String>>) {
                    device_list()
                }

                // A failed server delete is silent and the list is not refreshed, even though the
                // local deletion and any disconnect have already happened.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

}
