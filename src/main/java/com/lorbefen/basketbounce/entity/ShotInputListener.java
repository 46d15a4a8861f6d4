/*
 * Turns a press, drag and release gesture into callbacks. onPress and onDrag receive the raw touch
 * point. onRelease receives a vector pointing from the press to the release point, whose length is
 * the drag distance divided by maxLength, capped at 1.
 */
package com.lorbefen.basketbounce.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public final class ShotInputListener extends InputListener {
    private Vector3 downPosition = new Vector3();
    private Vector3 upPosition = new Vector3();
    private Vector2 dragVector = new Vector2();
    private final ShotListener listener;
    private final float maxLength;

    public ShotInputListener(ShotListener shotListener, float maxLength) {
        this.listener = shotListener;
        this.maxLength = 4.0f;
    }

    public static interface ShotListener {
        public abstract void onDrag(Vector2 position);
        public abstract void onPress(Vector2 origin);
        public abstract void onRelease(Vector2 velocity);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        downPosition.set(x, y, 0);
        listener.onPress(new Vector2(x, y));
        // Returning true claims the touch, which scene2d requires before it sends touchDragged and
        // touchUp to this listener.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        upPosition.set(x, y, 0);

        if (upPosition.dst(downPosition) == 0) {
            dragVector.set(0, 0);
        } else {
            dragVector.x = upPosition.x - downPosition.x;
            dragVector.y = upPosition.y - downPosition.y;
            // Example with maxLength 4.0: a drag of (2, 0) gives (0.5, 0), and a drag of (6, 0) is
            // capped at (1, 0). nor and scl change dragVector in place, and onRelease receives
            // that same instance every time.
            dragVector = dragVector.nor().scl(upPosition.dst(downPosition) > maxLength ? 1.0f : upPosition.dst(downPosition) / maxLength);
        }
        listener.onRelease(dragVector);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        upPosition.set(x, y, 0);
        listener.onDrag(new Vector2(x, y));
    }
}
