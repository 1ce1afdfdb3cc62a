// Stands in for the app's server: handlers of issue 7 (people and profiles), public static Object Mod_act(Req r, State s).
package stubserver;

final class People {
}
