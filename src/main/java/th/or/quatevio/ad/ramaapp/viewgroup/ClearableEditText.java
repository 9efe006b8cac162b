/*
 * The clear icon is shown as the field's right compound drawable. init loads and sizes the icon
 * and hooks a text watcher. updateClearIcon shows or hides the icon after each text or focus
 * change, and onTouchEvent treats touches over the icon's strip as a clear tap.
 */
package th.or.quatevio.ad.ramaapp.viewgroup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import th.or.quatevio.ad.ramaapp.R;

/**
 * Text field with a clear control at its end. The control shows while the field has focus and
 * holds text; tapping it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // If the drawable cannot be loaded, clearIcon stays null, and every later method then
        // leaves the field as a plain edit text.
        clearIcon = AppCompatResources.getDrawable(getContext(), R.drawable.abc_ic_clear_material);
        if (clearIcon != null) {
            // setCompoundDrawables draws a drawable within its own bounds, so without these bounds
            // the icon would have an empty rectangle and not show.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Runs once at construction, so a field created with text but without focus starts without
        // the icon.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot in getCompoundDrawables' left, top, right, bottom order. For
        // example, focused with "ab" shows the icon, while focused and empty, or unfocused with
        // "ab", hides it.
        Drawable end = isFocused() && length() > 0 ? clearIcon : null;
        // setCompoundDrawables is skipped when nothing changes, which avoids a relayout on every
        // keystroke.
        if (drawables[2] != end) {
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test uses only x. With a width of 300, right padding of 16 and an icon 48 wide,
        // any touch at x 236 or more counts as on the icon.
        if (clearIcon != null && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Emptying the text fires afterTextChanged, which hides the icon because the
                // length is now 0.
                setText("");
            }
            // Every event in that strip is consumed, including down and move, so the field never
            // places the cursor from there. Only ACTION_UP clears the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
