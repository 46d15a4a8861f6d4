/*
 * Shows the shot-result caption over the play area. A hit picks a random praise word and adds one
 * row per scoring reason, and a miss shows a grey caption. Both animate through a private
 * TweenManager that only advances when act runs, and reach labels through LabelAccessor, which
 * maps FONT_SCALE and ALPHA to a label's font scale and color alpha. When showHit's sequence ends,
 * the stored listener's onReady fires, but the caption stays up until hide fades everything and
 * removes the extra rows; reset stops all tweens at once instead.
 */
package com.lorbefen.basketbounce.store;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.android.gms.Helpers;
import com.lorbefen.basketbounce.setup.Assets;

import java.util.ArrayList;
import java.util.List;

public final class BallActor extends Table {
   /**
    * Praise captions; showHit picks one uniformly, so adding an entry here widens the pick with no
    * other change.
    */
   private static final List<String> MESSAGES;
   private BallListener listener;
   private TweenManager tweenManager;
   /**
    * Rows added under the caption by showHit, one per scoring reason; reset, hide's callback and
    * the next showHit each remove them from the table and clear the list.
    */
   public List<Label>   extraLabels;
   private Label        message;

   static {
      MESSAGES = new ArrayList<String>();
      MESSAGES.add("Good!");
      MESSAGES.add("Great!");
      MESSAGES.add("Perfect!");
      MESSAGES.add("Awesome!");
      MESSAGES.add("Incredible!");
      MESSAGES.add("Fantastic!");
   }

   /**
    * The caption starts as "0" and is the table's first cell; the table fills its parent, so the
    * caption and rows sit centred in the parent's bounds.
    */
   public BallActor() {
      this.extraLabels = new ArrayList<Label>();
      this.message = new Label("0", Assets.captionStyle);
      this.message.setAlignment(Align.center);
      this.add(this.message);
      this.setFillParent(true);

      this.tweenManager = new TweenManager();
      // Tween.registerAccessor is static and keyed by class, so every BallActor built registers
      // the accessor again for all Labels, replacing the previous one.
      Tween.registerAccessor(Label.class, new LabelAccessor());
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      this.tweenManager.update(delta);
   }

   @Override
   public final void reset() {
      this.tweenManager.killAll();
      for (Label label : this.extraLabels) {
         label.remove();
      }
      this.extraLabels.clear();
      this.setVisible(false);
   }

