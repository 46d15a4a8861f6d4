/*
 * Scene2d actor bound to a Box2D World; the final update() just runs the subclass's onUpdate hook.
 */
package com.lorbefen.core.actor;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class BaseActor extends Actor {
	protected World world;
	
	public BaseActor(World world) {
		this.world = world;
	}

	public final void update() {
		onUpdate();
	}
	
    protected abstract void onUpdate();
}
