/* Stand-in for Tencent's X5 browser SDK (com.tencent.smtt), which no registry serves: an SSL error (wraps the platform one). */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

    int getPrimaryError();

    String getUrl();
}
