/* Part of the game server stand-in (see GameServer): its endpoints are filled in with the screens that call them. */
package server;

final class AccountRoutes {
    static void register(GameServer server) {
    }
}
