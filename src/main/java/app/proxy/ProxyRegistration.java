/*
 * Pairs a string key with a ProxyLogger; both are set by the constructor and exposed through
 * getters and public fields.
 */
package app.proxy;

import app.core.logging.ProxyLogger;

public class ProxyRegistration {
    public String key;

    public String getKey() {
        return key;
    }

    public ProxyLogger getLogger() {
        return logger;
    }

    public ProxyLogger logger;

    public ProxyRegistration(String key, ProxyLogger logger){
        this.key = key;
        this.logger = logger;
    }
}
