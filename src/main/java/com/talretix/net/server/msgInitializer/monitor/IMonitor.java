/*
 * Callback that records a message's command id, its direction (true on read, false on write) and
 * its byte length.
 */
package com.talretix.net.server.msgInitializer.monitor;

public interface IMonitor
{
    public void recordSimpleInfo(int commandId, boolean inMesage, int length);
}
