/*
 * Mutable description of a site: a name, a domain, hosts keyed by name and an ordered list of
 * rules.
 */
package serving;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Site {
    private String name;
    private String domain;

    private Map<String,Host> hosts = new HashMap<>(16);

    private List<Rule> rules = new ArrayList<>(16);

    public Site() {
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this site.
     */
    public List<Rule> getRules() {
        return rules;
    }

    /**
     * Returns null for an unknown host name, and putHost with an existing name replaces that host.
     */
    public Host getHost(String hostName) {
        return hosts.get(hostName);
    }

    public void putHost(String hostName, Host host) {
        hosts.put(hostName,host);
    }

    /**
     * Replaces the whole list, including the default empty one.
     */
    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public String getDomain() {
        return domain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
