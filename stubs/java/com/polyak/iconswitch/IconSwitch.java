package com.polyak.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the IconSwitch view library (com.polyak:icon-switch), which no registry here
 * serves: a two-position switch. A tap moves it to the other side as the finger lifts;
 * setChecked moves it from code.
 * Either way a change is reported to the CheckedChangeListener.
 */
public class IconSwitch extends View {

    public enum Checked {
        LEFT, RIGHT;

        public Checked toggle() {
            return this == LEFT ? RIGHT : LEFT;
        }
    }

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public Checked getChecked() {
        return checked;
    }

    public void setChecked(Checked newChecked) {
        if (checked != newChecked) {
            toggle();
        }
    }

    public void toggle() {
        checked = checked.toggle();
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /** The move happens within the touch, so a reply that comes in later has the last word. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
        paint.setColor(checked == Checked.RIGHT ? Color.rgb(46, 125, 50) : Color.GRAY);
        float x = checked == Checked.RIGHT ? w - h / 2f : h / 2f;
        canvas.drawCircle(x, h / 2f, h / 2f, paint);
    }
}
