/*
 * Renders HTML text using the app's global font, both as the view's own typeface and as the
 * default font family for parsed HTML. Link clicks are URL-decoded and passed to RouteController,
 * and the view reports them as handled.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.manager.ResourceManager
import java.net.URLDecoder
import net.nightwhistler.htmlspanner.FontFamily
import net.nightwhistler.htmlspanner.SystemFontResolver
import net.nightwhistler.htmlspanner.handlers.listeners.OnClickUrlListener
import org.sufficientlysecure.htmltextview.HtmlTextView

class AppHtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HtmlTextView(context, attrs, defStyle) {

    init {
        super.setTypeface(ResourceManager.getGlobalFont())

        setOnClickUrlListener(object : OnClickUrlListener {
            override fun onClickUrl(view: View?, url: String?): Boolean {
                // Decoding turns escapes such as %2F into '/', so the route receives the plain
                // URI.
                RouteController.startUri(context, URLDecoder.decode(url))
                return true
            }
        })
    }

    override fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        // Each call goes through the overload that takes a font resolver, with a new
        // AppFontResolver every time.
        super.setHtml(html, AppFontResolver(), imageGetter)
    }

    /**
     * Keeps the system resolver's behaviour but swaps the default family's typeface for the global
     * font.
     */
    class AppFontResolver : SystemFontResolver() {
        override fun getDefaultFont(): FontFamily {
            val font = super.getDefaultFont()
            font.setDefaultTypeface(ResourceManager.getGlobalFont())
            return font
        }
    }
}
