/*
 * Shows a bar for a day sign item. The bar holds the user's avatar, like, collect, comment and
 * share buttons, plus two home image buttons, all inflated from one layout. setDataModel stores
 * the item in mItemModel and then refreshes the today icon, the theme, the checked states, the
 * counts and whether share is shown. Like and collect clicks change that same item object's flag
 * and count in place, redraw the button, and then send a DaySignRequest with the new state.
 * Comment clicks pass the current item to a caller's listener. Share, option and today clicks go
 * directly to listeners that callers attach.
 */
package com.welraria.suembroidery.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView

import com.welraria.suembroidery.R
import com.welraria.suembroidery.component.OkGoController
import com.welraria.suembroidery.component.RouteController
import com.welraria.suembroidery.helper.ResourcesHelper
import com.welraria.suembroidery.manager.AccountManager
import com.welraria.suembroidery.manager.ConfigManager
import com.welraria.suembroidery.manager.StatisticsManager
import com.welraria.suembroidery.observer.SimpleObserver
import com.welraria.suembroidery.request.impl.DaySignRequest
import com.welraria.suembroidery.response.model.DaySignItem
import com.welraria.suembroidery.utils.UnitUtils
import com.welraria.suembroidery.widget.G

class DaySignInfoBar : ConstraintLayout {

