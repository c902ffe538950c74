/*
 * Mutable bean for a named rule with a type, a set of paths and a target. Only name and paths have
 * getters here.
 */
package serving;

import java.util.Set;

public class Rule {
    private String name;
    private String type;
    private Set<String> paths;
    private String target;



    public Set<String> getPaths() {
        return paths;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setPaths(Set<String> paths) {
        this.paths = paths;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
