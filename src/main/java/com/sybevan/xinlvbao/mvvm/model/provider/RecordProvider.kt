/*
 * Fronts the record DAO. It stores records and their per-record data rows, pages through records
 * by type, and exposes a live list of ids. One save variant also uploads the record from a
 * background thread. Deleting a record removes both its row and the data rows keyed by its id.
 */
package com.sybevan.xinlvbao.mvvm.model.provider

import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSONObject
import com.sybevan.xinlvbao.App
import com.sybevan.xinlvbao.mvvm.model.db.AppDataBase
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordDataEntity
import com.sybevan.xinlvbao.mvvm.model.db.entity.RecordEntity
import com.sybevan.xinlvbao.utils.BaseObserver
import zzw.library.MyApp
import zzw.library.http.api.RowsWrapper
import zzw.library.util.RxUtil

object RecordProvider {

    private val dao by lazy { AppDataBase.instance(App.context).recordDao() }

    fun saveRecord(entity: RecordEntity) {
        dao.saveRecord(entity)
    }

    /**
     * Saves locally first, on the calling thread, and then starts a new thread that sends the same
     * entity to the server. The local save neither waits for nor depends on the upload's outcome.
     */
    fun saveRecordNet(entity: RecordEntity) {
        dao.saveRecord(entity)

        // 上传到服务器
        Thread {
            val test = JSONObject()
            test["test"] = entity

            val param = JSONObject()
            param["data"] = test

            MyApp.app().bpService.data_uploadV2(entity)
                .compose(RxUtil.io2Io())
                .subscribe(object : BaseObserver<RowsWrapper<List<String>>>() {
                    override fun onNext(response: RowsWrapper<List<String>>) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        }.start()


    }

    fun getNewestRecord(): RecordEntity? {
        return dao.getNewestRecord()
    }

    fun getUndoneRecord(): RecordEntity? {
        return dao.getUndoneRecord()
    }

    fun deleteRecord(entity: RecordEntity) {
        // Runs both deletes in turn, the record row first and then the data rows matching
        // entity.id, so no data rows stay behind for the removed record.
        dao.deleteRecord(entity)
        dao.deleteRecordData(entity.id)
    }

    fun getAllRecord(): List<RecordEntity> {
        return dao.getAllRecord()
    }

    fun getRecordByType(type: Int, offset: Int, limit: Int): List<RecordEntity> {
        // Type 0 means every type. For example, (0, 20, 10) skips 20 records of any type and takes
        // 10, while (3, 20, 10) does the same over type-3 records only.
        return if (type == 0) dao.getAllRecordByPage(offset, limit) else dao.getRecordByType(type, offset, limit)
    }

    fun getAllObserver(): LiveData<List<Long>> {
        return dao.allObserver
    }

    fun getDataById(id: Long): RecordDataEntity? {
        return dao.getDataById(id)
    }

    fun saveData(data: RecordDataEntity) {
        dao.saveData(data)
    }

    /**
     * Empties both tables, unlike deleteRecord, which removes only one record's rows.
     */
    fun clearData() {
        dao.deleteAllRecord()
        dao.deleteAllRecordData()
    }
}
