// Stand-in for xUtils 2, which no registry here serves: only the members the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only GET here, while xUtils 2's HttpMethod also has POST, PUT, DELETE and others.
         */
        GET
    }
}
