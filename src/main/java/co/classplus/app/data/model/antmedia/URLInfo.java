package co.classplus.app.data.model.antmedia;

/**
 * A speed-test server, as the server list describes it (its URL is the list's key).
 */
public class URLInfo {
    private String name;
    private String sponsor;

    public String getName() {
        return name;
    }

    public String getSponsor() {
        return sponsor;
    }
}
