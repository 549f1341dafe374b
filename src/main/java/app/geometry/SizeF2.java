/*
 * Float width/height pair compared field by field with == and printed as "WxH", for example
 * "1.5x2.0".
 */
package app.geometry;

public final class SizeF2 {
    public float width;
    public float height;

    public SizeF2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof SizeF2) {
            SizeF2 sizeF = (SizeF2) obj;
            return this.width == sizeF.width && this.height == sizeF.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the two bit patterns, so 2x3 and 3x2 share a hash.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
