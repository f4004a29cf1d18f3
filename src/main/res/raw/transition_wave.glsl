precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform float progress;

void main()
{
    vec2 uv = textureCoordinate;
    uv.x += sin(uv.y * 30.0 + progress * 20.0) * 0.03 * (1.0 - progress);
    gl_FragColor = texture2D(vTexture, uv);
}
