/*
 * Builds the real SocketAdapter only when the factory first matches a socket, then sends TLS
 * configuration and selected-protocol lookups to that cached adapter; support checks always go
 * straight to the factory.
 */
package net.ralmero

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/** 延迟创建委托适配器：首次遇到 [factory] 支持的 [SSLSocket] 时创建并缓存，之后的调用都交给它处理 */
internal class LazyDelegatingSocketAdapter(
  private val factory: SocketAdapterFactory
) : SocketAdapter {

    /**
     * Null until a matching socket arrives; read and written only inside the synchronized
     * resolveDelegate.
     */
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun resolveDelegate(socket: SSLSocket): SocketAdapter? {
        // Once cached, the adapter is returned for every later socket without re-checking the
        // factory.
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.createAdapter(socket)
        }
        return delegate
    }

    override fun isAvailable(): Boolean {
        return true
  }


  override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
    return factory.matchesSocket(sslSocket)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return resolveDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    resolveDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }
  public interface SocketAdapterFactory {
    public fun matchesSocket(socket: SSLSocket): Boolean

    public fun createAdapter(socket: SSLSocket): SocketAdapter
  }
}
