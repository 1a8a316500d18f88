/*
 * Builds fixed, in-memory option lists for the UI: sport types with an unselected and a selected
 * icon, training plans, shop entries with an image, title, subtitle and link, and a keyed set of
 * body-measurement cards. Nothing is read from storage or the network. Each call allocates a new
 * collection, so a caller can change what it gets back without affecting later calls.
 */
package com.sybevan.xinlvbao.mvvm.model.provider

import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean
import com.sybevan.xinlvbao.mvvm.model.bean.DeviceShopBean
import com.sybevan.xinlvbao.mvvm.model.bean.SportProjectBean
import com.sybevan.xinlvbao.mvvm.model.bean.TrainProjectBean

object OptionProvider {

    /**
     * Insertion order is the order of the returned list. Each entry passes the unselected icon
     * first and the selected icon second, then a label and a numeric code that is handed to the
     * bean unchanged.
     */
    fun getSportList(): ArrayList<SportProjectBean> {
        val list = ArrayList<SportProjectBean>()
        list.add(SportProjectBean(R.drawable.ic_sport_type_indoor_unselect, R.drawable.ic_sport_type_indoor_selected, "室内训练", 9))
        list.add(SportProjectBean(R.drawable.ic_sport_type_outdoor_run_unselect,R.drawable.ic_sport_type_outdoor_run_selected, "室外跑步", 10))
        return list
    }

    /**
     * Only a label is set for each plan, so the entries differ only by label and by their position
     * in the list. Reordering these lines changes the index each label ends up at.
     */
    fun getTrainList(): ArrayList<TrainProjectBean> {
        val list = ArrayList<TrainProjectBean>()
        list.add(TrainProjectBean("自定义心率范围"))
        list.add(TrainProjectBean("储备心率"))
        list.add(TrainProjectBean("心率阶梯"))
        list.add(TrainProjectBean("2区轻松训练"))
        list.add(TrainProjectBean("3区中度训练"))
        list.add(TrainProjectBean("4区高强度训练"))
        list.add(TrainProjectBean("自由训练"))
        list.add(TrainProjectBean("MAF180"))
        return list
    }

    /**
     * Two pairs of entries share a drawable: ic_belt_pro is used twice and ic_belt_vs is used
     * twice. Because of that, the image alone does not identify an entry, but the title and the
     * link do.
     */
    fun getShopList(): ArrayList<DeviceShopBean> {
        val list = ArrayList<DeviceShopBean>()
        list.add(DeviceShopBean(R.drawable.ic_device_vs, "Verity Sense", "最新款心率臂带", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=640386336974"))
        list.add(DeviceShopBean(R.drawable.ic_device_oh1, "OH1+", "第一款6LED心率臂带", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=560415196983"))
        list.add(DeviceShopBean(R.drawable.ic_device_h10, "H10", "超高精准心率胸带", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=40769842347"))
        list.add(DeviceShopBean(R.drawable.ic_device_h9, "H9", "超高性价比心率胸带", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=613970616594"))
        list.add(DeviceShopBean(R.drawable.ic_belt_pro, "H10 原装弹力带（Pro）", "H10 标配，适合所有 H 系列", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=559094491425"))
        list.add(DeviceShopBean(R.drawable.ic_belt_vs, "H9 原装弹力带", "H9 标配，适合所有 H 系列", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=608625498547"))
        list.add(DeviceShopBean(R.drawable.ic_belt_vs, "Verity Sense 原装臂带", "全新升级，更宽更方便", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=641451846498&skuId=4783150527367"))
        list.add(DeviceShopBean(R.drawable.ic_belt_pro, "OH1+ 原装臂带", "经典耐用，有儿童码", "https://detail.tmall.com/item.htm?spm=a212k0.12153887.0.0.4d7c687dkqYasq&id=565084719015"))
        return list
    }

    /**
     * Each key is the card's id written as a string, matching the first constructor argument, so
     * "4" maps to the card with id 4. Every card starts with a value of 0f. HashMap keeps no
     * iteration order, so look cards up by key rather than relying on the order they come back in.
     */
    fun getCardList(): HashMap<String, CardBean> {
        val map = HashMap<String, CardBean>()
        map["1"] = CardBean(1,"BMI",0f,R.drawable.ic_card_bg_bmi)
        map["2"] = CardBean(2,"晨静心率",0f,R.drawable.ic_card_bg_heart)
        map["3"] = CardBean(3,"腰围",0f,R.drawable.ic_card_bg_heart)
        map["4"] = CardBean(4,"体重",0f,R.drawable.ic_card_bg_weight)
        map["5"] = CardBean(5,"臀围",0f,R.drawable.ic_card_bg_height)
        map["6"] = CardBean(6,"腰臀比",0f,R.drawable.ic_card_bg_weight)
        map["7"] = CardBean(7,"体脂率",0f,R.drawable.ic_card_bg_heart)
        return map
    }

}
