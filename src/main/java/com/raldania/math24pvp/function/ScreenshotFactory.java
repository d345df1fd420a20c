package com.raldania.math24pvp.function;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.ByteBuffer;
import java.util.zip.Deflater;

/**
 * Saves the current frame as shareIMG.png in external storage, the file PlayServices.shareIntent
 * sends.
 */
public class ScreenshotFactory {
    public static final String file_name = "shareIMG.png";

    /**
     * Call after the frame is drawn. Returns false when the file could not be written.
     */
    public boolean saveScreenshot() {
        Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0,
                Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        // The frame buffer alpha is not always 1, so every pixel is made opaque.
        ByteBuffer pixels = pixmap.getPixels();
        for (int i = 3; i < pixels.limit(); i += 4) {
            pixels.put(i, (byte) 255);
        }
        try {
            // The frame buffer is read bottom row first, so the rows are flipped.
            PixmapIO.writePNG(Gdx.files.external(file_name), pixmap, Deflater.DEFAULT_COMPRESSION, true);
            return true;
        } catch (GdxRuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            pixmap.dispose();
        }
    }
}
