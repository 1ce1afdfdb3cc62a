// Stands in for the app's server: handlers of issue 3 (home screen), public static Object Mod_act(Req r, State s).
package stubserver;

final class Home {
}
