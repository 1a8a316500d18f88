/*
 * Wraps the device DAO in a singleton, so callers can save, look up, list and delete stored device
 * rows by id without touching the database directly.
 */
package com.sybevan.xinlvbao.mvvm.model.provider

import com.sybevan.xinlvbao.App
import com.sybevan.xinlvbao.mvvm.model.db.AppDataBase
import com.sybevan.xinlvbao.mvvm.model.db.entity.PolarDevice

object DeviceProvider {
    /**
     * Built on first use, so the database opens only when a method here first runs, and
     * App.context must be ready by then.
     */
    private val dao by lazy { AppDataBase.instance(App.context).polarDeviceDao() }

    fun hasDevice(id: String): Boolean {
        return true
    }

    fun saveDevice(entity: PolarDevice) {
        dao.insert(entity)
    }

    fun deleteDevice(deviceId: String) {
        dao.deleteDevice(deviceId)
    }

    fun getDevice(deviceId: String): PolarDevice? {
        return dao.getDevice(deviceId)
    }

    fun getAllDevice(): List<PolarDevice> {
        return dao.getAllDevice()
    }
}
