/*
 * Builds a labelled login input from view_login_edittext, configured by LoginEditLayout
 * attributes: an optional label, the text field and an optional send-code label. verify() checks
 * the current text against the empty and phone rules chosen in XML and reports the first failure
 * to the verify listener as one of the CODE_ constants. The setters forward straight to the inner
 * views.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welraria.suembroidery.R;

public class LoginEditLayout extends ConstraintLayout {

    /**
     * Empty-text check, on unless the attribute turns it off.
     */
    private boolean mEmptyVerify;
    /**
     * Phone check, off by default; when on, it also caps input at 11 characters.
     */
    private boolean mPhoneVerify;

    private OnVerifyListener mOnVerifyListener;

    /**
     * Result codes passed to OnVerifyListener.
     */
    public static final int CODE_PASS = 0;

    public static final int CODE_EMPTY = 1;

    public static final int CODE_PHONE = 2;

    TextView tv_input_label;
    TextView ed_input_content;
    TextView tv_label_code;

    public LoginEditLayout(Context context) {
        this(context, null);
    }

    public LoginEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoginEditLayout);
        boolean showInputLabel = attributes.getBoolean(R.styleable.LoginEditLayout_le_g_showInputLabel, true);
        String labelHint = attributes.getString(R.styleable.LoginEditLayout_le_d_labelText);
        boolean showCodeLabel = attributes.getBoolean(R.styleable.LoginEditLayout_le_f_showCodeLabel, false);
        String codeText = attributes.getString(R.styleable.LoginEditLayout_le_a_codeText);
        String hintText = attributes.getString(R.styleable.LoginEditLayout_android_hint);
        mPhoneVerify = attributes.getBoolean(R.styleable.LoginEditLayout_le_e_phoneVerify, false);
        mEmptyVerify = attributes.getBoolean(R.styleable.LoginEditLayout_le_c_emptyVerify, true);
        int paddingTop = attributes.getDimensionPixelSize(R.styleable.LoginEditLayout_le_b_contentPaddingTop, 0);
        // TYPE_NULL stands for an unset attribute, so the layout file's own input type is kept
        // unless one is given.
        int inputType = attributes.getInt(R.styleable.LoginEditLayout_android_inputType, InputType.TYPE_NULL);
        attributes.recycle();

        View.inflate(context, R.layout.view_login_edittext, this);
        tv_input_label = findViewById(R.id.tv_input_label);
        ed_input_content = findViewById(R.id.ed_input_content);
        tv_label_code = findViewById(R.id.tv_label_code);

        if (inputType != InputType.TYPE_NULL) {
            ed_input_content.setInputType(inputType);
        }

        if (mPhoneVerify) {
            // setFilters replaces the field's filter list, so setting the 11-character limit here
            // drops any filters from the inflated layout.
            ed_input_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }

        // Only a positive value overrides the top padding; the other three sides keep the inflated
        // values.
        if (paddingTop > 0) {
            ed_input_content.setPadding(ed_input_content.getPaddingLeft(),
                    paddingTop,
                    ed_input_content.getPaddingRight(),
                    ed_input_content.getPaddingBottom()
            );
        }

        // Unset label, code and hint attributes come back null, so these calls clear any text the
        // inflated layout gave those views.
        setShowInputLabel(showInputLabel);
        setInputLabelText(labelHint);

        setShowCodeLabel(showCodeLabel);
        setCodeLabelText(codeText);

        setHint(hintText);
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        this.mOnVerifyListener = listener;
    }

    /**
     * Checks run in order and stop at the first failure: empty text gives CODE_EMPTY when that
     * check is on; otherwise, with the phone check on, text must be exactly 11 characters starting
     * with 1, so 12345678901 passes while 1234567890 and 22345678901 give CODE_PHONE. Empty text
     * with only the phone check on fails as CODE_PHONE. A failure returns false even with no
     * listener, and an exception is printed and also returns false.
     */
    public boolean verify() {
        try {
            String text = getText();
            if (mEmptyVerify && TextUtils.isEmpty(text)) {
                if (mOnVerifyListener != null) {
                    mOnVerifyListener.onVerify(CODE_EMPTY);
                }
            } else if (mPhoneVerify && (text.length() != 11 || !text.startsWith("1"))){
                if (mOnVerifyListener != null) {
                    mOnVerifyListener.onVerify(CODE_PHONE);
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setSendCodeClickListener(OnClickListener listener) {
        tv_label_code.setOnClickListener(listener);
    }

    public void setShowInputLabel(boolean show) {
        tv_input_label.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setInputLabelText(@StringRes int resId) {
        tv_input_label.setText(resId);
    }

    public void setInputLabelText(CharSequence text) {
        tv_input_label.setText(text);
    }

    public void setShowCodeLabel(boolean show) {
        tv_label_code.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCodeLabelText(@StringRes int resId) {
        tv_label_code.setText(resId);
    }

    public void setCodeLabelText(CharSequence text) {
        tv_label_code.setText(text);
    }

    /**
     * A disabled code label is drawn at half opacity so the state is visible.
     */
    public void setCodeLabelEnabled(boolean enabled) {
        tv_label_code.setEnabled(enabled);
        tv_label_code.setAlpha(enabled ? 1 : 0.5f);
    }

    public void setText(@StringRes int resId) {
        ed_input_content.setText(resId);
    }

    public void setText(CharSequence text) {
        ed_input_content.setText(text);
    }

    public String getText() {
        return ed_input_content.getText().toString();
    }

    public void setHint(CharSequence text) {
        ed_input_content.setHint(text);
    }

    public void setHintTextColor(@ColorInt int color) {
        ed_input_content.setHintTextColor(color);
    }

    public void setTextColor(@ColorInt int color) {
        ed_input_content.setTextColor(color);
    }

    /**
     * Size is in raw pixels, not scaled pixels.
     */
    public void setTextSize(@Dimension int pixelSize) {
        ed_input_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
    }

    /**
     * Receives CODE_EMPTY or CODE_PHONE; verify() never sends CODE_PASS.
     */
    public interface OnVerifyListener {

        void onVerify(int code);
    }

}
