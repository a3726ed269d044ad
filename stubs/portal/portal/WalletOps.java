package portal;

/** The stand-in portal's operations for one part of the app (see Portal). */
class WalletOps {
    static void register() {
    }
}
