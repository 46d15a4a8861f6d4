/*
 * Runs a sensor star that pops in at a random spot, bobs while READY, then spins out. appear hides
 * and disables it, then on about half of its calls scales it from 0 to 2 to 1 at a new spot, and
 * on completion activates the body and starts bobbing. vanish runs only from READY: it deactivates
 * the body, animates scale and rotation, then hides the star. All tweens go through StarAccessor
 * and one TweenManager that act steps on every frame.
 */
package com.lorbefen.basketbounce.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.basketbounce.setup.Constants;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.actor.BaseActor;
import com.lorbefen.core.actor.Point2D;

public class Star extends BaseActor {

    private static final TextureRegion starRegion = GameAssets.getRegion("star");

    public static final int START_AT_ZERO = 1;
    public static final int READY = 2;
    public static final int VANISHING = 3;

    public int state;
    private float scale = 1;
    public Body body;
    private Vector2 position = new Vector2();
    private Point2D size = new Point2D(6);

    //Tweening
    private TweenManager tweenManager;

    public Star(World world) {
        super(world);
        size.x = 0.3f;
        size.y = 0.3f;
        tweenManager = new TweenManager();
        Tween.registerAccessor(Star.class, new StarAccessor());
    }

    @Override
    protected final void onUpdate() {
        //Body
        BodyDef bodyDef = new BodyDef();
        // As a kinematic sensor the star detects the ball but is never moved by collisions; its
        // place comes only from setTransform.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        body.setUserData(size);

        CircleShape shape = new CircleShape();
        shape.setRadius(size.x / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.starFilter);
        fixture.setSensor(true);
        shape.dispose();
        // The star starts inactive and hidden, and its body stays at the default position until
        // appear places it.
        body.setActive(false);
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        tweenManager.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // body.getAngle() is passed unconverted as the draw rotation in degrees. The ROTATION
        // tween writes 0 to 360 into it, which gives one full turn on screen.
        batch.draw(starRegion, body.getPosition().x - size.x / 2, body.getPosition().y - size.y / 2, size.x / 2, size.y / 2, size.x, size.y, scale, scale, body.getAngle());
    }

    public final void appear() {
        body.setActive(false);
        setVisible(false);
        // randomBoolean is true about half the time, so the star appears on roughly half of the
        // calls and otherwise stays hidden and inactive.
        if (!MathUtils.randomBoolean()) {
            setVisible(true);
            state = START_AT_ZERO;
            final Star star = this;
            // Scale snaps to 0, grows to 2 in 0.2 s, then settles to 1 in 0.4 s. The body stays
            // inactive for those 0.6 s.
            Timeline timeline = Timeline.createSequence().beginSequence().push(Tween.set(this, StarAccessor.SCALE).target(0)).push(Tween.to(this, StarAccessor.SCALE, 0.2f).target(2.0f)).push(Tween.to(this, StarAccessor.SCALE, 0.4f).target(1.0f)).end();
            timeline.start(tweenManager).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    star.state = READY;
                    star.body.setActive(true);
                    star.startBobbing();
                }
            });
            // The spot is picked in the same call that starts the timeline, so the first frame
            // drawn already uses it.
            position.x = MathUtils.random(Constants.scaledWidth / 2, Constants.scaledWidth - 0.1f - 0.3f);
            position.y = MathUtils.random(Constants.scaledHeight / 3, Constants.scaledHeight * 3f / 4f);
            body.setTransform(position, 0);
        }
    }

    private void startBobbing() {
        final Star star = this;
        // One bob moves up by size.y / 6 (0.05) in 0.4 s and back to position.y in 0.4 s, using
        // the y that appear saved.
        Timeline timeline = Timeline.createSequence().beginSequence().push(Tween.to(this, StarAccessor.Y, 0.4f).target(position.y + (size.y / 6))).push(Tween.to(this, StarAccessor.Y, 0.4f).target(position.y)).end();
        timeline.start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Each completed bob starts the next one while state is READY. Once vanish changes
                // the state, the chain ends after the current bob.
                if(star.state == READY) {
                    star.startBobbing();
                }
            }
        });
    }

    public final void vanish() {
        // The guard keeps a hidden, popping or already vanishing star from running the exit twice.
        if(state == READY) {
            body.setActive(false);
        state = VANISHING;
        final Star star = this;
        // Scale grows to 2 in 0.2 s, then in parallel shrinks to 0 and rotates to 360 over 0.4 s.
        // The callback hides the star when this ends.
        Timeline timeline = Timeline.createSequence().beginSequence().push(Tween.to(this, StarAccessor.SCALE, 0.2f).target(2.0f)).beginParallel().push(Tween.to(this, StarAccessor.SCALE, 0.4f).target(0)).push(Tween.to(this, StarAccessor.ROTATION, 0.4f).target(360)).end().end();

        timeline.start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                star.setVisible(false);
            }
        });
        }
    }

    final class StarAccessor implements TweenAccessor<Star> {
        public static final int SCALE = 1;
        public static final int Y = 2;
        public static final int ROTATION = 3;

        @Override
        public int getValues(Star star, int tweenType, float[] returnValues) {
            // Every supported type is one value, so count starts at 1 and drops to 0 for unknown
            // types.
            int count = 1;
            switch (tweenType) {
                case SCALE:
                    returnValues[0] = star.scale;
                    break;
                case Y:
                    returnValues[0] = star.body.getPosition().y;
                    break;
                case ROTATION:
                    returnValues[0] = star.body.getAngle();
                    break;
                default:
                    count = 0;
                    break;
            }
            return count;
        }

        @Override
        public void setValues(Star star, int tweenType, float[] newValues) {
            switch (tweenType) {
                case SCALE:
                    star.scale = newValues[0];
                    break;
                case Y:
                    // Keeps x, sets y and resets the rotation to 0.
                    star.body.setTransform(star.body.getPosition().x, newValues[0], 0);
                    break;
                case ROTATION:
                    star.body.setTransform(star.body.getPosition(), newValues[0]);
                    break;
            }
        }
    }
}
