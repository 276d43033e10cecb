// Part of the game-server stand-in: the endpoints of game-center online services.
package stubs.server;

class OnlineEndpoints {

    static void register() {
    }
}
