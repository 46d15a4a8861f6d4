/*
 * Runs a dynamic Box2D circle that is drawn with the selected ball skin, plus a particle effect
 * fired at contact points. resetToStart tweens the body back to the launch point over one second
 * through BallAccessor, and act steps that tween only while state is MOVE_TO_START. When the tween
 * completes, the body is stopped, woken and made fully bouncy, and state becomes READY. The body
 * is created only in onUpdate, so draw, playTouchEffect and resetToStart rely on that having run
 * first.
 */
package com.lorbefen.basketbounce.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.basketbounce.setup.Constants;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.core.actor.BaseActor;
import com.lorbefen.core.actor.Point2D;

public class Ball extends BaseActor {

    public static final int MOVE_TO_START = 1;
    public static final int READY = 2;

    private ParticleEffect trail;

    public int state;
    public Body body;
    private Point2D size = new Point2D(1);

    //Tweening
    private TweenManager tweenManager;

    public Ball(World world) {
        super(world);
        size.x = 0.3f;
        size.y = 0.3f;
        tweenManager = new TweenManager();
        // Accessors are registered per class, so each new Ball registers again for all Ball
        // tweens.
        Tween.registerAccessor(Ball.class, new BallAccessor());
        trail = new ParticleEffect();
        trail.load(Gdx.files.internal("ball_touch.p"), Gdx.files.internal(""));
    }

    @Override
    protected final void onUpdate() {
        //Body
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The body starts at the coordinates held in Constants.launchPosition, the same point
        // resetToStart tweens back to.
        bodyDef.position.set(Constants.launchPosition);
        body = world.createBody(bodyDef);
        body.setUserData(size);

        CircleShape shape = new CircleShape();
        // The radius is half of size.x (0.15 for 0.3), which matches the 0.3 square that draw
        // centres on the body.
        shape.setRadius(size.x / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.4f;
        // Restitution starts at 0.8 here, and resetToStart later raises it to 1.0 on the first
        // fixture.
        fixtureDef.restitution = 0.8f;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.ballFilter);
        body.setAngularDamping(3);
        // The fixture keeps its own copy of the shape, so the native shape can be freed once the
        // fixture exists.
        shape.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        trail.update(delta);

        //Tweening
        if (state == MOVE_TO_START) {
            tweenManager.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws the sprite centred on the body and rotating around its centre. Box2D angles are in
        // radians and the batch expects degrees.
        batch.draw(ItemStore.getInstance().getSelectedBall(),
                body.getPosition().x - size.x / 2, body.getPosition().y - size.y / 2,
                size.x / 2, size.y / 2, size.x, size.y,
                1, 1, body.getAngle() * MathUtils.radiansToDegrees);
        trail.draw(batch);
    }

    public final void playTouchEffect(Vector2 pointOfContact) {
        // Only the first emitter is moved to the contact point before the whole effect restarts.
        ParticleEmitter emitter = trail.getEmitters().first();
        emitter.setPosition(pointOfContact.x, pointOfContact.y);
        trail.start();
    }

    public final void resetToStart() {
        //Tweening
        state = MOVE_TO_START;
        // Killing the earlier tweens stops a previous return trip from running alongside the new
        // one.
        tweenManager.killAll();
        final Ball ball = this;
        // Tween.set takes the current body position as the start, then a one-second tween moves
        // the body to Constants.launchPosition. Every step goes through setTransform, which also
        // resets the angle to 0.
        Timeline timeline = Timeline.createSequence().beginSequence().push(Tween.set(this, BallAccessor.XY).target(body.getPosition().x, body.getPosition().y)).push(Tween.to(this, BallAccessor.XY, 1.0f).target(Constants.launchPosition.x, Constants.launchPosition.y)).end();
        timeline.start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Runs when the timeline completes. It ends tween stepping in act and leaves a
                // resting body with no linear damping and restitution 1.0.
                state = READY;
                ball.body.setLinearVelocity(0, 0);
                ball.body.setActive(true);
                ball.body.setAwake(true);
                ball.body.setLinearDamping(0);
                ball.body.getFixtureList().get(0).setRestitution(1.0f);
            }
        });
    }

    /**
     * Exposes the body position as a two-value XY tween target. getValues returns 0 for any other
     * type, so only XY animates.
     */
    final class BallAccessor implements TweenAccessor<Ball> {
        public static final int XY = 1;

        @Override
        public int getValues(Ball ball, int tweenType, float[] returnValues) {
            int count = 0;
            switch (tweenType) {
                case XY:
                    returnValues[count++] = ball.body.getPosition().x;
                    returnValues[count++] = ball.body.getPosition().y;
                    break;
            }
            return count;
        }

        @Override
        public void setValues(Ball ball, int tweenType, float[] newValues) {
            switch (tweenType) {
                case XY:
                    // setTransform moves the body directly, outside the physics step, and zeroes
                    // its rotation.
                    ball.body.setTransform(newValues[0], newValues[1], 0);
                    break;
            }
        }
    }
}
