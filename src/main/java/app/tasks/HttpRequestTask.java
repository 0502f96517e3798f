/*
 * Sends one HTTP request and passes the outcome to a callback. configure fills the public fields
 * first, and run then calls sendRequest and notifyCallback. sendRequest opens the connection,
 * writes a body only for POST, reads the whole reply as text and wraps it in a Response. Any
 * caught exception becomes a Response with success false and the exception's message, and a status
 * other than 200 also gives false. Because notifyCallback clears the callback, a second run
 * without a new configure signals nobody.
 */
package app.tasks;

import app.api.system.TaskCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Sends an HTTP request.
 *
 */
public class HttpRequestTask implements Runnable
{
    /**
     * Set to "POST" by configure when null, and set to "POST" again by sendRequest if the
     * connection rejects the given method.
     */
    public String method;

    public String url;

    public String body;

    public String contentType;

    /**
     * Used as both the connect timeout and the read timeout; HttpURLConnection treats 0 as no
     * timeout.
     */
    public int timeoutMillis;

    public TaskCallback callback = null;

    /**
     * success is true only for status 200, and message is then the response body; otherwise
     * message is the error text.
     */
    public class Response
    {

        public Response(boolean success, String message)
        {
            this.success = success;
            this.message = message;
        }
        public boolean success;
        public String message;
    }

    /**
     * Configure this task to perform a request based on the given parameters.
     *
     * @param method The HTTP method. Defaults to POST
     * @param url The URL to which to send the request.
     * @param body The request body.
     * @param contentType The content-type. Defaults to "application/json".
     * @param timeoutMillis The request timeout in milliseconds.
     * @param callback The callback to use for signaling.
     */
    public void configure(String method, String url, String body, String contentType, int timeoutMillis, TaskCallback callback)
    {
        this.method = method == null ? "POST" : method;
        this.url = url;
        this.body = body;
        this.contentType = contentType == null ? "application/json" : contentType;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    /**
     * The callback is cleared after each call, so each configure gives at most one result.
     */
    public final void notifyCallback(boolean success, String message)
    {
        if(this.callback != null)
        {
            this.callback.onResult(success, message);
        }
        callback = null;
    }

    public final Response sendRequest()
    {
        // Stays -1 if no status was read, and then shows up as "Status code in HTTP response is
        // not OK: -1".
        int statusCode = -1;
        String response;
        try
        {
            InputStream in;
            java.net.URL reqUrl = new URL(this.url);
            try
            {
                HttpURLConnection urlConnection  = (HttpURLConnection)reqUrl.openConnection();

                urlConnection.setReadTimeout(this.timeoutMillis);
                urlConnection.setConnectTimeout(this.timeoutMillis);
                try
                {
                    urlConnection.setRequestMethod(this.method);
                }
                catch (ProtocolException e)
                {
                    // Invalid HTTP method, resetting to POST
                    this.method = "POST";
                    // Retried with "POST", which the connection accepts, so the request still goes
                    // out and the body branch below is taken.
                    urlConnection.setRequestMethod(this.method);
                }

                // Adding Content-Type and User-Agent HTTP headers to the request
                urlConnection.setRequestProperty("Content-Type", this.contentType);
                urlConnection.setRequestProperty("User-Agent", UserAgent.get());

                // Only POST requests carry the body; other methods are sent without one
                if(this.method.equals("POST"))
                {
                    urlConnection.setDoOutput(true);
                    urlConnection.setUseCaches(false);
                    // The byte count, not the character count, has to be used for the fixed
                    // length: "é" is one character but two UTF-8 bytes.
                    byte[] bytes = this.body.getBytes("UTF-8");
                    // The connection then expects exactly bytes.length bytes to be written before
                    // the request completes.
                    urlConnection.setFixedLengthStreamingMode(bytes.length);

                    OutputStream out = null;
                    try
                    {
                        out = new BufferedOutputStream(urlConnection.getOutputStream());
                        out.write(bytes);
                        // The stream must be closed before the response is read, or the request is
                        // not finished.
                        out.close();
                        try
                        {
                            urlConnection.connect();
                            try
                            {
                                statusCode = urlConnection.getResponseCode();
                            }
                            catch (IOException e)
                            {
                                return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
                            }
                            try
                            {
                                in = new BufferedInputStream(urlConnection.getInputStream());
                                byte[] buffer = new byte[1024];
                                int numberOfBytesRead = -1;
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                while((numberOfBytesRead = in.read(buffer)) != -1)
                                {
                                    baos.write(buffer, 0, numberOfBytesRead);
                                }
                                // The bytes are decoded with the platform's default charset.
                                response = new String(baos.toByteArray());
                            }
                            catch (IOException e)
                            {
                                return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
                            }
                        }
                        catch (IOException e)
                        {
                            return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
                        } finally
                        {
                            // Runs even when a return inside the try has already been reached, so
                            // the connection is released on every path after connect.
                            urlConnection.disconnect();
                        }
                    }
                    catch(IOException e)
                    {
                        return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
                    }
                    catch(IllegalStateException e)
                    {
                        return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
                    }
                }
                else
                {
                    try
                    {
                        // Reading the status sends the request
                        statusCode = urlConnection.getResponseCode();
                        in = new BufferedInputStream(urlConnection.getInputStream());
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        for (int n; (n = in.read(buffer)) != -1; ) baos.write(buffer, 0, n);
                        response = new String(baos.toByteArray());
                    }
                    finally
                    {
                        // Any IOException here still propagates to the outer catch, which turns it
                        // into a failed Response after the disconnect.
                        urlConnection.disconnect();
                    }
                }
            }
            catch (IOException e)
            {
                return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
            }
        }
        catch (MalformedURLException e)
        {
            return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return new Response(/* success */ false,  /* msg */ e.getLocalizedMessage());
        }
        // Any status other than 200 counts as failure: a 204 reply gives "Status code in HTTP
        // response is not OK: 204" even though the request worked.
        if(statusCode == HttpURLConnection.HTTP_OK)
        {
            return new Response(/* success */ true,  /* msg */ response);
        }
        else
        {
            return new Response(/* success */ false,  /* msg */ "Status code in HTTP response is not OK: " + statusCode);
        }
    }

    @Override
    public void run()
    {
        Response response = sendRequest();
        // The result always reaches notifyCallback because sendRequest turns each exception it
        // catches into a Response.
        notifyCallback(response.success, response.message);
    }

}
