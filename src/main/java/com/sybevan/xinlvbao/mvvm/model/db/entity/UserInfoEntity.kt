/*
 * A Room table row holding one user's profile and login token, keyed by uid. Height, weight,
 * gender and birthday are stored as strings, and selectformula defaults to 1.
 */
package com.sybevan.xinlvbao.mvvm.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserInfoEntity(

        @PrimaryKey var uid: String = "",
        var token: String = "",
        var nickname: String = "",
        var avatar: String = "",
        var height: String = "",
        var weight: String = "",
        var gender: String = "",
        var birthday: String = "",
        var max_heart_rate: Int = 0,
        var selectformula: Int = 1 //默认选择公式

)
