package com.lorbefen.basketbounce;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorbefen.basketbounce.item.ItemStore;
import com.lorbefen.basketbounce.screen.HomeScreen;
import com.lorbefen.basketbounce.setup.Score;
import com.lorbefen.basketbounce.store.BallActor;
import com.lorbefen.core.GameListener;
import com.lorbefen.stage.StageManager;

/**
 * Test helper: one run of the real BasketBounceGame on libGDX's headless backend, with a 1500 x
 * 1000 screen, a GL20 stand-in that answers shader compile and link as done, frames of 1/60 s, and
 * its host calls recorded. Runs in one test share a preferences folder, so a later run reads what
 * an earlier one saved.
 */
public final class GameRun implements GameListener {
    public static final float WIDTH = 1500, HEIGHT = 1000;

    public final List<String> hostCalls = new ArrayList<String>();
    public final BasketBounceGame game;
    private Throwable failure;

    /** A fresh preferences folder under target/, for the runs of one test. */
    public static String newPreferencesFolder() {
        // Headless preferences are resolved under the user's home folder, so the path is made
        // relative to it to land inside target/.
        Path home = Paths.get(System.getProperty("user.home")).toAbsolutePath();
        // nanoTime gives each call a folder of its own.
        Path folder = Paths.get("target", "test-prefs", Long.toString(System.nanoTime())).toAbsolutePath();
        return home.relativize(folder).toString() + File.separator;
    }

    /** Starts the game as a new process would: no singletons kept from an earlier run. */
    public GameRun(String preferencesFolder) throws Exception {
        // Score and ItemStore keep static instances; clearing them makes the next access load from
        // the preferences again. Renaming either field makes this throw NoSuchFieldException.
        forget(Score.class, "instance");
        forget(ItemStore.class, "instance");
        // Fixed before create so every run starts from the same random state.
        MathUtils.random.setSeed(7);
        // Installed before the game is built, so shaders made in create compile and link against
        // it.
        Gdx.gl = Gdx.gl20 = glStandIn();
        game = new BasketBounceGame(this, 34);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = preferencesFolder;
        // The backend's constructor starts the loop thread; a failure caught there is rethrown
        // here, on the test's thread.
        new Host(game, config).awaitCreate();
        if (failure != null) {
            throw new AssertionError("create() failed", failure);
        }
    }

    /** The headless backend, with the screen, input and audio stand-ins; its loop only creates the game. */
    private final class Host extends HeadlessApplication {
        Host(BasketBounceGame game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        void awaitCreate() throws InterruptedException {
            // mainLoop returns right after create, so this join ends; every later frame is
            // rendered on the test's thread by run().
            mainLoopThread.join();
        }

        @Override
        protected void mainLoop() {
            // Set inside mainLoop, replacing what the backend installed, so create already sees
            // these.
            Gdx.graphics = new MockGraphics() {
                @Override
                public int getWidth() {
                    return (int) WIDTH;
                }

                @Override
                public int getHeight() {
                    return (int) HEIGHT;
                }

                @Override
                public float getDeltaTime() {
                    // A fixed frame time turns seconds into exact frame counts: 1.5 s is 90
                    // frames.
                    return 1 / 60f;
                }
            };
            // Keeps the processor so tap and drag can call it directly.
            Gdx.input = new MockInput() {
                private InputProcessor processor;

                @Override
                public void setInputProcessor(InputProcessor processor) {
                    this.processor = processor;
                }

                @Override
                public InputProcessor getInputProcessor() {
                    return processor;
                }
            };
            Gdx.audio = audioStandIn();
            try {
                listener.create();
            } catch (Throwable t) {
                // Caught so it can be rethrown on the test's thread; thrown here, it would end
                // only the loop thread.
                failure = t;
            }
        }
    }

    private static void forget(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Static field, so there is no target object.
        f.set(null, null);
    }

    /** Renders the game for the given seconds, as its loop would. */
    public void run(float seconds) {
        // Rounded: 0.1 s gives 6 frames, 1.5 s gives 90.
        for (int frame = 0; frame < Math.round(seconds * 60); frame++) {
            game.render();
        }
    }

    /** Plays on from the home screen and waits for the ball; the seed decides whether the star shows. */
    public void playFromHome(long seed) {
        MathUtils.random.setSeed(seed);
        tap(GameRun.<HomeScreen>stage(1).playButton);
        run(1.5f);
    }

