precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
// inputImageTexture: what lies below; inputImageTexture2: the layer blended onto it.
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float opacity;
void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 top = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 b = base.rgb;
    vec3 t = top.rgb;
    vec3 r = vec3(t.r <= 0.0 ? 0.0 : 1.0 - (1.0 - b.r) / t.r, t.g <= 0.0 ? 0.0 : 1.0 - (1.0 - b.g) / t.g, t.b <= 0.0 ? 0.0 : 1.0 - (1.0 - b.b) / t.b);
    gl_FragColor = vec4(mix(b, clamp(r, 0.0, 1.0), top.a * opacity), max(base.a, top.a * opacity));
}
