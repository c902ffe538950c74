/*
 * Mutable holder for a named host and its string-to-string address map.
 */
package serving;

import com.hihonor.framework.common.Logger;

import java.util.Map;

public class Host {
    private String name;

    private Map<String,String> addresses ;

    public Host() {
    }

    /**
     * Logs when the map is null or empty but still returns it unchanged, so callers must handle
     * null.
     */
    public Map<String, String> getAddresses(){
        if (this.addresses == null || this.addresses.size() == 0) {
            Logger.i("Serving","addresses is empty");
        }
        return addresses;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public String getName() {
        return name;
    }
}
