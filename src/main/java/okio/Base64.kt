package okio

private val BASE64 =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()
private val BASE64_URL =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8().toByteArray()

/**
 * Returns the bytes encoded by this Base64 string (standard or URL-safe alphabet). Returns null if
 * this string contains characters that are not in the Base64 alphabet.
 */
fun String.decodeBase64(): ByteArray? {
    // Ignore trailing '=' padding and whitespace.
    var limit = length
    while (limit > 0) {
        val c = this[limit - 1]
        if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
            break // The character is not padding or whitespace.
        }
        limit--
    }

    // Upper bound on output size. Whitespace inside the string makes it larger than needed, and
    // the copy below trims it. The Long math keeps limit * 6 from overflowing. Example: "QUJD"
    // gives 4 * 6 / 8 = 3 bytes.
    val out = ByteArray((limit * 6L / 8L).toInt())
    var outCount = 0
    var inCount = 0

    var word = 0
    for (pos in 0 until limit) {
        val c = this[pos]

        val bits: Int
        when (c) {
            in 'A'..'Z' -> bits = c - 'A'
            in 'a'..'z' -> bits = c - 'a' + 26
            in '0'..'9' -> bits = c - '0' + 52
            '+', '-' -> bits = 62
            '/', '_' -> bits = 63
            '\n', '\r', ' ', '\t' -> continue
            else -> return null
        }

        // Append this char's 6 bits to the word.
        word = word shl 6 or bits!!

        // Whitespace hit continue above, so only alphabet characters are counted.
        inCount++
        if (inCount % 4 == 0) {
            // We've accumulated 24 bits (four 6-bit chunks). Emit 3 bytes.
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
            out[outCount++] = word.toByte()
        }
    }

    // We either have no bits, 8 bits, or 16 bits left over.
    when (inCount % 4) {
        0 -> {} // We have no leftover bits.
        1 -> return null // We have an invalid single trailing Base64 digit.
        2 -> {
            // We have 12 leftover bits. Throw away 4 and emit 1 byte.
            val c = word shl 12
            // Example: "QQ" gives word 1040; shifted left 12 it is 0x410000, so the byte is 0x41.
            out[outCount++] = (c shr 16).toByte()
        }
        3 -> {
            // We have 18 leftover bits. Throw away 2 and emit 2 bytes.
            word = word shl 6
            out[outCount++] = (word shr 16).toByte()
            out[outCount++] = (word shr 8).toByte()
        }
    }

    // Trim the buffer, in case we throw away bits above.
    return if (outCount == out.size) {
        out
    } else {
        out.copyOf(outCount)
    }
}

internal fun ByteArray.encodeBase64(map: ByteArray = BASE64): String {
    // Every 3 input bytes, or a padded partial group, become 4 characters: 4 bytes give 8.
    val out = ByteArray(((size + 2) / 3) * 4)
    var index = 0
    val end = size - size % 3
    var i = 0
    while (i < end) {
        val byte0 = this[i]
        val byte1 = this[i + 1]
        val byte2 = this[i + 2]
        // Infix calls bind left to right, so this is (byte0 and 0xff) shr 2. Masking first keeps a
        // negative byte from sign-extending.
        out[index++] = map[byte0 and 0xff shr 2]
        out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
        out[index++] = map[byte1 and 0x0f shl 2 or (byte2 and 0xff shr 6)]
        out[index++] = map[byte2 and 0x3f]
        i += 3
    }
    when (size - end) {
        1 -> {
            val byte0 = this[i]
            out[index++] = map[byte0 and 0xff shr 2]
            out[index++] = map[byte0 and 0x03 shl 4]
            out[index++] = '='.code.toByte()
            out[index++] = '='.code.toByte()
        }

        2 -> {
            val byte0 = this[i]
            val byte1 = this[i + 1]
            out[index++] = map[byte0 and 0xff shr 2]
            out[index++] = map[byte0 and 0x03 shl 4 or (byte1 and 0xff shr 4)]
            out[index++] = map[byte1 and 0x0f shl 2]
            out[index++] = '='.code.toByte()
        }
    }
    return out.toUtf8String()
}
