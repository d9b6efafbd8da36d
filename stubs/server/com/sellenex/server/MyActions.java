package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

/** The server stand-in's actions for my community, flea market, houses, points, family, car. */
class MyActions {
    static void register() {
    }
}
