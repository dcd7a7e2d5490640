/*
 * Binds one review row per exam question. Each row shows the question type, a position counter,
 * the question text, the marked result, the chosen and correct answers as letters or √/×, and an
 * analysis panel that is fetched on demand. Each bind reads exerInfoBeans, commitExamBean.data and
 * the AppStore answer and exam lists at the same position, so all four must line up by index. The
 * option rows are built here and handed to a nested ViewParsingItemAdapter, which colours the
 * chosen options.
 */
package com.bravario.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bravario.R
import com.bravario.overal.AppStore
import com.bravario.wangkai.api.ApiClient
import com.bravario.wangkai.base.BaseObserver
import com.bravario.wangkai.bean.CommitExamBean
import com.bravario.wangkai.bean.ExerInfoBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

class ViewParsingAdapter(layoutResId: Int, private val exerInfoBeans: ArrayList<ExerInfoBean>,private val commitExamBean: CommitExamBean)
    : BaseQuickAdapter<ExerInfoBean, BaseViewHolder>(layoutResId, exerInfoBeans) {

    /**
     * Font size in sp, applied to the row's views when it binds and copied into each nested option
     * adapter.
     */
    var textSize = 16

    /**
     * These fields are overwritten on every convert call, so they always point at the views of the
     * most recently bound row.
     */
    private var type: TextView? = null
    private var pageCount: TextView? = null
    private var content: TextView? = null
    private var answerState: TextView? = null
    private var answer: TextView? = null
    private var rightAnswers: TextView? = null
    private var analysis: TextView? = null
    private var answerKey: TextView? = null

    /**
     * Option letters by index; selected ids and itemNo letters are mapped through this array, so
     * ids must lie in 0..11.
     */
    private var select = arrayOf("A", "B", "C", "D","E","F","G","H","I","J","K","L")
    /**
     * True/false symbols: index 0 is √ and index 1 is ×.
     */
    private val determine = arrayOf("√","×")

    override fun convert(holder: BaseViewHolder, item: ExerInfoBean) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
        type = holder.getView(R.id.type)
        pageCount = holder.getView(R.id.page_count)
        content = holder.getView(R.id.content)
        answerState = holder.getView(R.id.answer_state)
        answer = holder.getView(R.id.answer)
        rightAnswers = holder.getView(R.id.right_answers)
        analysis = holder.getView(R.id.analysis)
        val isShow = holder.getView<ImageView>(R.id.is_show)
        answerKey = holder.getView(R.id.answer_key)

        when(item.type){
            //1单选题2多选题
            "1" -> type?.text = "单选题"
            "2" -> type?.text = "多选题"
            "3" -> type?.text = "判断题"
        }
        // The counter is one-based, e.g. position 2 of 10 items shows (3/10).
        pageCount?.text = "(${holder.layoutPosition+1}/${exerInfoBeans.size})"
        content?.text = item.content

        //1回答正确  0回答错误  2未回答
        when(commitExamBean.data[holder.layoutPosition].result){
            // Any result other than 0, 1 or 2 leaves the label untouched.
            0 -> answerState?.text = "回答错误"
            1 -> answerState?.text = "回答正确"
            2 -> answerState?.text = "未回答"
        }

        getMySelectAnswer(holder.layoutPosition,answer,item.type)
        getCorrectAnswer(holder.layoutPosition,rightAnswers,item.type)
        getAnalysis(isShow,answerKey,item.questionId)
        getAdapter(holder.layoutPosition,recyclerView,item.type)

        // This runs last so that the stored size reaches the views assigned just above.
        getTextSize(textSize)

    }

    /**
     * 获取我所选择的答案
     */
    private fun getMySelectAnswer(position: Int,answer: TextView?,type: String){
        // selectId is a comma-separated list of option indexes, and null means nothing was chosen.
        val selectId = AppStore.answerList[position].selectId
        if (selectId == null){
            answer?.text = "您所选的答案为：未选"
            return
        }
        // Example: "0,2" maps through select to A and C and shows "A, C"; a single id shows √/×
        // for type "3" and a letter otherwise.
        if (selectId.contains(",")){
            val selectText = ArrayList<String>()
            selectId.split(",").forEach {
                selectText.add(select[it.toInt()])
            }
            answer?.text = "您所选的答案为：${selectText.joinToString()}"
        } else {
            if (type == "3"){
                answer?.text = "您所选的答案为：${determine[selectId.toInt()]}"
            } else {
                answer?.text = "您所选的答案为：${select[selectId.toInt()]}"
            }
        }
    }

    /**
     * 获取正确答案
     */
    private fun getCorrectAnswer(position: Int,rightAnswers: TextView?,type: String){
        // For true/false questions, a stored answer of "1" shows √ and anything else shows ×.
        if (type=="3"){
            if (commitExamBean.data[position].answer == "1"){
                rightAnswers?.text = "正确答案为：${determine[0]}"
            } else {
                rightAnswers?.text = "正确答案为：${determine[1]}"
            }
        } else {
            // Each itemNo letter that the stored answer contains is shown by its index, not by
            // itself. For example, itemNo "C,A,B" with answer "A" matches at index 1 and shows B.
            val itemNo = AppStore.ExamInfo[position].itemNo
            val string: List<String> = itemNo.split(",")
            val selectText = ArrayList<String>()
            string.forEachIndexed { index, s ->
                if (commitExamBean.data[position].answer.contains(s)){
                    selectText.add(select[index])
                }
            }
            rightAnswers?.text = "正确答案为：${selectText.joinToString()}"
        }

    }

    /**
     * The nested adapter is given the empty list first and the list is filled afterwards, which is
     * why both paths call notifyDataSetChanged.
     */
    private fun getAdapter(position: Int,recyclerView: RecyclerView,type: String){
        val data = ArrayList<String>()
        val viewParsingItemAdapter = ViewParsingItemAdapter(
            R.layout.adapter_view_parsing_item,
            data,
            type,
            AppStore.answerList[position].selectId,
            commitExamBean.data[position].result
        )
        viewParsingItemAdapter.textSize = textSize
        recyclerView.adapter = viewParsingItemAdapter

        // True/false questions always get two rows, 正确 then 错误, which the nested adapter labels √
        // and ×.
        if (type =="3"){
            data.add("正确")
            data.add("错误")
            viewParsingItemAdapter.notifyDataSetChanged()
            return
        }

        // Options are split on semicolons and reordered by itemNo. For example, itemNo "C,A" with
        // options "x;y;z" gives rows z then x, so options needs an entry for every letter index
        // that is used.
        val options = exerInfoBeans[position].options.split(";")
        val itemNo = AppStore.ExamInfo[position].itemNo
        val string: List<String> = itemNo.split(",")
        string.forEach {
            select.forEachIndexed { index, s ->
                if (it==s){
                    data.add(options[index])
                }
            }
        }
        viewParsingItemAdapter.notifyDataSetChanged()
    }

    /**
     * Each click toggles the analysis text and its icon. While the text is blank, any click also
     * requests the analysis off the main thread and fills it in on the main thread. The reply is
     * trimmed and only its second CRLF-separated piece is shown, so a reply without CRLF shows 无.
     */
    private fun getAnalysis(isShow: ImageView,answerKey: TextView?,questionId: String){
        isShow.setOnClickListener {
            if (answerKey?.visibility==View.VISIBLE){
                isShow.setImageResource(R.mipmap.jixishow)
                answerKey?.visibility = View.GONE
            } else {
                isShow.setImageResource(R.mipmap.jiexidismiss)
                answerKey?.visibility=View.VISIBLE
            }
            if (TextUtils.isEmpty(answerKey?.text.toString().trim())) {
                ApiClient.api.getAnalysis(questionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ResponseBody>() {
                        override fun onSuccess(data: ResponseBody) {
                            val trim = data.string().trim()
                            if (trim.contains("\r\n")) {
                                val split = trim.split("\r\n")
                                answerKey?.text = split[1]
                            } else {
                                answerKey?.text = "无"
                            }
                        }
                    })
            }
        }
    }

    /**
     * This resizes only the stored views, meaning those of the last bound row; nested option lists
     * are not touched.
     */
    fun getTextSize(textsize: Int) {
        type?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())

        pageCount?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        content?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        answerState?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        answer?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        rightAnswers?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        analysis?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
        answerKey?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize.toFloat())
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
