package com.meldero.callrecorder.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Two-position switch drawn from bitmaps. A click only changes state when the listener allows the
 * target position.
 */
public class CGSwitch extends Button implements View.OnClickListener 
{
	Bitmap[] leftBitmaps = new Bitmap[2];
	Bitmap[] rightBitmaps = new Bitmap[2];
	Bitmap knobBitmap;
	
	PointF leftPosition = new PointF();
	PointF rightPosition = new PointF();
	
	SwitchPosition state = SwitchPosition.Left;
	
	private boolean animating;
	private int frameIndex = 0;
	private float knobX;
	private SwitchListener listener;
	
	public enum SwitchPosition { Left, Right }

	public interface SwitchListener
	{
		boolean canSwitchTo(SwitchPosition position);

		void onSwitched(SwitchPosition position);
	}

	public CGSwitch(final Context context,final AttributeSet attrs)
	{
		super(context, attrs);
		
		//加载图片
		final Resources res = this.getResources();
		
		this.leftBitmaps[0] = BitmapFactory.decodeResource(res, 2130837569);
		this.leftBitmaps[1] = BitmapFactory.decodeResource(res, 2130837565);
		this.rightBitmaps[0] = BitmapFactory.decodeResource(res, 2130837575);
		this.rightBitmaps[1] = BitmapFactory.decodeResource(res, 2130837579);
		this.knobBitmap = BitmapFactory.decodeResource(res, 2130837539);
		
		this.setOnClickListener(this);
	}
	
	public final SwitchPosition getState()
	{
		return state;
	}
	
	/**
	 * Jumps straight to the new position with no animation and no listener callback.
	 */
	public final void setState(final SwitchPosition state)
	{
		this.state = state;

		this.requestLayout();
		this.invalidate();
	}
	
	public final void setOnStateChangeListener(final SwitchListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, clicks never change the state.
		if (state == SwitchPosition.Left) {
			if (listener != null && listener.canSwitchTo(SwitchPosition.Right)) {
				state = SwitchPosition.Right;
				// The knob starts from the side it is leaving and slides toward the new state in
				// onDraw.
				knobX = leftPosition.x;
			} else {
				return;
			}
		} else {
			if (listener != null && listener.canSwitchTo(SwitchPosition.Left)) {
				state = SwitchPosition.Left;
				knobX = rightPosition.x;	
			} else {
				return;
			}
		}
		
        animating = true;
        invalidate();
        
        if (listener != null) {
        	listener.onSwitched(state);
        }
	}

	@Override
	protected void onDraw(final Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if (animating)
        {
            //绘制一个新的位置的滑块（但是不更新滑块的位置，只用于动画）
            canvas.drawBitmap(knobBitmap, knobX, leftPosition.y, null);

            if (state == SwitchPosition.Left)
            {      	
                // Moves 10 px per frame, with a redraw about every 10 ms. A 100 px travel takes 10
                // frames.
                knobX -= 10;

                if (knobX <= leftPosition.x)
                    animating = false;
            }
            else
            {  
                knobX += 10;

                if (knobX >= rightPosition.x)
                    animating = false;           
            }

            // The redraw keeps going until the knob reaches or passes the target. The frame after
            // that draws the settled position.
            this.postInvalidateDelayed(10);
        }
        else
        {
        	//animating完成后，才更新滑块位置
        	final PointF position = state == SwitchPosition.Left ? leftPosition : rightPosition;  
        	
        	// 0 picks the left-state icons and 1 the right-state icons. It is only set when not
        	// animating, so the icons change after the knob arrives.
        	frameIndex = (state == SwitchPosition.Left ? 0 : 1);

        	final float x = position.x;
        	final float y = position.y;
        	
            //绘制新的位置（这里滑块不是动画位置了，而是绝对位置）
            canvas.drawBitmap(knobBitmap, x, y, null);
        }
		
		// Centres the icon in the knob-sized slot. For a 60 px knob and a 40 px icon the offset is
		// 10. The division is on ints, so odd differences round down.
		final float leftX = leftPosition.x + (knobBitmap.getWidth() - leftBitmaps[0].getWidth()) / 2;
		final float leftY = leftPosition.y + (knobBitmap.getHeight() - leftBitmaps[0].getHeight()) / 2;
		
		//绘制left按钮
		canvas.drawBitmap(leftBitmaps[frameIndex], leftX, leftY, null);
		
		final float rightX = rightPosition.x + (knobBitmap.getWidth() - rightBitmaps[0].getWidth()) / 2;
		final float rightY = rightPosition.y + (knobBitmap.getHeight() - rightBitmaps[0].getHeight()) / 2;
		
		//绘制right按钮
		canvas.drawBitmap(rightBitmaps[frameIndex], rightX, rightY, null);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		
		final int paddingLeft  = getPaddingLeft();
		final int paddingRight = getPaddingRight();
		// The width fits two icon widths plus one knob. For example, 40 px icons, a 60 px knob and
		// no padding give 140.
		final int width = paddingLeft + (leftBitmaps[0].getWidth() * 2 + knobBitmap.getWidth()) + paddingRight;
		
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int height = paddingTop + (knobBitmap.getHeight()) + paddingBottom; 
		this.setMeasuredDimension(width, height);
		
		// The knob is centred vertically in the measured height. A 60 px knob with top and bottom
		// padding of 4 and 8 gives a height of 72 and y = 6. The left x is always 0 and the right
		// x is width minus the knob width.
		final float vCenter = (height - knobBitmap.getHeight()) * 0.5f;
		leftPosition.set(0, vCenter);
		rightPosition.set(width - knobBitmap.getWidth(), vCenter);
	}
}
