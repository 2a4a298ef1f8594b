/*
 * Builds an ordered or unordered list as a vertical stack of inflated rows. setListText hands each
 * string to addItemTextView, which strips li tags, renders the rest as HTML and shows either a
 * bullet view or a numbered index before appending the row.
 */
package com.welraria.suembroidery.widget.view.article

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.welraria.suembroidery.R

import org.sufficientlysecure.htmltextview.HtmlTextView

/*
 * Ordered list(有序列表)
 * Unordered list(无序列表)
 */
class ArticleListTextView : LinearLayoutCompat {
    companion object{
        /**
         * 无序列表
         */
        const val ITEM_TYPE_UNORDERED = 0

        /**
         * 有序列表
         */
        const val ITEM_TYPE_ORDERED = 1
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayoutCompat.VERTICAL
    }

    /**
     * Rows are appended to whatever children already exist; nothing is cleared first, so a second
     * call extends the list and its numbering.
     */
    fun setListText(textList : List<String>, itemType : Int){
        for(text in textList){
            addItemTextView(text, itemType)
        }
    }

    private fun addItemTextView(text : String, itemType : Int){
        // Only exact lowercase <li> and </li> tags are removed; an opening tag that carries
        // attributes stays in the HTML.
        val tempText = text.replace("<li>", "").replace("</li>", "")
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_article_list_text_item, this, false)
        val textView = itemView.findViewById<HtmlTextView>(R.id.tv_article_item_text)
        val pointView = itemView.findViewById<View>(R.id.tv_article_item_point)
        val indexView = itemView.findViewById<TextView>(R.id.tv_article_item_index)
        textView.setHtml(tempText)
        // Any itemType other than ITEM_TYPE_ORDERED gets a bullet.
        if(ITEM_TYPE_ORDERED == itemType){
            pointView.visibility = View.GONE
            indexView.visibility = View.VISIBLE
            // The number comes from the current child count, which is why it is set before
            // addView: with two rows present the new row shows "3.".
            indexView.text = String.format("%d.",childCount + 1)
        }else{
            pointView.visibility = View.VISIBLE
            indexView.visibility = View.GONE
        }
        addView(itemView)
    }
}
