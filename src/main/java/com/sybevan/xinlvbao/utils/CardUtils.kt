/*
 * Turns the comma-separated card keys stored in Config.showCard and Config.hideCard into CardBean
 * lists, keeping the stored order and looking up each key in OptionProvider's card map.
 */
package com.sybevan.xinlvbao.utils

import com.sybevan.xinlvbao.mvvm.model.bean.CardBean
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.provider.OptionProvider

object CardUtils {
    fun getShowList(): List<CardBean> {
        val keys = Config.showCard.split(",")
        // split never returns an empty list, so an empty setting gives one empty key and reaches
        // the lookup below instead of returning here.
        if (keys.isEmpty()) {
            return emptyList()
        }

        val cardList = OptionProvider.getCardList()
        val showList = arrayListOf<CardBean>()
        for (key in keys) {
            // Keys absent from the card map are skipped; a duplicated key adds the same card
            // twice.
            val item = cardList[key] ?: continue
            showList.add(item)
        }
        return showList
    }

    fun getHideList(): List<CardBean> {
        val keys = Config.hideCard.split(",")
        if (keys.isEmpty()) {
            return emptyList()
        }

        val cardList = OptionProvider.getCardList()
        val hideList = arrayListOf<CardBean>()
        for (key in keys) {
            val item = cardList[key] ?: continue
            hideList.add(item)
        }
        return hideList
    }
}
