/*
 * Opens a new HttpURLConnection per call and copies the whole body into memory through a 4096-byte
 * buffer. It decodes the body as UTF-8 whatever charset the server names.
 */
package util2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP GET. Call it off the main thread.
 */
public class HttpClient
{
    /** Returns the response body, or null when the request fails or the answer is not 2xx. */
    public String get(String url)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setRequestMethod("GET");
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        }
        catch (Exception e)
        {
            // Every exception ends here, including the IOException that getInputStream throws for
            // error statuses. Callers therefore cannot tell a network failure from an HTTP error.
            return null;
        }
        finally
        {
            // Runs on both the success path and the failure path.
            if (connection != null)
                connection.disconnect();
        }
    }
}
