/*
 * Shows a fixed list of four heart-rate devices and opens a connection bottom sheet for the one
 * tapped. initView fills the adapter, asks Bluetooth to switch on if it is off, and opens
 * PermActivity when location or storage permission is missing. A tap passes the chosen entry to
 * DeviceConnectSheetDialogFragment through its category property. initPermission handles location
 * in a different way: it shows an explanation dialog, requests the permission, and then makes sure
 * GPS is on.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.bean.DeviceCategoryBean
import com.sybevan.xinlvbao.mvvm.view.adapter.DeviceCategoryAdapter
import com.sybevan.xinlvbao.mvvm.view.dialog.DeviceConnectSheetDialogFragment
import com.sybevan.xinlvbao.utils.OtherUtils
import com.sybevan.xinlvbao.utils.RxLocationTool
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_device_category.*

class DeviceCategoryActivity : BaseActivity() {
    // Created on first access, which happens in initView when it is attached to the RecyclerView.
    private val adapter by lazy { DeviceCategoryAdapter() }
    private val list = ArrayList<DeviceCategoryBean>()
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).titleBar(cl_toolbar).statusBarDarkFont(true).init()
        tv_title.text = "选择设备"
        btn_back.visibility = View.VISIBLE
        recycler_view.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = adapter
        // Entries are added in display order: image resource, display name, a short model string
        // and a device-type label.
        list.add(
            DeviceCategoryBean(
                R.drawable.ic_verity_sense,
                "Verity Sense",
                "Sense",
                "心率臂带"
            )
        )
        list.add(DeviceCategoryBean(R.drawable.ic_polar_oh1, "Polar OH1+", "OH1", "心率臂带"))
        list.add(DeviceCategoryBean(R.drawable.ic_polar_h10, "Polar H10", "H10", "心率胸带"))
        list.add(DeviceCategoryBean(R.drawable.ic_polar_h9, "Polar H9", "H9", "心率胸带"))
        adapter.setList(list)

        // Calls enable() directly when the adapter reports Bluetooth off, rather than showing the
        // system request screen.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!bluetoothAdapter.isEnabled) {
            bluetoothAdapter.enable()
        }
        newPerm()
    }


    /**
     * 缺少定位或存储权限时打开权限页面
     */
    private fun newPerm() {
        // Location permission comes from OtherUtils.getLocationPerm(true), combined here with the
        // whole storage group.
        val permissions = arrayOf(
            OtherUtils.getLocationPerm(true),
            Permission.Group.STORAGE
        )
        // If any one of the permissions is missing, PermActivity opens on top of this screen,
        // which stays in the back stack.
        if (!AndPermission.hasPermissions(this, *permissions)) {
            startActivity(Intent(this, PermActivity::class.java))
        }
    }

    /**
     * 检查定位权限并确保GPS已开启，没有权限时弹窗申请
     */
    private fun initPermission() {
        // With location granted, GPS settings open only when GPS is off; without it, the dialog
        // explains the need first.
        if (AndPermission.hasPermissions(this, OtherUtils.getLocationPerm(true))) {
            val ok = RxLocationTool().isGpsEnabled(this)
            if (!ok) {
                RxLocationTool().openGpsSettings(this)
            }
        } else {
            val dialog = MaterialDialog(this)
            dialog.title(text = "温馨提示")
            dialog.message(text = "蓝牙连接需要定位权限, 没有定位权限会导致APP功能不可用")
            dialog.positiveButton(text = "同意") {
                // The request starts only from the dialog's confirm button. When it is granted,
                // the same GPS check runs; a denial or cancel does nothing.
                AndPermission.with(this)
                    .runtime()
                    .permission(OtherUtils.getLocationPerm())
                    .onGranted {
                        val ok = RxLocationTool().isGpsEnabled(this)
                        if (!ok) {
                            RxLocationTool().openGpsSettings(this)
                        }
                    }
                    .onDenied {
                    }
                    .start()
            }
            dialog.negativeButton(text = "取消") {
            }
            dialog.show()
        }
    }


    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        // A new sheet is built on every tap, and category is set before show() so the tapped entry
        // is in place when the fragment is added.
        adapter.setOnItemClickListener { _, _, position ->
            val entry = adapter.getItem(position)
            val bottomSheetDialogFragment = DeviceConnectSheetDialogFragment()
            bottomSheetDialogFragment.category = entry
            bottomSheetDialogFragment.show(supportFragmentManager, "DeviceConnectSheetDialogFragment")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_category
    }

}
