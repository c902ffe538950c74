/*
 * Named configuration with a timestamp that indexes Site objects by name in a HashMap.
 */
package serving;

import java.util.HashMap;
import java.util.Map;

public class ServingConfig {

    private String name;

    private long timestamp;

    private Map<String, Site> sites = new HashMap<>(16);

    /**
     * Returns null when no site was stored under this name.
     */
    public Site getSite(String siteName){
        return sites.get(siteName);
    }

    public void clearSites(){
        if(sites!=null){
            sites.clear();
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A second put with the same name replaces the earlier site.
     */
    public void putSite(String siteName, Site site){
        sites.put(siteName,site);
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
