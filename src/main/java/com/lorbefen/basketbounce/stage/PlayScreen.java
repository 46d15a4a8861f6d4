package com.lorbefen.basketbounce.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.Helpers;
import com.lorbefen.basketbounce.screen.HudScreen;
import com.lorbefen.basketbounce.setup.ProcessorRegistry;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.entity.AimIndicator;
import com.lorbefen.basketbounce.entity.Ball;
import com.lorbefen.basketbounce.entity.Floor;
import com.lorbefen.basketbounce.entity.Hoop;
import com.lorbefen.basketbounce.entity.ShotInputListener;
import com.lorbefen.basketbounce.entity.Star;
import com.lorbefen.core.GameAssets;
import com.lorbefen.core.GameSettings;
import com.lorbefen.core.actor.Point2D;
import com.lorbefen.core.ui.PhysicsConstants;
import com.lorbefen.stage.ControlledStage;

/**
 * Main game screen - drag to aim and shoot
 *
 * @class PlayScreen
 */
public class PlayScreen extends ControlledStage implements ContactListener, HudScreen.ExitListener, ShotInputListener.ShotListener {

    // Declarations
    private static final String TAG = PlayScreen.class.getSimpleName();

    // game states
    private static final int STATE_LOGO_SCENE = 1;
    /**
     * A shot runs 2, 3, 4, 5, 6, then 7 briefly, and back to 2 or on to 8. A press is taken only
     * in 3, and drag and release only in 4.
     */
    private static final int STATE_AIM_READY = 2;
    private static final int STATE_AIM_PULL = 3;
    private static final int STATE_AIMING = 4;
    private static final int STATE_AIM_APPLIED = 5;
    private static final int STATE_HAZARD = 6;
    private static final int STATE_MISSING = 7;
    private static final int STATE_GAME_OVER = 8;

    // body types stored in the bodies' user data
    private static final int BALL = 1;
    /**
     * These match Point2D.index in each body's user data, as compared in beginContact().
     */
    private static final int FLOOR_HIT = 2;
    private static final int RING_HIT = 3;
    private static final int NET_SENSOR_TOP = 4;
    private static final int NET_SENSOR_BOTTOM = 5;
    private static final int STAR_PREDICT = 6;

    private int mState;
    private World mWorld;
    private Image mBackground;
    private Floor mFloor;
    private Ball mBall;
    private Hoop mRing;
    private AimIndicator mTouchArea;
    private Star mGuideStar;

    /**
     * Time left below one physics step carries over to the next frame.
     */
    private float mAccumulator = 0;

    /**
     * Must be set before the last ball is played, or exit() throws NullPointerException.
     */
    private GameOverListener mListener;
    /**
     * Set by startGame(). Before that mState is 0, and no path that uses it can run.
     */
    private HudScreen mHud;

    private ShotInputListener mGestureDetector;
    private boolean mScored;
    private boolean mStarHit;
    private boolean mBallInNet;
    private boolean mSpecialShot;                           // star was hit during the shot

    private int mRingHits;
    private int mFloorHits;

    // game over handler
    public interface GameOverListener {
        void onGameOver();
    }

    public final void setGameOverListener(GameOverListener gameOverListener) {
        mListener = gameOverListener;
    }

    public final void setBackground(Drawable background) {
        mBackground.setDrawable(background);
    }

    /**
     *  Constructor
     */
    public PlayScreen() {
        super(new StretchViewport(GameSettings.scaledWidth, GameSettings.scaledHeight));

        // debug renderer, never drawn
        new Box2DDebugRenderer();

        // Store data at play start
        mScored = false;
        mStarHit = false;
        mBallInNet = false;

        // The true flag lets bodies at rest sleep.
        mWorld = new World(PhysicsConstants.GRAVITY, true);
        mWorld.setContactListener(this);

        // background image
        mBackground = new Image(GameAssets.getRegion("bg01"));
        mBackground.setSize(GameSettings.scaledWidth, GameSettings.scaledHeight);
        this.addActor(mBackground);

        // floor object
        mFloor = new Floor(mWorld);
        mFloor.update();
        this.addActor(mFloor);

        // ball object
        mBall = new Ball(mWorld);
        mBall.update();
        this.addActor(mBall);

        // basket ring object
        mRing = new Hoop(mWorld);
        mRing.update();
        this.addActor(mRing);

        // star object
        mGuideStar = new Star(mWorld);
        mGuideStar.update();
        this.addActor(mGuideStar);

        // touch detection area covering screen
        mTouchArea = new AimIndicator();
        // Covers the whole viewport, so a press anywhere can start aiming.
        mTouchArea.setSize(getCamera().viewportWidth, getCamera().viewportHeight);
        mGestureDetector = new ShotInputListener(this, 4f);
        mTouchArea.addListener(mGestureDetector);
        this.addActor(mTouchArea);

    }

