// Stand-in for the UI framework's NSURLConnection (host stand-in, see README): requests go over
// java.net.
package valvodor.ios.foundation;

import valvodor.rt.StrongReference;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NSURLConnection extends NSObject {

    /**
     * Sends the request (method, headers, body, timeout) and gives the open connection.
     */
    public static HttpURLConnection connect(NSURLRequest request, boolean followRedirects) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(request.URL().absoluteString()).openConnection();
        con.setInstanceFollowRedirects(followRedirects);
        con.setConnectTimeout((int) (request.timeoutInterval() * 1000));
        con.setReadTimeout((int) (request.timeoutInterval() * 1000));
        con.setRequestMethod(request.HTTPMethod());
        for (Map.Entry<String, String> header : request.allHTTPHeaderFields().entrySet())
            con.setRequestProperty(header.getKey(), header.getValue());
        if (request.HTTPBody() != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(request.HTTPBody().bytes());
            }
        }
        return con;
    }

    /**
     * The body of any HTTP answer, with its status in response; on failure null, with the error
     * set and no response.
     */
    public static NSData sendSynchronousRequest(NSURLRequest request, StrongReference<NSURLResponse> response, StrongReference<NSError> error) {
        try {
            HttpURLConnection con = connect(request, true);
            int status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            byte[] data = in == null ? new byte[0] : in.readAllBytes();
            if (in != null)
                in.close();
            if (response != null)
                response.set(new NSHTTPURLResponse(status));
            return new NSData(data);
        } catch (Exception e) {
            if (error != null)
                error.set(new NSError(-1004, e.toString()));
            return null;
        }
    }
}
