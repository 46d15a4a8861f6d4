/*
 * Builds a kinematic backboard body with link and ring fixtures, plus two separate sensor bodies
 * under the ring, all placed at three-quarters screen width and half height in onUpdate.
 * resetTarget or randomizeTarget picks a destination, and moveToTarget tweens all three bodies
 * there in one second through HoopAccessor. On completion enableSensors activates the sensors and
 * clears the timing state. recordEntryTime and isScoreWindowOpen then form a one-second window
 * between a recorded entry and a later check, and startNetBounce flickers the net for 0.2 seconds.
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
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.basketbounce.setup.Constants;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.actor.BaseActor;
import com.lorbefen.core.actor.Point2D;
import com.lorbefen.core.ui.FrameAnimation;

public class Hoop extends BaseActor {

    public static final int MOVE_TO_TARGET = 1;
    public static final int MOVE_TO_TARGET_COMPLETE = 2;

    private static final TextureRegion boardRegion = GameAssets.getRegion("hoop_board");
    private static final TextureRegion linkRegion = GameAssets.getRegion("hoop_link");
    private static final TextureRegion ringRegion = GameAssets.getRegion("hoop_ring");

    public int state;

    private Vector2 target = new Vector2();
    private boolean netAnimating = false;
    private Vector2 startPosition = new Vector2();
    private Vector2 linkOffset = new Vector2();
    private Vector2 ringOffset = new Vector2();
    /**
     * ringWidth equals the distance between the outer edges of the two rim circles, which sit at
     * -0.15 and -0.85 from the body centre.
     */
    private float ringWidth = 0.70000005f;
    private float ringHeight = 0.08f;
    private float timer;
    private Point2D backboardData = new Point2D(3), topSensorData, bottomSensorData;
    private FrameAnimation netAnimation;
    private TextureRegion netFrame;
    public Body backboardBody, topSensorBody, bottomSensorBody;
    /**
     * Times come from System.currentTimeMillis, and -1 means nothing has been recorded since the
     * sensors were last enabled.
     */
    private long lastEntryTime, lastScoreCheckTime;
    private TweenManager tweenManager;

    public Hoop(World world) {
        super(world);
        backboardData.x = 0.1f;
        backboardData.y = 1.0f;
        topSensorData = new Point2D(4);
        // The top sensor is half the ring wide (0.35) and the bottom one 0.8 of it (0.56), both
        // 0.01 tall.
        topSensorData.x = ringWidth * 0.5f;
        topSensorData.y = 0.01f;
        bottomSensorData = new Point2D(5);
        bottomSensorData.x = ringWidth * 0.8f;
        bottomSensorData.y = 0.01f;
        netAnimation = new FrameAnimation(GameAssets.getRegion("basket00"), GameAssets.getRegion("basket01"), GameAssets.getRegion("basket02"), GameAssets.getRegion("basket03"));
        netFrame = netAnimation.getFrame(0);

        //Tweening
        tweenManager = new TweenManager();
        Tween.registerAccessor(Hoop.class, new HoopAccessor());
    }

    @Override
    protected final void onUpdate() {
        // resetTarget copies startPosition, so a reset move returns the hoop to this point.
        startPosition.set(Constants.scaledWidth * 3f / 4f, Constants.scaledHeight / 2f);

        BodyDef bodyDef = new BodyDef();
        // Kinematic bodies ignore gravity and are not pushed by the ball; they move only through
        // the tweened setTransform calls.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(startPosition);
        backboardBody = world.createBody(bodyDef);
        backboardBody.setUserData(backboardData);

        ///// BACKBOARD (multiple fixtures)
        PolygonShape shape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // setAsBox takes half extents, so the board is 0.1 wide and 1.2 tall, the same size draw
        // uses for boardRegion.
        shape.setAsBox(0.05f, 0.6f);
        fixtureDef.shape = shape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        Fixture fixture = backboardBody.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.hoopFilter);

        ///// HOOP LINK
        linkOffset.x = -0.1f;
        linkOffset.y = -0.54f;
        // The link is a 0.1 by 0.03 box centred at (-0.1, -0.54) from the board centre. It reuses
        // the same PolygonShape and FixtureDef.
        shape.setAsBox(0.05f, 0.015f, linkOffset, 0);
        fixtureDef.shape = shape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        fixture = backboardBody.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.hoopFilter);

        ///// RING
        ringOffset.x = linkOffset.x - 0.05f - ringWidth / 2f;
        ringOffset.y = linkOffset.y + 0.015f - ringHeight / 2f;
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.04f);
        Vector2 position = new Vector2();
        // The first rim circle has radius 0.04 and touches the link's left end, with its centre at
        // (-0.19, -0.565).
        position.x = linkOffset.x - 0.05f - 0.04f;
        position.y = linkOffset.y + 0.015f - 0.04f;
        circleShape.setPosition(position);
        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        fixture = backboardBody.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.hoopFilter);
        // The second rim circle is 0.62 further left, at x = -0.81, so the outer edges are 0.70
        // apart, which equals ringWidth.
        position.x = position.x - 0.04f - 0.54f - 0.04f;
        circleShape.setPosition(position);
        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        fixture = backboardBody.createFixture(fixtureDef);
        fixture.setFilterData(CollisionFilters.hoopFilter);

        ///// SENSORS
        //Top sensor
        position.x = ringOffset.x;
        // The top sensor centre is (-0.5, -0.64), 0.075 below the ring centre, and the bottom
        // sensor lands at y = -0.79.
        position.y -= 0.075f;
        topSensorBody = world.createBody(bodyDef);
        topSensorBody.setUserData(topSensorData);
        shape.setAsBox(topSensorData.x / 2, topSensorData.y / 2, position, 0);
        // With density 0 and the sensor flag set, the fixture reports overlaps but never pushes
        // the ball.
        fixture = topSensorBody.createFixture(shape, 0);
        fixture.setSensor(true);
        fixture.setFilterData(CollisionFilters.scoreSensorFilter);
        //Bottom sensor
        position.y -= 0.15f;
        bottomSensorBody = world.createBody(bodyDef);
        bottomSensorBody.setUserData(bottomSensorData);
        shape.setAsBox(bottomSensorData.x / 2, bottomSensorData.y / 2, position, 0);
        fixture = bottomSensorBody.createFixture(shape, 0);
        fixture.setSensor(true);
        fixture.setFilterData(CollisionFilters.scoreSensorFilter);

        //Cleanup
        circleShape.dispose();
        shape.dispose();
    }

    public final void resetTarget() {
        target.set(startPosition);
    }

    public final void randomizeTarget() {
        // Example ranges: x runs from half the width to 0.4 short of the right edge, and y from a
        // third to three quarters of the height. Star uses the same ranges.
        target.x = MathUtils.random(Constants.scaledWidth / 2, Constants.scaledWidth - 0.1f - 0.3f);
        target.y = MathUtils.random(Constants.scaledHeight / 3, Constants.scaledHeight * 3f / 4f);
    }

    public final void moveToTarget() {
        //Tweening
        state = MOVE_TO_TARGET;
        tweenManager.killAll();
        final Hoop hoop = this;
        // Tween.set takes the start from the current backboard position, then a one-second tween
        // carries all three bodies to target.
        Timeline timeline = Timeline.createSequence().beginSequence().push(Tween.set(this, HoopAccessor.XY).target(backboardBody.getPosition().x, backboardBody.getPosition().y)).push(Tween.to(this, HoopAccessor.XY, 1.0f).target(target.x, target.y)).end();
        timeline.start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Runs when the timeline completes. State leaves MOVE_TO_TARGET, so act stops
                // stepping tweens.
                hoop.enableSensors();
            }
        });
    }

    public final void enableSensors() {
        state = MOVE_TO_TARGET_COMPLETE;
        // Resetting both times to -1 keeps isScoreWindowOpen false until recordEntryTime runs
        // after this move.
        lastEntryTime = lastScoreCheckTime = -1;
        topSensorBody.setActive(true);
        bottomSensorBody.setActive(true);
    }

    public final void recordEntryTime() {
        lastEntryTime = System.currentTimeMillis();
    }

    public final boolean isScoreWindowOpen() {
        //Within one second of the recorded entry
        lastScoreCheckTime = System.currentTimeMillis();
        // Example: an entry at 5000 ms and a check at 5800 give 800 < 1000, so the result is true,
        // while a check at 6200 gives false. With no recorded entry lastEntryTime is -1 and the
        // result is false.
        return (lastEntryTime > 0 && (lastScoreCheckTime - lastEntryTime) < 1000);
    }

    public final void startNetBounce() {
        netAnimating = true;
        timer = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        //Tweening
        if (state == MOVE_TO_TARGET) {
            tweenManager.update(delta);
        }

        if (netAnimating) {
            // For 0.2 seconds of accumulated delta, each act shows a random net frame, then the
            // net settles back on frame 0.
            timer += delta;
            if (timer >= 0.2f) {
                netAnimating = false;
                netFrame = netAnimation.getFrame(0);
            } else {
                netFrame = netAnimation.randomFrame();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(boardRegion, backboardBody.getPosition().x - 0.05f, backboardBody.getPosition().y - 0.6f, 0.1f, 1.2f);
        batch.draw(linkRegion, backboardBody.getPosition().x + linkOffset.x - 0.05f, backboardBody.getPosition().y + linkOffset.y - 0.015f, 0.1f, 0.03f);
        float width = ringWidth;
        // The height keeps the frame's aspect ratio at ring width, and the net hangs down from the
        // ring's centre line.
        float height = width * netFrame.getRegionHeight() / netFrame.getRegionWidth();
        batch.draw(netFrame, backboardBody.getPosition().x + ringOffset.x - width / 2, backboardBody.getPosition().y + ringOffset.y - height, width, height);
        // The ring is drawn after the net, so it covers the net's top edge.
        batch.draw(ringRegion, backboardBody.getPosition().x + ringOffset.x - ringWidth / 2, backboardBody.getPosition().y + ringOffset.y - ringHeight / 2, ringWidth, ringHeight);
    }


    final class HoopAccessor implements TweenAccessor<Hoop> {
        public static final int XY = 1;

        @Override
        public int getValues(Hoop hoop, int tweenType, float[] returnValues) {
            int count = 0;
            switch (tweenType) {
                case XY:
                    returnValues[count++] = hoop.backboardBody.getPosition().x;
                    returnValues[count++] = hoop.backboardBody.getPosition().y;
                    break;
            }
            return count;
        }

        @Override
        public void setValues(Hoop hoop, int tweenType, float[] newValues) {
            switch (tweenType) {
                case XY:
                    hoop.backboardBody.setTransform(newValues[0], newValues[1], 0);
                    // Both sensors take the backboard's position, which keeps their fixture
                    // offsets under the ring.
                    hoop.topSensorBody.setTransform(newValues[0], newValues[1], 0);
                    hoop.bottomSensorBody.setTransform(newValues[0], newValues[1], 0);
                    break;
            }
        }
    }
}
