// Stand-in for the MyTracker analytics SDK's installed-apps listener (AAR internals).
package com.my.tracker.obfuscated;

import java.util.List;

public interface s0 {
    void a(List<f.a> apps);
}
