/*
 * Connects to a sending peer over TCP, saves one incoming file into a folder, and reports progress
 * and the result through ReceiveEvents. The work runs in a GlobalScope coroutine on the IO
 * dispatcher, so receive returns at once and callbacks come from a background thread. The exchange
 * has a fixed order: send this Peer, read the sender's Peer, read the TransportDetail JSON, read a
 * serialized subtitle string when the sender's p2pVersion is at least 2, then read exactly
 * fileSize bytes. Any exception ends with onReceiveError, and the finally block closes the socket.
 */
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
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClientReceiver {

    @OptIn(DelicateCoroutinesApi::class)
    companion object {
        fun receive(
            thisPeer: Peer,
            destinationFolder: File,
            port: Int,
            address: String,
            receiveEvents: ReceiveEvents,
        ) {
            val socket = Socket()
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Binding to null picks an ephemeral local port, and connect gives up after
                    // 3000 ms.
                    socket.bind(null)
                    socket.connect(InetSocketAddress(address, port), 3000)

                    val buf = ByteArray(8192)
                    val inputStream = socket.getInputStream()
                    val outputStream = socket.getOutputStream()
                    var totalBytesRead: Long = 0

                    receiveEvents.onProgress(percent = 0, null)

                    // 1. Send this Peer
                    val peerString = Gson().toJson(thisPeer)
                    val outStream = DataOutputStream(outputStream)
                    // writeUTF adds a two-byte length prefix, so the Peer JSON must stay under
                    // 65535 encoded bytes, and the sender is expected to read it with readUTF.
                    outStream.writeUTF(peerString)
                    outStream.flush()

                    // 2. Peer of the one who sent the file
                    val dataInputStream = DataInputStream(inputStream)
                    // This reads without a buffer, so readUTF takes exactly the sender's Peer and
                    // leaves every later byte for the buffered stream below.
                    val senderPeerString = dataInputStream.readUTF()
                    val senderPeer = Gson().fromJson(senderPeerString, Peer::class.java)
                    receiveEvents.onHandShake(senderPeer)

                    // 3.  TransportDetail
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val bufDataInputStream = DataInputStream(bufferedInputStream)
                    val transportDetailString = bufDataInputStream.readUTF()
                    val transportDetail =
                        Gson().fromJson(transportDetailString, TransportDetail::class.java)


                    // 2.1  Subtitles List
                    if (senderPeer.p2pVersion >= 2) {
                        // Read through the same buffer as the detail, which may already hold
                        // these bytes.
                        val objectInputStream = object : ObjectInputStream(bufferedInputStream) {
                            // Any class descriptor other than String is refused, and proxy classes
                            // are always refused. The refusal surfaces through the catch as
                            // onReceiveError.
                            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                                if (desc.name != String::class.java.name) {
                                    throw InvalidClassException(desc.name, "Unexpected class")
                                }
                                return super.resolveClass(desc)
                            }

                            override fun resolveProxyClass(interfaces: Array<out String>): Class<*> {
                                throw InvalidClassException("Unexpected proxy class")
                            }
                        }
                        val subtitleJson = objectInputStream.readObject() as String
                        // The string is a JSON array, and the TypeToken keeps the Subtitle element
                        // type so Gson builds Subtitle objects.
                        val stype = object : TypeToken<ArrayList<Subtitle>>() {}.type
                        val subtitles = Gson().fromJson(subtitleJson, stype) as List<Subtitle>
                        transportDetail.subtitles = subtitles
                    }

                    // Create the folder if not there
                    if (!destinationFolder.exists()) {
                        // mkdir creates only the final directory, not any missing parents.
                        destinationFolder.mkdir()
                    }
                    // Only the last segment of the sender's fileName is used, so "dir/clip.mp4" is
                    // written as clip.mp4 directly inside destinationFolder.
                    val target = File(destinationFolder, File(transportDetail.fileName).name)
                    var read = 0

                    // Start receiving the bytes
                    var left: Long = transportDetail.fileSize
                    // left caps each read, so no byte past the file is consumed. The loop ends
                    // when left reaches 0, because a zero-length read returns 0, or when the
                    // stream ends and read returns -1. A fileSize of 0 skips the loop and produces
                    // an empty file that is reported as received.
                    FileOutputStream(target).use { fos ->
                        while (transportDetail.fileSize > 0 && bufferedInputStream.read(
                                buf, 0, Math.min(buf.size.toLong(), left).toInt()
                            ).also { read = it } > 0
                        ) {
                            fos.write(buf, 0, read)
                            left -= read.toLong()
                            totalBytesRead += read.toLong()

                            // Update buffer write file progress
                            val percent = (100 * totalBytesRead / transportDetail.fileSize).toInt()
                            receiveEvents.onProgress(percent, transportDetail)
                        }
                    }

                    // A sender that dropped before the announced size leaves a partial file, which
                    // is removed and reported as an error rather than a received video.
                    if (left > 0L) {
                        target.delete()
                        throw EOFException("Connection closed with $left of ${transportDetail.fileSize} bytes missing")
                    }
                    // This is sent even when the loop already reported 100, so a zero-byte file
                    // also ends at 100.
                    receiveEvents.onProgress(percent = 100, transportDetail = transportDetail)
                    receiveEvents.onReceive(transportDetail)
                } catch (e: Exception) {
                    Log.e("ClientReceiver", e.message ?: "")
                    receiveEvents.onReceiveError(e)
                } finally {
                    socket.close()
                }
            }

        }
    }
}
