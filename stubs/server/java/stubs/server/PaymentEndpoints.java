// Part of the game-server stand-in: the endpoints of payment.
package stubs.server;

class PaymentEndpoints {

    static void register() {
    }
}
