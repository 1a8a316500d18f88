/*
 * Reads and writes the user profile through its DAO and derives the maximum heart rate from it.
 */
package com.sybevan.xinlvbao.mvvm.model.provider

import com.sybevan.xinlvbao.App
import com.sybevan.xinlvbao.mvvm.model.db.AppDataBase
import com.sybevan.xinlvbao.mvvm.model.db.entity.UserInfoEntity

object UserInfoProvider {

    private val dao by lazy { AppDataBase.instance(App.context).userInfoDao() }

    fun saveUserInfo(entity: UserInfoEntity) {
        dao.insert(entity)
    }

    fun getUserInfo(): UserInfoEntity? {
        return dao.userInfo
    }

    fun getMaxHeart(): Int {
        // Returns 200 when no profile is stored or its value is null. Otherwise the stored number
        // is returned as is, even if it is zero.
        return getUserInfo()?.max_heart_rate ?: 200
    }

}
