// Stand-in for libGDX TextureAtlas: reads region sizes from the atlas text file; createSprite a(String) gives a sprite of that size (a fixed small one when missing); loads no image.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class h {

	final HashMap<String, float[]> regionSizes = new HashMap<String, float[]>();

	/** TextureAtlas(FileHandle packFile) */
	public h(com.badlogic.gdx.files.a packFile) {
		InputStream in = packFile == null ? null : packFile.read();
		if (in == null)
			return;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String region = null;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					region = null;
				} else if (!Character.isWhitespace(line.charAt(0))) {
					// an unindented line is a page file name, a page setting or a region name
					region = line.indexOf(':') < 0 ? line.trim() : null;
				} else if (region != null && line.trim().startsWith("size:")) {
					String[] parts = line.trim().substring(5).split(",");
					regionSizes.put(region, new float[] { Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim()) });
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** createSprite(name) */
	public f a(String name) {
		float[] size = regionSizes.get(name);
		// A missing region gives a 64-square sprite here, where libGDX returns null.
		if (size == null)
			return new f(com.badlogic.gdx.graphics.m.DEFAULT_SIZE, com.badlogic.gdx.graphics.m.DEFAULT_SIZE);
		return new f(size[0], size[1]);
	}

	/** dispose() */
	public void c() {
	}
}
