// Stand-in for the UI framework's UIPopoverController (host stand-in, see README).
package valvodor.ios.uikit;

public class UIPopoverController {
}
