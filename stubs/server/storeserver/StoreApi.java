/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /Store.
 */
package storeserver;

class StoreApi {
    static void register(StoreServer server) {
    }
}
