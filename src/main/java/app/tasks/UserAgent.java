package app.tasks;

/**
 * Value of the User-Agent header sent by {@link HttpRequestTask}.
 */
public final class UserAgent
{
    private UserAgent()
    {
    }

    /** The platform's HTTP agent, or the JVM's default agent where the platform sets none. */
    public static String get()
    {
        return System.getProperty("http.agent", "Java/" + System.getProperty("java.version"));
    }
}