    /**
     * Item last given to setDataModel, and the only copy the like and collect handlers update. It
     * is null until setDataModel is called.
     */
    private var mItemModel: DaySignItem? = null
    private var mCommentActionListener: OnClickCommentActionListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout must be inflated first, because every findViewById in this class looks up its
     * children. The bar starts in the light style with the logged-in user's avatar, before any
     * item is set.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_daysign_info, this)
        setDarkTheme(false)
        findViewById<AvatarLayout>(R.id.avatar_layout).setOnClickListener {
            onClickAvatarAction()
        }
        findViewById<CheckedTextView>(R.id.tv_page_comment).setOnClickListener {
            // The item is read when the click happens, so the listener gets the latest model,
            // which may be null.
            mCommentActionListener?.onClickCommentAction(mItemModel)
        }
        findViewById<CheckedTextView>(R.id.tv_page_like).setOnClickListener {
            // The statistic is recorded before the login check in onClickLikeAction, so taps by
            // logged-out users are counted too.
            StatisticsManager.clickLike()
            onClickLikeAction()
        }
        findViewById<CheckedTextView>(R.id.tv_page_collection).setOnClickListener {
            StatisticsManager.clickCollect()
            onClickCollectAction()
        }
        bindLoginAvatar()
    }

    fun setAvatarVisibility(visibility: Int) {
        findViewById<AvatarLayout>(R.id.avatar_layout).apply {
            this.visibility = visibility
        }
    }

    // Dark theme unless the item is a solar term day with a solar term name
    fun setDataModel(item: DaySignItem?) {
        // For example, solar_term_type 5 with a non-empty solar_term gives false, the light
        // shadowed style. Type 0 or null gives true whatever the name is.
        setDataModel(item, item?.solar_term_type == null || item.solar_term_type == 0 || TextUtils.isEmpty(item?.solar_term))
    }

    fun setDataModel(item: DaySignItem?, dark: Boolean) {
        mItemModel = item
        // A calendar marked as today shows icon_home_page_other. A null calendar, or any other
        // day, shows icon_home_page_today.
        findViewById<ImageView>(R.id.tv_home_today).setImageResource(if (mItemModel?.calendar != null && mItemModel?.calendar!!.isIs_today) R.drawable.icon_home_page_other else R.drawable.icon_home_page_today)
        setDarkTheme(dark)
        // Null flags or a null item end up unchecked, because setActionState maps null to false.
        setActionState(item?.isIs_like, item?.isIs_collect)
        setActionCountText(item?.like_count, item?.collect_count, item?.comment_count)
        // Share is hidden when file_url is null or empty, and shown otherwise.
        findViewById<CheckedTextView>(R.id.tv_page_share).visibility = if (TextUtils.isEmpty(mItemModel?.file_url)) View.GONE else View.VISIBLE
    }

    fun setActionState(isLike: Boolean?, isCollection: Boolean?) {
        findViewById<CheckedTextView>(R.id.tv_page_like).apply {
            this.isChecked = isLike ?: false
        }
        findViewById<CheckedTextView>(R.id.tv_page_collection).apply {
            this.isChecked = isCollection ?: false
        }
    }

    fun setActionCountText(likeCount: Long?, collectionCount: Long?, commentCount: Long?) {
        findViewById<CheckedTextView>(R.id.tv_page_like).text = UnitUtils.getSupportUnitCompat(likeCount)
        findViewById<CheckedTextView>(R.id.tv_page_collection).text = UnitUtils.getSupportUnitCompat(collectionCount)
        findViewById<CheckedTextView>(R.id.tv_page_comment).text = UnitUtils.getSupportUnitCompat(commentCount)
    }

    /**
     * Dark mode turns the text shadow off with zero radius and offsets and a transparent color,
     * and uses dividerCollection text with the dark icon set. Light mode uses white text, the
     * white selector icons, and a shadow taken from the dimension resources.
     */
    fun setDarkTheme(dark: Boolean) {
        val shadowRadius = if (dark) 0F else ResourcesHelper.getFloat(resources, R.dimen.text_action_shadow_radius)
        val shadowDx = if (dark) 0F else ResourcesHelper.getFloat(resources, R.dimen.text_action_shadow_dx)
        val shadowDy = if (dark) 0F else ResourcesHelper.getFloat(resources, R.dimen.text_action_shadow_dy)
        val shadowColor = if (dark) Color.TRANSPARENT else ResourcesCompat.getColor(resources, R.color.shadowSolarText, null)
        val textColor = resources.getColor(if (dark) R.color.dividerCollection else android.R.color.white)

        val drawableLike = ContextCompat.getDrawable(context, if (dark) {
            R.drawable.selector_home_like
        } else {
            R.drawable.selector_home_white_like
        })
        drawableLike?.apply {
            // setCompoundDrawables draws with the drawable's current bounds, so each icon is first
            // set to its intrinsic size. Without this it would have no size to draw at.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        findViewById<CheckedTextView>(R.id.tv_page_like).apply {
            setCompoundDrawables(drawableLike, null, null, null)
            setTextColor(textColor)
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

        val drawableCollection = ContextCompat.getDrawable(context, if (dark) {
            R.drawable.selector_home_collection
        } else {
            R.drawable.selector_home_white_collection
        })
        drawableCollection?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        findViewById<CheckedTextView>(R.id.tv_page_collection).apply {
            setCompoundDrawables(drawableCollection, null, null, null)
            setTextColor(textColor)
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

        val drawableComment = ContextCompat.getDrawable(context, if (dark) R.drawable.icon_home_page_comment_b else R.drawable.icon_home_page_comment)
        drawableComment?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        findViewById<CheckedTextView>(R.id.tv_page_comment).apply {
            setCompoundDrawables(drawableComment, null, null, null)
            setTextColor(textColor)
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        }

        val drawableShare = ContextCompat.getDrawable(context, if (dark) R.drawable.icon_home_page_share_b else R.drawable.icon_home_page_share)
        drawableShare?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        // No setShadowLayer call is made here, so share keeps whatever shadow it already had from
        // the layout.
        findViewById<CheckedTextView>(R.id.tv_page_share).apply {
            setCompoundDrawables(drawableShare, null, null, null)
            setTextColor(textColor)
        }
    }

    private fun onClickLikeAction() {
        // Logged-out users get no change to the button, the model or the server.
        if (!AccountManager.getInstance().hasLogin()) return
        val like = !(mItemModel?.isIs_like ?: false)
        mItemModel?.isIs_like = like
        findViewById<CheckedTextView>(R.id.tv_page_like).apply {
            isChecked = like
        }
        val count = mItemModel?.like_count ?: 0L
        // The count is updated before the server replies. For example, 10 unliked becomes 11
        // liked, and unliking 11 gives 10. A null count is taken as 0.
        mItemModel?.like_count = if (like) count + 1 else count - 1
        findViewById<CheckedTextView>(R.id.tv_page_like).text = UnitUtils.getSupportUnitCompat(mItemModel?.like_count)
        // The request carries the new flag read back from the model, so it states the target state
        // rather than asking for a toggle.
        OkGoController.get(DaySignRequest::class.java).requestLike(mItemModel?.id, mItemModel?.isIs_like).subscribe(SimpleObserver())
    }

    private fun onClickCollectAction() {
        if (!AccountManager.getInstance().hasLogin()) return
        val collect = !(mItemModel?.isIs_collect ?: false)
        mItemModel?.isIs_collect = collect
        findViewById<CheckedTextView>(R.id.tv_page_collection).apply {
            isChecked = collect
        }
        val count = mItemModel?.collect_count ?: 0L
        // This follows the same update-first pattern as likes. For example, a collect_count of 4
        // becomes 5 on collect and goes back to 4 on uncollect.
        mItemModel?.collect_count = if (collect) count + 1 else count - 1
        findViewById<CheckedTextView>(R.id.tv_page_collection).text = UnitUtils.getSupportUnitCompat(mItemModel?.collect_count)
        OkGoController.get(DaySignRequest::class.java).requestCollect(mItemModel?.id, mItemModel?.isIs_collect).subscribe(SimpleObserver())
    }

    private fun onClickAvatarAction() {
        val globalVisibleRect = Rect()
        // The reveal point is the avatar's center in screen coordinates. For example, a visible
        // left of 20 and a width of 80 give reveal_x 60. Top and height give reveal_y the same
        // way.
        findViewById<AvatarLayout>(R.id.avatar_layout).getGlobalVisibleRect(globalVisibleRect)
        val bundle = Bundle()
        bundle.putInt("reveal_x", globalVisibleRect.left + findViewById<AvatarLayout>(R.id.avatar_layout).width / 2)
        bundle.putInt("reveal_y", globalVisibleRect.top + findViewById<AvatarLayout>(R.id.avatar_layout).height / 2)
        // The user page opens here only when hasLogin returns true. The route and bundle are
        // passed to that check as well.
        if (AccountManager.getInstance().hasLogin("/main/user_page", bundle)) {
            RouteController.startUserPage(bundle)
        }
    }

    fun setOnClickCommentActionListener(listener: OnClickCommentActionListener?) {
        mCommentActionListener = listener
    }

    /**
     * The listener is attached straight to the share view, unlike comment clicks, which go through
     * mCommentActionListener with the item.
     */
    fun setOnClickShareActionListener(listener: View.OnClickListener?) {
        findViewById<CheckedTextView>(R.id.tv_page_share).setOnClickListener(listener)
    }

    fun setOnHomeOptionClickListener(listener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.iv_home_option).setOnClickListener(listener)
    }

    fun setOnHomeTodayClickListener(listener: View.OnClickListener?) {
        findViewById<ImageView>(R.id.tv_home_today).setOnClickListener(listener)
    }

    fun bindLoginAvatar() {
        val userInfo = AccountManager.getInstance().userInfo
        // The default avatar URL from ConfigManager is used when there is no user info or
        // avatar_url is null or empty. Calling this again reloads the avatar for the current
        // account.
        G.load(if (TextUtils.isEmpty(userInfo?.avatar_url)) ConfigManager.getInstance().defaultAvatarUrl else userInfo?.avatar_url, findViewById<AvatarLayout>(R.id.avatar_layout).view)
    }

    /**
     * The callback receives mItemModel as it is at click time, including null before any item is
     * set.
     */
    interface OnClickCommentActionListener {
        fun onClickCommentAction(itemModel: DaySignItem?)
    }
}
