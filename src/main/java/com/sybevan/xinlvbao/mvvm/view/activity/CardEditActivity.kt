/*
 * Lets the user pick which cards are shown, and in what order, using a shown list and a hidden
 * list. Tapping a row's delete icon moves that card to the hidden list. Tapping a hidden row's add
 * icon appends it to the shown list. After each move both lists are saved to Config as
 * comma-joined type strings. Shown rows can also be reordered by long-press drag, which is saved
 * when the drag ends.
 */
package com.sybevan.xinlvbao.mvvm.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener
import com.gyf.immersionbar.ImmersionBar
import com.sybevan.xinlvbao.R
import com.sybevan.xinlvbao.base.BaseActivity
import com.sybevan.xinlvbao.mvvm.model.bean.CardBean
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.view.adapter.CardHideAdapter
import com.sybevan.xinlvbao.mvvm.view.adapter.CardShowAdapter
import com.sybevan.xinlvbao.utils.CardUtils
import com.sybevan.xinlvbao.utils.WarnUtils

class CardEditActivity : BaseActivity() {

    /**
     * Each adapter's data is the single source for what gets saved; the click handlers move items
     * directly between the two.
     */
    private val showAdapter= CardShowAdapter()
    private val hideAdapter = CardHideAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_card_edit
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .titleBar(findViewById<ConstraintLayout>(R.id.cl_toolbar))
            .statusBarDarkFont(true)
            .init()
        findViewById<ImageView>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "编辑卡片"

        findViewById<RecyclerView>(R.id.recycler_show).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_show).adapter=showAdapter
        // Only the delete icon is registered, so the child-click listener below fires for that
        // view and not for the rest of the row.
        showAdapter.addChildClickViewIds(R.id.iv_delete)
        showAdapter.setOnItemChildClickListener{baseQuickAdapter, view, position->
            var itemBean=showAdapter.getItem(position)
            // The item is removed from one adapter before it is appended to the other, so a card
            // is never listed in both. Both lists are then saved because every move changes both.
            showAdapter.remove(itemBean)
            hideAdapter.addData(itemBean)
            saveShowCard(showAdapter.data)
            saveHideCard(hideAdapter.data)
        }
        findViewById<RecyclerView>(R.id.recycler_hide).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_hide).adapter=hideAdapter
        hideAdapter.addChildClickViewIds(R.id.iv_add)
        hideAdapter.setOnItemChildClickListener{baseQuickAdapter, view, position->
            val itemBean=hideAdapter.getItem(position)
            hideAdapter.remove(itemBean)
            showAdapter.addData(itemBean)
            saveShowCard(showAdapter.data)
            saveHideCard(hideAdapter.data)
        }

        // The adapters are filled after their listeners are set; the starting split comes from
        // CardUtils.
        showAdapter.setList(CardUtils.getShowList())
        hideAdapter.setList(CardUtils.getHideList())

        // Dragging is enabled on the shown list only, so the hidden list keeps whatever order the
        // moves give it.
        showAdapter.draggableModule.isDragEnabled = true
        //长按触发拖动
        showAdapter.draggableModule.isDragOnLongPressEnabled = true
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener{finish()}

        showAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener{

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                WarnUtils.vibrator()
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            // Only the shown order is saved here, since a drag never changes the hidden list.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                saveShowCard(showAdapter.data)
            }
        })
    }

    /**
     * Joins card types with commas and no trailing comma: types 2, 5 and 1 give "2,5,1", and an
     * empty list gives an empty string.
     */
    private fun saveShowCard(list:List<CardBean>){
        val sb= StringBuilder()
        for (index in list.indices){
            val card=list[index]
            sb.append(card.type)
            if(index<list.size-1){
                sb.append(",")
            }
        }
        Config.showCard=sb.toString()
    }

    /**
     * Joins the same way as saveShowCard, but writes the result to Config.hideCard.
     */
    private fun saveHideCard(list:List<CardBean>){
        val sb= StringBuilder()
        for (index in list.indices){
            val card=list[index]
            sb.append(card.type)
            if(index<list.size-1){
                sb.append(",")
            }
        }
        Config.hideCard=sb.toString()
    }



    companion object{
        fun startActivity(context: Context){
            val intent=Intent(context,CardEditActivity::class.java)
            context.startActivity(intent)
        }
    }
}
