/*
 * Reads the whole source file into memory and lets the platform charset detector guess its
 * encoding. It then decodes the bytes with that guess and writes the text to the destination as
 * UTF-8.
 */
package fj;

import android.content.Context;
import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Copies a downloaded subtitle file re-encoded to UTF-8, whatever its encoding was. */
public class SubtitleHelper {

    /** Nothing to set up: the platform's charset detector needs no context. */
    public static void init(Context context) {
    }

    public static void copyFile(File src, File dst) {
        try {
            byte[] bytes = Files.readAllBytes(src.toPath());
            CharsetMatch match = new CharsetDetector().setText(bytes).detect();
            // When the detector returns no match the bytes are decoded as UTF-8, so an already
            // UTF-8 file comes out unchanged.
            Charset charset = match == null ? StandardCharsets.UTF_8 : Charset.forName(match.getName());
            Files.write(dst.toPath(), new String(bytes, charset).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
