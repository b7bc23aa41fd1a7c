// Stand-in for the Flutter engine, which can't be had here: what a channel is made on. It keeps
// the handler set for each channel name, so that calls sent on that name reach it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Takes a MethodCallHandler, not Flutter's BinaryMessageHandler.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
