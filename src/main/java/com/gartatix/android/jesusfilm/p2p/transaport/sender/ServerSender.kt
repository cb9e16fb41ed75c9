/*
 * Sends one file to one peer over a single-use TCP server socket, in a coroutine on the IO
 * dispatcher. send returns at once; the coroutine waits for one client, reads the client's peer
 * JSON, replies with this peer and the transport detail as UTF strings, adds subtitles when the
 * client's p2pVersion is at least 2, then streams the file bytes. Outcomes reach the caller only
 * through sendEvents, and the finally block closes the file and both sockets.
 */
package com.gartatix.android.jesusfilm.p2p.transaport.sender

import android.util.Log
import com.google.gson.Gson
import com.gartatix.android.jesusfilm.p2p.transaport.events.SendEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServerSender {
    companion object {
        fun send (
            thisPeer: Peer,
            file: File,
            transportDetail: TransportDetail,
            port: Int,
            sendEvents: SendEvents
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                var server: ServerSocket? = null;
                var client: Socket? = null
                var fileInputStream: FileInputStream? = null
                try {
                    // Binding fails if the port is already in use, and that failure goes to
                    // onSendError. accept blocks until one client connects, and the server is
                    // closed afterwards, so each call to send serves exactly one receiver.
                    server = ServerSocket(port)
                    client = server.accept()
                    // 8k buffer
                    val buf = ByteArray(8192)
                    val input_stream: InputStream = client.getInputStream()
                    val output_stream: OutputStream = client.getOutputStream()

                    // First, get client peer info.
                    val clientPeer: Peer =
                        Gson().fromJson(
                            DataInputStream(input_stream).readUTF(),
                            Peer::class.java
                        );
                    // onHandShake runs before anything is written back, so the listener learns the
                    // client peer before any data leaves this side.
                    sendEvents.onHandShake(clientPeer);

                    // Send this peer info.
                    val thisPeerStr: String = Gson().toJson(thisPeer);
                    val thisPeerDos = DataOutputStream(output_stream)
                    thisPeerDos.writeUTF(thisPeerStr)
                    thisPeerDos.flush()

                    // Write transport detail.
                    val transportDetailStr: String = Gson().toJson(transportDetail);
                    val transportDetailDos = DataOutputStream(output_stream)
                    transportDetailDos.writeUTF(transportDetailStr)
                    transportDetailDos.flush()

                    // Version 2 - write subtitles as well.
                    if (clientPeer.p2pVersion >= 2) {
                        // Write subtitles.
                        val subtitlesDetailStr: String = Gson().toJson(transportDetail.subtitles)
                        // The ObjectOutputStream constructor writes a stream header. The flush
                        // pushes it out ahead of the object, so an ObjectInputStream on the other
                        // end can read the header in its constructor without waiting.
                        val subtitlesOos = ObjectOutputStream(output_stream)
                        subtitlesOos.flush()
                        subtitlesOos.writeObject(subtitlesDetailStr)
                        subtitlesOos.flush()
                    }

                    // Then send file.
                    val bufferedOutputStream = BufferedOutputStream(output_stream, 8192)
                    fileInputStream = FileInputStream(file)
                    var totalReadBytes = 0L
                    while (true) {
                        val readBytes = fileInputStream.read(buf)
                        // read returns -1 at end of file, which ends the loop.
                        if (readBytes <= 0) {
                            break
                        }
                        bufferedOutputStream.write(buf, 0, readBytes)
                        totalReadBytes += readBytes
                        // The percentage is computed from the bytes sent so far against fileSize.
                        // For example, 4096 of 16384 bytes gives 409600 / 16384 = 25.
                        sendEvents.onProgress((100 * totalReadBytes / transportDetail.fileSize).toInt())
                    }
                    // The buffered stream can hold up to 8192 unsent bytes. Without this flush,
                    // the last chunk would be lost when only the socket is closed.
                    bufferedOutputStream.flush()

                    // Do the cleanup.
                    fileInputStream.close()

                    // Send events
                    sendEvents.onProgress(100)
                    // This line is reached only after every step above has succeeded. A failure at
                    // any earlier step goes to onSendError instead.
                    sendEvents.onSent(transportDetail)
                } catch (exception: java.lang.Exception) {
                    // The log line falls back to an empty message when the exception has none.
                    Log.e("ServerSender", exception.message ?: "");
                    sendEvents.onSendError(exception)
                } finally {
                    // Closing the FileInputStream a second time after the success path has no
                    // further effect. Closing the server socket releases the port for later calls.
                    fileInputStream?.close()
                    client?.close()
                    server?.close()
                }
            }
        }
    }
}
