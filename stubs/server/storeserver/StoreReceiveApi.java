/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /StoreReceive.
 */
package storeserver;

class StoreReceiveApi {
    static void register(StoreServer server) {
    }
}
