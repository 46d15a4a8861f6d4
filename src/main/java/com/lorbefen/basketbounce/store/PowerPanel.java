/*
 * Ball-count indicator: a 100 × 100 ball image with the count label to its right and a hidden
 * penalty label under it. reset sets Score's ball count to 3. showResult applies a change and
 * refreshes the count; for a loss it also pulses the count label and flashes the red penalty
 * before calling back. Tweens run on a private TweenManager advanced in act, and
 * PowerPanelAccessor targets the panel but scales scoreLabel's font.
 */
package com.lorbefen.basketbounce.store;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.core.GameAssets;

public class PowerPanel extends Group {
   public Label scoreLabel;
   public Label penaltyLabel;
   private Image ball;
   
   private PowerPanelListener listener;
   private TweenManager tweenManager;
   
   public PowerPanel() {
      this.tweenManager = new TweenManager();
      Tween.registerAccessor(PowerPanel.class, new PowerPanelAccessor());
      
      ball = new Image(GameAssets.getRegion("ball01"));
      ball.setSize(100, 100);
      addActor(this.ball);
      // The group takes the image's size, so getWidth and getHeight below both return 100.
      setSize(ball.getWidth(), ball.getHeight());
      
      scoreLabel = new Label("0", Assets.subtitleStyle);
      scoreLabel.setAlignment(Align.left);
      scoreLabel.setHeight(100);
      // The count label sits 5 units right of the ball (x = 105) and, being 100 high, spans the
      // same height (y = 0).
      scoreLabel.setX(getWidth() + 5);
      scoreLabel.setY(getHeight() / 2 - scoreLabel.getHeight() / 2);
      addActor(scoreLabel);
      
      penaltyLabel = new Label("-1", Assets.bodyStyle);
      penaltyLabel.setAlignment(Align.left);
      penaltyLabel.setHeight(100);
      // The penalty label is centred under the ball using its current width and placed one label
      // height below, at y = -100.
      penaltyLabel.setX(getWidth() / 2 - penaltyLabel.getWidth() / 2);
      penaltyLabel.setY(-penaltyLabel.getHeight());
      addActor(penaltyLabel);
      
      penaltyLabel.setVisible(false);
   }
   
   @Override
   public void act(float delta) {
      super.act(delta);
      tweenManager.update(delta);
   }

   public final void reset() {
      // Killing tweens cancels a pending onFinished along with the penalty pulse; the penalty
      // label is hidden directly instead.
      tweenManager.killAll();
      penaltyLabel.setVisible(false);
      Score.setCurrentBall(3);
      scoreLabel.setText("" + Score.getCurrentBall());
   }

   /**
    * Adds bonusBall (may be negative) to the ball count. For negatives, onFinished fires after the
    * pulse and a 0.5 s pause; otherwise it fires immediately.
    */
   public final void showResult(final PowerPanelListener listener, int bonusBall) {
      this.listener = listener;
      Score.addBall(bonusBall);
      scoreLabel.setText("" + Score.getCurrentBall());
      
      if (bonusBall < 0) {
         penaltyLabel.setColor(Color.RED);
         penaltyLabel.setText("" + bonusBall);
         penaltyLabel.setVisible(true);
         
         final PowerPanel panel = this;
         // The count label jumps from scale 1 to 2 in 0.1 s and back in 0.2 s; the pause is
         // appended after that inner sequence, so onFinished fires 0.8 s after the call.
         Timeline.createSequence().beginSequence()
         .push(Tween.set(this, PowerPanelAccessor.FONT_SCALE).target(1))
         .push(Tween.to(this, PowerPanelAccessor.FONT_SCALE, 0.1f).target(2))
         .push(Tween.to(this, PowerPanelAccessor.FONT_SCALE, 0.2f).target(1))
         .end()
         .pushPause(0.5f)
         .start(tweenManager).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
               panel.penaltyLabel.setVisible(false);
               panel.listener.onFinished();
            }
         });

      } else {
         this.listener.onFinished();
      }
   }
   
   public interface PowerPanelListener {
      void onFinished();
   }
   
   final class PowerPanelAccessor implements TweenAccessor {
      /**
       * Only FONT_SCALE exists, and both directions go through scoreLabel rather than the group's
       * own scale.
       */
      public static final int FONT_SCALE = 1; 

      @Override
      public int getValues(Object target, int tweenType, float[] returnValues) {
         PowerPanel panel = (PowerPanel) target;
         
         switch (tweenType) {
         case FONT_SCALE:
            returnValues[0] = panel.scoreLabel.getFontScaleX();
            return 1;
         default:
            return 0;
         }
      }

      @Override
      public void setValues(Object target, int tweenType, float[] newValues) {
         PowerPanel panel = (PowerPanel) target;
         
         switch (tweenType) {
         case FONT_SCALE:
            panel.scoreLabel.setFontScale(newValues[0]);
            break;
         default:
            break;
         }
      }
      
   }
}
