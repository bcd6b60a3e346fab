// Stand-in for the UI framework's NSXMLParserDelegate (host stand-in, see README).
package valvodor.ios.foundation;

import java.util.Map;

public interface NSXMLParserDelegate {

    default void didStartElement(NSXMLParser parser, String elementName, String namespaceURI, String qualifiedName, Map<String, String> attributeDict) {
    }
}
