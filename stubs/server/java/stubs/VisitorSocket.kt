// The chat SDK's socket replacement (stubs/server, test code; the real one can't be had here): a
// small RFC 6455 web socket server on its own loopback port, at /socket/websocket/. A socket
// belongs to the visitor of its NCCSESSION cookie and gets a frame {"timestamp", "type",
// "details"} for each new event of that visitor's conversations (the operator's messages, marks,
// typing); the SDK then reads the events themselves through the /visitor API.
package stubs

import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Accepts each loopback connection on a pooled daemon thread, answers the upgrade handshake only
 * for request lines containing /socket/websocket that carry a key, and tags the connection with
 * its NCCSESSION cookie value. Incoming frames are only read to answer pings with pongs and a
 * close with a close. send pushes one JSON text frame to each listed connection of a session,
 * locking per client so its writes never interleave with a pong. close stops accepting and closes
 * every connection.
 */
class VisitorSocket {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val threads = Executors.newCachedThreadPool { Thread(it, "stub-chat-socket").apply { isDaemon = true } }

    private class Client(val session: String?, val socket: Socket, val out: OutputStream)
    private val clients = CopyOnWriteArrayList<Client>()

    val url: String get() = "ws://" + server.inetAddress.hostAddress + ":" + server.localPort + "/socket/websocket/"

    init {
        threads.execute {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                threads.execute { serve(socket) }
            }
        }
    }

    private fun serve(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val out = socket.getOutputStream()
        val head = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
        val headers = head.drop(1).associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val key = headers["sec-websocket-key"]
        if (head.firstOrNull()?.contains("/socket/websocket") != true || key == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".toByteArray())
            socket.close()
            return
        }
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        out.flush()
        val session = headers["cookie"]?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("NCCSESSION=") }?.substringAfter('=')
        val client = Client(session, socket, out)
        clients += client
        try {
            while (true) {
                val first = input.readUnsignedByte()
                val second = input.readUnsignedByte()
                var length = (second and 0x7F).toLong()
                if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
                val mask = if (second and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
                val payload = ByteArray(length.toInt()).also { input.readFully(it) }
                mask?.let { m -> payload.indices.forEach { payload[it] = (payload[it].toInt() xor m[it % 4].toInt()).toByte() } }
                when (first and 0x0F) {
                    0x8 -> { frame(client, 0x8, payload); break }
                    0x9 -> frame(client, 0xA, payload)
                }
            }
        } catch (e: IOException) {
            // The SDK went away.
        } finally {
            clients -= client
            socket.close()
        }
    }

    private fun readLine(input: DataInputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return null
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    private fun frame(client: Client, opcode: Int, payload: ByteArray) = synchronized(client) {
        val out = client.out
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xFF) }
            else -> { out.write(127); repeat(8) { out.write(((payload.size.toLong() shr (56 - 8 * it)) and 0xFF).toInt()) } }
        }
        out.write(payload)
        out.flush()
    }

    /** Sends a socket event to every socket of the visitor session. */
    fun send(session: String, type: String, details: String?) {
        val text = obj("timestamp" to System.currentTimeMillis(), "type" to type, "details" to details).toString().toByteArray()
        clients.filter { it.session == session }.forEach { runCatching { frame(it, 0x1, text) } }
    }

    fun close() {
        server.close()
        clients.forEach { runCatching { it.socket.close() } }
        threads.shutdownNow()
    }

    private companion object {
        const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
    }
}
