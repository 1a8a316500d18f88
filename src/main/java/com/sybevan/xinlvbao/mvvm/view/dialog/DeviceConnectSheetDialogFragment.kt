/*
 * Bottom sheet that plays a looping strap-connection video, scans for a Bluetooth device whose
 * name contains the category's filterName, and connects it when the user asks. The scan callback
 * stores the match in device. The connect button checks it against live connections and against
 * the server-bound list that device_list loads, then calls DeviceManager.connect. The connection
 * event comes back through callback, which saves the device, posts it to the server and, once the
 * server answers, closes the sheet. The callback is registered only between onResume and onPause,
 * so it receives connection events only while the sheet is resumed.
 */
package com.sybevan.xinlvbao.mvvm.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.DeviceCategoryBean
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.DeviceProvider
import com.sybevan.xinlvbao.mvvm.view.activity.ConnectResultActivity
import com.sybevan.xinlvbao.utils.BaseObserver
import com.sybevan.xinlvbao.utils.Res
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.dialog_device_connect.*
import zzw.library.MyApp
import zzw.library.bean.DeviceBean
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

class DeviceConnectSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Devices already bound on the server. It stays empty until device_list answers, so a tap on
     * connect before then skips the duplicate check.
     */
    var list: MutableList<DeviceBean> = arrayListOf<DeviceBean>()

    /**
     * Last scan result that matched; each new match overwrites it.
     */
    private var device: PolarDevice? = null
    /**
     * Must be set before scan results arrive. A null category or empty filterName makes no device
     * match.
     */
    var category: DeviceCategoryBean? = null
    private val handler = Handler(Looper.getMainLooper())
    private val callback = object : PolarBleApiCallback() {

        // Uses the device found by the scan, not polarDeviceInfo. It stores it locally and as the
        // current connection, then sends it to the server as {"data":{"test": device}}.
        override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
            device?.let {
                DeviceProvider.saveDevice(it)
                Config.connectDevice = it.deviceId
            }

            var jsonObject = JSONObject()
            jsonObject.put("test", device)
            var body = JSONObject()
            body.put("data", jsonObject)

            Log.v("DataFragment",body.toJSONString())

            // io2main runs the request off the main thread and delivers on it, so dismiss and the
            // activity start can touch the UI. Success and error both close the sheet, but only
            // success opens the result screen with true.
            MyApp.app().bpService.device_add(body).compose(RxUtil.io2main())
                    .subscribe(object : BaseObserver<RowsWrapper<List<String>>>() {
                        override fun onNext(response: RowsWrapper<List<String>>) {
                            dismiss()
                            ConnectResultActivity.startActivity(context!!, true)
                        }
                        override fun onError(e: Throwable) {
                            dismiss()
                        }
                        override fun onComplete() {
                        }
                    })
        }
    }
    @SuppressLint("MissingInflatedId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_device_connect, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion waits for the show event, because the bottom-sheet container only exists once
        // the dialog is showing.
        dialog.setOnShowListener { di ->
            val window = dialog.window
            if (window != null) {
                val behavior =
                    BottomSheetBehavior.from(window.decorView.findViewById(R.id.design_bottom_sheet))
                // The peek height is in pixels; together with the expanded state, the sheet opens
                // at full height instead of partway.
                behavior.peekHeight = 1920
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initBle()
        initListener()
    }

    /**
     * The video is played from a raw resource through an android.resource URI. Playback starts
     * 1000 ms later through handler, which onDestroy clears.
     */
    private fun initView() {
        val uri = "android.resource://" + Res.getPackName() + "/" + R.raw.mp4_breast_strap
        video_player.setUp(uri, false, "胸带连接")
        video_player.backButton.visibility = View.GONE
        video_player.titleTextView.visibility = View.GONE
        video_player.fullscreenButton.visibility = View.GONE
        video_player.setLooping(true)
        handler.postDelayed({
            video_player.startPlayLogic()
        }, 1000)
    }

    private fun initListener() {
        btn_dismiss.setOnClickListener {
            dismiss()
        }
        btn_cancel.setOnClickListener {
            dismiss()
        }
        // The checks run in this order: a device was found, it is not already connected, and it is
        // not already bound. All other devices are then disconnected, so only this one stays
        // connected.
        btn_connect.setOnClickListener {
            if (device == null) {
                ToastUtils.showLong("未搜索到设备!")
                return@setOnClickListener
            }
            if (DeviceManager.isDeviceConnect(device?.deviceId)) {
                ToastUtils.showLong("设备已连接!")
                return@setOnClickListener
            }
            if(list.size>0){
                for (item in list) {
                    // Bound entries with an empty id are skipped, and the rest are compared by id
                    // string.
                    if(!TextUtils.isEmpty(item.data.test.deviceid)){
                        if(item.data.test.deviceid.equals(device?.deviceId)){
                            ToastUtils.showLong("已绑定过该设备!")
                            return@setOnClickListener
                        }
                    }
                }
            }


            DeviceManager.disconnectAll()
            DeviceManager.connect(device?.deviceId)
        }
        // The bound list is fetched once, when the view is set up.
        device_list()
    }

    private fun initBle() {
        // Every matching result shows its ID and hides the search spinner, so the visible ID is
        // always the latest match.
        DeviceManager.scanDevice { info ->
            // 指定设备名称
            if (!category?.filterName.isNullOrEmpty() && info.name.contains(category?.filterName!!)) {
                device = PolarDevice(info.deviceId, info.address, info.name)
                tv_device_id.text = "ID: ${info.deviceId}"
                tv_device_id.visibility = View.VISIBLE
                pb_search.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
        // Registering here and unregistering in onPause keeps the callback paired with the resumed
        // state.
        DeviceManager.registerCallback(callback)
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()
        DeviceManager.unregisterCallback(callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all players known to the global video manager, not only this sheet's player.
        GSYVideoManager.releaseAllVideos()
        handler.removeCallbacksAndMessages(null)
        // The scan started in onViewCreated ends with the sheet, so its callback no longer touches the views.
        DeviceManager.stopScan()
    }

    private fun log(msg: String) {
        Log.d("DeviceConnect", msg)
    }


    /**
     * Each response replaces the list's contents. An error leaves the previous contents in place.
     */
    fun device_list() {

        MyApp.app().bpService.device_list().compose(RxUtil.io2main())
                .subscribe(object : BaseObserver<RowsWrapper<List<DeviceBean>>>() {
                    override fun onNext(response: RowsWrapper<List<DeviceBean>>) {
                        list.clear()
                        list.addAll(response.data)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


}
