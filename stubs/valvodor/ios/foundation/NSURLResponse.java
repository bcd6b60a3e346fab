// Stand-in for the UI framework's NSURLResponse (host stand-in, see README).
package valvodor.ios.foundation;

public class NSURLResponse extends NSObject {
}
