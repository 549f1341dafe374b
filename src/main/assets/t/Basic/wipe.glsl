precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float progress;
uniform float softness;
void main() {
    float edge = progress * (1.0 + 2.0 * softness) - softness;
    float m = smoothstep(edge - softness, edge + softness, textureCoordinate.x);
    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate2), texture2D(inputImageTexture, textureCoordinate), m);
}
