package com.sybevan.xinlvbao.mvvm.model.event

/**
 * 显示记录页面
 */
class ShowRecordEvent()
