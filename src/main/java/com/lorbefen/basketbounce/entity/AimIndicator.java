/*
 * Draws an aiming bar while a drag is in progress. startAiming and stopAiming switch it on and
 * off, setStartPoint and startAiming supply the two ends of the drag, and draw stretches the
 * powerup region from the stored origin along the drag direction, never longer than 4 units.
 */
package com.lorbefen.basketbounce.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.android.gms.Helpers;
import com.lorbefen.core.GameAssets;

public final class AimIndicator extends Actor {

    private static final TextureRegion powerupRegion = GameAssets.getRegion("powerup");

    private boolean aiming = false;
    private Vector2 origin = new Vector2();
    private Vector2 startPoint = new Vector2();
    private Vector2 dragPoint = new Vector2();

    public final void setStartPoint(float pX, float pY) {
        this.startPoint.set(pX, pY);
    }

    public final void startAiming(float fX, float fY) {
        aiming = true;
        dragPoint.set(fX, fY);
    }

    public final void stopAiming() {
        aiming = false;
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        if(this.aiming) {
            Vector2 aimVector = new Vector2(dragPoint);
            aimVector.sub(startPoint);
            // The region's height runs along local +y, so turning the vector -90 degrees before
            // taking its angle makes the bar point from startPoint toward dragPoint.
            aimVector.rotate(-90);
            // Example: a drag of length 6 is drawn 4 long, while a drag of length 2 keeps its
            // length.
            if (aimVector.len() > 4.0f) {
                aimVector.setLength(4.0f);
            }
            batch.draw(powerupRegion, origin.x - Helpers.toWorld(powerupRegion.getRegionWidth() / 2), origin.y, Helpers.toWorld(powerupRegion.getRegionWidth() / 2), 0, Helpers.toWorld(powerupRegion.getRegionWidth()), aimVector.len(), 1.0f, 1.0f, aimVector.angle());
        }
    }

    /**
     * Overrides Actor's own setOrigin, so the actor's transform origin is left untouched and the
     * point only serves as the base of the bar.
     */
    public final void setOrigin(float x, float y) {
        origin.set(x, y);
    }
}
