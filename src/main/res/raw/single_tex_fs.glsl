precision mediump float;
uniform sampler2D u_Tex1;
varying vec4 v_Color;
varying vec2 v_TexCoord;

void main() {
	gl_FragColor = vec4(texture2D(u_Tex1, v_TexCoord).rgb * v_Color.rgb * v_Color.a, v_Color.a);
}
