/*
 * Checks how the course-list and course types build themselves from XML events. Each test feeds a
 * string through an NSXMLParser with the object under test as its delegate, then reads back the
 * groups and tools it built. The tests expect a course that comes before any group to be dropped,
 * while tools in a list are kept wherever they appear. ToolInfo is expected to turn an empty
 * redirect into null and fall back to generic images.
 */
package gr.fenrezo.eclass.courses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import valvodor.ios.foundation.NSData;
import valvodor.ios.foundation.NSXMLParser;
import valvodor.ios.foundation.NSXMLParserDelegate;
import valvodor.ios.uikit.UIImage;

import org.junit.jupiter.api.Test;

class ParsingTest {

    /**
     * The tests read the delegate right after this returns, so they rely on parse() delivering
     * every callback before it returns; getBytes() uses the platform charset, so the XML here
     * keeps to ASCII.
     */
    private static void parse(String xml, NSXMLParserDelegate delegate) {
        NSXMLParser parser = new NSXMLParser(NSData.dataWithBytes(xml.getBytes()));
        parser.setDelegate(delegate);
        parser.parse();
    }

    @Test
    void anEmptyRedirectIsNoneAndAMissingImageFallsBackToGeneric() {
        // The third argument is the redirect, and an empty one is expected to become null. A null
        // image name below is expected to give the bar/generic toolbar image.
        ToolInfo tool = new ToolInfo("n", "u", "", "nosuchimage");
        assertNull(tool.redirectURL);
        assertEquals(UIImage.imageNamed("tools/generic"), tool.getToolImage());
        assertEquals(UIImage.imageNamed("bar/generic"), new ToolInfo("n", "u", "/r", null).toolbarImage());
    }

    @Test
    void coursesGoToTheGroupBeforeThemAndToolsAreCollectedAnywhere() {
        CourseListInfo list = new CourseListInfo();
        // X comes before any coursegroup and is expected to be dropped, so G1 holds only A and B.
        // T1 and T2 are both collected, in document order, so tool 0 is T1 with redirect /a.
        parse("<p><course code='X' title='orphan'/><tool name='T1' redirect='/a'/>"
                + "<coursegroup name='G1'><course code='A' title='a'/><course code='B' title='b'/></coursegroup>"
                + "<coursegroup name='G2'><course code='C' title='c' description='d'/><tool name='T2'/></coursegroup></p>", list);
        assertEquals(2, list.size());
        assertEquals("G1", list.getGroup(0).name);
        assertEquals(2, list.getGroup(0).size());
        assertEquals("B", list.getGroup(0).course(1).code);
        assertEquals("d", list.getGroup(1).course(0).description);
        assertEquals(2, list.getTools().size());
        assertEquals("/a", list.getTools().get(0).redirectURL);
    }

    @Test
    void toolsGoToTheToolGroupBeforeThemAndEmptyStartsAfresh() {
        CourseInfo course = new CourseInfo("C", "t", "d");
        // The orphan tool precedes every toolgroup and is expected to be dropped, which leaves G1
        // with one tool; its link attribute is expected to end up in url.
        parse("<t><tool name='orphan'/><toolgroup name='G1'><tool name='A' link='l' type='docs'/></toolgroup>"
                + "<toolgroup name='G2'><tool name='B'/><tool name='C'/></toolgroup></t>", course);
        assertEquals(2, course.size());
        assertEquals(1, course.getGroup(0).size());
        assertEquals("l", course.getGroup(0).getTool(0).url);
        assertEquals("C", course.getGroup(1).getTool(1).name);
        // empty() is expected to remove every group, so size drops from 2 to 0.
        course.empty();
        assertEquals(0, course.size());
    }
}
