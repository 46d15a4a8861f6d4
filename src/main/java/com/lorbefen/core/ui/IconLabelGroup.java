/*
 * Builds a clickable badge from three stacked actors: a background sized to the whole group, an
 * icon on the left and a centred, wrapping label to its right. Each int state may register its own
 * icon, background and label style. setState swaps in those that exist and lays out again, and
 * setText does the same for the label text. In state 3 the listener neither scales nor fires the
 * callback. The constructor does no layout, so the group stays zero-sized until setText or
 * setState runs.
 */
package com.lorbefen.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

public final class IconLabelGroup extends Group {
	public final class GroupClickListener extends ClickListener {
		private IconLabelGroup owner;
		
		public GroupClickListener() {
            owner = IconLabelGroup.this;
        }
		
        // state 3 ignores all touches
        @Override
        public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning false means scene2d does not track this touch for the listener, so no
            // touch up or click follows from it.
            if (owner.state == 3) {
                return false;
            }

            owner.addAction(Actions.scaleTo(0.9f, 0.9f, 0.07f));

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public final void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            if (owner.state != 3) {
                owner.addAction(Actions.scaleTo(1.0f, 1.0f, 0.04f));
                super.exit(event, x, y, pointer, toActor);
            }
        }

        @Override
        public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (owner.state != 3) {
                owner.addAction(Actions.scaleTo(1.0f, 1.0f, 0.04f));

                super.touchUp(event, x, y, pointer, button);
            }
        }

        @Override
        public final void clicked(InputEvent event, float x, float y) {
            if (owner.state != 3) {
                if (owner.clickCallback != null) {
                    owner.clickCallback.onClick();
                }

                super.clicked(event, x, y);
            }
        }
	}
	
    /**
     * Starts in state 1, the state the constructor registers styles for.
     */
    private int state = 1;
    private ClickCallback clickCallback;

    // layout sizes
    private float padding = 10;
    private float spacing = 5;
    private float minWidth = 5;
    private float minHeight = 5;

    // resources
    private Map<Integer, Drawable> iconDrawables = new HashMap<Integer, Drawable>();
    private Map<Integer, Drawable> backgroundDrawables = new HashMap<Integer, Drawable>();
    private Map<Integer, LabelStyle> labelStyles = new HashMap<Integer, LabelStyle>();
    private Image icon;
    private Image background;
    private Label label;
    private String text;

    public final void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public final void setMinSize(float minWidth, float minHeight) {
    	this.minWidth = minWidth;
    	this.minHeight = minHeight;
    }

    /**
     * Re-registering a state replaces all three entries; a null entry leaves that part unchanged
     * when setState picks the state.
     */
    public final void setStateStyle(int state, Drawable icon, Drawable background, LabelStyle style) {
        this.iconDrawables.put(state, icon);
        this.backgroundDrawables.put(state, background);
        this.labelStyles.put(state, style);
    }
    
	public IconLabelGroup(Drawable icon, Drawable background, LabelStyle style) {
        // set resources
        setStateStyle(1, icon, background, style);

        // create sub-actors
        this.icon = new Image(icon);
        this.background = new Image(background);
        this.text = "";
        this.label = new Label(this.text, labelStyles.get(1));

        this.label.setAlignment(Align.center);
        this.label.setWrap(true);

        addActor(this.background);
        addActor(this.icon);
        addActor(this.label);

        addListener(new GroupClickListener());
	}

    public final void setState(int state) {
        this.state = state;

        // Parts with no style for the new state keep their current look, so a state overrides only
        // what it defines.
        if (backgroundDrawables.get(state) != null) {
            background.setDrawable(backgroundDrawables.get(state));
        }

        if (iconDrawables.get(state) != null) {
            icon.setDrawable(iconDrawables.get(state));
        }

        if (labelStyles.get(state) != null) {
            label.setStyle(labelStyles.get(state));
        }

        layout();
    }
    
    public final void setText(String text) {
        this.text = text;
        layout();
    }

    private void layout() {
        label.setText(text);
        // The label first takes its preferred size; its width is widened later to fill the row.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());

        // update size
        float width = padding + icon.getWidth() + spacing + label.getWidth() + padding;
        float height = Math.max(icon.getHeight(), label.getHeight()) + 2 * padding;

        // Example with padding 10, a 40x40 icon, spacing 5 and a 100x20 label: width
        // 10+40+5+100+10 = 165, height max(40, 20)+20 = 60; a minWidth of 200 would raise the
        // width to 200.
        width = Math.max(width, minWidth);
        height = Math.max(height, minHeight);

        setSize(width, height);
        background.setSize(width, height);

        // layout
        icon.setX(padding);
        // Vertical centring: in the example the icon sits at y = 60/2 - 40/2 = 10.
        icon.setY(getHeight() / 2 - icon.getHeight() / 2);

        // Gives the label all the width left after padding, icon and spacing: 100 in the example,
        // or 135 when minWidth forces 200, so its centred text sits in the middle of the spare
        // room.
        label.setWidth(getWidth() - padding - spacing - icon.getWidth() - padding);
        label.setX(icon.getRight() + spacing);
        label.setY(getHeight() / 2 - label.getHeight() / 2);

        // The centre origin plus transform lets the listener's scale actions shrink the group
        // around its middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setTransform(true);
    }

}
