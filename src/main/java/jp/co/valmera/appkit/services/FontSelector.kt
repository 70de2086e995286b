/*
 * Caches Compose font families built from asset files and reports whether the stroke-order font
 * covers a character. Coverage is worked out once, lazily. The code reads the font's table
 * directory to find the cmap table, picks the best Unicode subtable, and sets a bit for each code
 * point that maps to a non-zero glyph. Only subtable formats 4 and 12 are read; any other format
 * leaves the set empty.
 */
package jp.co.valmera.appkit.services

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import java.io.DataInputStream
import java.nio.ByteBuffer
import java.util.BitSet
import jp.co.valmera.appkit.AppkitApplication

/**
 * Fonts from the app's assets, each loaded once.
 */
object FontSelector {
    private val families = mutableMapOf<AppkitFontFamily, FontFamily>()

    /**
     * The characters the stroke-order font maps to a glyph, read from its own cmap table.
     * Paint.hasGlyph can't tell: it also answers for the system fallback fonts behind the typeface.
     */
    private val strokeOrderChars by lazy {
        readCharacterMap(AppkitFontFamily.StrokeOrder.path)
    }

    fun family(font: AppkitFontFamily): FontFamily {
        return families.getOrPut(font) {
            FontFamily(Font(font.path, AppkitApplication.instance.assets))
        }
    }

    /**
     * True when the stroke-order font has a glyph for the character.
     */
    fun isStrokeOrderChar(char: Char): Boolean {
        // BitSet returns false for any index that was never set, so every character reads false
        // when the file had no usable cmap.
        return strokeOrderChars[char.code]
    }

    /**
     * Code points with a glyph in the font's Unicode cmap subtable (format 4 or 12).
     */
    private fun readCharacterMap(path: String): BitSet {
        val chars = BitSet()
        DataInputStream(AppkitApplication.instance.assets.open(path).buffered()).use { input ->
            input.readInt()
            val numTables = input.readUnsignedShort()
            // Skips searchRange, entrySelector and rangeShift, which a linear scan of the records
            // does not need.
            input.skipBytes(6)
            var cmapOffset = -1L
            var cmapLength = 0
            repeat(numTables) {
                val tag = input.readInt()
                input.readInt()
                // Offsets are unsigned 32-bit values, so they are widened to Long with the sign
                // bits masked off.
                val offset = input.readInt().toLong() and 0xFFFFFFFFL
                val length = input.readInt()
                if (tag == 0x636D6170) { // "cmap"
                    cmapOffset = offset
                    cmapLength = length
                }
            }
            if (cmapOffset < 0) {
                return chars
            }
            // Bytes read so far: the 12-byte header plus 16 per table record. With 10 tables that
            // is 172, and the skip loop moves on to cmapOffset from there.
            var position = 12L + 16L * numTables
            while (position < cmapOffset) {
                // skip can move fewer bytes than asked, hence the loop. When a skip makes no
                // progress, the empty set is returned and use still closes the stream.
                position += input.skip(cmapOffset - position).also { if (it <= 0) return chars }
            }
            val bytes = ByteArray(cmapLength)
            input.readFully(bytes)
            val cmap = ByteBuffer.wrap(bytes)

            // Windows full Unicode (3,10) first, then Unicode (0,x but not 5, variation sequences), then
            // Windows BMP (3,1).
            var subtable = -1
            var rank = Int.MAX_VALUE
            // cmap layout: the record count sits at offset 2, followed by 8-byte encoding records
            // from offset 4 holding platform, encoding and the subtable offset.
            for (i in 0 until (cmap.getShort(2).toInt() and 0xFFFF)) {
                val platform = cmap.getShort(4 + i * 8).toInt()
                val encoding = cmap.getShort(6 + i * 8).toInt()
                val r = when {
                    platform == 3 && encoding == 10 -> 0
                    platform == 0 && encoding != 5 -> 1
                    platform == 3 && encoding == 1 -> 2
                    else -> continue
                }
                if (r < rank) {
                    rank = r
                    subtable = cmap.getInt(8 + i * 8)
                }
            }
            if (subtable >= 0) {
                readSubtable(cmap, subtable, chars)
            }
        }
        return chars
    }

    private fun readSubtable(cmap: ByteBuffer, at: Int, chars: BitSet) {
        fun u16(offset: Int) = cmap.getShort(offset).toInt() and 0xFFFF
        when (u16(at)) {
            4 -> {
                // Format 4 stores segCountX2 at offset 6. The ends, starts, deltas and range
                // offset arrays follow it, with a two-byte pad after ends.
                val segCount = u16(at + 6) / 2
                val ends = at + 14
                val starts = ends + segCount * 2 + 2
                val deltas = starts + segCount * 2
                val rangeOffsets = deltas + segCount * 2
                for (s in 0 until segCount) {
                    val start = u16(starts + s * 2)
                    val end = u16(ends + s * 2)
                    val delta = u16(deltas + s * 2)
                    val rangeOffset = u16(rangeOffsets + s * 2)
                    for (c in start..end) {
                        // 0xFFFF ends the required final segment and is not a character.
                        if (c == 0xFFFF) continue
                        // With no range offset, the glyph is the code plus delta modulo 65536:
                        // code 0x41 with delta 0xFFE0 gives glyph 0x21.
                        val glyph = if (rangeOffset == 0) {
                            (c + delta) and 0xFFFF
                        } else {
                            // Otherwise the range offset counts bytes from its own slot into the
                            // glyph array, and a zero entry stays zero without adding delta.
                            val g = u16(rangeOffsets + s * 2 + rangeOffset + (c - start) * 2)
                            if (g == 0) 0 else (g + delta) and 0xFFFF
                        }
                        if (glyph != 0) chars.set(c)
                    }
                }
            }
            12 -> {
                // Format 12 holds its group count at offset 12, followed by 12-byte groups of
                // start code, end code and start glyph from offset 16.
                val groups = cmap.getInt(at + 12)
                for (g in 0 until groups) {
                    val start = cmap.getInt(at + 16 + g * 12)
                    val end = cmap.getInt(at + 20 + g * 12)
                    val startGlyph = cmap.getInt(at + 24 + g * 12)
                    // Glyph 0 is .notdef: a group starting there leaves its first code point out.
                    chars.set(if (startGlyph == 0) start + 1 else start, end + 1)
                }
            }
        }
    }
}
