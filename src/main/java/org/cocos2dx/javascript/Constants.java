package org.cocos2dx.javascript;

/**
 * The store that this build sells through. AppActivity.onCreate sets STORE for the build.
 */
public class Constants {
    public static final int STORE_PLAY = 0;
    public static final int STORE_SAMSUNG = 1;
    public static final int STORE_CATAPPULT = 2;

    public static int STORE = STORE_PLAY;
}