   /**
    * flags is a bit set. 0x1 adds a direct-shot row, 0x2 to 0x20 add rows for one to five walls,
    * 0x40 adds a star row, and a Normal +1 row always comes first. For example, flags 0x3 yields
    * three rows: Normal, Direct shot and Hit 1 wall.
    */
   public final void showHit(final BallListener listener, int flags) {
      this.listener = listener;

      // MathUtils.random(int, int) includes both ends, so the index spans 0 to size - 1 and every
      // caption can be chosen.
      this.message.setText(BallActor.MESSAGES.get(MathUtils.random(0, BallActor.MESSAGES.size() - 1)));
      this.message.setColor(Color.GREEN);
      
      // Remove and clear extra labels
      for (Label label : this.extraLabels) {
         label.remove();
      }
      this.extraLabels.clear();
      this.extraLabels.add(new Label("Normal" + "   +" + 1, Assets.hintStyle));
      if ((flags & 0x1) != 0) {
         this.extraLabels.add(new Label("Direct shot" + "   +" + Helpers.bonusPoints(1), Assets.hintStyle));
      }
      if ((flags & 0x2) != 0) {
         this.extraLabels.add(new Label("Hit 1 wall" + "   +" + Helpers.bonusPoints(2), Assets.hintStyle));
      }
      if ((flags & 0x4) != 0) {
         this.extraLabels.add(new Label("Hit 2 wall" + "   +" + Helpers.bonusPoints(4), Assets.hintStyle));
      }
      if ((flags & 0x8) != 0) {
         this.extraLabels.add(new Label("Hit 3 wall" + "   +" + Helpers.bonusPoints(8), Assets.hintStyle));
      }
      if ((flags & 0x10) != 0) {
         this.extraLabels.add(new Label("Hit 4 wall" + "   +" + Helpers.bonusPoints(16), Assets.hintStyle));
      }
      if ((flags & 0x20) != 0) {
         this.extraLabels.add(new Label("Hit 5 wall" + "   +" + Helpers.bonusPoints(32), Assets.hintStyle));
      }
      if ((flags & 0x40) != 0) {
         this.extraLabels.add(new Label("Star collect" + "   +" + Helpers.bonusPoints(64), Assets.hintStyle));
      }

      // Each row goes into a new table row below the caption, in the order the flags were tested.
      for (Label label : this.extraLabels) {
         this.row();
         this.add(label);
      }

      this.setVisible(true);

      // The caption enters first: its scale is reset to 1 and alpha to 0, it fades in over 0.2 s
      // while growing to 1.5, then shrinks back over 0.4 s, taking 0.6 s in all.
      Timeline sequence = Timeline.createSequence();
      sequence.beginSequence();
      sequence.push(Tween.set(this.message, LabelAccessor.FONT_SCALE).target(1))
            .push(Tween.set(this.message, LabelAccessor.ALPHA).target(0))
            .beginParallel()
               .push(Tween.to(this.message, LabelAccessor.ALPHA, 0.2f).target(1))
               .push(Tween.to(this.message, LabelAccessor.FONT_SCALE, 0.2f).target(1.5f))
            .end()
            .push(Tween.to(this.message, LabelAccessor.FONT_SCALE, 0.4f).target(1));
      
      for (Label label : this.extraLabels) {
         // Alpha is zeroed directly before the timeline starts, so the rows stay invisible while
         // the caption animates; their tweens then run one row after another, 0.3 s each.
         label.getColor().a = 0;
         
         sequence.beginParallel()
               .push(Tween.to(label, LabelAccessor.ALPHA, 0.1f).target(1))
               .push(Tween.to(label, LabelAccessor.FONT_SCALE, 0.1f).target(1.2f))
               .end()
               .push(Tween.to(label, LabelAccessor.FONT_SCALE, 0.2f).target(1));
      }
      
      final BallActor actor = this;
      // A closing 1 s pause delays onReady; with flags 0x3 the sequence lasts 0.6 + 3 × 0.3 + 1 =
      // 2.5 s. The callback is attached after start, which still catches completion because the
      // timeline only advances on later act calls.
      sequence.pushPause(1f)
      .end()
      .start(this.tweenManager)
      .setCallback(new TweenCallback() {
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            actor.listener.onReady();
         }
      });
   }
   
   /**
    * Fades the caption and every extra row to alpha 0 together over 0.2 s, then hides the actor
    * and removes the rows; the caption itself stays in the table for reuse.
    */
   public final void hide() {
      Timeline timeline = Timeline.createSequence();
      timeline.beginParallel()
      .push(Tween.to(message, LabelAccessor.ALPHA, 0.2f).target(0));
      for (Label label : this.extraLabels) {
         timeline
         .push(Tween.to(label, LabelAccessor.ALPHA, 0.2f).target(0));
         
      }
      
      final BallActor actor = this;
      timeline.end()
      .start(this.tweenManager)
      .setCallback(new TweenCallback() {
         @Override
         public void onEvent(int type, BaseTween<?> source) {
            actor.setVisible(false);
            for (Label label : actor.extraLabels) {
               label.remove();
            }
            actor.extraLabels.clear();
         }
      });
   }

   /**
    * Reuses the caption in grey: a 0.1 s pop-in to scale 1.1, 0.2 s back to 1, a 1 s hold and a
    * 0.5 s fade-out. A further 0.5 s pause follows before the actor hides, 2.3 s in all.
    */
   public final void showMiss(BallListener listener) {
      this.listener = listener;

      this.message.setText("Missed!");
      this.message.setColor(Color.GRAY);

      this.setVisible(true);

      final BallActor actor = this;

      Timeline.createSequence().beginSequence()
            .push(Tween.set(this.message, LabelAccessor.FONT_SCALE).target(1))
            .push(Tween.set(this.message, LabelAccessor.ALPHA).target(0))
            .beginParallel()
               .push(Tween.to(this.message, LabelAccessor.ALPHA, 0.1f).target(1))
               .push(Tween.to(this.message, LabelAccessor.FONT_SCALE, 0.1f).target(1.1f))
            .end()
            .push(Tween.to(this.message, LabelAccessor.FONT_SCALE, 0.2f).target(1))
            .pushPause(1f)
            .push(Tween.to(this.message, LabelAccessor.ALPHA, 0.5f).target(0))
            .end()
            .pushPause(0.5f)
            .start(this.tweenManager)
            .setCallback(new TweenCallback() {
               @Override
               public void onEvent(int type, BaseTween<?> source) {
                  actor.setVisible(false);
               }
            });

   }

   public static interface BallListener {
      void onReady();
   }

   /**
    * Each tween type maps to one float. FONT_SCALE reads the X font scale and writes both axes
    * through setFontScale, and ALPHA reads and writes the color's alpha in place. Unknown types
    * report zero values and write nothing.
    */
   final class LabelAccessor implements TweenAccessor {
      public static final int ALPHA      = 2;

      public static final int FONT_SCALE = 1;

      @Override
      public int getValues(Object target, int tweenType, float[] returnValues) {
         Label label = (Label) target;

         switch (tweenType) {
         case FONT_SCALE:
            returnValues[0] = label.getFontScaleX();
            return 1;
         case ALPHA:
            returnValues[0] = label.getColor().a;
            return 1;
         default:
            return 0;
         }
      }

      @Override
      public void setValues(Object target, int tweenType, float[] newValues) {
         Label label = (Label) target;

         switch (tweenType) {
         case FONT_SCALE:
            label.setFontScale(newValues[0]);
            break;
         case ALPHA:
            label.getColor().a = newValues[0];
            break;
         default:
            break;
         }
      }

   }
}
