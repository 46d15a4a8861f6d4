/*
 * scene2d Stage with two flags that StageScreen reads each frame: paused skips act, and drawn set
 * to false skips draw.
 */
package com.lorbefen.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class ControlledStage extends Stage {
    /**
     * New stages start drawn and unpaused, so they act and render until told otherwise.
     */
    private boolean drawn = true;
    private boolean paused = false;

    public ControlledStage(Viewport viewport) {
        super(viewport);
    }

    public final void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final boolean isDrawn() {
        return drawn;
    }
}