    /**
     *  Called upon level start
     */
    public final void startGame() {

        // Get reference to the HUD stage
        mHud = (HudScreen) ProcessorRegistry.getStage(3);

        // Center camera and reset state
        getCamera().position.x = GameSettings.scaledWidth / 2;
        getCamera().position.y = GameSettings.scaledHeight / 2;

        // Replaced at once: resetRound() below sets STATE_AIM_READY.
        mState = STATE_LOGO_SCENE;

        // Reset round
        resetRound(true);

        // start event
        mHud.stopRound();
        mHud.hide();

        // home music
        GameAssets.playMusic(1);
    }

    /**
     *  Restarts the HUD round and shows the HUD
     */
    public final void showHud() {
        mHud.startRound();
        mHud.show();
    }

    /**
     * Resets the round variables and places ball and ring
     */
    private void resetRound(boolean resetHoop) {
        // game state
        mState = STATE_AIM_READY;
        mSpecialShot = false;

        // round state
        mScored = false;
        mBallInNet = false;
        mRingHits = 0;
        mFloorHits = 0;

        // move ball to starting point
        mBall.resetToStart();

        // decide where to move ring
        if(resetHoop) {
            // The first round puts the ring at its start target; later rounds pick a random
            // target.
            mRing.resetTarget();
        } else {
            mRing.randomizeTarget();
        }

        // move ring
        mRing.moveToTarget();
    }

    /**
     * Called when the shot is over
     */
    @Override
    public final void exit() {
        // only after a finished shot
        if( mState == STATE_HAZARD ) {
            // Leaving STATE_HAZARD makes a second exit() for the same shot do nothing.
            mState = STATE_MISSING;

            // check for balls left
            if (Score.getCurrentBall() == 0) {
                // No balls left ends the game; otherwise the next round starts with a random ring
                // target.
                mState = STATE_GAME_OVER;
                mHud.hide();
                mListener.onGameOver();
            } else {
                resetRound(false);
            }
        }
    }

