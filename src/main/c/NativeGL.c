/*
 * JNI side of com.quatevo.wallpaper.utils.NativeGL: each frame clears the colour buffer, lets the
 * scene advance and draw itself, then draws the overlay sprite. init caches the classes and method
 * ids that render calls. Built by the pom for this machine; the same source serves an NDK build.
 */
#include <jni.h>

#define GL_COLOR_BUFFER_BIT 0x00004000

static jclass gles20Class;
static jmethodID glClearMethod;
static jmethodID isActiveMethod;
static jclass so1Class;
static jmethodID so1RenderMethod;

JNIEXPORT void JNICALL
Java_com_quatevo_wallpaper_utils_NativeGL_init(JNIEnv *env, jclass clazz, jobject context, jobject renderer)
{
	jclass gles20 = (*env)->FindClass(env, "android/opengl/GLES20");
	jclass scene = (*env)->FindClass(env, "com/quatevo/leengl/wallpaper/SceneBase");
	jclass so1 = (*env)->FindClass(env, "com/quatevo/wallpaper/utils/SO1");
	if (gles20 == NULL || scene == NULL || so1 == NULL)
		return;

	gles20Class = (*env)->NewGlobalRef(env, gles20);
	glClearMethod = (*env)->GetStaticMethodID(env, gles20, "glClear", "(I)V");
	isActiveMethod = (*env)->GetMethodID(env, scene, "isActive", "()Z");
	so1Class = (*env)->NewGlobalRef(env, so1);
	so1RenderMethod = (*env)->GetStaticMethodID(env, so1, "render", "(Lcom/quatevo/wallpaper/utils/SO1;)V");
}

JNIEXPORT void JNICALL
Java_com_quatevo_wallpaper_utils_NativeGL_render(JNIEnv *env, jclass clazz, jobject scene, jobject sprite)
{
	if (gles20Class == NULL || so1Class == NULL)
		return;

	(*env)->CallStaticVoidMethod(env, gles20Class, glClearMethod, GL_COLOR_BUFFER_BIT);
	if (scene != NULL)
		(*env)->CallBooleanMethod(env, scene, isActiveMethod);
	if (!(*env)->ExceptionCheck(env))
		(*env)->CallStaticVoidMethod(env, so1Class, so1RenderMethod, sprite);
}
