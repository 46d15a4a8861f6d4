/*
 * Screen that runs a list of ControlledStages each frame in the order they were added. It acts
 * only on unpaused stages and draws only drawn ones; on show it routes input to its multiplexer,
 * which subclasses can fill.
 */
package com.lorbefen.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.lorbefen.stage.ControlledStage;

import java.util.Vector;

public class StageScreen implements Screen {
    private Vector<ControlledStage> stages = new Vector<ControlledStage>();
    private boolean initialized = false;

    protected InputMultiplexer inputMultiplexer = new InputMultiplexer();

    public StageScreen() {
    }

    public final void addStage(ControlledStage stage) {
        stages.add(stage);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        // Each stage acts and then draws before the next one, so stages added later are drawn on
        // top.
        for (ControlledStage stage : stages) {
            if (!stage.isPaused()) {
                stage.act(delta);
            }
            if (stage.isDrawn()) {
                stage.draw();
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }
}
