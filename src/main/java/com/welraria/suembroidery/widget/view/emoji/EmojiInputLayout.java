/*
 * A comment input box with emoticon support and an optional live character counter. The
 * constructor reads the height and max-length attributes and inflates a layout chosen by
 * getLayoutId. It wires the counter only when a positive limit is set. registerPanelAction then
 * connects the toggle button and an EmoticonPanel, so that tapped emoticons are inserted as image
 * spans. Length is counted by getEmoticonTextLength, which treats each emoticon as one unit using
 * the regex from EmoticonManager. verifyValid applies the same count before sending.
 */
package com.welraria.suembroidery.widget.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.utils.ChineseUtils;
import com.welraria.suembroidery.utils.FileUtils;
import com.welraria.suembroidery.utils.StringUtils;
import com.welraria.suembroidery.widget.T;
import com.dyhdyh.manager.assets.AssetFile;
import com.dyhdyh.widget.panelkeyboard.KeyboardPanelLayout;
import com.dyhdyh.widget.panelkeyboard.KeyboardRootLayout;

public class EmojiInputLayout extends RelativeLayout {

    private EditText mEditText;
    private TextView mWordCountView;
    private View mEmojiSendView;

    private int mEditMaxLength;

    public EmojiInputLayout(Context context) {
        this(context, null);
    }

    public EmojiInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both attributes default to 0, which means no height override and no length limit.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmojiInputLayout);
        int maxHeight = typedArray.getDimensionPixelSize(R.styleable.EmojiInputLayout_eil_b_editHeight, 0);
        mEditMaxLength = typedArray.getInt(R.styleable.EmojiInputLayout_eil_a_maxLength, 0);
        typedArray.recycle();

        inflate(context, getLayoutId(), this);

        mWordCountView = findViewById(R.id.tv_comment_wordcount);
        mEditText = findViewById(R.id.ed_input_comment);
        mEmojiSendView = findViewById(R.id.tv_emoji_send);

        // The height is set on the inflated layout params, so it only takes effect when a positive
        // value is given.
        if (maxHeight > 0) {
            mEditText.getLayoutParams().height = maxHeight;
        }

        // With no positive limit there is no watcher at all, and the counter view keeps whatever
        // text the layout gave it.
        if (mEditMaxLength > 0) {
            mWordCountView.setText(String.format(getResources()
                    .getString(R.string.format_label_max_length), 0, mEditMaxLength));
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter is recomputed from the whole text after every edit, using the
                    // emoticon-aware length rather than the raw character count.
                    mWordCountView.setText(String.format(getResources()
                            .getString(R.string.format_label_max_length), getEmoticonTextLength(), mEditMaxLength));
                }
            });
        }
    }

    /**
     * The action view is optional in the layout. Emoticon clicks are wired only when the panel is
     * an EmoticonPanel. The method ends by giving the edit text focus.
     */
    public void registerPanelAction(final Window window, final KeyboardPanelLayout panelLayout, final View emoticonPanel, final KeyboardRootLayout keyboardLayout) {
        View actionView = findViewById(R.id.iv_emoji_action);
        if (actionView != null) {
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    panelLayout.togglePanelView(window, emoticonPanel.getId(), keyboardLayout.isKeyboardShow(), mEditText);
                }
            });
        }

        if (emoticonPanel instanceof EmoticonPanel) {
            EmoticonPanel ep = (EmoticonPanel) emoticonPanel;
            ep.setOnEmoticonsClickListener(new EmoticonPanel.OnEmoticonsClickListener() {
                @Override
                public void onEmoticonsClick(EmoticonItem emoticonItem, boolean isDel) {
                    if (isDel) {
                        // Only an ACTION_DOWN event is sent, so the edit text handles it as a
                        // single delete-key press at the cursor.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEditText.dispatchKeyEvent(event);
                    } else {
                        try {
                            AssetFile assetFile = new AssetFile("emoji", emoticonItem.getPng());
                            // The span is built before any text is inserted, so if loading the
                            // asset throws, the edit text is left unchanged.
                            EmojiSpan span = new EmojiSpan(getResources(), FileUtils.assets2Drawable(getContext(), assetFile.getAssetPath()));
                            int index = mEditText.getSelectionStart();
                            // For example, with a code of "[smile]" (7 characters) and the cursor
                            // at 3, the code fills 3 to 10 and the span covers exactly that range.
                            // If text is selected, the code is inserted at the selection start
                            // rather than replacing the selection.
                            int end = index + emoticonItem.getChs().length();
                            mEditText.getEditableText().insert(index, emoticonItem.getChs());
                            // With EXCLUSIVE_EXCLUSIVE, text typed right before or after the code
                            // does not become part of the image span.
                            mEditText.getEditableText().setSpan(span, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    /**
     * Empty text shows an error toast. Otherwise the method returns true only when the counted
     * length is at most mEditMaxLength, or no limit is set.
     */
    public boolean verifyValid() {
        if (TextUtils.isEmpty(mEditText.getText())) {
            T.showToastError(R.string.message_empty_comment);
        } else {
            int length = getEmoticonTextLength();
            if (mEditMaxLength <= 0 || length <= mEditMaxLength) {
                return true;
            } else {
                T.showToastError(StringUtils.format(R.string.format_message_error_max, mEditMaxLength));
            }
        }
        return false;
    }

    /**
     * Until EmoticonManager has built its regex, this returns the raw string length, so the count
     * for text containing emoticons can change once loading finishes.
     */
    public int getEmoticonTextLength() {
        String content = mEditText.getEditableText().toString();
        String regex = EmoticonManager.getInstance().getEmoticonRegex();
        if (!TextUtils.isEmpty(regex)) {
            // each emoticon counts as a single character
            return (int) ChineseUtils.getGBKLength(content.replaceAll(regex, "占"));
        }
        return content.length();
    }

    public CharSequence getHint() {
        return mEditText.getHint();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * Emoticon codes in the text are converted into image spans before display.
     */
    public void setText(CharSequence text) {
        CharSequence charSequence = EmoticonManager.getInstance().buildEmoticonSpannable(getContext(), text);
        mEditText.setText(charSequence);
    }

    public CharSequence getText() {
        return mEditText.getText();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setOnSendClickListener(OnClickListener listener){
        mEmojiSendView.setOnClickListener(listener);
    }

    protected int getLayoutId() {
        return R.layout.view_emoji_input_layout;
    }
}
