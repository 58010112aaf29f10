/*
 * Stand-in for the Cocos2d-x engine's helper: with no GL thread, a runnable meant for it runs at once.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