    /**
     * Frames over 0.1 s are skipped whole, and their time never enters mAccumulator, so the
     * simulation loses it.
     */
    @Override
    public void act(float delta) {
        // Check that the delta time isn't too large (e.g. from a pause) to avoid physics glitches
        if (delta > 0.1f) return;

        // =============
        // Box2D Physics
        // ==============
        // Timestep (how often to update the physics in seconds)
        // Velocity iterations and position iterations of the solver
        // ============================================================================================================

        float timeStep = 1/300f;
        // 1/300 s steps: a 60 fps frame of about 0.0167 s runs 5 steps.
        int velocityIterations = 6;
        int positionIterations = 2;

        // Accumulation
        mAccumulator += delta;

        // Step the world in fixed time steps
        while (mAccumulator >= timeStep) {
            mWorld.step(timeStep, velocityIterations, positionIterations);
            // Actors advance by the same fixed step, so they stay in lockstep with the bodies.
            super.act(timeStep);

            // beginContact() only sets flags. Bodies are changed here after step(), because Box2D
            // locks the world during its callbacks.
            if (mStarHit) {
                mGuideStar.vanish();
                mStarHit = false;
                mSpecialShot = true;
                GameAssets.playSound(6);
            }

            if (mBallInNet) {
                // Deactivate sensors for the duration that the ball falls within the rim, so that we don't register multiple 'score's
                mRing.topSensorBody.setActive(false);
                mRing.bottomSensorBody.setActive(false);
                mBallInNet = false;

                // Decrease ball downward speed
                mBall.body.setLinearDamping(3f);

                mRing.startNetBounce();
                // Show on ball position
                mBall.playTouchEffect(mBall.body.getPosition());
                // From here on, floor contacts no longer add to mFloorHits.
                mScored = true;
                GameAssets.playSound(5);
                GameAssets.playSound(8);
            }

            // wait until ball and ring are in place
            if (mState == STATE_AIM_READY) {
                // Aiming opens only once the ball and the ring have both settled.
                if(mBall.state == Ball.READY && mRing.state == Hoop.MOVE_TO_TARGET_COMPLETE) {
                    mState = STATE_AIM_PULL;
                    mGuideStar.appear();
                }
            } else if(mState == STATE_AIM_APPLIED) {
                // the shot is over once the ball has come to rest away from the hoop
                boolean ballLeftHoop = mBall.body.getPosition().dst(mRing.topSensorBody.getPosition()) > 1f
                        && mBall.body.getLinearVelocity().len() < .1;

                // A ball resting within 1 unit of the ring's top sensor keeps the shot running.
                if( ballLeftHoop ) {
                    mState = STATE_HAZARD;
                    // Hide the star
                    mGuideStar.vanish();

                    int bonusesPlayed;          // bonus flags

                    // m scored - ball goes through the hoop
                    // mFloorHits & mRingHits are the bounce counts
                    if(mScored) {
                        int points;
                        // check for direct in
                        if (mFloorHits == 0 && mRingHits == 0) {
                            // A clean shot with no floor or ring touch gives 1 + 1 = 2 points.
                            points = Helpers.bonusPoints(1) + 1;
                            bonusesPlayed = 1;
                        } else {
                            bonusesPlayed = 0;
                            points = 1;
                        }

                        // mFloorHits has one value, so at most one bounce flag is set. For
                        // example, two bounces give 1 + 3 = 4 points. Six or more bounces give no
                        // bounce bonus.
                        if (mFloorHits == 1) {
                            bonusesPlayed |= 2;
                            points += Helpers.bonusPoints(2);
                        }

                        if (mFloorHits == 2) {
                            bonusesPlayed |= 4;
                            points += Helpers.bonusPoints(4);
                        }

                        if (mFloorHits == 3) {
                            bonusesPlayed |= 8;
                            points += Helpers.bonusPoints(8);
                        }

                        if (mFloorHits == 4) {
                            bonusesPlayed |= 0x10;
                            points += Helpers.bonusPoints(16);
                        }

                        if (mFloorHits == 5) {
                            bonusesPlayed |= 0x20;
                            points += Helpers.bonusPoints(32);
                        }

                        // The star adds 7; a clean shot through the star gives 2 + 7 = 9 points.
                        if(mSpecialShot) {
                            bonusesPlayed |= 0x40;
                            points += Helpers.bonusPoints(64);
                        }

                        // ad to level point list
                        mHud.setLevel(points);

                        // bonus handler
                        ItemStore.getInstance().addPoints(points);

                    } else {
                        GameAssets.playSound(9);
                        mHud.setLevel(0);
                        // The flags, 0 on a miss, reach HudScreen.start() as its colorIndex.
                        bonusesPlayed = 0;
                    }

                    // Fire next round event
                    mHud.start(this, mScored, bonusesPlayed);
                }
            }

            // Taken off only after the step, so the loop runs floor(mAccumulator / timeStep)
            // times.
            mAccumulator -= timeStep;
        }
    }

    /**
     * Draws the scene
     */
    @Override
    public void draw() {
        super.draw();
    }

