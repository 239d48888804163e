/*
 * Callback that receives a WebTask after its run method has finished.
 */
package com.cyralio.hystersisters.webtasks.plumbing;

public interface IWebTaskDelegate {
    public void handleCompletedWebTask(WebTask webTask);
}
