/*
 * Play toggle handler for the frame view. Unchecking starts the animation; checking stops it and
 * sets the counter to the frame it stopped on. It does nothing until frames have loaded.
 */
package cn.brinelin.msm.ui;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

class FramePlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ImageFramesView owner;

    FramePlayToggleListener(ImageFramesView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean b) {
        if (owner.animation != null && owner.animation.getNumberOfFrames() > 0) {
            if (b) {
                owner.animation.stop();

                Drawable currentFrame = owner.animation.getCurrent();
                if (currentFrame == null) {
                    return;
                }

                // Finds the stopped frame by comparing drawables. Stopping on the third of five
                // frames shows "3/5". If no frame matches, the counter keeps its last text.
                int x = 0;
                for (x = 0; x < owner.frameCount; x++) {
                    Drawable frame = owner.animation.getFrame(x);
                    if (currentFrame.equals(frame)) {
                        owner.counterView.setText(x + 1 + "/" + owner.frameCount);
                        break;
                    }
                }
            } else {
                owner.animation.start();
            }
        }
    }
}
