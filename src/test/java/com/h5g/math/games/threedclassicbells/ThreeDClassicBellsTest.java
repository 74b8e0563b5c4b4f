/*
 * Builds the engine as Main does, spins through the same request path and checks the spins through
 * their JSON form: random and forced base spins, locked symbols upgrading across spins, a bonus
 * round, paytable rules and weighted replacement draws. Locks kept in the context carry into later
 * spins, so tests that need an untouched window replace the context first.
 */
package com.h5g.math.games.threedclassicbells;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h5g.math.EngineRequest;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.context.Context;
import com.h5g.math.util.beans.context.MatrixContext;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.Replacement;
import org.junit.jupiter.api.Test;

import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

class ThreeDClassicBellsTest {
    private static final Gson GSON = new Gson();
    // Lands the first wild in the middle cell; the middle line and a diagonal win through it.
    private static final String WILD = "{\"bet\":2,\"gaffe\":{\"stops\":[1,2,4],\"replacement\":[1,1,1]}}";
    /**
     * JUnit makes a new test instance for each test method, so each test starts with a freshly
     * loaded engine and context.
     */
    private final ThreeDClassicBells engine = Main.createEngine();
    private Context context = engine.createContext();

    // One request as Main passes it on, the spins as the game server reads them.
    private JsonArray spin(String request) {
        EngineRequest engineRequest = GSON.fromJson(request, EngineRequest.class);
        engineRequest.setContext(context);
        // toJsonTree gives an array with one object per SpinRecord, with fields named as in that
        // class.
        return GSON.toJsonTree(engine.doSpin(engineRequest).getSpins()).getAsJsonArray();
    }

    private <T> T get(JsonArray spins, int i, String field, Class<T> type) {
        return GSON.fromJson(spins.get(i).getAsJsonObject().get(field), type);
    }

    private String get(JsonArray spins, int i, String field) {
        // toString gives compact JSON, so the assertions compare exact text with no spaces.
        return spins.get(i).getAsJsonObject().get(field).toString();
    }

    @Test
    void randomBaseSpin() {
        Set<String> seen = new HashSet<>();
        for (int n = 0; n < 30; n++) {
            // A fresh context each round keeps locks from earlier spins from overwriting cells and
            // breaking the strip check below.
            context = engine.createContext();
            JsonArray spins = spin("{\"bet\":2}");
            int[] stops = get(spins, 0, "stops", int[].class);
            byte[][] window = get(spins, 0, "visibleWindow", byte[][].class);
            seen.add(Arrays.toString(stops));
            for (int r = 0; r < 3; r++) {
                byte[] strip = engine.getReelStrips()[r];
                assertTrue(stops[r] < strip.length);
                for (int s = 0; s < 3; s++) {
                    byte symbol = strip[(stops[r] + s) % strip.length];
                    // A blank, 0, on the strip must show some replacement symbol; any other symbol
                    // shows as it is on the strip.
                    assertTrue(symbol == 0 ? window[r][s] != 0 : window[r][s] == symbol);
                }
            }
            JsonObject[] outcomes = get(spins, 0, "outcomes", JsonObject[].class);
            // Every outcome before the trailing context one is checked as a line win: pays for its
            // symbol and count, times the bet of 2.
            for (JsonObject line : Arrays.copyOf(outcomes, outcomes.length - 1)) {
                assertEquals(engine.getPays()[line.get("symbol").getAsInt()][line.get("count").getAsInt() - 1] * 2, line.get("win").getAsInt());
            }
            assertTrue(outcomes[outcomes.length - 1].has("context"));
        }
        // Thirty random spins with identical stops would mean the stops are not drawn.
        assertTrue(seen.size() > 1);
    }

    @Test
    void gaffeBaseSpin() {
        // The first cell is a blank on the strip, so without a forced replacement it may show 1 or
        // 2; the other cells come straight from the strips.
        assertTrue(get(spin("{\"bet\":2,\"gaffe\":{\"stops\":[1,2,4]}}"), 0, "visibleWindow").matches("\\[\\[[12],2,1],\\[1,4,2],\\[3,2,1]]"));
        // Drops any locks the spin above stored, so they cannot change the next window.
        context = engine.createContext();
        JsonArray spins = spin(WILD);
        assertEquals("[1,2,4]", get(spins, 0, "stops"));
        assertEquals("[[1,2,1],[1,4,2],[3,2,1]]", get(spins, 0, "visibleWindow"));
        // startsWith leaves out the context outcome that ends the list.
        assertTrue(get(spins, 0, "outcomes").startsWith("[{\"line\":0,\"symbol\":2,\"count\":3,\"win\":20},"
                + "{\"line\":3,\"symbol\":1,\"count\":3,\"win\":10},{\"context\""));
    }

