// Stand-in for the UI framework's NSXMLParser (host stand-in, see README): the JDK's SAX parser
// does the work.
package valvodor.ios.foundation;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

public class NSXMLParser extends NSObject {

    private final NSData data;
    private NSXMLParserDelegate delegate;

    public NSXMLParser(NSData data) {
        this.data = data;
    }

    public void setDelegate(NSXMLParserDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Calls didStartElement for each element in document order; false when the document is not
     * well formed.
     */
    public boolean parse() {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(data.bytes()), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    Map<String, String> attrs = new HashMap<>();
                    for (int i = 0; i < attributes.getLength(); i++)
                        attrs.put(attributes.getQName(i), attributes.getValue(i));
                    if (delegate != null)
                        delegate.didStartElement(NSXMLParser.this, qName, uri, qName, attrs);
                }
            });
            return true;
        } catch (Exception e) {
            Foundation.NSLog("XML parse error: " + e.getMessage());
            return false;
        }
    }
}
