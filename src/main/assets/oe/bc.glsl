// Motion blur of a moving layer: samples along its direction of travel, more the faster it moves.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float progress;
uniform vec2 direction;
uniform float moveAcc;
uniform float opacity;
uniform float fade;
void main() {
    vec2 dir = direction * moveAcc * 0.05;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 12; i++) {
        float t = float(i) / 11.0 - 0.5;
        sum += texture2D(inputImageTexture, clamp(textureCoordinate + dir * t, 0.0, 1.0));
    }
    gl_FragColor = sum / 12.0 * opacity * (1.0 - fade);
}
