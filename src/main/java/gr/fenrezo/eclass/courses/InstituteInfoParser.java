/*
 * Fills one Institute from XML start-element events. institute sets the name and url, and platform
 * and administrator each set one name. Any other element is ignored, and a repeated element
 * overwrites earlier values.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;

import java.util.Map;

public class InstituteInfoParser implements NSXMLParserDelegate {
    public final Institute inst = new Institute();

    @Override
    public void didStartElement(NSXMLParser parser, String elementName, String namespaceURI, String qName, Map<String, String> attributeDict) {
        switch (elementName) {
            case "institute":
                inst.setName(attributeDict.get("name"));
                inst.setUrl(attributeDict.get("url"));
                break;
            case "platform":
                inst.setPlatform(attributeDict.get("name"));
                break;
            case "administrator":
                inst.setAdministrator(attributeDict.get("name"));
                break;
        }
    }
}