    /**
     * Shoots with a drag in screen pixels (250 to a world unit) from a point where the ball,
     * bouncing in place, is at the same height in every run, and gives the lines the HUD shows
     * once the shot is over.
     */
    public List<String> shoot(int dx, int dy) {
        BallActor message = find(GameRun.<Stage>stage(3).getRoot(), BallActor.class);
        drag(300, 300, 300 + dx, 300 + dy);
        // Waits at most 100 steps of 0.1 s, 10 s in all; if the message never shows, the returned
        // lines come from a hidden panel.
        for (int step = 0; step < 100 && !message.isVisible(); step++) {
            run(0.1f);
        }
        List<String> lines = new ArrayList<String>();
        for (Label label : findAll(message, Label.class)) {
            lines.add(label.getText().toString());
        }
        return lines;
    }

    /** Misses, waiting for the ball each time, until none of the three balls is left. */
    public void missUntilGameOver() {
        // At most three shots, and fewer once no ball is left.
        for (int shot = 0; shot < 3 && Score.getCurrentBall() > 0; shot++) {
            run(1.5f);
            shoot(0, 0);
            run(2);
        }
    }

    /** A touch down and up at a point of the 1500 x 1000 screen, y up. */
    public void tap(float x, float y) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Input uses y down, so y is flipped: y 300 becomes row 700.
        input.touchDown((int) x, (int) (HEIGHT - y), 0, 0);
        input.touchUp((int) x, (int) (HEIGHT - y), 0, 0);
        run(0.1f);
    }

    /** Taps the middle of an actor of an overlay stage. */
    public void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** A drag from one point of the screen to another, y up, then the release. */
    public void drag(float fromX, float fromY, float toX, float toY) {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) fromX, (int) (HEIGHT - fromY), 0, 0);
        input.touchDragged((int) toX, (int) (HEIGHT - toY), 0);
        // Nothing is rendered here; the caller runs frames afterwards.
        input.touchUp((int) toX, (int) (HEIGHT - toY), 0, 0);
    }

    /** The stage registered under the game's id: 1 home, 2 play, 3 HUD, 4 game over, 5 menu, 6 shop. */
    @SuppressWarnings("unchecked")
    public static <T extends Stage> T stage(int id) {
        return (T) StageManager.getStage(id);
    }

    /** The first actor of the given type in a group, searched depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        List<T> all = findAll(group, type);
        // Null when no actor of that type is found.
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T extends Actor> List<T> findAll(Group group, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A parent comes before its children in the result.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
            if (actor instanceof Group) {
                found.addAll(findAll((Group) actor, type));
            }
        }
        return found;
    }

    private static GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Nonzero handles make shader and program creation look successful.
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
                        return 1;
                    }
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    // A proxy must not return null for a primitive result, so each primitive type
                    // gets its zero.
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    // Strings such as info logs come back empty.
                    return type == String.class ? "" : null;
                });
    }

    /** Audio whose one music track keeps whether it plays; sounds are silent. */
    private static Audio audioStandIn() {
        // Index 0 is whether the music plays, index 1 whether it loops.
        final boolean[] playing = new boolean[2];
        final Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "play": playing[0] = true; return null;
                        case "stop": case "pause": playing[0] = false; return null;
                        case "isPlaying": return playing[0];
                        case "setLooping": playing[1] = (Boolean) args[0]; return null;
                        case "isLooping": return playing[1];
                        // Float results get 0 because returning null for a primitive would throw
                        // NullPointerException.
                        default: return method.getReturnType() == float.class ? 0f : null;
                    }
                });
        return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("newMusic")) return music;
                    if (method.getName().equals("newSound")) return new MockSound();
                    // Boolean methods return false for the same reason.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    @Override
    public void submitScore(int score) {
        // Host calls are kept as text in call order; the tests compare that exact text.
        hostCalls.add("submitScore " + score);
    }

    @Override
    public void setPlaying(boolean playing) {
        hostCalls.add("setPlaying " + playing);
    }

    @Override
    public void showLeaderboard() {
        hostCalls.add("showLeaderboard");
    }

    @Override
    public void rateGame() {
        hostCalls.add("rateGame");
    }

    @Override
    public void shareGame() {
        hostCalls.add("shareGame");
    }

    @Override
    public void notifyGameOver() {
        hostCalls.add("notifyGameOver");
    }
}
