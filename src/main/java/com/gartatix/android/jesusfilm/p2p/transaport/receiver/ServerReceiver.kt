package com.gartatix.android.jesusfilm.p2p.transaport.receiver

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartatix.android.jesusfilm.model.Subtitle
import com.gartatix.android.jesusfilm.p2p.transaport.events.ReceiveEvents
import com.gartatix.android.jesusfilm.p2p.transaport.model.Peer
import com.gartatix.android.jesusfilm.p2p.transaport.model.TransportDetail
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ServerReceiver {

    companion object {
        // Reads a single serialized String; any class descriptor in the stream is rejected.
        private fun readSerializedString(input: InputStream): String {
            // Strings are serialized without a class descriptor, so the expected payload never
            // reaches resolveClass.
            val ois = object : ObjectInputStream(input) {
                override fun resolveClass(desc: ObjectStreamClass?): Class<*> =
                    throw InvalidClassException(desc?.name, "Unexpected class in stream")

                override fun resolveProxyClass(interfaces: Array<out String>?): Class<*> =
                    throw InvalidClassException("Unexpected proxy class in stream")
            }
            // Any non-String object ends in ClassCastException, which the caller's catch reports
            // as a receive error.
            return ois.readObject() as String
        }

        fun receive(
            thisPeer: Peer, destinationFolder: File, port: Int, receiveEvents: ReceiveEvents,
        ) {
            // Accepts exactly one connection per call, then closes the listening socket in
            // finally.
            GlobalScope.launch(Dispatchers.IO) {
                var serverSocket: ServerSocket? = null
                var client: Socket? = null
                var openFile: FileOutputStream? = null
                var partialFile: File? = null

                try {

                    serverSocket = ServerSocket(port)
                    client = serverSocket.accept()

                    val buffer = ByteArray(8192)
                    val clientInputStream = client.getInputStream()
                    val clientOutputStream = client.getOutputStream()
                    // Handshake
                    // ---------
                    receiveEvents.onProgress(0, null)
                    // 1. Send this peer detail to client
                    val json = Gson().toJson(thisPeer)
                    // This side writes its peer first and ClientSender reads first, so the two
                    // ends never both wait to read.
                    val outWriter = DataOutputStream(clientOutputStream)
                    // writeUTF is limited to 65535 encoded bytes, so the peer JSON must fit in
                    // that.
                    outWriter.writeUTF(json)
                    outWriter.flush()

                    // 2. Receive client peer detail
                    val peerJson = DataInputStream(clientInputStream).readUTF()
                    val peer = Gson().fromJson(peerJson, Peer::class.java)
                    receiveEvents.onHandShake(peer)

                    // 3. Receive file detail
                    val buffInput = BufferedInputStream(clientInputStream)
                    val detailJson = DataInputStream(buffInput).readUTF()
                    val detail = Gson().fromJson(detailJson, TransportDetail::class.java)

                    // 3.1 Get subtitle list
                    if (peer.p2pVersion >= 2) {
                        // Read through the same buffer as the detail, which may already hold
                        // these bytes.
                        val subtitleJson = readSerializedString(buffInput)
                        val type = object : TypeToken<ArrayList<Subtitle>>() {}.type
                        detail.subtitles = Gson().fromJson(subtitleJson, type)
                    }

                    if (!destinationFolder.exists()) {
                        destinationFolder.mkdir()
                    }

                    // Only the plain file name is used so the sender cannot write outside the folder
                    val target = File(destinationFolder, File(detail.fileName).name)
                    val fos = FileOutputStream(target)
                    openFile = fos
                    partialFile = target
                    // fileSize 0 skips the loop and leaves an empty file.
                    var bytesLeft = detail.fileSize
                    var totalRead = 0L
                    while (detail.fileSize > 0L) {
                        // The length is capped at bytesLeft so no bytes past the announced size
                        // are consumed. At 0 the read returns 0 and the loop ends. An early close
                        // returns -1 and also ends it, with bytes left.
                        val readBytes = buffInput.read(buffer, 0, minOf(buffer.size.toLong(), bytesLeft).toInt())
                        if (readBytes <= 0) {
                            break
                        }
                        fos.write(buffer, 0, readBytes)
                        bytesLeft -= readBytes.toLong()

                        totalRead += readBytes.toLong()
                        // The product is Long, so large files don't overflow, e.g. 4096 of 16384
                        // bytes gives 25.
                        val progress = ((totalRead * 100) / detail.fileSize).toInt()
                        receiveEvents.onProgress(progress, detail)
                    }

                    fos.close()
                    openFile = null
                    partialFile = null
                    // A sender that dropped before the announced size leaves a partial file, which
                    // is removed and reported as an error rather than a received video.
                    if (bytesLeft > 0L) {
                        target.delete()
                        throw EOFException("Connection closed with $bytesLeft of ${detail.fileSize} bytes missing")
                    }
                    receiveEvents.onProgress(100, detail)
                    // 4. receive complete
                    receiveEvents.onReceive(detail)
                } catch (e: Exception) {
                    runCatching { openFile?.close() }
                    partialFile?.delete()
                    Log.e("ServerReceiver", e.message ?: "")
                    receiveEvents.onReceiveError(e)
                } finally {
                    // Closing the accepted socket too tells the sender that the transfer ended.
                    client?.close()
                    serverSocket?.close()
                }
            }
        }
    }
}
