package dornera.com.cloudcontrol.util;

import com.squareup.otto.Bus;

/** The app's one event bus; screens register on it on the main thread. */
public class OttoBus extends Bus {

    private static final OttoBus INSTANCE = new OttoBus();

    private OttoBus() {
    }

    public static OttoBus getInstance() {
        return INSTANCE;
    }
}
