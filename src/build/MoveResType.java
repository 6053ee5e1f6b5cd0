import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * java MoveResType.java APK FROM TO [RDIR]  (e.g. target/resources.ap_ 0x13 0x01 target/generated-sources/r)
 *
 * Moves the resource type that aapt put at type id FROM of package 0x7f to type id TO, which aapt must
 * have left empty (aapt1 cannot put anything but attr at 0x01):
 *  - resources.arsc: swaps the two names in the package's type-string pool, sets the id of the
 *    type's ResTable_typeSpec/ResTable_type chunks, and rewrites 0x7fFFxxxx to 0x7fTTxxxx in every
 *    reference-like Res_value (reference, attribute, dynamic reference/attribute) and ResTable_ref
 *    (bag parent, bag key);
 *  - every compiled XML (*.xml with the binary-XML header): the same in attribute and CDATA values;
 *  - every R.java under RDIR (as aapt -J writes them: "name=0x7f130000;"): =0x7fFF becomes =0x7fTT.
 * The apk is rewritten entry by entry in its order, each with its method (resources.arsc stays stored) and time.
 */
public class MoveResType {
    static int from, to, moved, chunks;

    public static void main(String[] args) throws Exception {
        from = Integer.decode(args[1]);
        to = Integer.decode(args[2]);
        File apk = new File(args[0]), tmp = new File(args[0] + ".tmp");
        try {
            try (ZipFile in = new ZipFile(apk); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp.toPath()))) {
                for (ZipEntry e : Collections.list(in.entries())) {
                    byte[] bytes = in.getInputStream(e).readAllBytes();
                    ByteBuffer b = ByteBuffer.wrap(bytes).order(LITTLE_ENDIAN);
                    if (e.getName().equals("resources.arsc")) table(b);
                    else if (e.getName().endsWith(".xml") && bytes.length >= 8 && b.getInt(0) == 0x00080003) xml(b);
                    ZipEntry n = new ZipEntry(e.getName());
                    n.setTime(e.getTime());
                    n.setMethod(e.getMethod());
                    if (e.getMethod() == ZipEntry.STORED) {       // sizes and CRC up front: no data descriptor
                        CRC32 crc = new CRC32();
                        crc.update(bytes);
                        n.setCrc(crc.getValue());
                        n.setSize(bytes.length);
                        n.setCompressedSize(bytes.length);
                    }
                    out.putNextEntry(n);
                    out.write(bytes);
                }
            }
            if (chunks == 0) fail(String.format("no type 0x%02x in package 0x7f", from));
            Files.move(tmp.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            Files.deleteIfExists(tmp.toPath());
        }
        int rFiles = 0;
        if (args.length > 3) {
            try (Stream<Path> s = Files.walk(Path.of(args[3]))) {
                for (Path r : s.filter(p -> p.endsWith("R.java")).toList()) {
                    String src = Files.readString(r, ISO_8859_1);          // byte-exact round trip
                    String out = src.replace(String.format("=0x7f%02x", from), String.format("=0x7f%02x", to));
                    if (!out.equals(src)) { Files.writeString(r, out, ISO_8859_1); rFiles++; }
                }
            }
        }
        System.out.printf("MoveResType: type 0x%02x -> 0x%02x, %d references rewritten, %d R.java files%n", from, to, moved, rFiles);
    }

    static int u16(ByteBuffer b, int o) { return b.getShort(o) & 0xffff; }

    static void fail(String msg) { throw new IllegalStateException("MoveResType: " + msg); }

    /** a resource id */
    static void ref(ByteBuffer b, int o) {
        int id = b.getInt(o);
        if (id >>> 16 == (0x7f00 | from)) { b.putInt(o, id & 0xff00ffff | to << 16); moved++; }
    }

    /** a Res_value: size(2) res0(1) dataType(1) data(4) */
    static void value(ByteBuffer b, int o) {
        int type = b.get(o + 3);
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) ref(b, o + 4);
    }

    static void table(ByteBuffer b) {
        if (u16(b, 0) != 0x0002) fail("resources.arsc is no resource table");
        for (int c = u16(b, 2), end = b.getInt(4); c < end; c += b.getInt(c + 4)) {
            if (u16(b, c) == 0x0200 && b.getInt(c + 8) == 0x7f) pkg(b, c);
        }
    }

    static void pkg(ByteBuffer b, int p) {
        // type-string pool: swap the names of FROM and TO (index = id - 1); aapt calls the empty slot "<empty>"
        int pool = p + b.getInt(p + 268), count = b.getInt(pool + 8), offsets = pool + u16(b, pool + 2);
        if (Math.max(from, to) > count || (b.getInt(pool + 16) & 1) != 0) fail("unexpected type-string pool");
        int f = b.getInt(offsets + 4 * (from - 1));
        b.putInt(offsets + 4 * (from - 1), b.getInt(offsets + 4 * (to - 1)));
        b.putInt(offsets + 4 * (to - 1), f);
        for (int c = p + u16(b, p + 2), end = p + b.getInt(p + 4); c < end; c += b.getInt(c + 4)) {
            int type = u16(b, c);
            if (type == 0x0202 || type == 0x0201) {            // ResTable_typeSpec, ResTable_type
                int id = b.get(c + 8) & 0xff;
                if (id == to) fail(String.format("type 0x%02x is not empty", to));
                if (id == from) { b.put(c + 8, (byte) to); chunks++; }
            }
            if (type == 0x0201) entries(b, c);
            else if (type != 0x0202 && type != 0x0001) fail("unexpected chunk 0x" + Integer.toHexString(type));
        }
    }

    /** the entries of one ResTable_type: id(1) flags(1) reserved(2) entryCount(4) entriesStart(4) config... */
    static void entries(ByteBuffer b, int c) {
        if (b.get(c + 9) != 0) fail("sparse/offset16 ResTable_type not handled");
        int count = b.getInt(c + 12), start = c + b.getInt(c + 16), offsets = c + u16(b, c + 2);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(offsets + 4 * i);
            if (off == -1) continue;
            int e = start + off, size = u16(b, e), flags = u16(b, e + 2);
            if ((flags & 0x0008) != 0) fail("compact entries not handled");
            if ((flags & 0x0001) == 0) { value(b, e + size); continue; }
            ref(b, e + 8);                                     // ResTable_map_entry.parent
            for (int m = e + size, n = b.getInt(e + 12); n > 0; n--, m += 12) {
                ref(b, m);                                     // ResTable_map.name
                value(b, m + 4);                               // ResTable_map.value
            }
        }
    }

    static void xml(ByteBuffer b) {
        for (int c = u16(b, 2), end = b.getInt(4); c < end; c += b.getInt(c + 4)) {
            int type = u16(b, c), ext = c + u16(b, c + 2);
            if (type == 0x0104) value(b, ext + 4);             // CDATA: data(4) typedData
            if (type == 0x0102) {                              // start element: ns name attrStart attrSize attrCount
                int start = ext + u16(b, ext + 8), size = u16(b, ext + 10), n = u16(b, ext + 12);
                for (int i = 0; i < n; i++) value(b, start + i * size + 12);   // ns name rawValue typedValue
            }
        }
    }
}
