/*
 * parse reads the whole stream into a little-endian buffer, skips the file header and walks the
 * chunks by their declared sizes. String-pool chunks fill the strings table, and later element
 * chunks look names and values up by index in it. A start-element chunk becomes an element
 * appended under the top of a parent stack and is pushed onto it; an end-element chunk pops it.
 * The walk stops at a chunk whose size is below 8 or would run past the data, and returns what has
 * been built so far. Other chunk types are skipped.
 */
package app.security.parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the compiled (binary) AndroidManifest.xml of an installed package into a DOM document:
 * one element per tag, with each attribute's string value (or its number as text).
 */
public class ManifestParser {
    private static final int CHUNK_STRING_POOL = 0x0001;
    private static final int CHUNK_START_ELEMENT = 0x0102;
    private static final int CHUNK_END_ELEMENT = 0x0103;
    private static final int UTF8_FLAG = 0x100;
    private static final int TYPE_STRING = 0x03;

    /**
     * Empty until a string pool is read, so earlier lookups yield an empty string. Each pool that
     * is read replaces the whole table.
     */
    private String[] strings = new String[0];

    public Document parse(InputStream input) throws IOException, ParserConfigurationException {
        ByteBuffer buf = ByteBuffer.wrap(readAll(input)).order(ByteOrder.LITTLE_ENDIAN);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Deque<Node> parents = new ArrayDeque<>();
        parents.push(doc);
        // Input shorter than the file header gives an empty document.
        if (buf.remaining() < 8) return doc;
        buf.position(8); // file header: type, header size, total size
        while (buf.remaining() >= 8) {
            int start = buf.position();
            int type = buf.getShort() & 0xffff;
            buf.getShort(); // header size
            int size = buf.getInt();
            // A chunk needs at least its own 8-byte header. A size that would overrun the buffer
            // ends the walk.
            if (size < 8 || start + size > buf.limit()) break;
            if (type == CHUNK_STRING_POOL) {
                readStringPool(buf, start);
            } else if (type == CHUNK_START_ELEMENT) {
                parents.push(parents.peek().appendChild(readElement(buf, start, doc)));
            } else if (type == CHUNK_END_ELEMENT && parents.size() > 1) {
                parents.pop();
            }
            // Moving by the declared size, not by what the readers consumed, keeps the walk on
            // chunk boundaries whatever extra bytes a chunk holds.
            buf.position(start + size);
        }
        return doc;
    }

    private Element readElement(ByteBuffer buf, int start, Document doc) {
        buf.position(start + 16); // chunk header, line number, comment
        buf.getInt(); // namespace
        Element element = doc.createElement(string(buf.getInt()));
        int attributeStart = buf.getShort() & 0xffff;
        int attributeSize = buf.getShort() & 0xffff;
        int attributeCount = buf.getShort() & 0xffff;
        // attributeStart is counted from start + 16, just past the chunk header, line number and
        // comment. Each later attribute begins attributeSize bytes after the one before it.
        int attributes = start + 16 + attributeStart;
        for (int i = 0; i < attributeCount; i++) {
            buf.position(attributes + i * attributeSize);
            buf.getInt(); // namespace
            String name = string(buf.getInt());
            int raw = buf.getInt();
            buf.getShort(); // value size
            buf.get(); // reserved
            int dataType = buf.get() & 0xff;
            int data = buf.getInt();
            // A non-negative raw index wins. Otherwise a string-typed value is looked up in the
            // pool, and any other type is written as its decimal number; for example, data 5
            // becomes "5".
            String value = raw >= 0 ? string(raw) : dataType == TYPE_STRING ? string(data) : String.valueOf(data);
            // Attributes whose name index does not resolve to a string are left out.
            if (!name.isEmpty()) element.setAttribute(name, value);
        }
        return element;
    }

    private void readStringPool(ByteBuffer buf, int start) {
        buf.position(start + 8);
        int count = buf.getInt();
        buf.getInt(); // style count
        boolean utf8 = (buf.getInt() & UTF8_FLAG) != 0;
        int stringsStart = buf.getInt();
        buf.getInt(); // styles start
        int offsets = buf.position();
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            // Each offset is counted from the pool's string data, which begins stringsStart bytes
            // after the chunk start.
            int at = start + stringsStart + buf.getInt(offsets + i * 4);
            strings[i] = utf8 ? utf8At(buf, at) : utf16At(buf, at);
        }
    }

    private static String utf8At(ByteBuffer buf, int at) {
        int p = at;
        // The character count comes first (one byte, or two when the high bit is set) and is
        // skipped. The byte count follows in the same form; for example, bytes 0x81 0x05 give (1
        // << 8) | 5 = 261.
        p += (buf.get(p) & 0x80) != 0 ? 2 : 1; // length in characters
        int len = buf.get(p) & 0xff;
        if ((len & 0x80) != 0) {
            len = ((len & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
            p += 2;
        } else {
            p += 1;
        }
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) bytes[i] = buf.get(p + i);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String utf16At(ByteBuffer buf, int at) {
        // The length is given in 16-bit units and widens to two units when the top bit is set; for
        // example, 0x8001 then 0x0002 gives (1 << 16) | 2 = 65538.
        int len = buf.getShort(at) & 0xffff;
        int p = at + 2;
        if ((len & 0x8000) != 0) {
            len = ((len & 0x7fff) << 16) | (buf.getShort(p) & 0xffff);
            p += 2;
        }
        char[] chars = new char[len];
        // getChar reads in the little-endian order that parse set on the buffer.
        for (int i = 0; i < len; i++) chars[i] = buf.getChar(p + i * 2);
        return new String(chars);
    }

    private String string(int index) {
        // A negative, out-of-range or unfilled index yields an empty string instead of throwing.
        return index >= 0 && index < strings.length && strings[index] != null ? strings[index] : "";
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = input.read(chunk)) != -1) out.write(chunk, 0, n);
        return out.toByteArray();
    }
}
