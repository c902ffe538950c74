// Stand-in for the app-market installer SDK's InstallListener under its obfuscated name.
package com.hihonor.dlinstall;

public interface s_c_gcgchn extends InstallListener {
}
