/*
 * Talks to the server over HTTP. request sends a synchronous GET or POST, checks the reply and
 * writes a Result into a StrongReference, and the public methods build on it. checkConnection and
 * loginWith call it directly, while retrieveToken and genericRequest run it through
 * performSelector and report through a ReqConsumer callback. genericRequest feeds a successful
 * reply to an NSXMLParser with the given delegate, and failures are shown in an alert. Tokens come
 * from KeyHolder and server addresses from AccountManager.
 */
package gr.fenrezo.eclass.server;

import valvodor.ios.foundation.NSData;
import valvodor.ios.foundation.NSError;
import valvodor.ios.foundation.NSHTTPURLResponse;
import valvodor.ios.foundation.NSMutableURLRequest;
import valvodor.ios.foundation.NSObject;
import valvodor.ios.foundation.NSURL;
import valvodor.ios.foundation.NSURLConnection;
import valvodor.ios.foundation.NSURLRequest;
import valvodor.ios.foundation.NSURLResponse;
import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;
import valvodor.ios.uikit.UIAlertView;
import valvodor.ios.uikit.UIApplication;
import valvodor.rt.StrongReference;

import gr.fenrezo.eclass.server.URLDef.Result;
import gr.fenrezo.eclass.utils.Translator;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Session {

    private Session() {
    }

    public static boolean checkConnection(String domain) {
        StrongReference<Result> error = new StrongReference<>();
        request(domain, null, error);
        // Sends a GET with no body; any outcome but OK, including an unparseable URL, gives false.
        return error.get() == Result.OK;
    }

    public static void retrieveToken(String account, StrongReference<Result> signal, ReqConsumer<String> method) {
        UIApplication.sharedApplication().performSelector(val -> {
            // if we have a stored token, we try to auto-login with it
            String token = KeyHolder.getToken(account);
            if (token != null) {
                // Checks the stored token by POSTing token=<token> to the server's token-check
                // page.
                request(AccountManager.getAccountURL(account) + URLDef.TOKENCHECK, URLDef.TOKEN + "=" + token, signal);
                // Only an OK result reuses the token. Otherwise control falls through to a fresh
                // login, which overwrites signal.
                if (signal.get() == Result.OK) {
                    method.accept(token);
                    return;
                }
            }
            // otherwise log in with the stored user and password
            String password = KeyHolder.getPassword(account);
            if (password == null) {
                signal.set(Result.EXPIRED);
                method.accept(null);
            } else {
                token = loginWith(AccountManager.getAccountURL(account), KeyHolder.getUsername(account), password, signal);
                // Whatever loginWith returned, null included, is stored and handed to method.
                KeyHolder.setToken(account, token);
                method.accept(token);
            }
        }, null, 0);
    }

    public static String loginWith(String domain, String user, String pass, StrongReference<Result> err) {
        NSData data = request(domain + URLDef.LOGIN,
                URLDef.USER + "=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&"
                + URLDef.PASS + "=" + URLEncoder.encode(pass, StandardCharsets.UTF_8),
                err);
        // The whole response body is the token; a failed or empty reply gives null.
        return data == null || data.length() <= 0 ? null : new String(data.bytes());
    }

    // Retrieves XML  and generate event
    public static void requestWithToken(String domain, String token, String query, NSXMLParserDelegate delegate, ReqConsumer<Boolean> method) {
        genericRequest(token, domain + query, delegate, method);
    }

    // Retrieves XML generic
    public static void requestFromServer(String query, NSXMLParserDelegate delegate, ReqConsumer<Boolean> method) {
        genericRequest(null, query, delegate, method);
    }

    private static void genericRequest(String token, String query, NSXMLParserDelegate delegate, ReqConsumer<Boolean> method) {
        new NSObject().performSelector((val) -> {
            StrongReference<Result> error = new StrongReference<>();
            NSData data = request(query, token == null ? null : URLDef.TOKEN + "=" + token, error);
            // isStatusOK is evaluated first, so a failure shows an alert even when no delegate was
            // given; the parser runs only for an OK result.
            if (isStatusOK(error) && delegate != null) {
                NSXMLParser parser = new NSXMLParser(data);
                parser.setDelegate(delegate);
                parser.parse();
            }
            if (method != null) {
                // method receives true only for an OK result.
                method.accept(error.get() == Result.OK);
            }
        }, null, 0);
    }

    // *** Basic request (synchronous) methods

    // creates a request. If content != null, method=POST and content is content
    public static NSURLRequest createRequest(String query, String content) {
        NSURL url = query == null ? null : NSURL.URLWithString(query);
        if (url == null) {
            return null;
        }
        NSMutableURLRequest request = new NSMutableURLRequest(url);
        // Ten-second timeout for every request.
        request.setTimeoutInterval(10);
        if (content != null) {
            // Content-Length counts the same bytes that form the body, so the two always agree.
            byte[] request_bytes = content.getBytes();
            request.setHTTPMethod("POST");
            request.setHTTPBody(NSData.dataWithBytes(request_bytes));
            request.addValue(String.valueOf(request_bytes.length), "Content-Length");
        }
        return request;
    }

    private static NSData request(String query, String content, StrongReference<Result> error) {
        NSURLRequest request = createRequest(query, content);
        if (request == null) {
            error.set(Result.INVALIDURL);
            return null;
        }
        StrongReference<NSURLResponse> response = new StrongReference<>();
        StrongReference<NSError> err = new StrongReference<>();
        NSData data = NSURLConnection.sendSynchronousRequest(request, response, err);
        // The connection error is only printed; the outcome below is decided from the response and
        // data alone.
        if (err.get() != null) {    // Error handler
            System.out.println(err.get().localizedDescription());
        }
        // No response, no data or an empty body all count as CONNECTIONERROR, before the status
        // code is checked.
        if (response.get() == null || data == null || data.length() == 0) {
            error.set(Result.CONNECTIONERROR);
            return null;
        } else if (((NSHTTPURLResponse) response.get()).statusCode() != 200) {
            error.set(Result.CONNECTIONSTATUSERROR);
            return null;
        } else if (data.length() > 15) {
            error.set(Result.OK);
            return data;
        } else {
            // short answers may be a status name; anything else is regular data
            String testString = new String(data.bytes());
            Result res;
            try {
                // For example, the body "EXPIRED" sets EXPIRED and returns null, while "42" makes
                // valueOf return null and is kept as OK data.
                res = Result.valueOf(testString);
            } catch (Exception ex) {
                res = Result.OK;
            }
            if (res == null) {
                res = Result.OK;
            }
            error.set(res);
            return res == Result.OK ? data : null;
        }
    }

    private static boolean isStatusOK(StrongReference<Result> defs) {
        // Shows an alert for any non-OK result before reporting whether it was OK.
        displayStatus(defs.get());
        return defs.get() == Result.OK;
    }

    public static void displayStatus(Result def) {
        if (def != Result.OK) {
            // Title, message and button text come from Translator.μ, with the message keyed by the
            // Result's name.
            new UIAlertView(Translator.μ("CONNECTIONERRORTITLE"), Translator.μ(def.name()), null, Translator.μ("ACK")).show();
        }
    }

    /**
     * Callback through which a queued request delivers its outcome.
     */
    public interface ReqConsumer<T> {

        void accept(T var);
    }
}
