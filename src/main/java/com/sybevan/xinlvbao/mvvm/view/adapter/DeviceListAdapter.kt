/*
 * Binds PolarDevice rows for the user's device list. The display name and picture come from
 * substring checks on the stored name. Every connection-dependent field (Bluetooth icon, badge
 * background, status text, heart rate, missing-heart-rate tip) asks DeviceManager.isDeviceConnect
 * for the row's deviceId at bind time. None of these values is observed, so a row changes only
 * when the adapter binds it again.
 */
package com.sybevan.xinlvbao.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager

/**
 * 我的设备 - 设备列表
 */
class DeviceListAdapter : BaseQuickAdapter<PolarDevice, BaseViewHolder>(R.layout.item_device_list) {
    override fun convert(holder: BaseViewHolder, item: PolarDevice) {
        holder.setText(R.id.tv_name, getName(item.name))
            .setText(R.id.tv_id, "ID: ${item.deviceId}")
            .setImageResource(R.id.iv_pic, getImage(item.name))
            .setImageResource(R.id.iv_ble_status, getBleStatus(item.deviceId))
            .setBackgroundResource(R.id.ll_ble_status, getBgStatus(item.deviceId))
            .setText(R.id.tv_ble_status, getStatus(item.deviceId))
            .setText(R.id.tv_hr, getHeart(item.deviceId))
            .setGone(R.id.tv_no_heart_tips, DeviceManager.isDeviceConnect(item.deviceId)) //未接入心跳设备连接提示

    }

    /**
     * The checks run in order Sense, OH1, H9, H10, are case-sensitive, and the first match wins.
     * For example, a name containing "OH1" becomes "POLAR OH1+", and a name matching none of them
     * is returned unchanged.
     */
    private fun getName(name: String): String {
        var deviceName = name
        when {
            deviceName.contains("Sense") -> {
                deviceName = "POLAR Verity Sense"
            }
            deviceName.contains("OH1") -> {
                deviceName = "POLAR OH1+"
            }
            deviceName.contains("H9") -> {
                deviceName = "POLAR H9"
            }
            deviceName.contains("H10") -> {
                deviceName = "POLAR H10"
            }
            else -> {
            }
        }
        return deviceName
    }

    /**
     * The Verity Sense picture is the default. It is kept when the name contains "Sense"
     * (case-sensitive) or matches nothing else. The other checks ignore case and stop at the first
     * hit, and a name with "OH-1" does not contain "OH1", so it gets its own picture.
     */
    private fun getImage(name: String): Int {
        var picID = R.drawable.ic_device_vs
        if (!name.contains("Sense")) {
            when {
                name.contains("H10", ignoreCase = true) -> {
                    picID = R.drawable.ic_device_h10
                }
                name.contains("H9", ignoreCase = true) -> {
                    picID = R.drawable.ic_device_h9
                }
                name.contains("OH1", ignoreCase = true) -> {
                    picID = R.drawable.ic_device_oh1
                }
                name.contains("OH-1", ignoreCase = true) -> {
                    picID = R.drawable.ic_device_oh_1
                }
            }
        }
        return picID
    }

    private fun getStatus(deviceId: String): String {
        return if (DeviceManager.isDeviceConnect(deviceId)) "已连接" else "未连接"
    }

    private fun getHeart(deviceId: String): String {
        // currentHr is read from DeviceManager without a device argument, so every connected row
        // shows the same number as of its bind time.
        return if (DeviceManager.isDeviceConnect(deviceId)) DeviceManager.currentHr.toString() else "--"
    }

    private fun getBleStatus(deviceId: String): Int {
        return if (DeviceManager.isDeviceConnect(deviceId)) R.drawable.ic_ble_enable else R.drawable.ic_ble_disable
    }

    private fun getBgStatus(deviceId: String): Int {
        return if (DeviceManager.isDeviceConnect(deviceId)) R.drawable.bg_ble_connect else R.drawable.bg_ble_disconnect
    }
}
