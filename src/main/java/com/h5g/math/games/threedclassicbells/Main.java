package com.h5g.math.games.threedclassicbells;

import com.google.gson.Gson;
import com.h5g.math.EngineRequest;
import com.h5g.math.util.beans.context.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

// Stand-in for the game server that loads the engine: it fills the engine from the game
// configuration, keeps one player's context and answers each request line on standard input
// (an EngineRequest in JSON) with the EngineResponse as one line of JSON.
public class Main {
    private static final Gson GSON = new Gson();

    public static ThreeDClassicBells createEngine() {
        // A missing resource gives a null stream and fails here, before any request is read.
        ThreeDClassicBells engine = GSON.fromJson(new InputStreamReader(
                Main.class.getResourceAsStream("/threedclassicbells.json"), StandardCharsets.UTF_8), ThreeDClassicBells.class);
        engine.initializeEngine();
        return engine;
    }

    public static void main(String[] args) throws IOException {
        ThreeDClassicBells engine = createEngine();
        // One context serves every line, so what one spin leaves in it, such as locks, shapes the
        // next.
        Context context = engine.createContext();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            EngineRequest engineRequest = GSON.fromJson(line, EngineRequest.class);
            engineRequest.setContext(context);
            // Gson's compact output keeps each response on one line.
            System.out.println(GSON.toJson(engine.doSpin(engineRequest)));
        }
    }
}
