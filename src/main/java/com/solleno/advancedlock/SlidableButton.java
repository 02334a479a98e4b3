package com.solleno.advancedlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;

/**
 * The knob of the slider. A touch down on it starts dragging and hides the text; the touch is
 * left unconsumed, so main.onTouchEvent receives the drag and the release and moves the knob
 * through setX.
 */
public class SlidableButton extends Button {

	private MaskedView txt;
	private boolean dragging = false;
	private boolean animating = false;

	public SlidableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTxt(MaskedView txt) {
		this.txt = txt;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Moves the knob to x in its AbsoluteLayout, only while it is dragged and not sliding back.
	 */
	public void setX(int x) {
		if (dragging && !animating) {
			LayoutParams lp = (LayoutParams) getLayoutParams();
			lp.x = x;
			setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !animating) {
			dragging = true;
			txt.setVisibility(View.INVISIBLE);
		}
		return false;
	}
}
