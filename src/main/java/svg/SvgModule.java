/*
 * Registers two Glide steps that chain: a decoder from any InputStream to an androidsvg SVG, and a
 * transcoder from that SVG to an SvgDrawable, so a request for SvgDrawable can be served from a
 * loaded stream.
 */
package svg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.module.GlideModule;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Teaches Glide to decode SVG files (com.caverock:androidsvg) into SvgDrawable, so that
 * Glide.with(..).as(SvgDrawable.class) loads them. Declared in the manifest as a GlideModule.
 */
@SuppressWarnings("deprecation")
public class SvgModule implements GlideModule {

    /**
     * Glide's default options are left unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The picture is rendered at the SVG's own document size; the width and height Glide asks
        // for are not used.
        registry.register(SVG.class, SvgDrawable.class,
                        (toTranscode, options) -> new SimpleResource<>(new SvgDrawable(toTranscode.get().renderToPicture())))
                .append(InputStream.class, SVG.class, new ResourceDecoder<InputStream, SVG>() {
                    @Override
                    public boolean handles(InputStream source, Options options) {
                        // Every stream is accepted, so data that is not SVG fails later, in
                        // decode.
                        return true;
                    }

                    @Override
                    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
                        try {
                            return new SimpleResource<>(SVG.getFromInputStream(source));
                        } catch (SVGParseException e) {
                            // Wrapping the parse error in an IOException lets Glide report it as
                            // an ordinary failed load.
                            throw new IOException("Cannot read the SVG", e);
                        }
                    }
                });
    }
}
