// Stands in for the app's server: handlers of issue 2 (sign-in, the user, the site's switches).
package stubserver;

final class Core {
}
