/*
 * Shows one article whose data either comes from a serialized "article_model" intent extra or is
 * fetched by id from the server. onInitIntent runs the ARouter injection and reads the model
 * first, so requestArticle can choose between the two paths. Both paths end in the same observer,
 * which stores the model, sets the title and renders the content. The stored model then supplies
 * the share dialog behind the toolbar's right icon. Lifecycle hooks stop video playback on pause,
 * let the video player take back presses first, and forward resume, destroy and activity results
 * to the social sharing library.
 */
package com.welraria.suembroidery.activities

import android.content.Intent
import android.view.View
import cn.jzvd.JzvdStd
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.observer.ViewObserver
import com.welraria.suembroidery.request.impl.ArticleRequest
import com.welraria.suembroidery.response.ArticleResponse
import com.welraria.suembroidery.widget.dialog.SimpleShareDialog
import com.welraria.suembroidery.widget.view.article.ArticleBodyView
import com.welraria.suembroidery.widget.view.article.ArticleModel
import com.dyhdyh.rxumeng.social.RxUmengSocial
import kotlin.jvm.JvmField

/**
 * 文章
 */
@Route(path = "/main/article")
class ArticleActivity : BaseCompatActivity() {

    @Autowired(name = "article_id")
    @JvmField
    var mArticleId: String? = null

    /**
     * Set either from the intent or by a response; until one of them supplies it, sharing passes a
     * null share.
     */
    private var mArticleModel: ArticleModel? = null

    private var mShareDialog: SimpleShareDialog? = null

    override fun onInitIntent(intent: Intent) {
        ARouter.getInstance().inject(this)
        mArticleModel = intent.getSerializableExtra("article_model") as ArticleModel?
    }

    override fun onAfterViews() {
        setToolbarRightIcon(R.drawable.icon_details_share)
        requestArticle()
    }

    private fun requestArticle() {
        val observer = object : ViewObserver<ArticleResponse>(contentView) {

            override fun onNextResponse(response: ArticleResponse) {
                mArticleModel = response.data
                setToolbarTitle(response.data.title)
                findViewById<ArticleBodyView>(R.id.article_view).setArticleBody(response.data.content)
            }

            override fun onClickErrorLayout(errorLayout: View?) {
                requestArticle()
            }
        }
        // A passed model skips the network: it is wrapped in a succeeded ArticleResponse and fed
        // straight to the observer, so both paths render the same way.
        if (mArticleModel != null) {
            val response = ArticleResponse()
            response.data = mArticleModel
            response.isSucceed = true
            observer.onNext(response)
        } else {
            // mArticleId is parsed with toLong, so a non-numeric id throws NumberFormatException
            // here, while a null id passes null.
            OkGoController.get(ArticleRequest::class.java)
                    .requestArticleDetail(mArticleId?.toLong())
                    .subscribe(observer)
        }
    }

    override fun onClickRightView() {
        // The dialog is created once and reused, and its share data is refreshed from the current
        // model on each tap.
        if (mShareDialog == null) {
            mShareDialog = SimpleShareDialog(this)
        }
        mShareDialog!!.setShareData(mArticleModel?.share)
        mShareDialog!!.show()
    }

    override fun onBackPressed() {
        if (JzvdStd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JzvdStd.releaseAllVideos()
    }

    override fun onResume(){
        super.onResume()
        RxUmengSocial.get().onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUmengSocial.get().onDestroy(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        RxUmengSocial.get().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun getActivityContainerViewId() = R.layout.activity_container_white_toolbar

    override fun getContentViewId() = R.layout.activity_article
}
