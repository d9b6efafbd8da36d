package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

/** The server stand-in's actions for property services: bills, utilities, complaints, repairs, notices. */
class WuyeActions {
    static void register() {
    }
}
