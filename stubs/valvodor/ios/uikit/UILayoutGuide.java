// Stand-in for the UI framework's UILayoutGuide (host stand-in, see README): kept, not used.
package valvodor.ios.uikit;

public class UILayoutGuide {
}
