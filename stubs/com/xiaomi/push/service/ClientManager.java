// Stand-in for the push SDK's client registry (com.xiaomi.push.service.ClientManager), which is not served.
package com.xiaomi.push.service;

public class ClientManager {
    public static class ClientInfo {
        public String pkgName;
        public String chid;

        public ClientInfo(String pkgName, String chid) {
            this.pkgName = pkgName;
            this.chid = chid;
        }
    }
}
