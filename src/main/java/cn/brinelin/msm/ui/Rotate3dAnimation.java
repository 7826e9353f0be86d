/*
 * View animation that turns a view about the X, Y or Z axis around a fixed pivot while moving it
 * along the camera's depth. Each frame interpolates the angle from fromDegrees to toDegrees, and a
 * Camera turns the rotation and depth into that frame's matrix.
 */
package cn.brinelin.msm.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    /**
     * 0 picks X, 1 picks Y, and any other value picks Z.
     */
    private int axis;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float pivotX,
            float pivotY, float depth, boolean reverse, int axis) {
    	super();
    	this.axis = axis;

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera exists only after initialize, which the animation framework calls before any
        // frame is applied.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation outTransformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend: for example, 0 to 90 degrees at time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = outTransformation.getMatrix();

        camera.save();

        // With reverse set, depth grows from 0 out to depth; otherwise it starts at depth and
        // shrinks to 0.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        if(axis == 0){
            camera.rotateX(degrees);
        }else if(axis == 1){
        	camera.rotateY(degrees);
        }else{
        	camera.rotateZ(degrees);
        }
        
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by minus the pivot before and back after makes the pivot the centre of rotation
        // instead of the top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
