/*
 * Part of the store server stand-in (see StoreServer.java): the paths under /account and /Account.
 */
package storeserver;

class AccountApi {
    static void register(StoreServer server) {
    }
}
