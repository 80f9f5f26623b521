package com.sylevel.litebutterfly;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;

import java.util.ArrayList;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper that plays a game: it reads Playfield's private state to find the target and the
 * labels, and taps the view as a player would.
 */
final class Game {
    final ActivityController<GameBoardPage> controller;
    final GameBoardPage page;
    final Playfield field;

    Game(ActivityController<GameBoardPage> controller) {
        this.controller = controller;
        this.page = controller.get();
        this.field = page.gameView;
    }

    /**
     * Starts the app with this game type and timing, opens the game as the menu's play button
     * does, and waits for the board to ask for a pick.
     */
    static Game start(int level, int timed) throws Exception {
        Pages.writeSettings(level, 1, timed);
        Pages.launch();
        Game game = new Game(Pages.open(new Intent("com.example.litebutterfly.GAMEBOARDPAGE")));
        game.waitFor(GameState.WAITING_FOR_USER_TO_PICK_BUG, 15000);
        return game;
    }

    <T> T get(String name) {
        return ReflectionHelpers.getField(field, name);
    }

    static <T> T getStatic(String name) {
        return ReflectionHelpers.getStaticField(Playfield.class, name);
    }

    GameState state() {
        return get("state");
    }

    int score() {
        return get("score");
    }

    int target() {
        return get("targetKind");
    }

    PuzzleRules rules() {
        return get("rules");
    }

    static ArrayList<Butterfly2> selected() {
        return getStatic("selectedBugs");
    }

    void waitFor(GameState wanted, long ms) throws InterruptedException {
        assertTrue("still " + state() + ", not " + wanted, Pages.waitFor(ms, () -> state() == wanted));
    }

    /** Taps the point and waits for the game loop to take the touch. */
    void tap(int x, int y) throws InterruptedException {
        Pages.tap(field, x, y);
        assertTrue("the touch was not taken", Pages.waitFor(5000, () -> !page.isTouched()));
    }

    void tap(Butterfly2 bug) throws InterruptedException {
        tap(bug.getPosX(), bug.getPosY());
    }

    void tap(Rect area) throws InterruptedException {
        tap(area.centerX(), area.centerY());
    }

    void tap(Butterfly2[] picks) throws InterruptedException {
        for (Butterfly2 pick : picks) {
            tap(pick);
        }
    }

    /** The OK button of the message shown over the board. */
    void acknowledge() throws InterruptedException {
        tap(ReflectionHelpers.<Rect>getStaticField(MessageOverlay.class, "buttonBounds"));
    }

    void tapPause() throws InterruptedException {
        int left = getStatic("pauseLeft");
        int top = getStatic("buttonTop");
        tap(left + 10, top + 10);
        waitFor(GameState.PAUSING, 5000);
    }

    /** Where the pause menu drew its play ("firstBounds") or quit ("secondBounds") button. */
    Rect pauseMenuButton(String bounds) throws InterruptedException {
        Object menu = get("pauseMenu");
        assertTrue(Pages.waitFor(5000, () -> !ReflectionHelpers.<Rect>getField(menu, bounds).isEmpty()));
        return ReflectionHelpers.getField(menu, bounds);
    }

    /** The butterflies resting on the board, row by row; picked ones have flown off. */
    ArrayList<Butterfly2> bugs() {
        ArrayList<Butterfly2> bugs = new ArrayList<>();
        for (Butterfly2[] row : this.<Butterfly2[][]>get("bugGrid")) {
            for (Butterfly2 bug : row) {
                if (bug.isResting() && !bug.isOffscreen() && !bug.isHaloVisible()) {
                    bugs.add(bug);
                }
            }
        }
        return bugs;
    }

    private static ArrayList<Butterfly2> list(Butterfly2... picks) {
        ArrayList<Butterfly2> list = new ArrayList<>();
        for (Butterfly2 pick : picks) {
            list.add(pick);
        }
        return list;
    }

    /** The picks, after those already made, whose labels make the target, or null. */
    Butterfly2[] solution() {
        ArrayList<Butterfly2> picked = new ArrayList<>(selected());
        for (Butterfly2 first : picked.isEmpty() ? bugs() : picked) {
            for (Butterfly2 second : bugs()) {
                if (first != second && !rules().isOverTarget(list(first), target())
                        && rules().matchesTarget(list(first, second), target())) {
                    return picked.isEmpty() ? new Butterfly2[] {first, second}
                            : new Butterfly2[] {second};
                }
            }
        }
        return null;
    }

    /**
     * Picks, after those already made, that can no longer make the target: one butterfly, or a
     * first that still can and a second that cannot, preferably with another label.
     */
    Butterfly2[] wrongPicks() {
        ArrayList<Butterfly2> picked = new ArrayList<>(selected());
        for (Butterfly2 next : bugs()) {
            if (!picked.contains(next)) {
                picked.add(next);
                boolean over = rules().isOverTarget(picked, target());
                picked.remove(next);
                if (over) {
                    return new Butterfly2[] {next};
                }
            }
        }
        if (!picked.isEmpty()) {
            return null;
        }
        for (boolean sameLabel : new boolean[] {false, true}) {
            for (Butterfly2 first : bugs()) {
                for (Butterfly2 second : bugs()) {
                    if (first != second && (first.getLabel() == second.getLabel()) == sameLabel
                            && rules().isOverTarget(list(first, second), target())) {
                        return new Butterfly2[] {first, second};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Plays on, untimed, until the wanted state: it makes each equation, catches the butterflies
     * of the bonus phase and acknowledges each message.
     */
    void playTo(GameState wanted, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (state() != wanted) {
            assertTrue("still " + state() + ", not " + wanted, System.currentTimeMillis() < end);
            switch (state()) {
                case WAITING_FOR_USER_TO_PICK_BUG:
                    Butterfly2[] picks = solution();
                    if (picks != null) {
                        tap(picks);
                    }
                    break;
                case WAITING_FOR_SMASH_ACK:
                case WAITING_FOR_LEVEL_ACK:
                    acknowledge();
                    break;
                case WAITING_FOR_BUGS_TO_BE_SMASHED_AS_BUGS_WANDER:
                    int pauseLeft = getStatic("pauseLeft");
                    int pauseTop = getStatic("buttonTop");
                    for (Butterfly2[] row : this.<Butterfly2[][]>get("bugGrid")) {
                        for (Butterfly2 bug : row) {
                            if (!bug.isSmashed() && !bug.isOffscreen()
                                    && (bug.getPosX() < pauseLeft - 20 || bug.getPosY() < pauseTop - 20)) {
                                tap(bug);
                            }
                        }
                    }
                    break;
                default:
                    Thread.sleep(20);
            }
        }
    }
}
