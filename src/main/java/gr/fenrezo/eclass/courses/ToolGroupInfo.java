/*
 * A named group of tools kept in insertion order and read back by index, so size and getTool
 * together let a caller walk the group.
 */
package gr.fenrezo.eclass.courses;

import java.util.ArrayList;
import java.util.List;

public class ToolGroupInfo {

    public final String name;
    private final List<ToolInfo> list = new ArrayList<>();

    public ToolGroupInfo(String name) {
        this.name = name;
    }

    public void addTool(ToolInfo ti) {
        list.add(ti);
    }

    public int size() {
        return list.size();
    }

    public ToolInfo getTool(int index) {
        // Throws for an index outside 0..size()-1.
        return list.get(index);
    }
}
