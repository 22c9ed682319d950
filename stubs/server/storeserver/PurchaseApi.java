/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /Purchase.
 */
package storeserver;

class PurchaseApi {
    static void register(StoreServer server) {
    }
}
