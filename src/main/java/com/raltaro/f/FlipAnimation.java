/*
 * Flips a view a quarter turn around its vertical center axis using a Camera, pushing it back in
 * depth as it turns edge-on; initialize fixes the pivot, timing and interpolator, and
 * applyTransformation builds the matrix each frame.
 */
package com.raltaro.f;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
    Camera camera = new Camera();
    int centerX;
    int centerY;
    boolean reverse = false;
    
    // true: turns from 0 to -90 degrees; false: turns from 90 back to 0 degrees
    public FlipAnimation(boolean reverse){
    	this.reverse = reverse;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Set here, the 400 ms duration overrides any duration given before the animation starts.
        this.setDuration(400L);
        this.setFillAfter(true);
        this.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        int flag = -1;
        if(!reverse){
        	interpolatedTime = 1.0f - interpolatedTime;
        	flag = 1;
        }
        // Depth is 200 times the (possibly inverted) time: 0 when flat, 200 when edge-on at 90
        // degrees.
        camera.translate(0.0f, 0.0f, (interpolatedTime - 1.0f) * 200.0f + 200.0f);
        camera.rotateY(flag*90*interpolatedTime);
        camera.getMatrix(matrix);
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

}
