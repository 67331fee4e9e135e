/*
 * A row of single-character EditTexts used to enter a PIN, built entirely in the constructor.
 * Typing a character schedules a runnable with the field's index. The delete key clears fields and
 * steps focus back. When the cursor is hidden, focus changes are redirected to the first empty
 * field. skipNextFocus lets one programmatic focus move bypass that redirection, and
 * currentFocusView records the field the handlers act on. getPin joins the fields' text in order.
 */
package com.alveno.map.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.norsavia.org.tw.R;

import java.util.ArrayList;
import java.util.Iterator;


public class Pinview extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Stored by the setOnClickListener override below rather than registered on the layout.
     */
    View.OnClickListener clickListener;
    private int pinLength;
    ArrayList<EditText> editTextList;
    private int pinWidth;
    private int pinHeight;
    private int splitWidth;
    private int textColor;
    private boolean cursorVisible;
    /**
     * One-shot flag: the next focus gain is accepted as-is instead of being redirected, and the
     * flag is then cleared.
     */
    boolean skipNextFocus;
    private int pinBackground;
    private boolean password;
    private String hint;
    /**
     * Styled attribute value plus 1. Value 2 selects the numeric input type and the last-field
     * delete handling.
     */
    private int inputType;
    /**
     * Set once the last field is filled in numeric or password mode, so the next delete clears
     * that field in place.
     */
    private boolean finalNumberPin;
    boolean autoFocus;
    private boolean pinFocusable;
    View currentFocusView;
    /**
     * A single length filter array shared by every field.
     */
    InputFilter[] inputFilterArray;
    LinearLayout.LayoutParams params;

    public Pinview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    static void access$900(Pinview pinview) {
        pinview.skipNextFocus = false;
    }

    /**
     * Empty fields add nothing, so fields "1", "", "3" give "13".
     */
    public final String getPin() {
        StringBuilder sb2 = new StringBuilder();
        Iterator<EditText> it = this.editTextList.iterator();
        while (it.hasNext()) {
            sb2.append(it.next().getText().toString());
        }
        return sb2.toString();
    }

    @Override
    public final boolean onKey(View view, int i10, KeyEvent keyEvent) {
        // Handles only ACTION_UP (1) of KEYCODE_DEL (67). Other keys return false so the EditText
        // processes them normally.
        if (keyEvent.getAction() != 1 || i10 != 67) {
            return false;
        }
        int indexOf = this.editTextList.indexOf(this.currentFocusView);
        // The last field in numeric or password mode is cleared without moving focus.
        // finalNumberPin is then reset, so the following delete falls through to the step-back
        // branch.
        if ((this.inputType == 2 && indexOf == this.pinLength - 1 && this.finalNumberPin) || (this.password && indexOf == this.pinLength - 1 && this.finalNumberPin)) {
            if (this.editTextList.get(indexOf).length() > 0) {
                this.editTextList.get(indexOf).setText("");
            }
            this.finalNumberPin = false;
        } else if (indexOf > 0) {
            this.skipNextFocus = true;
            if (this.editTextList.get(indexOf).length() == 0) {
                this.editTextList.get(indexOf - 1).requestFocus();
            }
            this.editTextList.get(indexOf).setText("");
        } else if (this.editTextList.get(indexOf).getText().length() > 0) {
            this.editTextList.get(indexOf).setText("");
        } else {
            return true;
        }
        return true;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
        int i13 = 0;
        if (charSequence.length() == 1 && this.currentFocusView != null) {
            // The position of the focused field within the row. The next runnable is posted only
            // for fields before the last one, with a 25ms delay in password mode and 1ms
            // otherwise.
            int indexOf = this.editTextList.indexOf(this.currentFocusView);
            if (indexOf < this.pinLength - 1) {
                long delay = this.password ? 25L : 1L;
                postDelayed(new FocusNextRunnable(this, indexOf), delay);
            }
            int i14 = this.pinLength;
            if ((indexOf == i14 - 1 && this.inputType == 2) || (indexOf == i14 - 1 && this.password)) {
                this.finalNumberPin = true;
            }
        } else if (charSequence.length() == 0) {
            // Text removed from a field: the next focus gain is accepted as-is and the field is
            // emptied.
            int indexOf2 = this.editTextList.indexOf(this.currentFocusView);
            this.skipNextFocus = true;
            if (this.editTextList.get(indexOf2).getText().length() > 0) {
                this.editTextList.get(indexOf2).setText("");
            }
        }
        while (i13 < this.pinLength && this.editTextList.get(i13).getText().length() >= 1) {
            i13++;
        }
    }

    public Pinview(Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
        int i11;
        // Defaults are in dp and scaled by density first, so 50dp becomes 100px at density 2.
        // Dimensions from XML then replace the scaled values.
        float f10 = getContext().getResources().getDisplayMetrics().density;
        this.pinLength = 4;
        this.editTextList = new ArrayList<>();
        this.pinWidth = 50;
        this.pinHeight = 50;
        this.splitWidth = 20;
        this.textColor = -16777216;
        this.cursorVisible = false;
        this.skipNextFocus = false;
        this.pinBackground = R.drawable.ipsmap_sample_background;
        this.password = false;
        this.hint = "";
        this.inputType = 1;
        this.finalNumberPin = false;
        this.autoFocus = true;
        this.pinFocusable = true;
        this.currentFocusView = null;
        this.inputFilterArray = new InputFilter[1];
        setGravity(Gravity.CENTER);
        removeAllViews();
        this.pinHeight = (int) (((float) this.pinHeight) * f10);
        this.pinWidth = (int) (((float) this.pinWidth) * f10);
        this.splitWidth = (int) (((float) this.splitWidth) * f10);
        setWillNotDraw(false);
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.Pinview, i10, 0);
            this.pinBackground = obtainStyledAttributes.getResourceId(6, this.pinBackground);
            this.pinLength = obtainStyledAttributes.getInt(8, this.pinLength);
            this.pinHeight = (int) obtainStyledAttributes.getDimension(7, (float) this.pinHeight);
            this.textColor = obtainStyledAttributes.getColor(9, this.textColor);
            this.pinWidth = (int) obtainStyledAttributes.getDimension(10, (float) this.pinWidth);
            this.splitWidth = (int) obtainStyledAttributes.getDimension(11, (float) this.splitWidth);
            this.cursorVisible = obtainStyledAttributes.getBoolean(1, this.cursorVisible);
            this.password = obtainStyledAttributes.getBoolean(5, this.password);
            this.autoFocus = obtainStyledAttributes.getBoolean(2, this.autoFocus);
            this.pinFocusable = obtainStyledAttributes.getBoolean(0, this.pinFocusable);
            this.hint = obtainStyledAttributes.getString(3);
            // The attribute defaults to 0, which gives inputType 1.
            this.inputType = obtainStyledAttributes.getInt(4, 0) + 1;
            obtainStyledAttributes.recycle();
        }
        // One LayoutParams instance is shared by all fields. Margins of half splitWidth on every
        // side leave a full splitWidth gap between neighbours: 20dp gives 10dp each side.
        this.params = new LinearLayout.LayoutParams(this.pinWidth, this.pinHeight);
        setOrientation(0);
        removeAllViews();
        this.editTextList.clear();
        for (int i14 = 0; i14 < this.pinLength; i14++) {
            EditText editText = new EditText(getContext());
            if (!this.pinFocusable) {
                editText.setClickable(false);
                editText.setFocusable(false);
            }
            this.editTextList.add(i14, editText);
            addView(editText);
            String str2 = "" + i14;
            LinearLayout.LayoutParams layoutParams = this.params;
            int i16 = this.splitWidth / 2;
            layoutParams.setMargins(i16, i16, i16, i16);
            // LengthFilter(1) caps each field at one character.
            this.inputFilterArray[0] = new InputFilter.LengthFilter(1);
            editText.setFilters(this.inputFilterArray);
            editText.setLayoutParams(this.params);
            editText.setGravity(Gravity.CENTER);
            editText.setCursorVisible(this.cursorVisible);
            editText.setTextSize(32.0f);
            editText.setTextColor(this.textColor);
            // With the cursor hidden, the hint is shown and touches go to PinviewTouchListener.
            if (!this.cursorVisible) {
                editText.setClickable(false);
                editText.setHint(this.hint);
                editText.setOnTouchListener(new PinviewTouchListener(this));
            }
            editText.setBackgroundResource(this.pinBackground);
            editText.setPadding(0, 0, 0, 0);
            editText.setTag(str2);
            // Mode 1 gives InputType 2 (TYPE_CLASS_NUMBER); every other mode gives 1
            // (TYPE_CLASS_TEXT).
            int mode = this.inputType - 1;
            if (mode == 0 || mode != 1) {
                i11 = 1;
            } else {
                i11 = 2;
            }
            editText.setInputType(i11);
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setOnKeyListener(this);
        }
        // Password mode masks every field with PasswordTransformation; otherwise any
        // transformation is cleared. The watcher is detached while the method changes and attached
        // again afterwards.
        if (this.password) {
            Iterator<EditText> it = this.editTextList.iterator();
            while (it.hasNext()) {
                EditText next = it.next();
                next.removeTextChangedListener(this);
                next.setTransformationMethod(new PasswordTransformation());
                next.addTextChangedListener(this);
            }
        } else {
            Iterator<EditText> it2 = this.editTextList.iterator();
            while (it2.hasNext()) {
                EditText next2 = it2.next();
                next2.removeTextChangedListener(this);
                next2.setTransformationMethod(null);
                next2.addTextChangedListener(this);
            }
        }
        // Calls the superclass directly, because this class's own setOnClickListener only stores
        // the listener.
        super.setOnClickListener(new ClickDispatcher(1, this));
        // With autoFocus, DelayedTaskRunnable is posted on the first field 200ms after
        // construction.
        if (this.editTextList.get(0) != null && this.autoFocus) {
            this.editTextList.get(0).postDelayed(new DelayedTaskRunnable(this, 0), 200L);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Re-allows ancestors to intercept touches before every dispatch.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(motionEvent);
    }

    // Redirects focus to the first empty field, or the last one when all are filled.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !this.cursorVisible) {
            // A focus move already marked by skipNextFocus is recorded without redirection.
            if (this.skipNextFocus) {
                this.currentFocusView = view;
                this.skipNextFocus = false;
                return;
            }
            for (EditText editText : this.editTextList) {
                if (editText.length() == 0) {
                    if (editText != view) {
                        editText.requestFocus();
                    } else {
                        this.currentFocusView = view;
                    }
                    return;
                }
            }
            // All fields are filled: focus is sent to the last field, or recorded if the view
            // already is the last field.
            if (this.editTextList.get(this.editTextList.size() - 1) != view) {
                this.editTextList.get(this.editTextList.size() - 1).requestFocus();
                return;
            }
        } else if (!hasFocus || !this.cursorVisible) {
            view.clearFocus();
            return;
        }
        this.currentFocusView = view;
    }

    @Override
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        // Keeps the caller's listener instead of replacing the ClickDispatcher registered in the
        // constructor.
        this.clickListener = onClickListener;
    }
}
