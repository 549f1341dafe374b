// Tiling: maps each pixel of the viewport into the tile's origin area, wraps it by tileMode
// (0 repeat, 1 mirrored repeat: RenderableNode's TILE_1 and TILE_2) and samples the texture there.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform mat4 matVPCSYS2TileOriginAreaCSYS;
uniform mat4 matTileOriginAreaCSYS2TexCSYS;
uniform vec2 tileOriginAreaSize;
uniform vec2 vpSize;
uniform vec2 texSize;
uniform int tileMode;
uniform float opacity;
void main() {
    vec2 a = (matVPCSYS2TileOriginAreaCSYS * vec4(textureCoordinate * vpSize, 0.0, 1.0)).xy;
    vec2 size = max(tileOriginAreaSize, vec2(1.0));
    if (tileMode == 0) {
        a = mod(a, size);
    } else if (tileMode == 1) {
        vec2 m = mod(a, size * 2.0);
        a = size - abs(m - size);
    }
    vec2 uv = (matTileOriginAreaCSYS2TexCSYS * vec4(a, 0.0, 1.0)).xy;
    float inside = step(0.0, uv.x) * step(uv.x, 1.0) * step(0.0, uv.y) * step(uv.y, 1.0);
    gl_FragColor = texture2D(inputImageTexture, uv) * inside * opacity;
}
