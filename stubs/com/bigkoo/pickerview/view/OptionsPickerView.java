/*
 * Stand-in for Android-PickerView (not served): up to three linked option wheels (R.id.options1 to
 * R.id.options3); the second and third follow the choice of the ones before.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.welraria.suembroidery.R;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private final NumberPicker mOptions1;
    private final NumberPicker mOptions2;
    private final NumberPicker mOptions3;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener) {
        // Constructing the view adds it to the decor view at once in this stub, whereas the
        // library attaches it only when it is shown.
        super(context, decorView, layoutRes, customListener);
        mListener = listener;
        mOptions1 = wheel(R.id.options1);
        mOptions2 = wheel(R.id.options2);
        mOptions3 = wheel(R.id.options3);
        mOptions1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mOptions2.setValue(0);
                updateLinkedWheels();
            }
        });
        mOptions2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mOptions3.setValue(0);
                updateLinkedWheels();
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        setWheel(mOptions1, texts(options1Items));
        mOptions2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mOptions3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        updateLinkedWheels();
    }

    private void updateLinkedWheels() {
        int o1 = mOptions1.getValue();
        if (mOptions2Items != null) {
            setWheel(mOptions2, texts(o1 < mOptions2Items.size() ? mOptions2Items.get(o1) : Collections.<T>emptyList()));
        }
        if (mOptions3Items != null) {
            List<List<T>> second = o1 < mOptions3Items.size() ? mOptions3Items.get(o1) : Collections.<List<T>>emptyList();
            int o2 = mOptions2.getValue();
            setWheel(mOptions3, texts(o2 < second.size() ? second.get(o2) : Collections.<T>emptyList()));
        }
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    public void returnData() {
        if (mListener != null) {
            // Passes the inflated layout as the view, whereas the library passes the view that was
            // given to show.
            mListener.onOptionsSelect(mOptions1.getValue(), mOptions2.getValue(), mOptions3.getValue(), mContentView);
        }
    }
}
