/*
 * Fixes when removeQueryParam strips a URL down to its path and query, without the named
 * parameter. This happens for the login server's host, or for any host when no login IP is set;
 * URLs for other hosts come back unchanged.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.net.MalformedURLException;

import app.AppTestCase;

public class UrlFilterTest extends AppTestCase {
    @Test
    public void loginServerUrlLosesTheParameterAndKeepsTheRest() throws Exception {
        settings().putString("ip", "127.0.0.1").commit();

        assertEquals("/live/cam?user=ana", UrlFilter.removeQueryParam("http://127.0.0.1:8080/live/cam?token=abc&user=ana", "token"));
        // Without the parameter, the result is still reduced to path and query, with host and port
        // gone.
        assertEquals("/live/cam?user=ana", UrlFilter.removeQueryParam("http://127.0.0.1/live/cam?user=ana", "token"));
    }

    @Test
    public void otherHostIsLeftAloneWhileALoginIpIsSet() throws Exception {
        String other = "http://cameras.example/live?token=abc&user=ana";
        settings().putString("ip", "127.0.0.1").commit();
        assertEquals(other, UrlFilter.removeQueryParam(other, "token"));

        settings().remove("ip").commit();
        assertEquals("/live?user=ana", UrlFilter.removeQueryParam(other, "token"));
    }

    @Test
    public void malformedUrlThrows() {
        // Text without a scheme is rejected with MalformedURLException rather than returned.
        assertThrows(MalformedURLException.class, () -> UrlFilter.removeQueryParam("no scheme here", "token"));
    }
}
