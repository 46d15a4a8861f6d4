/*
 * Picks texture regions from a fixed frame list by elapsed time, either looping or holding on the
 * last frame, or at random.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public final class FrameAnimation {
    private final ArrayList<TextureRegion> frames = new ArrayList<TextureRegion>();
    private boolean looping = true;
	private float frameTime;
	
    public FrameAnimation() {
    	
    }
    
    public FrameAnimation(TextureRegion... regions) {
        // Takes exactly the first four regions, so callers must pass at least four; frameTime ends
        // at 1/4, making one full cycle span 1.0 of stateTime.
        for (int i = 0; i < 4; i++) {
            frames.add(regions[i]);
            frameTime = 1.0f / frames.size();
        } 	
    }
	
    public final TextureRegion randomFrame() {
    	int key = MathUtils.random(0, frames.size() - 1);

        return frames.get(key);
    }

    public final TextureRegion getFrame(float stateTime) {
    	TextureRegion frameRegion = null;

        if (looping) {
            // E.g. stateTime 1.3 / 0.25 = frame 5, wrapped to 5 % 4 = 1.
            int current = (int) (stateTime / frameTime);
            current = current % frames.size();
            frameRegion = frames.get(current);
        } else {
            int keyframeOne = (int) (stateTime / frameTime);

            if (keyframeOne > frames.size() - 1) {
                frameRegion = frames.get(frames.size() - 1);
            } else {
                frameRegion = frames.get(keyframeOne);
            }
        }

        return frameRegion;
    }

}
