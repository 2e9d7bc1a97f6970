precision mediump float;
uniform sampler2D u_Tex1;
uniform sampler2D u_Tex2;
uniform float transitionFactor;
varying vec4 v_Color;
varying vec2 v_TexCoord;

void main() {
	vec3 c = mix(texture2D(u_Tex1, v_TexCoord).rgb, texture2D(u_Tex2, v_TexCoord).rgb, transitionFactor);
	gl_FragColor = vec4(c * v_Color.rgb * v_Color.a, v_Color.a);
}
