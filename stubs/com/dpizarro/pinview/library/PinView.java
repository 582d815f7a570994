/*
 * Stand-in for com.dpizarro.pinview.library.PinView (dpizarro PinView library, not served by any
 * package registry here). Written from the app's calls only: a row of four one-digit boxes;
 * getPinResults() gives back the digits typed into them, setCustomDrawablePinBox(int) sets each
 * box's background, b() empties the boxes and puts the focus back on the first one.
 */
package com.dpizarro.pinview.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PinView extends LinearLayout {
    private static final int BOX_COUNT = 4;
    private static final int BOX_SIZE_DP = 48;
    private static final int BOX_MARGIN_DP = 4;

    private final EditText[] boxes = new EditText[BOX_COUNT];

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // requestFocus() on this view lands in the first box rather than on the row itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        float density = getResources().getDisplayMetrics().density;
        int size = (int) (BOX_SIZE_DP * density + 0.5f);
        int margin = (int) (BOX_MARGIN_DP * density + 0.5f);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = createBox(context, i);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    private EditText createBox(Context context, final int index) {
        EditText box = new EditText(context);
        box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
        box.setGravity(Gravity.CENTER);
        box.setSingleLine(true);
        box.setImeOptions(index == BOX_COUNT - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed digit moves on to the next box.
                if (s.length() == 1 && index < BOX_COUNT - 1) {
                    boxes[index + 1].requestFocus();
                }
            }
        });
        box.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete in an empty box goes back and empties the previous one.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            }
        });
        return box;
    }

    public String getPinResults() {
        StringBuilder pin = new StringBuilder();
        for (EditText box : boxes) {
            pin.append(box.getText());
        }
        return pin.toString();
    }

    public void setCustomDrawablePinBox(int drawableRes) {
        for (EditText box : boxes) {
            box.setBackgroundResource(drawableRes);
        }
    }

    public void b() {
        for (EditText box : boxes) {
            box.setText("");
        }
        boxes[0].requestFocus();
    }
}
