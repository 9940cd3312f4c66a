package com.telredex.best.top.latest2019.helpers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on by the finger's raw movement since the previous event.
 */
public class ViewDragListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                v.setX(v.getX() + event.getRawX() - lastX);
                v.setY(v.getY() + event.getRawY() - lastY);
                break;
            default:
                return false;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
