/*
 * Copies every byte from the receiver stream to out until end of stream and returns the byte
 * count, leaving both streams open.
 */
package streamcopy

import java.io.InputStream
import java.io.OutputStream

// 工具函数：从 InputStream 读取到 OutputStream
fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    val buffer = ByteArray(bufferSize)
    var bytesCopied = 0L
    var n = read(buffer)
    while (n >= 0) {
        out.write(buffer, 0, n)
        bytesCopied += n
        n = read(buffer)
    }
    return bytesCopied
}
