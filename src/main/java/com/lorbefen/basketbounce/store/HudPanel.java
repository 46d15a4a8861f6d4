/*
 * Score label that counts points up one at a time. showScore adds the bonus to Score at once, then
 * plays a per-point pulse that rewrites the text to each intermediate total before telling the
 * listener it has completed. Tweens run on a private TweenManager advanced in act and reach the
 * label through HudAccessor, whose FONT_SCALE setter also plays sound 7 at the top of each pulse.
 * reset clears the current score and the text.
 */
package com.lorbefen.basketbounce.store;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Score;

public class HudPanel extends Label {
   private HoopListener listener;
   private TweenManager tweenManager;

   public HudPanel() {
      super("0", Assets.titleStyle);
      this.setAlignment(Align.center);
      this.tweenManager = new TweenManager();
      Tween.registerAccessor(HudPanel.class, new HudAccessor());
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      this.tweenManager.update(delta);
   }

   public final void reset() {
      // Killing tweens first stops a running count-up from overwriting the 0 text; its onCompleted
      // is dropped.
      this.tweenManager.killAll();
      Score.resetCurrentScore();
      this.setText("" + 0);
   }

   public final void showScore(HoopListener listener, int bonusScore) {
      this.listener = listener;

      // Score is updated before any animation, so reads of Score during the count-up already see
      // the final total.
      int scoreBefore = Score.getCurrentScore();
      Score.addScore(bonusScore);

      if (bonusScore > 0) {
         Timeline timeline = Timeline.createSequence();
         timeline.beginSequence();
         // Each point takes 0.15 s: scale set to 1, a 0.05 s grow to 1.2, text set to scoreBefore
         // + i, then a 0.1 s shrink. With scoreBefore 10 and bonus 3, the text shows 11, 12, 13
         // over 0.45 s.
         for (int i = 1; i <= bonusScore; i++) {
            timeline
            .push(Tween.set(this, HudAccessor.FONT_SCALE).target(1))
            .push(Tween.to(this, HudAccessor.FONT_SCALE, 0.05f).target(1.2f))
            .push(Tween.set(this, HudAccessor.SCORE).target(scoreBefore + i))
            .push(Tween.to(this, HudAccessor.FONT_SCALE, 0.1f).target(1));
         }
         
         final HudPanel hud = this;
         timeline.end()
         .start(this.tweenManager)
         .setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
               hud.listener.onCompleted();
            }
         });
      } else {
         // A zero or negative bonus calls back synchronously and leaves the text as it was, so a
         // negative bonus changes Score without changing the label.
         this.listener.onCompleted();
      }
   }

   public static interface HoopListener {
      void onCompleted();
   }

   final class HudAccessor implements TweenAccessor {
      public static final int SCORE = 2;

      public static final int FONT_SCALE = 1;

      @Override
      public int getValues(Object target, int tweenType, float[] returnValues) {
         HudPanel hud = (HudPanel) target;
         
         switch (tweenType) {
         case FONT_SCALE:
            returnValues[0] = hud.getFontScaleX();
            return 1;
         // SCORE is only used with Tween.set, which has no duration to interpolate over, so a
         // placeholder 0 start value is enough.
         case SCORE:
            returnValues[0] = 0;
            return 1;
         default:
            return 0;
         }
      }

      @Override
      public void setValues(Object target, int tweenType, float[] newValues) {
         HudPanel hud = (HudPanel) target;
         
         switch (tweenType) {
         case FONT_SCALE:
            hud.setFontScale(newValues[0]);
            // The sound plays when the grow tween lands exactly on its 1.2 target, once per
            // counted point.
            if (newValues[0] == 1.2f) {
               Assets.playSound(7);
            }
            break;
         case SCORE:
            hud.setText("" + (int)newValues[0]);
            break;
         default:
            break;
         }
      }

   }
}
