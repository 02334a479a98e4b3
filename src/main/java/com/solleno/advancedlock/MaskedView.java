/*
 * Draws the fixed text "slide to unlock" with a gray-to-white gradient. Once started, the gradient
 * slides sideways on every frame to give a shimmer. Each onDraw moves the gradient by the time
 * elapsed since the last draw. While started, it calls invalidate again so drawing keeps
 * repeating.
 */
package com.solleno.advancedlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MaskedView extends View {
	private Shader shader;
	private Paint txtPaint;
	/**
	 * Gradient offset in pixels. With a 200 px mirrored gradient the pattern repeats every 400 px,
	 * so a growing offset wraps visually.
	 */
	private float dx = 50;
	/**
	 * Time of the previous draw, so each frame moves by the time since the last one.
	 */
	private long lastTime = System.currentTimeMillis();

	private boolean start = false;
	
	public MaskedView(Context context) {
		super(context);
		init();
	}

	public MaskedView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setAntiAlias(true);
		txtPaint.setTextSize(26);
        
        shader = new LinearGradient(0, 0, 200, 0, new int[] {
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 255, 255, 255) }, new float[] { 0, 0.7f, 1 },
                Shader.TileMode.MIRROR);
        txtPaint.setShader(shader);
	}
	
	public void setStart(boolean b){
		start = b;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		
		long now = System.currentTimeMillis();
		// Speed is 1 px per 4.5 ms: a 45 ms gap adds 10 px. dx also grows while stopped, but the
		// matrix is then reset to zero.
		float elapsed = (now - lastTime) / 4.5f;
		dx += elapsed;

		Matrix matrix = new Matrix();

		if (start) {
			matrix.setTranslate(dx, 0);
			// Calling invalidate inside onDraw schedules the next frame, keeping the animation
			// going until setStart(false).
			invalidate();
		} else
			matrix.setTranslate(0, 0);

		shader.setLocalMatrix(matrix);

		// The baseline at y=25 fits the 26 px text inside the view's top edge.
		canvas.drawText("slide to unlock", 0, 25, txtPaint);
		
		lastTime = now;
	}
}
