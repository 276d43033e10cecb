// Part of the game-server stand-in: the endpoints of the launch (issue: start).
package stubs.server;

class LaunchEndpoints {

    static void register() {
    }
}
