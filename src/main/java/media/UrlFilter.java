/*
 * Removes one query parameter from a URL whose host matches the login IP and returns just the path
 * and the remaining query, without scheme, host or port; URLs on another host come back unchanged.
 */
package media;

import android.net.Uri;

import com.softguard.android.smartpanicsNG.application.SoftGuardApplication;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Set;

public class UrlFilter {

    /**
     * Decodes first; a decoded string that is not a valid URL throws MalformedURLException to the
     * caller.
     */
    public static String removeQueryParam(String url, String qParam) throws MalformedURLException {
        String newUrl = url;
        URL parsedUrl;
        String decodedUrl;

        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodedUrl = url;
        }

        parsedUrl = new URL(decodedUrl);

        // URLs that point to another host are returned unchanged
        if (parsedUrl.getHost() != null && SoftGuardApplication.loginSettings.getIp() != null && !parsedUrl.getHost().contentEquals(SoftGuardApplication.loginSettings.getIp())) {
            return newUrl;
        }

        // When the host or the login IP is null, the host check is skipped and the URL is filtered
        // as a local one.
        String path = parsedUrl.getPath();
        Uri parsedUri = Uri.parse(decodedUrl);

        if (parsedUri.getQueryParameter(qParam) != null) {
            StringBuilder query = new StringBuilder();
            Set<String> qNamesSet = parsedUri.getQueryParameterNames();

            // Counts the names kept: qParam is one of the names, so the other size - 1 are kept.
            int idx = 0;

            for (String qName : qNamesSet) {
                if (!qName.contentEquals(qParam)) {
                    // Values are appended decoded, not re-encoded, and for a repeated name only
                    // its first value is kept.
                    query.append(qName).append("=").append(parsedUri.getQueryParameter(qName));

                    // With names a, token, b and qParam token, the size is 3, so a (idx 0) gets a
                    // trailing & and b (idx 1) does not, giving a=..&b=..
                    if (idx < qNamesSet.size() - 2)
                        query.append("&");

                    idx++;
                }
            }

            newUrl = path + (query.toString().isEmpty() ? "" : "?" + query.toString());
        } else {
            newUrl = parsedUrl.getQuery() == null ? path : path + "?" + parsedUrl.getQuery();
        }

        return newUrl;
    }
}
