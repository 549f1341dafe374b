// Motion blur of a moving layer: averages the layer's picture (inputImageTexture2, drawn on the
// whole canvas) along its move over one frame (direction * moveAcc, texture units, y up), its turn
// (angleAcc, radians) and its scale change (scaleAcc) about its centre texPos (canvas pixels,
// y down), mixed over the still picture by progress.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture2;
uniform float progress;
uniform vec2 direction;
uniform float moveAcc;
uniform float angleAcc;
uniform float scaleAcc;
uniform vec2 texPos;
uniform vec2 canvasSize;
uniform float opacity;
uniform float fade;
void main() {
    vec2 centre = vec2(texPos.x / canvasSize.x, 1.0 - texPos.y / canvasSize.y);
    vec2 aspect = vec2(canvasSize.x / canvasSize.y, 1.0);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 12; i++) {
        float t = float(i) / 11.0 - 0.5;
        float a = -angleAcc * t;
        vec2 p = mat2(cos(a), sin(a), -sin(a), cos(a)) * ((textureCoordinate - centre) * aspect) / (1.0 + scaleAcc * t);
        sum += texture2D(inputImageTexture2, clamp(centre + p / aspect - direction * moveAcc * t, 0.0, 1.0));
    }
    vec4 still = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = mix(still, sum / 12.0, progress) * opacity * (1.0 - fade);
}
