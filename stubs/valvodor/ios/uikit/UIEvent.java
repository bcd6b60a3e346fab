// Stand-in for the UI framework's UIEvent (host stand-in, see README).
package valvodor.ios.uikit;

import valvodor.ios.foundation.NSObject;

public class UIEvent extends NSObject {
}
