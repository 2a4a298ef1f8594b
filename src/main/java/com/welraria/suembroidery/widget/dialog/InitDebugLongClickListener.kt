/*
 * Handles a long click by calling static methods, through reflection, on a class loaded by name:
 * it asks whether the dialog's raw context can draw overlays and, if not, shows a toast and
 * requests that permission.
 */
package com.welraria.suembroidery.widget.dialog

import android.content.Context
import android.view.View

import com.welraria.suembroidery.widget.T

class InitDebugLongClickListener(private val dialog: MainCategoryDialog) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // the debug kit is looked up by reflection
        val clazz = Class.forName("com.didichuxing.doraemonkit.util.PermissionUtil")

        val method = clazz.getMethod("canDrawOverlays", Context::class.java)
        val invoke = method.invoke(null, dialog.getRawContext())
        // invoke returns Any?, so only a Boolean false result enters this branch.
        if (invoke == false) {
            T.showToastShort(dialog.context.resources.getIdentifier("dk_float_permission_toast", "string", dialog.context.packageName))
            val openOverlayMethod = clazz.getMethod("requestDrawOverlays", Context::class.java)
            openOverlayMethod.invoke(null, dialog.getRawContext())
        }
        return true
    }
}
