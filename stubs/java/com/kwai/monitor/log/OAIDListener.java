// Stand-in for Kuaishou TurboAgent's OAIDListener.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
