/*
 * Wraps one Button, built from a drawable, in a transformable Table that gives press feedback. Its
 * inner listener shrinks the table to 90% over 0.07 s on touch down and restores full size over
 * 0.04 s on exit or touch up. On click it runs the optional ClickCallback before the default click
 * handling.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class AnimatedButton extends Table {
	public final class ScaleClickListener extends ClickListener {
		private AnimatedButton owner;
		
		public ScaleClickListener() {
            owner = AnimatedButton.this;
        }
		
        @Override
        public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            owner.addAction(Actions.scaleTo(0.9f, 0.9f, 0.07f));

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            // Restores size when the pointer leaves mid-press, so dragging off the button does not
            // leave it shrunk.
            owner.addAction(Actions.scaleTo(1.0f, 1.0f, 0.04f));

            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            owner.addAction(Actions.scaleTo(1.0f, 1.0f, 0.04f));

            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public final void clicked(InputEvent event, float x, float y) {
            if (owner.callback != null) {
            	owner.callback.onClick();
            }

            super.clicked(event, x, y);
        }   		
	}
	
    private ClickCallback callback;
    private Button button;

    public final void setCallback(ClickCallback callback) {
    	this.callback = callback;
    }
        
    public AnimatedButton(Drawable drawable) {
        button = new Button(drawable);

        add(button);

        // The origin is the centre of the preferred size, so the scale actions shrink around the
        // middle; setTransform(true) is what lets a Table draw with that scale.
        setOrigin(getPrefWidth() / 2, getPrefHeight() / 2);
        setHeight(getPrefHeight());
        setWidth(getPrefWidth());
        setTransform(true);

        addListener(new ScaleClickListener());
    }

}
