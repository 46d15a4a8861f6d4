/*
 * Draws a looping shot guide: a beam sprite stretched from the actor's position to the length of
 * the aim vector, and a pointer sprite placed at the aim offset, both drawn at the actor's own
 * alpha. animate drives aim and alpha through HoopAccessor on a private TweenManager advanced in
 * act. It chains three timelines by completion callbacks and restarts itself at the end. show
 * starts the loop and hide kills the tweens, which ends it.
 */
package com.lorbefen.basketbounce.store;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorbefen.core.GameAssets;

public class HoopActor extends Group {
   /**
    * Direction of the sweep target (300, 150) in degrees: atan(150 / 300) ≈ 26.57°.
    */
   private final float angle = (float) Math.toDegrees(Math.atan(0.5));
   private final TextureRegion powerupRegion = GameAssets.getRegion("powerup");
   private final TextureRegion pointerRegion = GameAssets.getRegion("guide_pointer");
   /**
    * Offset of the pointer from the actor's position; its length also sets the beam's length.
    */
   public Vector2 aim = new Vector2();
   /**
    * Alpha for both sprites, tweened by animate; draw uses it in place of parentAlpha.
    */
   public float alpha = 1;
   private Sprite powerupSprite = new Sprite(powerupRegion);
   private Sprite pointerSprite = new Sprite(pointerRegion);
   TweenManager tweenManager;
   
   public HoopActor() {
      tweenManager = new TweenManager();
      // Registration is static and keyed by class, so each new HoopActor replaces the accessor for
      // all of them.
      Tween.registerAccessor(HoopActor.class, new HoopAccessor());
      
      setSize(300, 150);
      
      // The origin sits at the bottom centre, so scaling stretches the beam from its base and
      // rotation pivots there; angle - 90 (≈ -63.43°) turns the upright region to point along the
      // aim direction.
      powerupSprite.setOrigin(powerupRegion.getRegionWidth() / 2, 0);
      powerupSprite.setRotation(angle - 90);
      pointerSprite.setOrigin(pointerRegion.getRegionWidth() / 2, 0);
      pointerSprite.setRotation(angle - 160);
   }
   
   @Override
   public void act(float delta) {
      super.act(delta);
      tweenManager.update(delta);
   }

   /**
    * One cycle: hidden for 0.3 s, then shown at alpha 0.7 with aim at the origin for 0.3 s, then
    * aim sweeps to (300, 150) over 1.1 s, then a 0.3 s wait and a 0.5 s fade-out, then animate is
    * called again. Each cycle lasts 2.5 s, and each stage starts from the previous stage's
    * completion callback.
    */
   void animate() {
      final HoopActor hoop = this;
      
      Timeline.createSequence().beginSequence()
            .push(Tween.set(this, HoopAccessor.ALPHA).target(0))
            .pushPause(0.3f)
            .push(Tween.set(this, HoopAccessor.ALPHA).target(0.7f))
            .push(Tween.set(this, HoopAccessor.AIM_XY).target(0, 0))
            .pushPause(0.3f)
            .end().start(this.tweenManager).setCallback(new TweenCallback() {
               @Override
               public void onEvent(int type, BaseTween<?> source) {
                  Timeline.createSequence().beginSequence()
                        .push(Tween.to(hoop, HoopAccessor.AIM_XY, 1.1f).target(300, 150))
                        .end().start(hoop.tweenManager).setCallback(new TweenCallback() {
                           @Override
                           public void onEvent(int type, BaseTween<?> source) {
                              Timeline.createSequence().beginSequence()
                                    .pushPause(0.3f)
                                    .push(Tween.to(hoop, HoopAccessor.ALPHA, 0.5f).target(0))
                                    .end().start(hoop.tweenManager).setCallback(new TweenCallback() {
                                       @Override
                                       public void onEvent(int type, BaseTween<?> source) {
                                          hoop.animate();
                                       }
                                    });
                           }
                        });
               };
            });
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      powerupSprite.setX(getX() - powerupRegion.getRegionWidth() / 2);
      powerupSprite.setY(getY());
      // The vertical scale is aim length over region height, so at aim (300, 150) the beam is
      // about 335.4 units long whatever the texture height; at aim (0, 0) it collapses to nothing.
      powerupSprite.setScale(1, (float) (Math.sqrt(aim.x * aim.x + aim.y * aim.y) / powerupRegion.getRegionHeight()));
      powerupSprite.draw(batch, this.alpha);
      
      // Subtracting half the region width centres the pointer's base on the aim point.
      pointerSprite.setX(getX() - pointerRegion.getRegionWidth() / 2 + this.aim.x);
      pointerSprite.setY(getY() + this.aim.y);
      pointerSprite.draw(batch, this.alpha);
      
      // Children draw after the sprites, so they appear on top.
      super.draw(batch, parentAlpha);
   }
   
   /**
    * Each call starts a new loop on the same manager, so calling show twice without hide runs two
    * loops at once.
    */
   public final void show() {
      animate();
      setVisible(true);
   }
   
   public final void hide() {
      setVisible(false);
      // killAll drops the pending callbacks too, so the self-restarting chain in animate stops
      // here.
      tweenManager.killAll();
   }

   /**
    * AIM_XY tweens two floats, aim.x and aim.y, together; ALPHA tweens one.
    */
   final class HoopAccessor implements TweenAccessor {
      public static final int AIM_XY = 1;
      public static final int ALPHA  = 2;
   
      @Override
      public int getValues(Object target, int tweenType, float[] returnValues) {
         HoopActor hoop = (HoopActor) target;
         
         switch (tweenType) {
         case AIM_XY:
            returnValues[0] = hoop.aim.x;
            returnValues[1] = hoop.aim.y;
            return 2;
         case ALPHA:
            returnValues[0] = hoop.alpha;
            return 1;
         default:
            return 0;
         }
      }
   
      @Override
      public void setValues(Object target, int tweenType, float[] newValues) {
         HoopActor hoop = (HoopActor) target;
         
         switch (tweenType) {
         case AIM_XY:
            hoop.aim.x = newValues[0];
            hoop.aim.y = newValues[1];
            break;
         case ALPHA:
            hoop.alpha = newValues[0];
            break;
         default:
            break;
         }
      }
   
   }
}
