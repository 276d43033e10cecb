// Part of the game-server stand-in: the endpoints of real-name and anti-addiction.
package stubs.server;

class RealNameEndpoints {

    static void register() {
    }
}
