/*
 * Result of an HTTP call: a success flag and the response text.
 */
package com.ralbezo.ihomekit.util;

class HttpResult {
    public HttpResult(boolean b, String string) {
        success = b;
        response = string;
    }

    public boolean success = false;
    public String response = "";
}
