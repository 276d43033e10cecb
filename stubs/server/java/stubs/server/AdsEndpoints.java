// Part of the game-server stand-in: the endpoints of ads.
package stubs.server;

class AdsEndpoints {

    static void register() {
    }
}
