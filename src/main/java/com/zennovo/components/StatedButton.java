/*
 * Button whose background is a state list built from two drawables read from XML attributes: the
 * pressed drawable for pressed, focused-selected and selected states, and the default drawable
 * otherwise.
 */
package com.zennovo.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.elnoro.R;

public class StatedButton extends Button {

    public StatedButton(Context context) {
        this(context, null);
    }

    public StatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatedButton);

        Drawable bgDefault = a.getDrawable(R.styleable.StatedButton_bg_default);
        Drawable bgPressed = a.getDrawable(R.styleable.StatedButton_bg_pressed);

        setupBackground(bgDefault, bgPressed);
    }

    public void setupBackground(Drawable bgDefault, Drawable bgPressed) {
        StateListDrawable bg = new StateListDrawable();
        // A state list uses the first entry that matches, so the pressed and selected sets come
        // before ENABLED_STATE_SET, and the empty set last catches disabled buttons.
        bg.addState(View.PRESSED_ENABLED_STATE_SET, bgPressed);
        bg.addState(View.FOCUSED_SELECTED_STATE_SET, bgPressed);
        bg.addState(View.SELECTED_STATE_SET, bgPressed);
        bg.addState(View.ENABLED_STATE_SET, bgDefault);
        bg.addState(View.EMPTY_STATE_SET, bgDefault);
        this.setBackgroundDrawable(bg);
        // Zeroed after the background is set, replacing any padding from the drawable or XML.
        this.setPadding(0, 0, 0, 0);
    }
}
