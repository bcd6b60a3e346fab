// Stand-in for the UI framework's WKNavigation (host stand-in, see README).
package valvodor.ios.webkit;

public class WKNavigation {
}
