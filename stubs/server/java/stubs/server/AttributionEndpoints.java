// Part of the game-server stand-in: the endpoints of attribution and heartbeat.
package stubs.server;

class AttributionEndpoints {

    static void register() {
    }
}
