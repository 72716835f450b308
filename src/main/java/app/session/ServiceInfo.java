package app.session;

import android.content.Context;

/**
 * The service a terminal session runs as: its name and port, in the application of the context.
 */
public class ServiceInfo {
    private final Context context;
    private final String name;
    private final int port;

    public ServiceInfo(Context context, String name, int port) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.port = port;
    }
}
