// Stands in for the app's server: handlers of issue 5 (events), public static Object Mod_act(Req r, State s).
package stubserver;

final class Events {
}
