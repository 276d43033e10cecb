// Part of the game-server stand-in: the endpoints of account, 307 account and cloud archive.
package stubs.server;

class AccountEndpoints {

    static void register() {
    }
}
