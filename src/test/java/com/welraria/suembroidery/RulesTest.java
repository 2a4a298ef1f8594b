package com.welraria.suembroidery;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welraria.suembroidery.helper.QRImageCreate;
import com.welraria.suembroidery.request.params.OperateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void operateValueSetsOnTrueAndUnsetsOtherwise() {
        assertEquals(0, OperateUtils.getIntValue(true));
        assertEquals(1, OperateUtils.getIntValue(false));
        assertEquals(1, OperateUtils.getIntValue(null));
    }

    @Test
    public void qrCodeOfTheShareCardHasItsSizeAndQuietZone() {
        Bitmap qr = QRImageCreate.getInstance().size(120, 120).create("http://127.0.0.1/share/1");
        assertEquals(120, qr.getWidth());
        assertEquals(Color.WHITE, qr.getPixel(0, 0));
    }
}
