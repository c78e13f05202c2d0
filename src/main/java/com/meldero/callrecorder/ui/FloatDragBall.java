/*
 * Text view placed in a window added through WindowManager, which the user can drag by moving that
 * window or can tap. onTouchEvent turns a press into a drag once the finger moves past the system
 * touch slop, then moves the window on each later move. A release that never became a drag is
 * reported to the listener stored by setOnClickListener.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

public class FloatDragBall extends TextView {
    
    public static final String TAG = FloatDragBall.class.getSimpleName();

    /**
     * Set only by the Context constructor, and dragging needs it.
     */
    private WindowManager windowManager;

    private int touchSlop;
    
    private int downX, downY;

    private boolean dragging,touching;

    private WindowManager.LayoutParams layoutParams;
    
    /**
     * Called only from onTouchEvent on a release without a drag. The override below never passes
     * it to TextView, so the base class's own click handling does not call it.
     */
    private OnClickListener clickListener;

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
		
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
	        touching = true;
            downX = rawX;
            downY = rawY;
            break;
        case MotionEvent.ACTION_MOVE:
        	if(!touching) {
        		break;
        	}
        	if (!dragging ) {
                int dx = rawX - downX;
                int dy = rawY - downY;
                // Crossing the slop on either axis starts a drag: with a slop of 8, moving 5 right
                // and 9 down starts one. This event only switches mode, and the window first moves
                // on the next MOVE.
                if (Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop) {
                    dragging = true;
                    // The ball moves in the window it was added to, with that window's params.
                    layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    break;
                }
            } else {
            	// Places the window so that the ball's horizontal centre and its bottom edge sit
            	// at the finger: rawX 300 with a width of 60 gives x = 270.
            	layoutParams.x = rawX - getWidth() / 2;
            	layoutParams.y = rawY - getHeight();
                windowManager.updateViewLayout(this, layoutParams);
            }
            break;
        case MotionEvent.ACTION_UP:
            // The release that ends a drag is consumed without a click.
            if (dragging || !touching) {
                dragging = false;
                return true;
            } else {
            	touching = false;
            	if(clickListener!=null) {
            		clickListener.onClick(this);
            	}
                return true;
            }
        }
		// Other actions, such as CANCEL, go to TextView.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

    protected FloatDragBall() {
        super(null);
    }

    public FloatDragBall(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

}
