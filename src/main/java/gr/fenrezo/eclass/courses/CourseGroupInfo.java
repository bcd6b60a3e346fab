/*
 * Holds a named list of courses. addCourse is package-private, so courses are added from this
 * package, and readers use size and course(i) with indices 0 to size-1.
 */
package gr.fenrezo.eclass.courses;

import java.util.ArrayList;
import java.util.List;

public class CourseGroupInfo {
    public final String name;
    private final List<CourseInfo> courses = new ArrayList<CourseInfo>();

    public CourseGroupInfo(String name) {
        this.name = name;
    }

    public int size() {
        return courses.size();
    }

    public CourseInfo course(final int i) {
        return courses.get(i);
    }

    void addCourse(final CourseInfo ci) {
        courses.add(ci);
    }
}
