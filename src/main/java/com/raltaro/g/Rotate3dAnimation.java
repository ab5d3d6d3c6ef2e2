/*
 * Rotates a view around its vertical center axis in two halves of a linear timeline, with a Camera
 * producing the matrix each frame. DIRECTION_IN turns 0 to 90 degrees in the first half and then
 * holds edge-on; DIRECTION_OUT holds at 270 degrees, also edge-on, then turns to 360 in the second
 * half. Run on two views at once, one leaves while the other arrives.
 */
package com.raltaro.g;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	
	public static final int DIRECTION_IN = 0;
	public static final int DIRECTION_OUT = 1;
	
	Camera camera = new Camera();
    private int duration = 400;	//动画时长
    int direction = 0;			//动画方向，0-消失，1-出现
    int centerX;
    int centerY;

    /**
     * Creates a 3D flip rotation
     */
    public Rotate3dAnimation(int direction) {
        this.direction = direction;
    }
    
    public Rotate3dAnimation(int direction, int duration) {
    	this.direction = direction;
    	this.duration = duration;
    }

    /**
     * Called once before every animation lifetime (only once).
     * Set up initial values and duration.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Uses the constructor's duration, 400 ms by default, replacing any setDuration call made
        // before start.
        this.setDuration(duration);
        this.setFillAfter(true);
        this.setInterpolator(new LinearInterpolator());
    }
    
    /**
     * Update the Transformation of the animation. Call many times on every interpolatedTime.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        if(direction == DIRECTION_IN){
	        if (interpolatedTime <= 0.5) {
	            camera.rotateY(90f * 2 * interpolatedTime);
	        } else {
	            camera.rotateY(90f);
	        }
        } else if(direction == DIRECTION_OUT){
        	if(interpolatedTime >= 0.5){
        		// At t = 0.75 this gives 270 + 180 * 0.25 = 315 degrees; direction values other
        		// than 0 or 1 leave the view unrotated.
        		camera.rotateY((float) (270 + 90f * 2 * (interpolatedTime - 0.5)));
        	} else {
        		camera.rotateY(270f);
        	}
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