    // Launches the ball with the given aim vector
    @Override
    public final void onRelease(Vector2 vel) {
        if (mState == STATE_AIMING) {
            mState = STATE_AIM_APPLIED;

            // get the ball to fly!
            mBall.state = 3;
            // Turned back on after onPress() took the ball out of the simulation.
            mBall.body.setActive(true);

            Fixture ball = mBall.body.getFixtureList().get(0);
            // The ball keeps 70 percent of its speed on each bounce.
            ball.setRestitution(.7f);

            // get a force
            Vector2 r = new Vector2(vel);
            // Scaling by mass makes the change in velocity equal vel × 15 for any ball mass, e.g.
            // an aim of (0.2, 0.4) adds (3, 6).
            r.x = r.x * (mBall.body.getMass() * 15);
            r.y = r.y * (mBall.body.getMass() * 15);
            mBall.body.applyLinearImpulse(r, mBall.body.getWorldCenter(), true);
            float w = r.len();
            // Spin grows with the impulse's size; a negative impulse turns the ball clockwise.
            mBall.body.applyAngularImpulse(-w/30f, true);

            // Stop showing the aim
            mTouchArea.stopAiming();
        }
    }

    @Override
    public final void onDrag(Vector2 position) {
        if (mState == STATE_AIMING) {
            mTouchArea.startAiming(position.x, position.y);
        }
    }

    @Override
    public final void onPress(Vector2 origin) {
        if(mState == STATE_AIM_PULL) {
            mState = STATE_AIMING;

            // deactivate from physics
            mBall.state = Ball.READY;
            // Inactive, the body neither falls nor collides while the player aims.
            mBall.body.setActive(false);

            // set velocity
            mBall.body.setLinearVelocity(0f, 0f);
            mHud.hide();

            // The aim line starts at the ball, not at the touch point.
            mTouchArea.setOrigin(mBall.body.getPosition().x, mBall.body.getPosition().y);
            mTouchArea.setStartPoint(origin.x, origin.y);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        // Once a score is flagged, every contact is ignored until act() clears the flag.
        if (!mBallInNet) {
            Body bodyA = contact.getFixtureA().getBody();
            Body bodyB = contact.getFixtureB().getBody();

            // Every body in the world needs Point2D user data, or this fails.
            Point2D infoA = (Point2D) bodyA.getUserData();
            Point2D infoB = (Point2D) bodyB.getUserData();

            // Any contact with the top sensor counts, not only the ball's.
            if(infoA.index == NET_SENSOR_TOP || infoB.index == NET_SENSOR_TOP) {
                mRing.recordEntryTime();
                return;
            }

            if(infoA.index == NET_SENSOR_BOTTOM || infoB.index == NET_SENSOR_BOTTOM) {
                // Reaching the bottom sensor scores only while the ring's score window is open.
                mBallInNet = mRing.isScoreWindowOpen();
                return;
            }

            // ball hits the ring
            if (infoA.index == BALL && infoB.index == RING_HIT ) {
                mRing.startNetBounce();
                mRingHits++;
                GameAssets.playSound(4);
            } else if (infoB.index == BALL && infoA.index == RING_HIT ) {
                mRing.startNetBounce();
                mRingHits++;
                GameAssets.playSound(4);
            }
            else if (infoA.index == BALL && infoB.index == FLOOR_HIT) {
                // If we're executing a shot (as opposed to hitting a ball into position, which doesn't count)...
                GameAssets.playSound(3);
                // The bounce sound always plays, but bounces count only in flight and before a
                // score.
                if(mState == STATE_AIM_APPLIED) {
                    if (!mScored) {
                        // visual effect on impact
                        mBall.playTouchEffect(contact.getWorldManifold().getPoints()[0]);
                        mFloorHits++;
                    }
                }
            } else if (infoB.index == BALL && infoA.index == FLOOR_HIT) {
                GameAssets.playSound(3);
                if(mState == STATE_AIM_APPLIED) {
                    if(!mScored) {
                        // visual effect on impact
                        mBall.playTouchEffect(contact.getWorldManifold().getPoints()[0]);
                        mFloorHits++;
                    }
                }
            } else if (infoA.index == BALL && infoB.index == STAR_PREDICT) {
                // The star counts only while a shot is in flight.
                if(mState == STATE_AIM_APPLIED) {
                    mStarHit = true;
                }
            } else if (infoB.index == BALL && infoA.index == STAR_PREDICT) {
                if(mState == STATE_AIM_APPLIED) {
                    mStarHit = true;
                }
            }
        }
    }


    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

}
