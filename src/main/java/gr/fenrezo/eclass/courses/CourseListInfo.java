/*
 * Builds course groups and a flat tool list from XML start-element events. A coursegroup element
 * opens a new group, and each course after it joins that group. Tools are collected into a
 * separate list. Missing attributes become null fields, since Map.get returns null for an absent
 * key.
 */
package gr.fenrezo.eclass.courses;

import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseListInfo implements NSXMLParserDelegate {
    private final List<CourseGroupInfo> groups = new ArrayList<CourseGroupInfo>();
    private final List<ToolInfo> tools = new ArrayList<ToolInfo>();
    private CourseGroupInfo lastGroup;

    @Override
    public void didStartElement(NSXMLParser parser, String elementName, String namespaceURI, String qName, Map<String, String> attributeDict) {
        if (elementName.equals("coursegroup")) {
            lastGroup = new CourseGroupInfo(attributeDict.get("name"));
            groups.add(lastGroup);
        } else if (elementName.equals("course") && lastGroup != null) {
            final CourseInfo course = new CourseInfo(attributeDict.get("code"), attributeDict.get("title"), attributeDict.get("description"));
            lastGroup.addCourse(course);
        } else if (elementName.equals("tool")) {
            // Tools are collected wherever they appear, regardless of lastGroup.
            tools.add(new ToolInfo(attributeDict.get("name"), attributeDict.get("link"), attributeDict.get("redirect"), attributeDict.get("type")));
        }
    }

    public int size() {
        return groups.size();
    }

    public CourseGroupInfo getGroup(final int i) {
        return groups.get(i);
    }

    /**
     * Returns the live list itself, so callers see later parsing and any change they make affects
     * this object.
     */
    public List<ToolInfo> getTools() {
        return tools;
    }
}
