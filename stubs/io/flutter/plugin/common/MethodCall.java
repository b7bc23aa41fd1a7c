// Stand-in for the Flutter engine, which can't be had here: a call that the Dart side sends on a
// method channel, its method name and its arguments.
package io.flutter.plugin.common;

/**
 * Lacks Flutter's argument(key) and hasArgument(key) lookups.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
