package S1;

import org.cocos2dx.javascript.R;

/** XML resources named by letter in the code. */
public final class c_2 {
    /** Remote Config defaults. */
    public static final int a = R.xml.remote_config_defaults;
}
