/*
 * Game entry point: setup supplies a 6 × 4 design size at scale 250, and create runs the base
 * creation, then initializes Score with screenId, loads assets and constants, initializes
 * Bootstrap with this game and finally opens screen 2.
 */
package com.lorbefen.basketbounce;

import com.lorbefen.core.BaseGame;
import com.lorbefen.core.DebugTools;
import com.lorbefen.core.GameListener;
import com.lorbefen.basketbounce.setup.Assets;
import com.lorbefen.basketbounce.setup.Bootstrap;
import com.lorbefen.basketbounce.setup.Constants;
import com.lorbefen.basketbounce.setup.Score;

public class BasketBounceGame extends BaseGame {

   public BasketBounceGame(GameListener gameListener, int androidVersion) {
      super(gameListener, androidVersion);
   }

   @Override
   public final void setup() {
      designWidth = 6.00f;
      designHeight = 4.00f;
      designScale = 250;
   }

   @Override
   public void create() {
      super.create();

      DebugTools.debugEnabled = false;
      Score.getInstance().init(this.screenId);
      Assets.getInstance().load();
      Constants.load();
      Bootstrap.initialize(this);
      Bootstrap.openScreen(2);
   }
}
