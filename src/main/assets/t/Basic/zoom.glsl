precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float progress;
void main() {
    vec2 c = vec2(0.5);
    vec2 uv1 = c + (textureCoordinate - c) / (1.0 + progress);
    vec2 uv2 = c + (textureCoordinate2 - c) / (2.0 - progress);
    gl_FragColor = mix(texture2D(inputImageTexture, uv1), texture2D(inputImageTexture2, uv2), progress);
}
