/*
 * Sends one file to a listening peer on an IO coroutine, using the handshake order that
 * ServerReceiver expects. It connects to address:port, reads and reports the other peer's JSON,
 * then writes this peer's JSON and the TransportDetail JSON. If the other peer reports p2pVersion
 * 2 or higher, it also sends the subtitle list as a serialized string. The raw file bytes follow,
 * with progress as a percentage of transportDetail.fileSize. onSent fires after the final flush,
 * and any exception goes to onSendError instead.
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
import java.io.ObjectOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClientSender {

    companion object {
        fun send(
            thisPeer: Peer,
            file: File,
            transportDetail: TransportDetail,
            port: Int,
            address: String,
            sendEvents: SendEvents,
        ) {
            // The socket is created on the caller's thread, but connecting and all I/O run inside
            // the launched coroutine, so send returns at once.
            val socket = Socket()
            GlobalScope.launch(Dispatchers.IO) {
                var fis: FileInputStream? = null
                try {
                    // bind(null) picks an ephemeral local port and address. connect then gives up
                    // after 3000 ms.
                    socket.bind(null)
                    socket.connect(InetSocketAddress(address, port), 3000)

                    val buffer = ByteArray(8192)
                    val inputStream = socket.getInputStream()
                    val outputStream = socket.getOutputStream()

                    // Handshake
                    // ---------
                    // 1. Receive server peer detail
                    val peerJson = DataInputStream(inputStream).readUTF()
                    // ServerReceiver writes its peer first and reads this one second, so the reads
                    // and writes here follow that order.
                    val peer = Gson().fromJson(peerJson, Peer::class.java)
                    sendEvents.onHandShake(peer)

                    // 2. Send this peer detail
                    val json = Gson().toJson(thisPeer)
                    val outWriter = DataOutputStream(outputStream)
                    // writeUTF adds a two-byte length prefix, matching the receiver's readUTF. It
                    // throws if the encoded JSON is over 65535 bytes.
                    outWriter.writeUTF(json)
                    outWriter.flush()

                    // 3. Send file detail
                    val detailJson = Gson().toJson(transportDetail)
                    val outWriterDetail = DataOutputStream(outputStream)
                    outWriterDetail.writeUTF(detailJson)
                    outWriterDetail.flush()

                    // 3.1 Send subtitle list
                    if (peer.p2pVersion >= 2) {
                        val subtitleJson = Gson().toJson(transportDetail.subtitles)
                        val oos = ObjectOutputStream(outputStream)
                        // Creating the ObjectOutputStream writes a stream header, and this flush
                        // sends it. The reader's ObjectInputStream waits for that header. A String
                        // is written without a class descriptor, so readSerializedString accepts
                        // it.
                        oos.flush()
                        oos.writeObject(subtitleJson)
                        oos.flush()
                    }

                    val buffOutput = BufferedOutputStream(outputStream, buffer.size)
                    fis = FileInputStream(file)
                    // 4. Send file data
                    var totalSent = 0L

                    var readBytes = fis.read(buffer)

                    while (readBytes > 0) {
                        buffOutput.write(buffer, 0, readBytes)

                        totalSent += readBytes
                        // For example, with fileSize 20000, after the first 8192 bytes progress is
                        // 819200 / 20000 = 40. The divisor comes from transportDetail, not from
                        // the file on disk.
                        val progress = ((totalSent * 100) / transportDetail.fileSize).toInt()
                        sendEvents.onProgress(progress)

                        readBytes = fis.read(buffer)
                    }

                    // Without this flush, bytes still held in the buffer would not reach the
                    // receiver before onSent.
                    buffOutput.flush()
                    fis.close()
                    sendEvents.onProgress(100)
                    sendEvents.onSent(transportDetail)
                } catch (e: Exception) {
                    Log.e("ClientSender", e.message ?: "")
                    sendEvents.onSendError(e)
                } finally {
                    socket.close()
                    // Closes the file stream if an exception left it open.
                    fis?.close()
                }
            }
        }
    }
}
