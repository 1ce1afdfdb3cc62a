// Stands in for the app's server: handlers of issue 8 (other screens the home pages open), public static Object Mod_act(Req r, State s).
package stubserver;

final class Misc {
}
