package net.ralmero

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS 扩展的适配接口。
 */
public interface SocketAdapter {
  /** 当前 SocketAdapter 是否可用。 */
  public fun isAvailable(): Boolean

  /** 此 [sslSocket] 是否可以与当前 SocketAdapter 一起使用。*/
  public fun isSupportedSocket(sslSocket: SSLSocket): Boolean

  /** [SSLSocket] 配置 TLS 扩展（如 SNI，ALPN）通过平台特定的方法。 */
  public fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  )

  /** 用于获取 TLS 协议协商中的已选协议（如 ALPN，NPN），如果不支持则返回 null。 */
  public fun getSelectedProtocol(sslSocket: SSLSocket): String?

  /**
   * 返回 [sslSocketFactory] 中包含的 [X509TrustManager]，如果不支持则返回 null。
   */
  public fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

  /** 返回此 [sslSocketFactory] 是否受此 SocketAdapter 支持。默认为 false。*/
  public fun supportsSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean = false
}
