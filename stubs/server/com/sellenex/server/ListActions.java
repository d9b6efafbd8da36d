package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

/** The server stand-in's actions for the list screens of the remaining adapters. */
class ListActions {
    static void register() {
    }
}
