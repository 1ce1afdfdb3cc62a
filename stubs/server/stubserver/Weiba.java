// Stands in for the app's server: handlers of issue 4 (communities and posts), public static Object Mod_act(Req r, State s).
package stubserver;

final class Weiba {
}
