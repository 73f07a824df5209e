// Stand-in for libGDX Sprite: keeps position, size, origin, scale, rotation, colour and bounds; draw a(Batch) draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class f {

	float x, y, width, height;
	float originX, originY;
	float rotation;
	float scaleX = 1f, scaleY = 1f;
	float red = 1f, green = 1f, blue = 1f, alpha = 1f;

	/** Sprite(Texture): the texture's size. */
	public f(com.badlogic.gdx.graphics.m texture) {
		a(texture.getWidth(), texture.getHeight());
		d(width / 2, height / 2);
	}

	/** Sprite(TextureRegion): the region's size. */
	public f(i region) {
		a(region.getRegionWidth(), region.getRegionHeight());
		d(width / 2, height / 2);
	}

	/** Sprite(Sprite): a copy. */
	public f(f sprite) {
		x = sprite.x;
		y = sprite.y;
		width = sprite.width;
		height = sprite.height;
		originX = sprite.originX;
		originY = sprite.originY;
		rotation = sprite.rotation;
		scaleX = sprite.scaleX;
		scaleY = sprite.scaleY;
		red = sprite.red;
		green = sprite.green;
		blue = sprite.blue;
		alpha = sprite.alpha;
	}

	/** Backend: a sprite of the given size (an atlas region). */
	f(float width, float height) {
		a(width, height);
		d(width / 2, height / 2);
	}

	/** draw(Batch) */
	public void a(g batch) {
		// Draws nothing, where libGDX's Sprite renders its vertices into the batch.
		batch.drawn();
	}

	/** setSize(width, height) */
	public void a(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** setBounds(x, y, width, height) */
	public void a(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** setAlpha(alpha) */
	public void a(float alpha) {
		this.alpha = alpha;
	}

	/** setPosition(x, y) */
	public void b(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** setRotation(degrees) */
	public void b(float degrees) {
		this.rotation = degrees;
	}

	/** getBoundingRectangle(): the box around the scaled and rotated corners. */
	public com.badlogic.gdx.math.e b() {
		double radians = Math.toRadians(rotation);
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		float[] cornersX = { -originX * scaleX, (width - originX) * scaleX };
		float[] cornersY = { -originY * scaleY, (height - originY) * scaleY };
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (float cornerX : cornersX) {
			for (float cornerY : cornersY) {
				float worldX = x + originX + cornerX * cos - cornerY * sin;
				float worldY = y + originY + cornerX * sin + cornerY * cos;
				minX = Math.min(minX, worldX);
				maxX = Math.max(maxX, worldX);
				minY = Math.min(minY, worldY);
				maxY = Math.max(maxY, worldY);
			}
		}
		return new com.badlogic.gdx.math.e(minX, minY, maxX - minX, maxY - minY);
	}

	/** getX() */
	public float c() {
		return x;
	}

	/** getY() */
	public float d() {
		return y;
	}

	/** rotate(degrees) */
	public void c(float degrees) {
		this.rotation += degrees;
	}

	/** setOrigin(originX, originY) */
	public void d(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/** setScale(scale) */
	public void d(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
	}

	/** getWidth() */
	public float e() {
		return width;
	}

	/** getHeight() */
	public float f() {
		return height;
	}
}
