/*
 * Looks up the title view for one tab of a MagicIndicator, returning null unless the indicator
 * uses a CommonNavigator.
 */
package com.welraria.suembroidery.helper;

import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MagicIndicatorHelper {

    public static IPagerTitleView getChildTitleView(MagicIndicator magicIndicator, int position) {
        IPagerNavigator pagerNavigator = magicIndicator.getNavigator();
        if (pagerNavigator instanceof CommonNavigator) {
            CommonNavigator commonNavigator = (CommonNavigator) pagerNavigator;
            ViewGroup container = commonNavigator.getTitleContainer();
            // getChildAt returns null for a position out of range, which falls through to the null
            // result.
            View view = container.getChildAt(position);
            if (view instanceof IPagerTitleView) {
                return (IPagerTitleView) view;
            } else if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    view = vg.getChildAt(i);
                    if (view instanceof IPagerTitleView) {
                        return (IPagerTitleView) view;
                    }
                }
            }
        }
        return null;
    }

}
