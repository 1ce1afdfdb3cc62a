// Stands in for the app's server: handlers of issue 6 (lessons, feeds, aid), public static Object Mod_act(Req r, State s).
package stubserver;

final class Lessons {
}