    @Test
    void lockedWildsUpgradeAcrossSpins() {
        // Middle cell trace: spin 0 shows 4 and locks 5; the next spins show the lock and lock the
        // next symbol, until after 7 the lock is -1 and the context is final; spin 4 shows the
        // strip's own 1 and the state stays Reset.
        int[] shown = {4, 5, 6, 7, 1}, locks = {5, 6, 7, -1, -1};
        String[] states = {"Updated", "Updated", "Updated", "Reset", "Reset"};
        for (int i = 0; i < shown.length; i++) {
            // Stops [0,4,0] keep the middle cell on the strip's 1, so any other symbol shown there
            // comes from the lock.
            JsonArray spins = spin(i == 0 ? WILD : "{\"bet\":1,\"gaffe\":{\"stops\":[0,4,0]}}");
            assertEquals(shown[i], get(spins, 0, "visibleWindow", byte[][].class)[1][1]);
            assertEquals(locks[i], ((MatrixContext) context).getTheMatrix()[1][1]);
            assertEquals(locks[i] == -1, context.isFinal());
            assertEquals(states[i], context.getState().name());
        }
    }

    @Test
    void bonusSpins() {
        // Stops [4,7,4] show three bonus symbols, winning 5 bonus spins; only the first bonus spin
        // is forced.
        JsonArray spins = spin("{\"bet\":1,\"gaffe\":{\"stops\":[4,7,4],\"bonusStops\":[[0,0,0]],\"replacement\":[1,1,1]}}");
        assertTrue(get(spins, 0, "outcomes").startsWith("[{\"count\":3,\"spinsWon\":5}"));
        // The base spin plus 5 bonus spins.
        assertEquals(6, spins.size());
        // The first bonus spin lands on the gaffe's [0,0,0].
        assertEquals("[[2,1,4],[1,2,1],[2,1,1]]", get(spins, 1, "visibleWindow"));
        assertEquals("[{\"line\":2,\"symbol\":1,\"count\":3,\"win\":10},{\"line\":3,\"symbol\":2,\"count\":2,\"win\":4},"
                + "{\"line\":4,\"symbol\":2,\"count\":3,\"win\":20}]", get(spins, 1, "outcomes"));
        Set<String> stops = new HashSet<>();
        for (int i = 1; i < spins.size(); i++) {
            assertEquals("true", get(spins, i, "isBonus"));
            // The cell at reel 0, row 2 climbs 4, 5, 6, 7 across the bonus spins and then stays at
            // 7.
            assertEquals(new int[]{4, 5, 6, 7, 7}[i - 1], get(spins, i, "visibleWindow", byte[][].class)[0][2]);
            stops.add(get(spins, i, "stops"));
        }
        // Spins after the first are random, so more than one set of stops is expected.
        assertTrue(stops.contains("[0,0,0]") && stops.size() > 1);
    }

    @Test
    void evaluationRules() {
        // Symbol 1 is the wild: two wilds beat three of symbol 0, three of symbol 2 beat one wild.
        EvalStruct[][][][][][] paytable = LinesEvaluation.generatePaytable(new int[]{0, 1, 0},
                new short[][]{{0, 0, 5}, {0, 20, 50}, {0, 2, 10}}, 3, 3);
        // Trailing indices are 0 because dimensions past the third reel have size 1.
        EvalStruct wilds = paytable[1][1][0][0][0][0], symbol = paytable[1][2][2][0][0][0];
        assertEquals("1x2 2x3", wilds.getSymbol() + "x" + wilds.getCount() + " " + symbol.getSymbol() + "x" + symbol.getCount());
        // Symbol 0 then symbol 2 makes a run of one, and pays[0][0] is 0, so the cell is null.
        assertNull(paytable[0][2][0][0][0][0]);
        // Two bonus symbols, where the awards need three.
        assertTrue(ScattersEvaluation.evaluateBonus(new byte[][]{{3, 1}, {3, 1}}, engine.getSymbols(), 2, engine.getBonusSpinAwards()).isEmpty());
    }

    @Test
    void zeroWeightSchemaIsNeverDrawn() {
        // A fixed seed makes the 50 draws repeat on every run.
        Random rng = new Random(1);
        for (int n = 0; n < 50; n++) {
            // With weights {0,1} the total is 1, so every draw is 0 and skips the zero-weight
            // schema; the list is an ArrayList because the method requires one.
            assertArrayEquals(new byte[]{2, 2}, Replacement.randomReplacement(rng, 2, new byte[][]{{1, 1}, {2, 2}}, new ArrayList<>(List.of(0, 1))));
        }
    }
}
