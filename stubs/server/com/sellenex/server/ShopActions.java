package com.sellenex.server;

import static com.sellenex.server.MeilinServer.ACTIONS;
import static com.sellenex.server.MeilinServer.ok;
import static com.sellenex.server.MeilinServer.write;

/** The server stand-in's actions for events, coupons, the shop, addresses and orders. */
class ShopActions {
    static void register() {
    }
}
