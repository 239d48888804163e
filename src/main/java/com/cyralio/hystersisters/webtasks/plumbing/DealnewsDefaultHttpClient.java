/*
 * Subclasses DefaultHttpClient and overrides connection-manager creation, returning whatever
 * manager the parent class builds, unchanged.
 */
package com.cyralio.hystersisters.webtasks.plumbing;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

public class DealnewsDefaultHttpClient extends DefaultHttpClient {
    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        return super.createClientConnectionManager();
    }
}
