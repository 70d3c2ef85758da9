/* Stand-in for Tencent's X5 browser SDK (com.tencent.smtt), which no registry serves: answers an SSL error (wraps the platform handler). */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
