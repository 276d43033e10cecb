// Part of the game-server stand-in: the endpoints of game-center utilities.
package stubs.server;

class UtilityEndpoints {

    static void register() {
    }
}
