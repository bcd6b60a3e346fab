/*
 * Holds one course's code, title and description. As an XML parser delegate, it also collects the
 * course's tool groups from start-element events: each toolgroup element opens a new group, and
 * the tool elements after it are added to that group. empty() replaces the group list with a new
 * empty one.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseInfo implements NSXMLParserDelegate {
    public final String code, title, description;
    private ToolGroupInfo lastGroup;
    private List<ToolGroupInfo> toolgroups = new ArrayList<ToolGroupInfo>();

    public CourseInfo(String code, String title, String description) {
        this.code = code;
        this.title = title;
        this.description = description;
    }

    @Override
    public void didStartElement(NSXMLParser parser, String elementName, String namespaceURI, String qName, Map<String, String> attributeDict) {
        if (elementName.equals("toolgroup")) {
            lastGroup = new ToolGroupInfo(attributeDict.get("name"));
            toolgroups.add(lastGroup);
        } else if (elementName.equals("tool") && lastGroup != null) {
            lastGroup.addTool(new ToolInfo(attributeDict.get("name"), attributeDict.get("link"), attributeDict.get("redirect"), attributeDict.get("type")));
        }
    }

    public int size() {
        return toolgroups.size();
    }

    public ToolGroupInfo getGroup(int i) {
        return toolgroups.get(i);
    }

    public void empty() {
        toolgroups = new ArrayList<ToolGroupInfo>();
    }
}
